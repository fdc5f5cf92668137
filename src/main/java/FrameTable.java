public final class FrameTable {

    //Layout data for a single widget.
    public static final int[] frames = {
        3, 126, 0, 0, 0, 0,
    };

}
