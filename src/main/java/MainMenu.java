/**
 * Menu screen whose update polls each item and acts on the first ready ones: item 1 plays music
 * 12, item 2 starts a level on LevelScreen, and item 3 switches GameCanvas2 to scene 2, each
 * followed by hide().
 */
final class MainMenu
        extends ActiveScreen
{
    public final void enter(int[] args, int delay) {
        super.enter(args, delay);
    }

    public final void update() {
        if (!this.visible) {
            return;
        }
        // There is no break after hide(), so later items are still checked in the same pass; item
        // 0 and indexes above 3 have no action.
        for (int i = 0; i < this.itemCount; i++) {
            if ((this.items[i] != null) && (GameCanvas2.isWidgetReady(this.items[i]))) {
                switch (i) {
                    case 1:
                        GameCanvas2.playMusic(12);
                        hide();
                        break;
                    case 2:
                        LevelScreen.getInstance().initLevel();
                        hide();
                        break;
                    case 3:
                        GameCanvas2.getInstance().setScene(2);
                        hide();
                }
            }
        }
    }

    public final void paint(Painter painter) {
        if (!this.visible) {
            return;
        }
        super.paint(painter);
    }

    public final void hide() {
        super.hide();
    }
}
