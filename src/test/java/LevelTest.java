/*
 * Plays levels in scene 3 from the packed level data through emulator frames, taps and drags.
 * Private timers are set by reflection so that no test waits on the clock. Before each test, slot
 * 0 is reset and all four tutorial hints are marked done. start loads a level; spawn, spell and
 * cast then prepare enemies or ready spells before the checks on base health, mana, effects, gold
 * and scene changes.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

/** Playing a level (scene 3, LevelScreen) from the packed level data, by frames and taps. */
public class LevelTest {
    /**
     * The shared singleton; several tests also reread it after closing the SaveGameStore to prove
     * values were saved.
     */
    private final GameStats stats = GameStats.getInstance();
    private LevelScreen level;
    private Monster base;

    @Before
    public void newGame() {
        Emulator.load();
        GameCanvas2.sfxEnabled = false;
        GameCanvas2.musicEnabled = false;
        // Marks hints 0 to 3 done so no hint overlay takes the taps.
        for (int i = 0; i < 4; i++) {
            TutorialProgress.getInstance().markCompleted(i);
        }
        stats.resetSlot(0);
        stats.selectedSlot = 0;
        stats.slotUsed[0] = 1;
    }

    /** Starts the slot's level and lets the "Level N" banner time run out. */
    private void start(int reachedLevel) {
        stats.level[0] = reachedLevel;
        Emulator.scene(3);
        level = LevelScreen.getInstance();
        base = (Monster) Emulator.get(level, "base");
        // A waveStartTime of 0 makes the level banner's time already over.
        Emulator.set(level, "waveStartTime", Long.valueOf(0));
    }

    /** Runs frames with each enemy's wait already over, until n enemies are on the field. */
    private Vector spawn(int n) {
        Vector field = (Vector) Emulator.get(level, "sprites");
        // Zeroes spawnTimer before each frame, for at most 100 frames, and returns the live field
        // vector.
        for (int i = 0; i < 100 && field.size() < n; i++) {
            Emulator.set(level, "spawnTimer", Double.valueOf(0));
            Emulator.frames(1);
        }
        return field;
    }

    private Vector lane(int lane) {
        Vector[] lanes = { level.sprites0, level.sprites1, level.sprites2, level.sprites3, level.sprites4, level.sprites5 };
        return lanes[lane];
    }

    private Tower spell(String name) {
        // Searches the base's spell towers by name and makes the match ready by filling its ticks.
        // If no tower has the name, the test fails.
        for (Enumeration e = base.waypoints.elements(); e.hasMoreElements();) {
            Tower t = (Tower) e.nextElement();
            if (t.name.equals(name)) {
                t.tick = t.maxTicks;
                t.finished = true;
                return t;
            }
        }
        throw new AssertionError(name);
    }

    /** Drags a spell from its button at (x, 219) onto (200, 100) and lets go. */
    private void cast(int x) {
        // Resetting lastUpdate keeps the time-based refill from adding mana before a test checks
        // it.
        base.lastUpdate = System.currentTimeMillis();
        GameCanvas2.getInstance().pointerPressed(x, 219);
        Emulator.frames(2);
        GameCanvas2.getInstance().pointerDragged(200, 100);
        Emulator.frames(2);
        GameCanvas2.getInstance().pointerReleased(200, 100);
        Emulator.frames(1);
    }

    @Test
    public void wavesOfTheLevelEntryWalkInTheirLanes() {
        start(1);
        // Level 1 is expected to have two waves and a castle at health 100.
        assertEquals(2, ((LevelLoader) Emulator.get(level, "waveList")).count);
        assertEquals(100, base.health);
        Enemy enemy = (Enemy) spawn(1).elementAt(0);
        assertTrue(lane(enemy.lane).contains(enemy));
        assertEquals(GameCanvas2.laneY[enemy.lane], enemy.posY);
        Emulator.frames(10);
        // After 10 frames the enemy is expected left of x 380.
        assertTrue(enemy.posX < 380);
    }

    @Test
    public void archersShootTheCastleFromRange() {
        start(1);
        Enemy archer = new Enemy((Enemy) GameCanvas2.enemyTemplates.entries.elementAt(3));
        archer.health = 10;
        archer.damage = 5;
        archer.realX = 150;
        for (int i = 0; i < 20; i++) {
            // An archer at realX 150 is expected to damage the castle without moving left of 150.
            archer.update(base);
        }
        assertTrue(base.health < 100);
        assertTrue(archer.posX >= 150);
    }

