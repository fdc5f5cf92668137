/**
 * Holds two constant tables: a flat list of thirty ints and four x,y coordinate pairs.
 */
public final class MapData
{
    public static final int[] data;
    public static final int[][] positions;
    
    static {
        data = new int[] { 3, 229, 0, 0, 0, 0, 4, 227, 200, 0, 0, 47, 4, 227, 200, 0, 0, 48, 4, 227, 200, 0, 0, 49, 4, 227, 0, 0, 0, 50 };
        positions = new int[][] { { 300, 140 }, { 230, 198 }, { 80, 222 }, { 22, 198 } };
    }
}
