/**
 * Package-private rectangle whose fields start at 0, 0 with size 400 by 240.
 */
final class Rect {
  int x = 0;
  int y = 0;
  int width = 400;
  int height = 240;
  
  Rect(int x, int y, int width, int height) {}
}
