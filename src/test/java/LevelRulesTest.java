/*
 * Checks level rules outside a running level. LevelLoader turns wave texts into waves of Enemy
 * copies. Enemy.takeHit applies damage and knockback, copies keep their lane, and Monster.addShot
 * picks a direction from a touch point. Resources load once per class through Emulator.load.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules a level rests on: wave texts, lanes, hits and aiming. */
public class LevelRulesTest {
    @BeforeClass
    public static void loaded() {
        Emulator.load();
        GameCanvas2.sfxEnabled = false;
    }

    private static Enemy template(int id) {
        // Templates come from 13.bin in text order, so the id is a position.
        return (Enemy) GameCanvas2.enemyTemplates.entries.elementAt(id);
    }

    @Test
    public void everyLevelEntryLoads() {
        for (int entry = 0; entry < 100; entry++) {
            // The index is reloaded for each entry and unloaded after the read, as the loader
            // expects.
            BinaryResource.loadIndex(12, false);
            String text = new String(BinaryResource.readEntry(entry, true));
            BinaryResource.unload();
            LevelLoader waves = new LevelLoader(BinaryResource.split(text, "\n"));
            assertTrue(waves.count >= 1);
            for (int w = 0; w < waves.count; w++) {
                GridCell wave = (GridCell) waves.entries.elementAt(w);
                // row is the wave's enemy count; a boss (type 6) may appear only in waves of at
                // least 19.
                assertEquals(wave.row, wave.items.size());
                for (int i = 0; i < wave.row; i++) {
                    Enemy enemy = (Enemy) wave.items.elementAt(i);
                    assertTrue(enemy.lane >= 0 && enemy.lane <= 5 && enemy.health > 0);
                    assertTrue(enemy.type != 6 || wave.row >= 19);
                }
            }
        }
    }

    @Test
    public void waveLinesGiveLevelledStatsAndRandomLaneCodesStayInTheirRange() {
        // A wave header followed by 200 enemy lines whose third field cycles through lane codes 6
        // to 9.
        StringBuffer text = new StringBuffer("1\n0,2500,200\n");
        for (int i = 0; i < 50; i++) {
            text.append("0,3,6,10\n0,3,7,10\n0,3,8,10\n0,3,9,10\n");
        }
        LevelLoader waves = new LevelLoader(BinaryResource.split(text.toString(), "\n"));
        GridCell wave = (GridCell) waves.entries.elementAt(0);
        assertEquals(2500, wave.col);
        // Expected lane range for codes 6, 7, 8 and 9, matched to each line by i % 4.
        int[][] ranges = { { 0, 5 }, { 0, 2 }, { 3, 5 }, { 1, 4 } };
        for (int i = 0; i < 200; i++) {
            Enemy enemy = (Enemy) wave.items.elementAt(i);
            assertTrue(enemy.lane >= ranges[i % 4][0] && enemy.lane <= ranges[i % 4][1]);
            // Every line is expected to give health 20 + 6 × 2 = 32 and to keep its last field as
            // extraDelay.
            assertEquals(20 + 6 * 2, enemy.health);
            assertEquals(GameCanvas2.laneY[enemy.lane], enemy.posY);
            assertEquals(10, enemy.extraDelay);
        }
    }

    @Test
    public void hitsKnockBackAndCriticalHitsDoubleTheDamage() {
        Enemy grunt = new Enemy(template(0));
        grunt.health = 100;
        grunt.realX = 200;
        grunt.takeHit(0, 10, 0, 2);
        assertEquals(90, grunt.health);
        // A 10 point hit takes health 100 to 90 and pushes realX from 200 to 212.
        assertEquals(212.0, grunt.realX, 0.0);
        grunt.takeHit(0, 10, 19, 0);
        // A third argument of 19 counts as a critical hit, doubling 10 to 20, so 90 becomes 70.
        assertEquals(70, grunt.health);
        grunt.takeHit(0, 100, 0, 0);
        // Overkill clamps health at 0 and marks the enemy dead.
        assertEquals(0, grunt.health);
        assertTrue(grunt.dead);
        Enemy jumper = new Enemy(template(4));
        jumper.health = 100;
        jumper.realX = 200;
        jumper.takeHit(0, 10, 0, 2);
        // The jumper template ignores knockback.
        assertEquals(200.0, jumper.realX, 0.0);
    }

    @Test
    public void copiesKeepTheirLaneAndASpellMovesAJumperToTheLaneItRecords() {
        GameStats.getInstance().resetSlot(0);
        GameStats.getInstance().selectedSlot = 0;
        // LevelScreen must be set up so the spell hits below can move the enemy between its lane
        // vectors.
        Emulator.scene(3);
        LevelScreen level = LevelScreen.getInstance();
        Enemy jumper = new Enemy(template(4));
        jumper.lane = 4;
        jumper = new Enemy(jumper);
        assertEquals(4, jumper.lane);
        assertEquals(Long.valueOf(2000), Emulator.get(jumper, "flashDuration"));
        level.sprites4.addElement(jumper);
        for (int i = 0; i < 20; i++) {
            jumper.takeHit(1, 0, 0, 0);
        }
        java.util.Vector[] lanes = { level.sprites0, level.sprites1, level.sprites2, level.sprites3, level.sprites4, level.sprites5 };
        for (int lane = 0; lane < 6; lane++) {
            // After 20 hits with first argument 1, the jumper must be in exactly one lane vector,
            // the one its lane field names.
            assertEquals(lane == jumper.lane, lanes[lane].contains(jumper));
        }
    }

    @Test
    public void shotsAimByTheAngleToTheTouch() {
        Monster bow = new Monster(0, 0, 100, 100, 100, 100, 1, 1000, 3, 5, 120, 40, 240, 0, -1, -1, -1);
        // Each touch adds a shot; the direction indices 0, 3, 6 and 12 follow the angle from the
        // bow to (105, 120), (205, 220), (55, 220) and (105, 70).
        bow.addShot(105, 120);
        assertEquals(0, bow.direction);
        bow.addShot(205, 220);
        assertEquals(3, bow.direction);
        bow.addShot(55, 220);
        assertEquals(6, bow.direction);
        bow.addShot(105, 70);
        assertEquals(12, bow.direction);
        assertEquals(4, bow.shots.size());
    }
}
