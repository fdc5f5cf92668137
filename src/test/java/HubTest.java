/*
 * Drives the upgrade hub in scene 6 through emulated taps and checks the shared GameStats of slot
 * 0. Each test starts from a reset, selected, used slot. It checks prices in gold or gems and the
 * levels and tiers they raise. Several tests then close the SaveGameStore and expect
 * GameStats.getInstance to bring the stored value back.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** The upgrade hub (scene 6, UpgradeMenu) with its bow-style select (LevelSelectScreen). */
public class HubTest {
    /**
     * The singleton the hub changes; tests set its arrays directly to prepare prices and levels.
     */
    private final GameStats stats = GameStats.getInstance();

    @Before
    public void hub() {
        Emulator.load();
        GameCanvas2.sfxEnabled = false;
        GameCanvas2.musicEnabled = false;
        stats.resetSlot(0);
        stats.selectedSlot = 0;
        stats.slotUsed[0] = 1;
        // Opened after the stats are set, so the hub shows this slot's state.
        Emulator.scene(6);
    }

    private void buy(int x, int y) {
        Emulator.tap(x, y);
        // The second tap at (270, 226) confirms the item chosen by the first.
        Emulator.tap(270, 226);
    }

    @Test
    public void goldUpgradeRaisesItsLevelChargesAndSaves() {
        stats.gold[0] = 800;
        buy(51, 108);
        assertEquals(2, stats.healthBoost[0]);
        // 800 falling to 100 means the first health upgrade costs 700 gold.
        assertEquals(100, stats.gold[0]);
        // Changes the value in memory only, so the assertion after close proves the store reread
        // the saved 2.
        stats.healthBoost[0] = 1;
        SaveGameStore.getInstance().close();
        assertEquals(2, GameStats.getInstance().healthBoost[0]);
    }

    @Test
    public void fireTierTwoIsPaidInGems() {
        stats.manaBoost[0] = 3;
        stats.fireBoost[0] = 3;
        stats.fireTier2Extra[0] = 0;
        stats.gold[0] = 0;
        stats.gems[0] = 10;
        // Reopens the hub so it picks up the boosts set just above.
        Emulator.scene(6);
        buy(249, 119);
        assertEquals(1, stats.fireTier2Extra[0]);
        // A tier 2 fire upgrade takes all 10 gems and no gold.
        assertEquals(0, stats.gems[0]);
        assertEquals(2, stats.fireTier[0]);
    }

    @Test
    public void iceUpgradeUnlocksTheIceSpellAndItsNextTier() {
        stats.manaBoost[0] = 3;
        stats.iceBoost[0] = 2;
        stats.gems[0] = 9;
        buy(150, 144);
        assertEquals(3, stats.iceBoost[0]);
        assertEquals(0, stats.iceTier2Extra[0]);
        assertEquals(1, stats.iceTier[0]);
        // Raising ice from 2 to 3 costs all 9 gems and sets the ice tier to 1.
        assertEquals(0, stats.gems[0]);
    }

    @Test
    public void upgradeBeyondTheBalanceOpensTheShop() {
        stats.gold[0] = 0;
        buy(51, 108);
        assertEquals(1, stats.healthBoost[0]);
        assertEquals(0, stats.gold[0]);
        Emulator.tap(385, 15);
        // After a failed purchase, close keeps scene 6; the next tap at (353, 215) is expected to
        // lead to scene 3.
        assertEquals(6, Emulator.current());
        Emulator.tap(353, 215);
        assertEquals(3, Emulator.current());
    }

    @Test
    public void closeGoesBackToTheSlots() {
        Emulator.tap(385, 15);
        assertEquals(5, Emulator.current());
    }

    @Test
    public void unlockedBowStyleIsChosenAndSaved() {
        // Level 21 unlocks style 2; the taps open the select, pick the style and confirm it.
        stats.level[0] = 21;
        Emulator.scene(6);
        Emulator.tap(68, 17);
        Emulator.tap(95, 75);
        Emulator.tap(280, 215);
        assertEquals(2, stats.bowStyle[0]);
        stats.bowStyle[0] = 1;
        SaveGameStore.getInstance().close();
        assertEquals(2, GameStats.getInstance().bowStyle[0]);
    }

    @Test
    public void lockedBowStyleCannotBeConfirmed() {
        Emulator.tap(68, 17);
        Emulator.tap(95, 75);
        Emulator.tap(280, 215);
        // A reset slot's level leaves that style locked, so confirming keeps style 1.
        assertEquals(1, stats.bowStyle[0]);
    }

    @Test
    public void specialBowStyleCostsTwoHundredFiftyGemsAndItsMarkerDrawsAtLevelOne() {
        stats.gems[0] = 300;
        Emulator.tap(68, 17);
        Emulator.tap(275, 115);
        Emulator.tap(280, 215);
        assertEquals(11, stats.bowStyle[0]);
        assertEquals(50, stats.gems[0]);
        Emulator.tap(68, 17);
        // Reopens the select and paints for about 1.1 s of real time; the test passes if drawing
        // throws nothing.
        long end = System.currentTimeMillis() + 1100;
        while (System.currentTimeMillis() < end) {
            Emulator.frames(2);
        }
    }
}
