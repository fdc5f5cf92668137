/*
 * Checks that loading fills every resource the game canvas holds and that a pause followed by a
 * resume keeps the same payment manager and puts the game loop back on the display.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LoadingScreenTest {
    @Test
    public void stagesLoadEveryResourceAndOpenTheMainMenu() {
        Emulator.load();
        assertNotNull(GameCanvas2.menuSprite);
        assertNotNull(GameCanvas2.enemySprite6);
        assertNotNull(GameCanvas2.spellSprites);
        assertNotNull(GameCanvas2.largeFont);
        // Six enemy templates and three tower entries are the counts loading must produce.
        assertEquals(6, GameCanvas2.enemyTemplates.entries.size());
        assertEquals(3, GameCanvas2.spellTemplates.towers.size());
        // Loaded string 30 must still contain its %s placeholder.
        assertTrue(GameCanvas2.getString(30).indexOf("%s") >= 0);
        assertTrue(OptionsScreen.getInstance().isLoaded());
    }

    @Test
    public void resumeAfterPauseShowsTheCanvasAndKeepsThePaymentManager() throws Exception {
        Emulator.load();
        PaymentManager payments = Defender.menu;
        Defender.instance.pauseApp();
        Defender.instance.startApp();
        // assertSame checks identity, so resuming must not build a new PaymentManager.
        assertSame(payments, Defender.menu);
        // The display shows the canvas once its event thread has run the change.
        for (int i = 0; i < 100 && Defender.instance.display.getCurrent() != Defender.gameLoop; i++) {
            Thread.sleep(10);
        }
        assertSame(Defender.gameLoop, Defender.instance.display.getCurrent());
    }
}
