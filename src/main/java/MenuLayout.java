public final class MenuLayout {

    //Each group of six values describes one widget of the menu.
    public static final int[] menuLayout = {
        1, 232,   0,  0, 0, 0,
        6,  30, 200, 94, Painter.HCENTER | Painter.TOP, 0,
        3, 143, 375,  5, 0, 0,
    };

}
