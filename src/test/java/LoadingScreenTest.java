import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
        assertEquals(6, GameCanvas2.saveData.entries.size());
        assertEquals(3, GameCanvas2.settings.towers.size());
        assertTrue(GameCanvas2.getString(30).indexOf("%s") >= 0);
        assertTrue(OptionsScreen.getInstance().isLoaded());
    }
}
