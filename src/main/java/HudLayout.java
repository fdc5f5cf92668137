/**
 * Holds six six-int records; the first starts with 1 and the rest start with 3.
 */
public final class HudLayout {
  public static final int[] entries = { 1, 0, 0, 0, 0, 0, 3, 1, 35, 91, 0, 0, 3, 5, 65, 95, 0, 0, 3, 9, 314, 48, 0, 0, 3, 11, 304, 94, 0, 0, 3, 13, 301, 136, 0, 0 };
}
