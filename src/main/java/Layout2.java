/**
 * Static layout tables; SPRITE_LAYOUT holds a 12-value header followed by records of six ints
 * each.
 */
public final class Layout2 {
	public static final int[] SPRITE_LAYOUT = {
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
	 * Coordinate pairs as {x, y}.
	 */
	public static final int[] SLOT_1 = new int[] {215, 5};
	public static final int[] SLOT_2 = new int[] {283, 5};
	public static final int[] SLOT_3 = new int[] {355, 5};
	public static final int[] SLOT_4 = new int[] {28, 100};
	public static final int[] SLOT_5 = new int[] {28, 138};
	public static final int[] SLOT_6 = new int[] {127, 51};
	public static final int[] SLOT_7 = new int[] {127, 78};
	public static final int[] SLOT_8 = new int[] {127, 114};
	public static final int[] SLOT_9 = new int[] {127, 138};
	public static final int[] SLOT_10 = new int[] {127, 164};
	public static final int[] SLOT_11 = new int[] {226, 51};
	public static final int[] SLOT_12 = new int[] {226, 78};
	public static final int[] SLOT_13 = new int[] {226, 114};
	public static final int[] SLOT_14 = new int[] {226, 138};
	public static final int[] SLOT_15 = new int[] {226, 164};
	public static final int[] SLOT_16 = new int[] {326, 64};
	public static final int[] SLOT_17 = new int[] {326, 114};
	public static final int[] SLOT_18 = new int[] {326, 138};
	public static final int[] SLOT_19 = new int[] {326, 164};
	public static final int[] SLOT_20 = new int[] {10, 192};
	public static final int[] SLOT_21 = new int[] {225, 192};
	/**
	 * Slots 22 and 23 share a position.
	 */
	public static final int[] SLOT_22 = new int[] {240, 195};
	public static final int[] SLOT_23 = new int[] {240, 195};
	public static final int[] SLOT_24 = new int[] {60, 208};
	public static final int[] SLOT_25 = new int[] {60, 219};
	public static final int[] SLOT_26 = new int[] {256, 192};
	public static final int[] SLOT_27 = new int[] {63, 12};
}
