final class MenuScreen extends ActiveScreen {
  public static MenuScreen getInstance() {
    if (instance == null) {
      instance = new MenuScreen();
    }
    return instance;
  }
  
  /**
   * Copies non-empty menu labels 0..6 over the matching ShopData.prices entries; empty or null
   * labels keep the default price text.
   */
  public final void setItems(int[] items, int length) {
    super.setItems(items, length);
    for (int index = 0; index < 7; index++) {
      String text;
      if ((text = Defender.menu.getPrice(index)) != null && !text.equals("")) {
        ShopData.prices[index] = text;
      }
    }
  }
  
  public final void releaseItems() {
    setItems(ShopData.shopLayout, 8);
    super.enter(ShopData.shopLayout, 8);
    // Item 7 is the exit item; it gets state 15 after the layout is entered.
    this.items[7].scale(15);
  }
  
  public final void update() {
    if (!this.visible) {
      return;
    }
    super.update();
    for (int index = 0; index < this.itemCount; index++) {
      if (this.items[index] != null && GameCanvas2.isWidgetReady(this.items[index])) {
        switch (index) {
          case 1:
          case 2:
          case 3:
          case 4:
          case 5:
          case 6:
            // Items 1..6 map to productIds 0..5. The screen closes only when buy returns true;
            // otherwise the loop moves on to the next item.
            if (Defender.menu.buy(GameCanvas2.productIds[index - 1], true)) {
              break;
            }
            continue;
          case 7:
            break;
          default:
            continue;
        }
        super.hide();
      }
    }
  }
  
  public final void paint(Painter painter) {
    if (!this.visible) {
      return;
    }
    super.paint(painter);
    for (int index = 0; index < ShopData.slotCoords.length; index++) {
      String text = ShopData.prices[index];
      int x = ShopData.slotCoords[index][0];
      int y = ShopData.slotCoords[index][1];
      // Always VCENTER, which this code takes as right-anchored, so only that branch below ever
      // runs; the other branches only matter if the anchor is changed.
      int anchor = Painter.VCENTER;
      // shift the position so the text lines up with the anchor
      if ((anchor & (Painter.VCENTER | Painter.TOP)) != 0) {
        int width = GameCanvas2.smallFont.measureWidth(text);
        if ((anchor & Painter.VCENTER) != 0) {
          x -= width;
        } else if ((anchor & Painter.TOP) != 0) {
          x -= width >> 1;
        }
      }
      if ((anchor & (Painter.LEFT | Painter.BOTTOM)) != 0) {
        // Height of a space, used as the font's line height.
        int height = GameCanvas2.smallFont.getSpaceIndex(32);
        if ((anchor & Painter.LEFT) != 0) {
          y = y + height - GameCanvas2.smallFont.getLineHeight();
        } else if ((anchor & Painter.BOTTOM) != 0) {
          y = y + (height >> 1) - GameCanvas2.smallFont.getLineHeight();
        }
      }
      GameCanvas2.smallFont.drawText(painter, text, x, y);
    }
  }
  
  public final void hide() {
    super.hide();
  }
  
  private static MenuScreen instance = null;
}
