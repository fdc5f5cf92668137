/**
 * Singleton panel that loads game resources in numbered stages, one stage per update call, and
 * paints a progress bar. releaseItems resets the stages and loads the first picture; update then
 * opens BinaryResource indices in turn to build strings, animated sprites, templates, fonts and
 * sounds, and finally switches to scene 2. Each stage opens an index with loadIndex, reads entries
 * from it, and unloads it before the next stage.
 */
final class LoadingScreen extends Panel {
  public static LoadingScreen getInstance() {
    if (instance == null) {
      instance = new LoadingScreen();
    }
    return instance;
  }
  
  public final void setItems(int[] items, int length) {
    super.setItems(items, length);
  }
  
  /**
   * Skipped when isLoaded reports true. Otherwise it restarts the stage machine at stage 0 and
   * puts entry 0 of index 1 into a fresh one-slot sprites array.
   */
  public final void releaseItems() {
    if (isLoaded()) {
      return;
    }
    super.setItems(AnchorTable.anchorPositions, 1);
    super.releaseItems();
    this.stage = 0;
    this.loadIndex = 0;
    BinaryResource.loadIndex(1, false);
    GameCanvas2.sprites = new PictureHolder[1];
    GameCanvas2.sprites[0] = new PictureHolder(BinaryResource.readEntry(0, true));
    BinaryResource.unload();
  }
  
  public final void update() {
    // Stage 0 holds only until loadIndex reaches 1, and stage 10 holds until 15 sounds are loaded;
    // every other call moves on one stage. Stages 5 and 9 have no case, so those calls do nothing.
    if ((this.stage != 0 || this.loadIndex >= 1) &&
        (this.stage != 10 || this.waitTicks >= 15)) {
      this.stage += 1;
    }
    switch (this.stage) {
      case 0:
        // The first call only opens index 1; stage 1 unloads it.
        if (this.loadIndex == 0) {
          BinaryResource.loadIndex(1, false);
        }
        if (this.loadIndex != 0) {
          GameCanvas2.sprites[this.loadIndex] = new PictureHolder(BinaryResource.readEntry(this.loadIndex, true));
        }
        this.loadIndex += 1;
        break;
      case 1:
        BinaryResource.unload();
        GameCanvas2.stringTables = new String[1][];
        for (int i = 0; i < 1; i++) {
          GameCanvas2.stringTables[i] = GameCanvas2.getInstance().loadStrings(i);
        }
        GameCanvas2.language = 0;
        GameCanvas2.setLanguage(GameCanvas2.language);
        break;
      case 2:
        BinaryResource.loadIndex(7, false);
        GameCanvas2.menuSprite = new AnimatedSprite(BinaryResource.readEntry(0, true));
        BinaryResource.unload();
        break;
      case 3:
        BinaryResource.loadIndex(10, false);
        GameCanvas2.enemySprite1 = new AnimatedSprite(BinaryResource.readEntry(0, true));
        GameCanvas2.enemySprite2 = new AnimatedSprite(BinaryResource.readEntry(1, true));
        GameCanvas2.enemySprite3 = new AnimatedSprite(BinaryResource.readEntry(2, true));
        GameCanvas2.enemySprite4 = new AnimatedSprite(BinaryResource.readEntry(3, true));
        GameCanvas2.enemySprite5 = new AnimatedSprite(BinaryResource.readEntry(4, true));
        GameCanvas2.enemySprite6 = new AnimatedSprite(BinaryResource.readEntry(5, true));
        BinaryResource.unload();
        break;
      case 4:
        BinaryResource.loadIndex(11, false);
        GameCanvas2.lifeIcon = new AnimatedSprite(BinaryResource.readEntry(0, true));
        // goldIcon shares the parsed data and images with lifeIcon but keeps its own playback
        // state.
        GameCanvas2.goldIcon = GameCanvas2.lifeIcon.copy();
        GameCanvas2.iconSprites = new AnimatedSprite(BinaryResource.readEntry(1, true));
        GameCanvas2.digitFont = new AnimatedSprite(BinaryResource.readEntry(2, true));
        GameCanvas2.spellSprites = new AnimatedSprite(BinaryResource.readEntry(3, true));
        BinaryResource.unload();
        break;
      case 6:
        // Index 13 gives six enemy template strings and index 14 gives three spell template
        // strings, each built from raw entry bytes.
        BinaryResource.loadIndex(13, false);
        String[] array = new String[6];
        for (int index = 0; index < 6; index++) {
          String text = new String(BinaryResource.readEntry(index + 0, true));
          array[index] = text;
        }
        GameCanvas2.enemyTemplates = new StringTable(array);
        BinaryResource.unload();
        BinaryResource.loadIndex(14, false);
        array = new String[3];
        for (int index = 0; index < 3; index++) {
          String text = new String(BinaryResource.readEntry(index + 0, true));
          array[index] = text;
        }
        GameCanvas2.spellTemplates = new TextTable(array);
        BinaryResource.unload();
        break;
      case 7:
        BinaryResource.loadIndex(0, false);
        GameCanvas2.largeFont = BinaryResource.createFont(2, 3);
        GameCanvas2.largeFont.setSpacing(-1);
        GameCanvas2.smallFont = BinaryResource.createFont(0, 1);
        BinaryResource.unload();
        break;
      case 8:
        new Button(0, 0, 400, 240);
        GameStateHolder.getInstance();
        break;
      case 10:
        // Index 6 is opened only on the first tick. Each tick loads sound number waitTicks, so
        // sounds 0 to 14 load over 15 updates.
        if (this.waitTicks == 0) {
          BinaryResource.loadIndex(6, false);
        }
        GameCanvas2.getInstance().loadSound(this.waitTicks);
        this.waitTicks += 1;
        break;
      case 11:
        // Last stage: frees the sound index, requests garbage collection and switches to scene 2.
        BinaryResource.unload();
        System.gc();
        GameCanvas2.getInstance().setScene(2);
        break;
    }
  }
  
  public final void paint(Painter painter) {
    painter.setColor(0);
    painter.fillRect(0, 0, 400, 240);
    super.paint(painter);
    // The bar is a 180-pixel white fill clipped to the progress. At the end, stage 11, loadIndex 1
    // and waitTicks 15 add up to 27, which gives the full 180 pixels; at stage 3 with loadIndex 1
    // the width is 4 * 180 / 27 = 26.
    painter.setClip(121, 197, (this.stage + this.loadIndex + this.waitTicks) * 180 / 27, 2);
    painter.setColor(16777215);
    painter.fillRect(121, 197, 180, 2);
    painter.setClip(0, 0, 400, 240);
  }
  
  public final void hide() {
    super.hide();
    // Drops the loading picture once the screen is hidden.
    GameCanvas2.sprites[0] = null;
  }
  
  private static LoadingScreen instance = null;
  private int loadIndex = 0;
  private int waitTicks = 0;
  private int stage;
}
