/**
 * Fixed screen coordinates and widget tables, stored as static int arrays. The arrays are public
 * and mutable, so a write through any of them changes the layout for all readers. The two-int
 * arrays are positions; the long arrays are flat records of six ints each.
 */
public final class Layout
{
    /**
     * Sixty ints, so ten six-int records, each opening with 1 or 3, the same shape as menuWidgets.
     */
    public static final int[] spawnData = { 1, 59, 260, 5, 0, 0, 1, 57, 70, 12, 0, 0, 1, 58, 130, 12, 0, 0, 1, 225, 180, 12, 0, 0, 1, 34, 5, 200, 0, 0, 3, 32, 5, 5, 0, 0, 3, 37, 210, 200, 0, 0, 3, 39, 280, 200, 0, 0, 3, 41, 350, 200, 0, 0, 3, 35, 5, 200, 0, 0 };

    /**
     * Two-int arrays: first value horizontal, second vertical.
     */
    public static final int[] homePosition = { 240, 96 };

    /**
     * Entry and exit share the first value and differ by 10 in the second.
     */
    public static final int[] entryPoint = { 80, 220 };

    public static final int[] exitPoint = { 80, 230 };

    /**
     * The three buttons share a row at 24 and differ only in the first value.
     */
    public static final int[] buttonLeft = { 85, 24 };

    public static final int[] buttonMiddle = { 145, 24 };

    public static final int[] buttonRight = { 220, 24 };

    /**
     * UpgradeMenu's widgets: two background records followed by records of six ints each.
     */
    public static final int[] menuWidgets = {
            1, 61, 0, 0, 0, 0, 1, 224, 0, 0, 0, 0,
            3, 146, 53, 2, 0, 0,
            3, 187, 85, 2, 0, 0,
            3, 206, 116, 2, 0, 0,
            3, 206, 147, 2, 0, 0,
            3, 213, 195, 1, 0, 0,
            3, 213, 260, 1, 0, 0,
            3, 64, 6, 59, 0, 0,
            3, 66, 6, 93, 0, 0,
            3, 68, 6, 132, 0, 0,
            3, 70, 105, 45, 0, 0,
            3, 72, 105, 72, 0, 0,
            3, 74, 105, 107, 0, 0,
            3, 76, 105, 132, 0, 0,
            3, 78, 105, 157, 0, 0,
            3, 80, 204, 45, 0, 0,
            3, 84, 204, 72, 0, 0,
            3, 88, 204, 107, 0, 0,
            3, 92, 204, 132, 0, 0,
            3, 96, 204, 157, 0, 0,
            3, 104, 304, 107, 0, 0,
            3, 108, 304, 132, 0, 0,
            3, 112, 304, 157, 0, 0,
            3, 62, 318, 195, 0, 0,
            3, 143, 375, 5, 0, 0,
            3, 216, 230, 215, 0, 0
    };

    /**
     * UpgradeMenu's text and icon positions, as {x, y} pairs.
     */
    public static final int[] menuGold = new int[] {215, 5};
    /**
     * Gold, gems and level share row 5 across the top bar.
     */
    public static final int[] menuGems = new int[] {283, 5};
    public static final int[] menuLevel = new int[] {355, 5};
    /**
     * Rows in each column step 51, 78, 114, 138, 164 in the second value; the third column is
     * offset 99 from the second.
     */
    public static final int[] menuHealthBoost = new int[] {28, 100};
    public static final int[] menuManaBoost = new int[] {28, 138};
    public static final int[] menuBowDamageBoost = new int[] {127, 51};
    public static final int[] menuBowRateBoost = new int[] {127, 78};
    public static final int[] menuFireBoost = new int[] {127, 114};
    public static final int[] menuIceBoost = new int[] {127, 138};
    public static final int[] menuLightBoost = new int[] {127, 164};
    public static final int[] menuKnockbackBoost = new int[] {226, 51};
    public static final int[] menuCritBoost = new int[] {226, 78};
    public static final int[] menuFireTier2Extra = new int[] {226, 114};
    public static final int[] menuIceTier2Extra = new int[] {226, 138};
    public static final int[] menuLightTier2Extra = new int[] {226, 164};
    /**
     * menuTargetF sits at 64, between the first two rows of its column.
     */
    public static final int[] menuTargetF = new int[] {326, 64};
    public static final int[] menuFireTier3Extra = new int[] {326, 114};
    public static final int[] menuIceTier3Extra = new int[] {326, 138};
    public static final int[] menuLightTier3Extra = new int[] {326, 164};
    public static final int[] menuIcon = new int[] {10, 192};
    public static final int[] menuRequirementIcon = new int[] {225, 192};
    /**
     * The gold and gem cost icons share a position.
     */
    public static final int[] menuGoldCostIcon = new int[] {240, 195};
    public static final int[] menuGemCostIcon = new int[] {240, 195};
    /**
     * The range minimum and maximum share a column, 11 apart.
     */
    public static final int[] menuRangeMin = new int[] {60, 208};
    public static final int[] menuRangeMax = new int[] {60, 219};
    public static final int[] menuCost = new int[] {256, 192};
    public static final int[] menuBowMarker = new int[] {63, 12};
}
