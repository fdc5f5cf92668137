/*
 * Bundles a record store name, its open RecordStore and a Hashtable cache, reached through static
 * accessors that take the handle.
 */
import java.util.Hashtable;

import javax.microedition.rms.RecordStore;

public final class RecordStoreHandle {
    private RecordStore store = null;
    private String name;
    private Hashtable cache = new Hashtable();

    public RecordStoreHandle(String name) {
        this.name = name;
        new Hashtable();
    }

    /**
     * Store stays null until this is called.
     */
    static void setStore(RecordStoreHandle handle, RecordStore store) {
        handle.store = store;
    }

    static String getName(RecordStoreHandle handle) {
        return handle.name;
    }

    static RecordStore getStore(RecordStoreHandle handle) {
        return handle.store;
    }

    static Hashtable getCache(RecordStoreHandle handle) {
        return handle.cache;
    }
}
