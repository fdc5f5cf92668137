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
	public static StoreBase getInstance()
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
			writer.putBoolean(0, GameSettings.sfxEnabled);
			writer.putBoolean(1, GameSettings.musicEnabled);

			GameStats stats = GameStats.getInstance();

			writer.putIntArray(2, stats.count);
			writer.putIntArray(3, stats.rate);
			writer.putIntArray(4, stats.price);
			writer.putIntArray(5, stats.maxCount);
			writer.putIntArray(6, stats.bonusAmount);
			writer.putIntArray(7, stats.bonusRate);
			writer.putIntArray(8, stats.bonusLevel);
			writer.putIntArray(9, stats.spent);
			writer.putIntArray(10, stats.refund);
			writer.putIntArray(11, stats.costScale);
			writer.putIntArray(12, stats.damageBoost);
			writer.putIntArray(13, stats.rangeBoost);
			writer.putIntArray(14, stats.speedBoost);
			writer.putIntArray(15, stats.fireRateBoost);
			writer.putIntArray(16, stats.extraLives);
			writer.putIntArray(17, stats.extraGold);
			writer.putIntArray(18, stats.targetA);
			writer.putIntArray(19, stats.targetB);
			writer.putIntArray(20, stats.targetC);
			writer.putIntArray(21, stats.targetD);
			writer.putIntArray(22, stats.targetE);
			writer.putIntArray(23, stats.targetF);
			writer.putIntArray(24, stats.targetG);
			writer.putIntArray(25, stats.targetH);
			writer.putIntArray(26, stats.targetI);

			writer.putBoolean(27, GameSettings.adUnlocked);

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
				GameSettings.sfxEnabled = true;
				GameSettings.musicEnabled = true;
				GameSettings.adUnlocked = false;
				open();
				return;
			}

			TypedDataStore reader = new TypedDataStore(data);

			GameSettings.sfxEnabled = reader.getBoolean(0);
			GameSettings.musicEnabled = reader.getBoolean(1);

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

			GameSettings.adUnlocked = reader.getBoolean(27);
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
		}

		// The store is closed after every write, even if the write failed.
		closeStore();
	}

	private static byte[] readRecord(String name)
	{
		byte[] data = null;
		try
		{
			openStore(name);
			// If openStore failed, store is null and the NullPointerException is caught, giving
			// null here.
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
