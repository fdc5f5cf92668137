/*
 * Saves and restores the sound settings, the ad flag and the GameStats fields as one record in the
 * store named RMSDefender. open() packs the values into a TypedDataStore under keys 0 to 27 and
 * writes record 1; close() reads record 1 and puts each key back into the same field. When no
 * record exists, close() sets default flags and calls open() to create it. Keys must stay matched
 * between the two methods, and each store access opens and closes the store around a single read
 * or write.
 */
import javax.microedition.rms.RecordStore;

//--------------------------------------------------------------------
// class for save/restore game data to RMS
//--------------------------------------------------------------------
final class SaveGameStore extends StoreBase
{
	/**
	 * Created on the first getInstance call and shared afterwards.
	 */
	private static SaveGameStore instance = null;

	public SaveGameStore()
	{
		// Record store name used by both open and close.
		name = "RMSDefender";
	}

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
			TypedDataStore writer = new TypedDataStore();
			writer.putBoolean(0, GameCanvas2.sfxEnabled);
			writer.putBoolean(1, GameCanvas2.musicEnabled);

			GameStats stats = GameStats.getInstance();

			// Adding a stat means a new key here and the same key in close(); reordering keys
			// makes existing saves load into the wrong fields.
			writer.put(2, stats.slotUsed);
			writer.put(3, stats.level);
			writer.put(4, stats.gold);
			writer.put(5, stats.gems);
			writer.put(6, stats.bonusAmount);
			writer.put(7, stats.bowStyle);
			writer.put(8, stats.fireTier);
			writer.put(9, stats.iceTier);
			writer.put(10, stats.lightTier);
			writer.put(11, stats.healthBoost);
			writer.put(12, stats.manaBoost);
			writer.put(13, stats.bowDamageBoost);
			writer.put(14, stats.bowRateBoost);
			writer.put(15, stats.fireBoost);
			writer.put(16, stats.iceBoost);
			writer.put(17, stats.lightBoost);
			writer.put(18, stats.knockbackBoost);
			writer.put(19, stats.critBoost);
			writer.put(20, stats.fireTier2Extra);
			writer.put(21, stats.iceTier2Extra);
			writer.put(22, stats.lightTier2Extra);
			writer.put(23, stats.targetF);
			writer.put(24, stats.fireTier3Extra);
			writer.put(25, stats.iceTier3Extra);
			writer.put(26, stats.lightTier3Extra);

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
			// readRecord throws on a failed read, so only a store with no records reaches the
			// first-run branch; a failure lands in the catch and leaves the current values
			// unchanged.
			byte[] data = readRecord(name);
			if (data == null)
			{
				// first run
				GameCanvas2.sfxEnabled = true;
				GameCanvas2.musicEnabled = true;
				GameCanvas2.adUnlocked = false;
				// Writes the defaults so the next load finds a record; GameStats values are saved
				// as they currently are.
				open();
				return;
			}

			TypedDataStore reader = new TypedDataStore(data);

			GameCanvas2.sfxEnabled = reader.getBoolean(0);
			GameCanvas2.musicEnabled = reader.getBoolean(1);

			GameStats stats = GameStats.getInstance();

			// Fields are assigned one by one, so a failure partway leaves the earlier fields
			// loaded and the later ones at their old values.
			stats.slotUsed = reader.getIntArray(2);
			stats.level = reader.getIntArray(3);
			stats.gold = reader.getIntArray(4);
			stats.gems = reader.getIntArray(5);
			stats.bonusAmount = reader.getIntArray(6);
			stats.bowStyle = reader.getIntArray(7);
			stats.fireTier = reader.getIntArray(8);
			stats.iceTier = reader.getIntArray(9);
			stats.lightTier = reader.getIntArray(10);
			stats.healthBoost = reader.getIntArray(11);
			stats.manaBoost = reader.getIntArray(12);
			stats.bowDamageBoost = reader.getIntArray(13);
			stats.bowRateBoost = reader.getIntArray(14);
			stats.fireBoost = reader.getIntArray(15);
			stats.iceBoost = reader.getIntArray(16);
			stats.lightBoost = reader.getIntArray(17);
			stats.knockbackBoost = reader.getIntArray(18);
			stats.critBoost = reader.getIntArray(19);
			stats.fireTier2Extra = reader.getIntArray(20);
			stats.iceTier2Extra = reader.getIntArray(21);
			stats.lightTier2Extra = reader.getIntArray(22);
			stats.targetF = reader.getIntArray(23);
			stats.fireTier3Extra = reader.getIntArray(24);
			stats.iceTier3Extra = reader.getIntArray(25);
			stats.lightTier3Extra = reader.getIntArray(26);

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
			// Opens with create set, so a missing store is made empty instead of failing.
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
			// Updates record 1 when any record exists and otherwise adds the first record;
			// failures are only printed, so open() cannot tell that a save failed.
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
