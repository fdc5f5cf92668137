/**
 * Creates one shared instance lazily on the first call and returns it after that.
 */
final class GameStateHolder {
  public static GameStateHolder getInstance() {
    if (instance == null) {
      instance = new GameStateHolder();
    }
    return instance;
  }
  
  private static GameStateHolder instance = null;
}
