public final class ShopData {

    //Each value represents the items needed for the item purchase screen.
    public static final int[] shopLayout = {
        1, 129,   0,   0, 0, 0,
        3, 130,  10,  50, 0, 0,
        3, 132,  10, 110, 0, 0,
        3, 134,  10, 170, 0, 0,
        3, 136, 210,  50, 0, 0,
        3, 138, 210, 110, 0, 0,
        3, 140, 210, 170, 0, 0,
        3, 143, 375,   5, 0, 0,
    };

    //The prices of each purchase item.
    public static String[] prices = new String[] {
        "5.000 VND", "10.000 VND", "15.000 VND",
        "5.000 VND", "10.000 VND", "15.000 VND",
        "5.000 VND"
    };
    public static final int[] priceValues = new int[] {
        8000, 25000, 60000, 25, 75, 125
    };

    //Screen coordinates for each of the six items.
    public static final int[][] slotCoords = {{144, 84}, {144, 145}, {144, 205}, {344, 84}, {344, 145}, {344, 205}};

}
