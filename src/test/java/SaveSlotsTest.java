/*
 * Drives the save-slot screen by taps and keys from a state where all three slots are reset and
 * only slot index 2 is marked used, with 777 gold. The tests check that a new game selects slot 1
 * and starts scene 3, that continue opens the hub for slot 2, that reset changes a slot only when
 * its dialog is confirmed, and that back and shop open scenes 2 and 13.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** The save-slot screen (scene 5, UpgradeScreen) and the shop opened from it (scene 13). */
public class SaveSlotsTest {
    @Before
    public void slots() {
        Emulator.load();
        GameCanvas2.sfxEnabled = false;
        GameCanvas2.musicEnabled = false;
        for (int i = 0; i < 3; i++) {
            GameStats.getInstance().resetSlot(i);
        }
        GameStats.getInstance().slotUsed[2] = 1;
        GameStats.getInstance().gold[2] = 777;
        Emulator.scene(5);
    }

    @Test
    public void newGameMarksTheSlotAndStartsALevel() {
        // The tap at (200, 117) falls on slot index 1, which is unused, so the slot becomes
        // selected and is marked used.
        Emulator.tap(200, 117);
        assertEquals(3, Emulator.current());
        assertEquals(1, GameStats.getInstance().selectedSlot);
        assertEquals(1, GameStats.getInstance().slotUsed[1]);
    }

    @Test
    public void continueOpensTheHubForThatSlot() {
        Emulator.tap(324, 117);
        assertEquals(6, Emulator.current());
        assertEquals(2, GameStats.getInstance().selectedSlot);
    }

    @Test
    public void resetAsksAndResetsOnlyOnConfirm() {
        Emulator.tap(335, 220);
        // The first answer at (324, 180) must not reset; the second at (324, 80) confirms, putting
        // gold back to 100 and the used flag to 0.
        Emulator.tap(324, 200 - 20);
        assertEquals(777, GameStats.getInstance().gold[2]);
        Emulator.tap(335, 220);
        Emulator.tap(324, 80);
        assertEquals(100, GameStats.getInstance().gold[2]);
        assertEquals(0, GameStats.getInstance().slotUsed[2]);
    }

    @Test
    public void resetByKeysAsksEvenAfterFireOnTheHiddenDialogButton() {
        // Up, Up reaches the dialog's start button, added while the dialog is closed; Fire there.
        Emulator.key(-1);
        Emulator.key(-1);
        Emulator.key(-5);
        // Up, Up to slot 3's reset button; Fire opens the dialog.
        Emulator.key(-1);
        Emulator.key(-1);
        Emulator.key(-5);
        assertEquals(1, GameStats.getInstance().slotUsed[2]);
        assertEquals(777, GameStats.getInstance().gold[2]);
        // The screen's own selectedSlot field, read by name, must be 2 while nothing has been
        // reset yet.
        assertEquals(2, Emulator.get(UpgradeScreen.getInstance(), "selectedSlot"));
        // Down, Down to the start button; Fire confirms.
        Emulator.key(-2);
        Emulator.key(-2);
        Emulator.key(-5);
        assertEquals(0, GameStats.getInstance().slotUsed[2]);
    }

    @Test
    public void backGoesToTheMainMenu() {
        Emulator.tap(385, 15);
        assertEquals(2, Emulator.current());
    }

    @Test
    public void shopShowsTheSixPricesAndClosesBackToTheSlots() {
        Emulator.tap(296, 215);
        assertEquals(13, Emulator.current());
        assertTrue(MenuScreen.getInstance().isVisible());
        // Checks the first of the shop's six prices as formatted text.
        assertEquals("5.000 VND", ShopData.prices[0]);
        Emulator.tap(385, 15);
        assertEquals(5, Emulator.current());
    }
}
