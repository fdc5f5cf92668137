/**
 * Holds fourteen six-int records; the first starts with 1, the other thirteen start with 3, and
 * each record ends in two zeros.
 */
public final class EnemyLayout {
  public static final int[] entries = { 1, 15, 0, 0, 0, 0, 3, 16, 18, 42, 0, 0, 3, 16, 142, 42, 0, 0, 3, 16, 266, 42, 0, 0, 3, 22, 18, 42, 0, 0, 3, 22, 142, 42, 0, 0, 3, 22, 266, 42, 0, 0, 3, 18, 40, 200, 0, 0, 3, 20, 75, 205, 0, 0, 3, 18, 155, 200, 0, 0, 3, 20, 198, 205, 0, 0, 3, 18, 281, 200, 0, 0, 3, 20, 320, 205, 0, 0, 3, 143, 375, 5, 0, 0 };
}
