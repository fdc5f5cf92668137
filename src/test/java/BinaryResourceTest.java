/*
 * Checks packed resources through BinaryResource after one emulator start. It covers the entry
 * range of a container, sprite bounds used as a button's hit area, sprite sequences that finish or
 * keep playing, and font measuring and wrapping. Each test loads one index, reads what it needs
 * and unloads before asserting.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** The packed /N.bin files as BinaryResource, AnimatedSprite and FontLayout read them. */
public class BinaryResourceTest {
    /**
     * Runs once per class; the tests need the emulator's resources and display.
     */
    @BeforeClass
    public static void emulator() {
        Emulator.start();
    }

    @Test
    public void containerEntriesRunFromZeroToOneBeforeTheLastOffset() {
        // Entries 0 to 99 read but 100 and -1 give null, so 12.bin is expected to hold exactly 100
        // entries. After unload, reads give null, and loading file 3 is expected to fail.
        assertTrue(BinaryResource.loadIndex(12, false));
        assertNotNull(BinaryResource.readEntry(0, true));
        assertNotNull(BinaryResource.readEntry(99, true));
        assertNull(BinaryResource.readEntry(100, true));
        assertNull(BinaryResource.readEntry(-1, true));
        BinaryResource.unload();
        assertNull(BinaryResource.readEntry(0, true));
        assertFalse(BinaryResource.loadIndex(3, false));
    }

    @Test
    public void spriteButtonsTakeTheSizeOfTheirSequence() {
        BinaryResource.loadIndex(7, false);
        AnimatedSprite sprite = new AnimatedSprite(BinaryResource.readEntry(0, true));
        BinaryResource.unload();
        // Sequence 143 is expected to measure 20 by 20, so a button placed at x 375 should respond
        // at 385 but not at 374, one pixel left of its edge.
        Point size = sprite.getBounds(143);
        assertEquals(20, size.x);
        assertEquals(20, size.y);
        Button close = new Button(sprite, 143, 144, 375, 5);
        close.press(385, 15);
        close.release(385, 15);
        assertTrue(close.consumeRelease());
        close.press(374, 15);
        close.release(374, 15);
        assertFalse(close.consumeRelease());
    }

    @Test
    public void spriteCyclesPlayOnceOrLoop() {
        BinaryResource.loadIndex(7, false);
        AnimatedSprite sprite = new AnimatedSprite(BinaryResource.readEntry(0, true));
        BinaryResource.unload();
        // Sequence 0 advanced 20 times with 0 is expected to finish; sequence 4 advanced with -1
        // is expected to keep playing.
        sprite.setSequence(0);
        for (int i = 0; i < 20; i++) {
            sprite.advance(0);
        }
        assertTrue(sprite.isFinished());
        sprite.setSequence(4);
        for (int i = 0; i < 20; i++) {
            sprite.advance(-1);
        }
        assertFalse(sprite.isFinished());
    }

    @Test
    public void fontsMeasureGlyphsAndSpacing() {
        BinaryResource.loadIndex(0, false);
        FontLayout small = BinaryResource.createFont(0, 1);
        FontLayout large = BinaryResource.createFont(2, 3);
        BinaryResource.unload();
        large.setSpacing(-1);
        // Each character of "A b" counts glyph width plus spacing: 3 × (5 + 1) = 18 for the small
        // font and 3 × (7 - 1) = 18 for the large one. At width 20, "AAA" (18) fits but "AAA AAA"
        // does not, so the text breaks at the space.
        assertEquals(3 * (5 + 1), small.measureWidth("A b"));
        assertEquals(8, small.getSpaceIndex(32));
        assertEquals(3 * (7 - 1), large.measureWidth("A b"));
        assertEquals("AAA\nAAA", small.wrapText("AAA AAA", 20));
    }
}
