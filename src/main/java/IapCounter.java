/*
 * Keeps one byte counter in the record store named IAPChecker. The constructor reads record 1 and,
 * when the store holds no record, writes a zero so later runs find one; increment adds one and
 * saves at once. Each read and write opens the store, touches only record 1 and closes it again,
 * so no store stays open between calls.
 */
import javax.microedition.rms.RecordStore;

//--------------------------------------------------------------------
// class for save/restore IAP data to RMS
//--------------------------------------------------------------------
final class IapCounter
{
	private RecordStore			store;

	// persistance data
	private byte				count;

	public IapCounter()
	{
		count = 0;
		try
		{
			byte[] data = readRecord("IAPChecker");
			if (data == null)
			{
				// first run
				count = 0;
				save();
				return;
			}

			TypedDataStore dataStore = new TypedDataStore(data);
			count = dataStore.getByte(0);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public final void increment()
	{
		// A byte wraps, so one more after 127 gives -128.
		++count;
		save();
	}

	public final byte getCount()
	{
		return count;
	}

	//--------------------------------------------------------------------
	// save state
	//--------------------------------------------------------------------
	private void save()
	{
		try
		{
			TypedDataStore writer = new TypedDataStore();
			writer.putByte(0, count);
			byte[] data = writer.toByteArray();
			writeRecord("IAPChecker", data);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	//------------------------------------------------------------------------------
	// record store
	//------------------------------------------------------------------------------
	private void closeStore()
	{
		if (store == null)
		{
			return;
		}

		try
		{

			store.closeRecordStore();
		}
		catch (Exception e)
		{
		}

		store = null;
	}

	private void openStore(String name)
	{
		try
		{
			store = RecordStore.openRecordStore(name, true);
		}
		catch (Exception e)
		{
		}
	}

	private void writeRecord(String name, byte[] data)
	{
		try
		{
			openStore(name);
			// Overwrites record 1 when any record exists and otherwise adds the first one; errors
			// are dropped and closeStore still runs.
			if (store.getNumRecords() > 0)
			{
				store.setRecord(1, data, 0, data.length);
			}
			else
			{
				store.addRecord(data, 0, data.length);
			}
		}
		catch (Exception e)
		{
		}

		closeStore();
	}

	private byte[] readRecord(String name)
	{
		byte[] data = null;
		try
		{
			openStore(name);
			if (store.getNumRecords() > 0)
			{
				data = store.getRecord(1);
			}

			closeStore();
		}
		catch (Exception e)
		{
			data = null;
		}

		return data;
	}

}
