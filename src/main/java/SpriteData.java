/**
 * Holds four six-int records, the same shape as the other layout tables.
 */
public final class SpriteData {
  public static final int[] data = new int[] { 1, 31, 0, 0, 0, 0, 3, 29, 120, 100, 0, 0, 3, 27, 180, 100, 0, 0, 3, 25, 240, 100, 0, 0 };
}
