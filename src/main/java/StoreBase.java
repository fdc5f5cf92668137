/*
 * Base class for RecordStore users: one static store shared by all subclasses, plus a name.
 */
import javax.microedition.rms.RecordStore;

class StoreBase {
  protected static RecordStore store;
  protected String name = "";
  
  public StoreBase() {
      name = "";
  }
  
    public void open()
    {
    }

    public void close()
    {
    }
}
