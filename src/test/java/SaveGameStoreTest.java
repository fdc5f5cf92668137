/*
 * Checks the save store's round trip against the record store: open() writes the stats and sound
 * flags, and close() reads them back over values changed in between. A second test leaves the
 * store without a readable record 1 and checks that close() then keeps the music setting instead
 * of resetting it as on a first run.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

public class SaveGameStoreTest {
    @BeforeClass
    public static void emulator() {
        // Runs once for the class, so both tests share one record store.
        Emulator.start();
    }

    @Test
    public void openWritesAndCloseReadsBack() {
        GameStats stats = GameStats.getInstance();
        stats.gold = new int[] { 321, 100, 100 };
        // The -1 shows that negative values survive the write and the read.
        stats.iceTier2Extra = new int[] { 2, -1, 0 };
        GameCanvas2.musicEnabled = false;
        GameCanvas2.sfxEnabled = true;
        SaveGameStore.getInstance().open();

        stats.gold = new int[] { 0, 0, 0 };
        stats.iceTier2Extra = new int[] { 0, 0, 0 };
        GameCanvas2.musicEnabled = true;
        GameCanvas2.sfxEnabled = false;
        SaveGameStore.getInstance().close();

        assertArrayEquals(new int[] { 321, 100, 100 }, GameStats.getInstance().gold);
        assertArrayEquals(new int[] { 2, -1, 0 }, GameStats.getInstance().iceTier2Extra);
        assertFalse(GameCanvas2.musicEnabled);
        assertTrue(GameCanvas2.sfxEnabled);
    }

    @Test
    public void aFailedReadIsNoFirstRunAndKeepsTheSettings() throws Exception {
        GameCanvas2.musicEnabled = false;
        SaveGameStore.getInstance().open();
        // Record 1 unreadable: the store holds only record 2.
        RecordStore store = RecordStore.openRecordStore("RMSDefender", false);
        store.addRecord(new byte[1], 0, 1);
        store.deleteRecord(1);
        store.closeRecordStore();

        SaveGameStore.getInstance().close();
        assertFalse(GameCanvas2.musicEnabled);
        // Deleting the store and opening again leaves a freshly written store behind.
        RecordStore.deleteRecordStore("RMSDefender");
        SaveGameStore.getInstance().open();
    }
}
