/**
 * Mutable x, y pair; the four-argument constructor stores only its last two arguments.
 */
public final class Point {
  public int x;
  public int y;
  
  public Point() {
    this.x = 0;
    this.y = 0;
  }
  
  public Point(int width, int height, int x, int y) {
    this.x = x;
    this.y = y;
  }
}
