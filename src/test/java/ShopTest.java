/*
 * Opens the shop from slot 0, taps the first product and checks that a confirmation Alert appears.
 * Answering Yes to both listeners by hand must still leave gold at 100, gems at 5 and adUnlocked
 * false, since the purchase is never paid.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;

import org.junit.Test;

/** The shop (MenuScreen): purchases go through PaymentManager and stay unpaid here. */
public class ShopTest {
    @Test
    public void buyAsksToConfirmAndTheUnsentSmsGrantsNothing() {
        Emulator.load();
        GameCanvas2.sfxEnabled = false;
        GameStats stats = GameStats.getInstance();
        stats.resetSlot(0);
        stats.selectedSlot = 0;
        stats.slotUsed[0] = 1;
        Emulator.scene(5);
        Emulator.tap(55, 215);
        assertEquals(13, Emulator.current());
        Emulator.tap(100, 75);
        assertTrue(Defender.instance.display.getCurrent() instanceof Alert);
        // Yes is sent to each listener directly, with a null Displayable.
        new PurchaseConfirmListener(Defender.menu, GameCanvas2.productIds[0]).commandAction(new Command("Yes", Command.OK, 1), null);
        new CommandHandler(null).commandAction(new Command("Yes", Command.OK, 1), null);
        assertEquals(100, stats.gold[0]);
        assertEquals(5, stats.gems[0]);
        assertFalse(GameCanvas2.adUnlocked);
        // Putting the game loop back on the display leaves it there for the tests that follow.
        Defender.instance.display.setCurrent(Defender.gameLoop);
    }
}
