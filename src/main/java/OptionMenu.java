/**
 * Screen that shows one of four options: selectOption makes exactly one of items 1 to 4 visible,
 * records the option as a completed tutorial step, and paint marks it with an animated menu sprite
 * at the MapData position for that index. Any ready item hides the screen.
 */
final class OptionMenu
        extends ActiveScreen
{
    /**
     * Index of the shown option; -1 means no marker is drawn.
     */
    private int selected = -1;

    public final void selectOption(int[] args, int delay, int option)
    {
        this.selected = option;

        super.enter(args, 5);
        switch (option) {
            case 0:
                setToggles(true, false, false, false);
                break;
            case 1:
                setToggles(false, true, false, false);
                break;
            case 2:
                setToggles(false, false, true, false);
                break;
            case 3:
                setToggles(false, false, false, true);
        }
        // Option must be 0 to 3, because TutorialProgress holds four flags; the flag is saved at
        // once.
        TutorialProgress.getInstance().markCompleted(option);
    }

    private void setToggles(boolean showFirst, boolean showSecond, boolean showThird, boolean showFourth)
    {
        // Items 1 to 4 must exist, so the widget table must make them buttons.
        this.items[1].setVisible(showFirst);
        this.items[2].setVisible(showSecond);
        this.items[3].setVisible(showThird);
        this.items[4].setVisible(showFourth);
    }

    public final void update() {
        if (!this.visible) {
            return;
        }
        for (int i = 0; i < this.itemCount; i++) {
            // The first ready item hides the screen and ends the pass.
            if ((this.items[i] != null) && (GameCanvas2.isWidgetReady(this.items[i]))) {
                LevelScreen.getInstance();
                hide();
                return;
            }
        }
    }

    public final void paint(Painter painter) {
        if (!this.visible) {
            return;
        }
        // Spacing is changed only for this paint and restored afterwards, since the font is
        // shared.
        int previousSpacing = GameCanvas2.largeFont.getSpacing();
        GameCanvas2.largeFont.setSpacing(1);

        super.paint(painter);
        if (this.selected > -1) {
            GameCanvas2.menuSprite.setSequence(4);
            GameCanvas2.menuSprite.advance(-1);
            GameCanvas2.menuSprite.drawAnimation(painter, MapData.positions[this.selected][0], MapData.positions[this.selected][1], 0);
        }
        GameCanvas2.largeFont.setSpacing(previousSpacing);
    }

    public final void hide()
    {
        super.hide();
    }
}