    @Test
    public void bossSummonsFiveOfItsWave() {
        start(10);
        LevelLoader waves = (LevelLoader) Emulator.get(level, "waveList");
        GridCell last = (GridCell) waves.entries.lastElement();
        Emulator.set(level, "currentWave", last);
        Enemy boss = (Enemy) last.items.lastElement();
        assertEquals(6, boss.type);
        Vector field = (Vector) Emulator.get(level, "sprites");
        // Forces the boss into state 6 on each update until something spawns, for at most 200
        // tries; it is expected to summon exactly five.
        for (int i = 0; i < 200 && field.size() == 0; i++) {
            Emulator.set(boss, "state", Integer.valueOf(6));
            boss.update(base);
        }
        assertEquals(5, field.size());
    }

    @Test
    public void killPaysGoldAndIsSaved() {
        start(1);
        Enemy enemy = (Enemy) spawn(1).elementAt(0);
        enemy.takeHit(0, 1000, 0, 0);
        Emulator.frames(30);
        int gold = stats.gold[0];
        // After the kill and 30 frames, gold is expected to end between 102 and 104.
        assertTrue(gold >= 102 && gold <= 104);
        stats.gold[0] = 0;
        SaveGameStore.getInstance().close();
        assertEquals(gold, GameStats.getInstance().gold[0]);
    }

    @Test
    public void holdingOnTheFieldShootsArrowsThatHit() {
        start(1);
        Enemy enemy = (Enemy) spawn(1).elementAt(0);
        enemy.realX = 150;
        Emulator.frames(2);
        // Clearing spawnTime lets the hold fire at once; one shot is expected after two frames and
        // a kill within 30.
        base.spawnTime = 0;
        GameCanvas2.getInstance().pointerPressed(enemy.posX + enemy.width / 2, enemy.posY + enemy.height / 2);
        Emulator.frames(2);
        assertEquals(1, base.shots.size());
        Emulator.frames(30);
        GameCanvas2.getInstance().pointerReleased(0, 0);
        assertTrue(enemy.dead);
    }

    @Test
    public void fireCostsManaAndCastsAtItsDropPoint() {
        start(1);
        spell("Fire");
        cast(229);
        // Fire costs 30 mana, from 100 to 70, and lands at the drop point (200, 100).
        assertEquals(70, base.mana);
        assertEquals(1, base.effects.size());
        Spell fire = (Spell) base.effects.elementAt(0);
        assertEquals(200, fire.x);
        assertEquals(100, fire.y);
    }

    @Test
    public void iceAndLightCastByTheTiersTheHubRaises() {
        stats.iceTier[0] = 2;
        stats.iceTier2Extra[0] = 1;
        stats.lightTier[0] = 3;
        stats.lightTier3Extra[0] = 2;
        start(1);
        spell("Ice");
        cast(299);
        // Ice at tier 2 with 1 extra gives 5 + 1 effects; light at tier 3 with 2 extra gives 10 +
        // 2.
        assertEquals(5 + 1, base.effects.size());
        base.effects.removeAllElements();
        spell("Light");
        cast(369);
        assertEquals(10 + 2, base.effects.size());
    }

    @Test
    public void spellNotBoughtCannotBeCast() {
        start(1);
        spell("Ice");
        cast(299);
        // Ice is not bought on a reset slot, so casting does nothing and costs no mana.
        assertEquals(0, base.effects.size());
        assertEquals(100, base.mana);
    }

    @Test
    public void manaRefillsWithTimeAndThePotionFillsIt() {
        start(1);
        base.mana = 50;
        // A lastUpdate of 0 makes the elapsed time large; 2 frames are expected to add exactly 1
        // mana.
        base.lastUpdate = 0;
        Emulator.frames(2);
        assertEquals(51, base.mana);
        stats.gems[0] = 1;
        // The potion at (20, 219) fills mana to 100 for 1 gem; with no gems, the same tap shows
        // the button bar.
        Emulator.tap(20, 219);
        assertEquals(100, base.mana);
        assertEquals(0, stats.gems[0]);
        base.mana = 50;
        Emulator.tap(20, 219);
        assertTrue(level.buttonBar.isVisible());
    }

