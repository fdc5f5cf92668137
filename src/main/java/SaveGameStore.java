import javax.microedition.rms.RecordStore;

//--------------------------------------------------------------------
// class for save/restore game data to RMS
//--------------------------------------------------------------------
final class SaveGameStore extends StoreBase
{
	private static SaveGameStore instance = null;

	public SaveGameStore()
	{
		name = "RMSDefender";
	}

	/**
	 * Lazily creates a single shared instance. This is not synchronized.
	 */
	public static SaveGameStore getInstance()
	{
		if (instance == null)
		{
			instance = new SaveGameStore();
		}
		return instance;
	}

    //--------------------------------------------------------------------
    // store setting
    //--------------------------------------------------------------------
	public final void open()
	{
		try
		{
			// Each field's key number must match the one used when loading in close().
			TypedDataStore writer = new TypedDataStore();
			writer.putBoolean(0, GameCanvas2.sfxEnabled);
			writer.putBoolean(1, GameCanvas2.musicEnabled);

			GameStats stats = GameStats.getInstance();

			writer.put(2, stats.count);
			writer.put(3, stats.rate);
			writer.put(4, stats.price);
			writer.put(5, stats.maxCount);
			writer.put(6, stats.bonusAmount);
			writer.put(7, stats.bonusRate);
			writer.put(8, stats.bonusLevel);
			writer.put(9, stats.spent);
			writer.put(10, stats.refund);
			writer.put(11, stats.costScale);
			writer.put(12, stats.damageBoost);
			writer.put(13, stats.rangeBoost);
			writer.put(14, stats.speedBoost);
			writer.put(15, stats.fireRateBoost);
			writer.put(16, stats.extraLives);
			writer.put(17, stats.extraGold);
			writer.put(18, stats.targetA);
			writer.put(19, stats.targetB);
			writer.put(20, stats.targetC);
			writer.put(21, stats.targetD);
			writer.put(22, stats.targetE);
			writer.put(23, stats.targetF);
			writer.put(24, stats.targetG);
			writer.put(25, stats.targetH);
			writer.put(26, stats.targetI);

			writer.putBoolean(27, GameCanvas2.adUnlocked);

			// write data
			byte[] data = writer.toByteArray();
			writeRecord(name, data);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

    //--------------------------------------------------------------------
    // load setting
    //--------------------------------------------------------------------
	public final void close()
	{
		try
		{
			byte[] data = readRecord(name);
			if (data == null)
			{
				// first run
				GameCanvas2.sfxEnabled = true;
				GameCanvas2.musicEnabled = true;
				GameCanvas2.adUnlocked = false;
				open();
				return;
			}

			TypedDataStore reader = new TypedDataStore(data);

			GameCanvas2.sfxEnabled = reader.getBoolean(0);
			GameCanvas2.musicEnabled = reader.getBoolean(1);

			GameStats stats = GameStats.getInstance();

			stats.count = reader.getIntArray(2);
			stats.rate = reader.getIntArray(3);
			stats.price = reader.getIntArray(4);
			stats.maxCount = reader.getIntArray(5);
			stats.bonusAmount = reader.getIntArray(6);
			stats.bonusRate = reader.getIntArray(7);
			stats.bonusLevel = reader.getIntArray(8);
			stats.spent = reader.getIntArray(9);
			stats.refund = reader.getIntArray(10);
			stats.costScale = reader.getIntArray(11);
			stats.damageBoost = reader.getIntArray(12);
			stats.rangeBoost = reader.getIntArray(13);
			stats.speedBoost = reader.getIntArray(14);
			stats.fireRateBoost = reader.getIntArray(15);
			stats.extraLives = reader.getIntArray(16);
			stats.extraGold = reader.getIntArray(17);
			stats.targetA = reader.getIntArray(18);
			stats.targetB = reader.getIntArray(19);
			stats.targetC = reader.getIntArray(20);
			stats.targetD = reader.getIntArray(21);
			stats.targetE = reader.getIntArray(22);
			stats.targetF = reader.getIntArray(23);
			stats.targetG = reader.getIntArray(24);
			stats.targetH = reader.getIntArray(25);
			stats.targetI = reader.getIntArray(26);

			GameCanvas2.adUnlocked = reader.getBoolean(27);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	//--------------------------------------------------------------------
	// record store
	//--------------------------------------------------------------------
	private static void closeStore()
	{
		if (store == null) return;

		try
		{
			store.closeRecordStore();
		}
		catch (Exception e){}

		store = null;
	}

	private static void openStore(String name)
	{
		try
		{
			store = RecordStore.openRecordStore(name, true);
		}
		catch (Exception e)
		{
		}
	}

	private static void writeRecord(String name, byte[] data)
	{
		try
		{
			openStore(name);
			// Everything lives in record 1, which is overwritten once it exists.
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
			e.printStackTrace();
		}

		// The store is closed after every write, even if the write failed.
		closeStore();
	}

	private static byte[] readRecord(String name) throws Exception
	{
		byte[] data = null;
		try
		{
			openStore(name);
			// If openStore failed, store is null and the NullPointerException is caught. A failed
			// read closes the store and is passed on, so close() does not take it for a first run.
			if (store.getNumRecords() > 0)
			{
				data = store.getRecord(1);
			}
			closeStore();
		}
		catch (Exception e)
		{
			closeStore();
			throw e;
		}

		return data;
	}

}
