/**
 * Fixed screen coordinates for the game.
 */
public final class Layout
{
    /**
     * Read in groups of six values.
     */
    public static final int[] spawnData = { 1, 59, 260, 5, 0, 0, 1, 57, 70, 12, 0, 0, 1, 58, 130, 12, 0, 0, 1, 225, 180, 12, 0, 0, 1, 34, 5, 200, 0, 0, 3, 32, 5, 5, 0, 0, 3, 37, 210, 200, 0, 0, 3, 39, 280, 200, 0, 0, 3, 41, 350, 200, 0, 0, 3, 35, 5, 200, 0, 0 };

    public static final int[] homePosition = { 240, 96 };

    public static final int[] entryPoint = { 80, 220 };

    public static final int[] exitPoint = { 80, 230 };

    public static final int[] buttonLeft = { 85, 24 };

    public static final int[] buttonMiddle = { 145, 24 };

    public static final int[] buttonRight = { 220, 24 };
}