    @Test
    public void pauseResumesRestartsAndQuits() {
        start(1);
        Emulator.tap(20, 20);
        assertTrue(level.dialogBox.isVisible());
        // Pause opens at (20, 20) and resume is at (145, 120). hideNotify reopens pause, restart
        // at (205, 120) builds a new base, and quit at (265, 120) leads to scene 2.
        Emulator.tap(145, 120);
        assertFalse(level.dialogBox.isVisible());
        GameCanvas2.getInstance().hideNotify();
        assertTrue(level.dialogBox.isVisible());
        Emulator.tap(205, 120);
        assertNotSame(base, Emulator.get(level, "base"));
        Emulator.tap(20, 20);
        Emulator.tap(265, 120);
        assertEquals(2, Emulator.current());
    }

    @Test
    public void clearingTheLastWaveRaisesTheLevelAndShowsTheResults() {
        start(1);
        LevelLoader waves = (LevelLoader) Emulator.get(level, "waveList");
        GridCell last = (GridCell) waves.entries.lastElement();
        Emulator.set(level, "waveIndex", Integer.valueOf(waves.count - 1));
        Emulator.set(level, "currentWave", last);
        // Setting spawnIndex to row marks the last wave as fully spawned; the level stays in scene
        // 3 until idleStart is set.
        Emulator.set(level, "spawnIndex", Integer.valueOf(last.row));
        Emulator.frames(2);
        assertEquals(3, Emulator.current());
        Emulator.set(level, "idleStart", Double.valueOf(1));
        Emulator.frames(4);
        // Scene 4 shows the results, and the reached level rises from 1 to 2 and is saved.
        assertEquals(4, Emulator.current());
        assertEquals(2, stats.level[0]);
        stats.level[0] = 0;
        SaveGameStore.getInstance().close();
        assertEquals(2, GameStats.getInstance().level[0]);
    }

    @Test
    public void castleFallingShowsGameOverAndATapGoesToTheHub() {
        start(1);
        // 1000 damage brings down the castle; two taps on the game-over overlay lead to the hub,
        // scene 6.
        base.takeDamage(1000);
        Emulator.frames(2);
        assertTrue(level.menuOverlay.isVisible());
        Emulator.tap(200, 120);
        Emulator.tap(200, 120);
        assertEquals(6, Emulator.current());
    }

    @Test
    public void hintsShowOnceAndAreRemembered() throws Exception {
        RecordStore.deleteRecordStore("tutorial");
        // Deleting the store and clearing the singleton make every hint show again.
        Emulator.set(TutorialProgress.class, "instance", null);
        start(1);
        Emulator.frames(2);
        assertTrue(level.effectLayer.isVisible());
        Emulator.tap(100, 100);
        assertFalse(level.effectLayer.isVisible());
        Emulator.frames(4);
        assertFalse(level.effectLayer.isVisible());
        Tower fire = (Tower) base.waypoints.elementAt(0);
        // One tick short of full with lastTickTime 0, the fire tower fills on the next frame and
        // brings up the next hint.
        fire.tick = fire.maxTicks - 1;
        fire.lastTickTime = 0;
        Emulator.frames(2);
        assertTrue(level.effectLayer.isVisible());
        // A new TutorialProgress reads the store, so hints 0 and 1 were saved as done and hint 2
        // was not.
        TutorialProgress stored = new TutorialProgress();
        assertTrue(stored.isCompleted(0));
        assertTrue(stored.isCompleted(1));
        assertFalse(stored.isCompleted(2));
    }

    @Test
    public void levelTwelveAsksToUnlockAtItsPriceAndNoGoesToTheMenu() {
        GameCanvas2.adUnlocked = false;
        start(12);
        Alert prompt = (Alert) Defender.instance.display.getCurrent();
        // With adUnlocked false, level 12 shows an Alert whose text contains "5.000 VND".
        // Answering No returns to scene 2 and leaves the level locked.
        assertTrue(prompt.getString().indexOf("5.000 VND") >= 0);
        new CommandHandler(level).commandAction(new Command("No", Command.CANCEL, 1), prompt);
        Emulator.frames(2);
        assertEquals(2, Emulator.current());
        assertFalse(GameCanvas2.adUnlocked);
    }
}
