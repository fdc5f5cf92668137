public final class SpriteLayouts {

    //Each group of six values supplies sprite data for a widget.
    public static final int[] spriteData = {
        1, 212,   0,   0, 0, 0,
        1, 215,   0, 184, 0, 0,
        3, 143, 286,  42, 0, 0,
        3, 146,  20, 100, 0, 0,
        3, 148,  80,  60, 0, 0,
        3, 150, 140,  60, 0, 0,
        3, 152, 200,  60, 0, 0,
        3, 154,  80, 100, 0, 0,
        3, 156, 140, 100, 0, 0,
        3, 158, 200, 100, 0, 0,
        3, 160,  80, 140, 0, 0,
        3, 162, 140, 140, 0, 0,
        3, 164, 200, 140, 0, 0,
        3, 174,  80,  60, 0, 0,
        3, 176, 140,  60, 0, 0,
        3, 178, 200,  60, 0, 0,
        3, 180,  80, 100, 0, 0,
        3, 182, 140, 100, 0, 0,
        3, 184, 200, 100, 0, 0,
        3, 168,  80, 140, 0, 0,
        3, 170, 140, 140, 0, 0,
        3, 172, 200, 140, 0, 0,
        3, 166, 260, 100, 0, 0,
        3, 208, 240, 200, 0, 0,
        3, 210, 240, 200, 0, 0,
    };

    //Left and right screen positions.
    public static final int[] leftPosition = { 10, 192};
    public static final int[] rightPosition = {230, 192};

    //The positions for the slots on the slot selection screen.
    public static final int[] slotPositions = {90, 160, 90, 80, 150, 160, 150, 80, 210, 160, 210, 80, 90, 120, 150, 120, 210, 120};

}
