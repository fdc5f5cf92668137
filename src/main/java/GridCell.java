/*
 * Holds a column, a row, and an empty Vector of items created in the constructor.
 */
import java.util.Vector;

final class GridCell
{
    int col;
    int row;
    Vector items;
    
    GridCell(final int id, final int col, final int row) {
        this.col = col;
        this.row = row;
        this.items = new Vector();
    }
}
