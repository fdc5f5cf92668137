/**
 * Base for screens whose widgets come from a layout array. enter loads the items, has the canvas
 * save its current widgets, then calls the parent's releaseItems, and only then marks the screen
 * visible; hide restores the saved widgets and clears the flag. update and paint do nothing while
 * the screen is not visible.
 */
class ActiveScreen extends Panel {

    protected boolean visible = false;

    //Setup the screen.
    public void setItems(final int[] array, final int n) {
        super.setItems(array, n);
    }

    public void enter(final int[] widgetData, final int count) {
        this.setItems(widgetData, count);
        GameCanvas2.getInstance().saveWidgets();
        super.releaseItems();
        this.visible = true;
    }

    //Update the buttons.
    public void update() {
        if (!this.visible) {
            return;
        }
    }

    //Paint the buttons.
    public void paint(final Painter g) {
        if (!this.visible) {
            return;
        }
        super.paint(g);
    }

    //Clear the buttons from memory.
    public void hide() {
        super.hide();
        GameCanvas2.getInstance().restoreWidgets();
        this.visible = false;
    }

    public final boolean isVisible() {
        return this.visible;
    }

}
