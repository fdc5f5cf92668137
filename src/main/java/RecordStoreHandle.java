import java.util.Hashtable;

import javax.microedition.rms.RecordStore;

/**
 * Holds a record store name with a table meant for cached entries.
 */
public final class RecordStoreHandle {
    private RecordStore store = null;
    private String name;
    private Hashtable cache = new Hashtable();

    public RecordStoreHandle(String name) {
        this.name = name;
        new Hashtable();
    }
}
