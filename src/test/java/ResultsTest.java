/*
 * Checks the won-level results screen: two taps at one point move to scene 6, add 60 to slot 1's
 * 100 gold and 2 to its 5 gems.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The results screen (scene 4, StatusScreen) after a won level. */
public class ResultsTest {
    @Test
    public void tapAddsScoreToGoldAndComboToGemsAndOpensTheHub() {
        Emulator.load();
        GameCanvas2.sfxEnabled = false;
        GameStats stats = GameStats.getInstance();
        stats.resetSlot(1);
        stats.selectedSlot = 1;
        stats.totalTowers = 10;
        stats.wavesSurvived = 20;
        stats.highScore = 30;
        stats.coins = 1;
        stats.lives = 1;
        Emulator.scene(4);
        Emulator.tap(200, 120);
        Emulator.tap(200, 120);
        assertEquals(6, Emulator.current());
        assertEquals(100 + 60, stats.gold[1]);
        assertEquals(5 + 2, stats.gems[1]);
        // Zeroing gold in memory makes the 160 read after close() come from the saved record.
        stats.gold[1] = 0;
        SaveGameStore.getInstance().close();
        assertEquals(160, GameStats.getInstance().gold[1]);
    }
}
