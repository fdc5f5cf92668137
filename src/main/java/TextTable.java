import java.util.Vector;

/**
 * Spell templates, one per text from 14.bin; LevelScreen copies them for each level.
 */
final class TextTable {
    /**
     * Element i is the template built from text i.
     */
    Vector towers = new Vector();

    TextTable(String[] texts) {
        for (int i = 0; i < texts.length; i++) {
            towers.addElement(new Tower(BinaryResource.split(texts[i], "\n")));
        }
    }
}
