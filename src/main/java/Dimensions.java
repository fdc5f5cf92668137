/**
 * Holds one shared constant, SCREEN_CENTER, a two-element int array (200, 120).
 */
public final class Dimensions {
    public static final int[] SCREEN_CENTER = {200, 120};
}
