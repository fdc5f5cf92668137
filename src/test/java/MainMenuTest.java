/*
 * Drives the main menu and the About screen through taps at fixed screen coordinates and key
 * codes, then checks which scene is current. Each test starts from scene 2 with sound and music
 * off. The toggle tests check that the flag a tap writes survives SaveGameStore.close(), which
 * reads the saved value back over one set in between.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** The main menu (scene 2, OptionsScreen) and About (scene 12, InfoScreen), driven by taps and keys. */
public class MainMenuTest {
    @Before
    public void mainMenu() {
        Emulator.load();
        // Both flags start off so taps play no sound, and each toggle test first sets its own flag
        // to true.
        GameCanvas2.sfxEnabled = false;
        GameCanvas2.musicEnabled = false;
        Emulator.scene(2);
    }

    @Test
    public void musicToggleIsSavedAndLoadedBack() {
        GameCanvas2.musicEnabled = true;
        Emulator.tap(49, 105);
        assertFalse(GameCanvas2.musicEnabled);
        // Setting the flag back to true in memory shows that the false after close() comes from
        // the saved record, not from the tap.
        GameCanvas2.musicEnabled = true;
        SaveGameStore.getInstance().close();
        assertFalse(GameCanvas2.musicEnabled);
    }

    @Test
    public void effectsToggleIsSavedAndLoadedBack() {
        GameCanvas2.sfxEnabled = true;
        Emulator.tap(79, 109);
        assertFalse(GameCanvas2.sfxEnabled);
        GameCanvas2.sfxEnabled = true;
        SaveGameStore.getInstance().close();
        assertFalse(GameCanvas2.sfxEnabled);
    }

    @Test
    public void aboutShowsTheVersionAndClosesBackToTheMenu() {
        Emulator.tap(344, 112);
        assertEquals(12, Emulator.current());
        // The MIDlet-Version property must equal the midlet.version system property.
        assertEquals(System.getProperty("midlet.version"), GameCanvas2.getMidlet().getAppProperty("MIDlet-Version"));
        assertTrue(GameCanvas2.getString(30).indexOf("%s") >= 0);
        Emulator.tap(385, 15);
        assertEquals(2, Emulator.current());
    }

    @Test
    public void playOpensTheSaveSlots() {
        Emulator.tap(354, 66);
        assertEquals(5, Emulator.current());
    }

    @Test
    public void exitEndsTheGameLoop() {
        Emulator.tap(341, 154);
        assertEquals(15, Emulator.current());
    }

    @Test
    public void downMovesTheFocusAndFireActivatesIt() {
        // From the menu's starting focus, three Downs (-2) reach the button that Fire (-5)
        // activates, giving scene 5 as the Play tap does.
        Emulator.key(-2);
        Emulator.key(-2);
        Emulator.key(-2);
        Emulator.key(-5);
        assertEquals(5, Emulator.current());
    }

    @Test
    public void upAndDownOnTheSplashWithNoButtonsMoveNoFocus() {
        Emulator.scene(0);
        // At start-up the splash has no buttons; the helper's jump keeps the menu's, so they are
        // moved aside as an overlay does.
        GameCanvas2.getInstance().saveWidgets();
        // Up (-1) and Down (-2) with no buttons must leave scene 0 current.
        Emulator.key(-1);
        Emulator.key(-2);
        assertEquals(0, Emulator.current());
    }
}
