import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Runs the loading off the caller's thread; the callback runs on this thread once loading ends,
 * and never if the store throws.
 */
final class RecordLoader extends Thread {

    //Properties.
    private final RecordStoreHandle manager;
    private final Runnable callback;


    //Constructor.
    RecordLoader(final RecordStoreHandle manager, final Runnable callback) {
        this.manager  = manager;
        this.callback = callback;
    }

    //This method is called on a different thread.
    public final void run() {
        try {
            // Opening with create set to true makes an empty store on first use, so the loop below
            // simply adds nothing.
            RecordStoreHandle.setStore(manager,  RecordStore.openRecordStore(RecordStoreHandle.getName(manager), true));
            int index;
            String name;
            RecordEnumeration enumeration = RecordStoreHandle.getStore(manager).enumerateRecords(null, null, false);
            //Load the records into the cache.
            while (enumeration.hasNextElement()) {
                // Each record is text of the form "name;count", or a bare name.
                String entry = new String(enumeration.nextRecord());
                index = entry.indexOf(";");
                //Entries without a count are stored with a count of one.
                if (index == -1) {
                    RecordStoreHandle.getCache(manager).put(entry, new Integer(1));
                }
                else if (entry.length() > index + 1) {
                    name = entry.substring(0, index);
                    // A count that is not a number throws NumberFormatException, which the catch
                    // below does not handle, so loading stops there.
                    Integer count = Integer.valueOf(entry.substring(index + 1));
                    RecordStoreHandle.getCache(manager).put(name, count);
                }
            }
            //Close the store.
            RecordStoreHandle.getStore(manager).closeRecordStore();
            //Run the callback.
            callback.run();
        }
        catch (final RecordStoreException e) {
            e.printStackTrace();
        }
    }

}
