public final class Dimensions {
    public static final int[] CHAR_STATUS_BOARD_SIZE = {200, 120};
}
