public final class AnchorTable {

    //Layout data for a single widget.
    public static final int[] anchorPositions = {0, 0, 76, 180, 0, 0};

}
