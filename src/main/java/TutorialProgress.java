/*
 * Keeps four boolean tutorial flags in the "tutorial" record store as one TypedDataStore record.
 * The constructor loads them, and on a first run writes an all-false record. markCompleted sets a
 * flag and saves all four at once. Each save or load opens and closes the store.
 */
import javax.microedition.rms.RecordStore;

final class TutorialProgress
{
    private static TutorialProgress instance = null;
    private RecordStore store;
    /**
     * Four flags; indexes 0 to 3.
     */
    private boolean[] flags;

    public static TutorialProgress getInstance()
    {
        if (instance == null)
        {
            instance = new TutorialProgress();
        }
        return instance;
    }

    public final boolean isCompleted(int index)
    {
        return this.flags[index];
    }

    public final void markCompleted(int index)
    {
        // Index must be 0 to 3; the store is written on every call.
        this.flags[index] = true;
        save();
    }

    public TutorialProgress()
    {
        this.flags = new boolean[4];
        // Flags default to false from the array, so they stay false if load fails.
        load();
    }

    /**
     * Writes all flags as one record: overwrites record 1 if any record exists, otherwise adds it.
     * Store errors are printed and the store is still closed.
     */
    private void save()
    {
        try
        {
            TypedDataStore dataStore = new TypedDataStore();
            for (int i = 0; i < 4; i++) {
                // Flag i is stored under key i.
                dataStore.putBoolean(i + 0, this.flags[i]);
            }
            byte[] data = dataStore.toByteArray();
            String storeName = "tutorial";
            try
            {
                openStore(storeName);
                // Overwriting record 1 relies on RMS numbering the first added record 1.
                if (this.store.getNumRecords() > 0) {
                    this.store.setRecord(1, data, 0, data.length);
                }
                else {
                    this.store.addRecord(data, 0, data.length);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            closeStore();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void load()
    {
        try
        {
            byte[] data = readRecord("tutorial");
            // No record means a first run: an all-false record is written so later saves overwrite
            // it.
            if (data == null)
            {
                for (int i = 0; i < 4; i++)
                {
                    this.flags[i] = false;
                }
                save();
                return;
            }
            TypedDataStore dataStore = new TypedDataStore(data);
            for (int i = 0; i < 4; i++) {
                this.flags[i] = dataStore.getBoolean(i + 0);
            }
        }
        catch (Exception e)
        {
            // On failure the flags keep their current values.
            e.printStackTrace();
        }
    }

    private void closeStore()
    {
        if (this.store == null) {
            return;
        }
        try
        {
            this.store.closeRecordStore();
        }
        catch (Exception ignored) {}
        // Cleared so a second close does nothing.
        this.store = null;
    }

    private void openStore(String storeName)
    {
        try
        {
            // Creates the store if missing; a failure leaves store null, so the next getNumRecords
            // throws and the caller's catch handles it.
            this.store = RecordStore.openRecordStore(storeName, true);
        }
        catch (Exception e) { }
    }

    /**
     * A failed read closes the store and is passed on, so load() does not take it for a first run
     * and write over the stored flags.
     */
    private byte[] readRecord(String storeName) throws Exception
    {
        byte[] result = null;
        try
        {
            openStore(storeName);
            // Reads only record 1, the one save writes.
            if (this.store.getNumRecords() > 0) {
                result = this.store.getRecord(1);
            }
            closeStore();
        }
        catch (Exception e)
        {
            closeStore();
            throw e;
        }
        return result;
    }
}
