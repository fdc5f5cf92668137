import java.util.Vector;

/**
 * Enemy templates, one per text from 13.bin; LevelLoader copies them by enemy id.
 */
final class StringTable {
    /**
     * Element i is the template for enemy id i.
     */
    Vector entries = new Vector();

    StringTable(String[] texts) {
        for (int i = 0; i < texts.length; i++) {
            entries.addElement(new Enemy(BinaryResource.split(texts[i], "\n")));
        }
    }
}
