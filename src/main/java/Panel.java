/**
 * Holds a panel's widgets built from a type table read through BinaryResource accessors. setItems
 * builds a Button for each button entry once and leaves other slots null; paint then draws each
 * entry by kind: button, image, menu sprite sequence or localized text. Subclasses add update and
 * hide behaviour.
 */
class Panel
{
    protected int itemCount = 0;
    protected Button[] items = null;
    protected int[] itemTypes = null;

    /**
     * Runs once: after items exist, later calls return at once, even with a different table.
     */
    public void setItems(int[] types, int count)
    {
        if (isLoaded()) {
            return;
        }
        this.itemTypes = types;
        this.itemCount = count;

        this.items = new Button[this.itemCount];
        for (int i = 0; i < this.itemCount; i++) {
            if (BinaryResource.isButton(this.itemTypes, i)) {
                // A button uses sprite id and id + 1 from the menu sprite, placed at the entry's
                // position.
                this.items[i] = new Button(GameCanvas2.menuSprite, BinaryResource.getWidgetId(this.itemTypes, i), BinaryResource.getWidgetId(this.itemTypes, i) + 1, BinaryResource.getWidgetX(this.itemTypes, i), BinaryResource.getWidgetY(this.itemTypes, i));
                if (BinaryResource.isLabelledButton(this.itemTypes, i)) {
                    this.items[i].setPanel(BinaryResource.getWidgetLabel(this.itemTypes, i), GameCanvas2.largeFont);
                }
            } else {
                // Non-button entries have no object; paint draws them straight from the table.
                this.items[i] = null;
            }
        }
    }

    /**
     * Hands every slot to GameCanvas2, null ones included.
     */
    public void releaseItems()
    {
        for (int i = 0; i < this.itemCount; i++) {
            GameCanvas2.getInstance().addWidget(this.items[i]);
        }
    }

    public void update() {
    }

    /**
     * The button test comes first, so an entry counted as a button is never also drawn as another
     * kind.
     */
    public void paint(Painter painter) {
        for (int i = 0; i < this.itemCount; i++) {
            if (BinaryResource.isButton(this.itemTypes, i)) {
                this.items[i].draw(painter);
            } else if (BinaryResource.isImage(this.itemTypes, i)) {
                painter.drawImage(GameCanvas2.sprites[BinaryResource.getWidgetId(this.itemTypes, i)], BinaryResource.getWidgetX(this.itemTypes, i), BinaryResource.getWidgetY(this.itemTypes, i), BinaryResource.getWidgetAnchor(this.itemTypes, i));
            } else if (BinaryResource.isSequence(this.itemTypes, i)) {
                GameCanvas2.menuSprite.drawSequence(painter, BinaryResource.getWidgetId(this.itemTypes, i), BinaryResource.getWidgetX(this.itemTypes, i), BinaryResource.getWidgetY(this.itemTypes, i));
            } else if (BinaryResource.isText(this.itemTypes, i)) {
                GameCanvas2.largeFont.drawAligned(painter, GameCanvas2.getInstance().getString(BinaryResource.getWidgetId(this.itemTypes, i)), BinaryResource.getWidgetX(this.itemTypes, i), BinaryResource.getWidgetY(this.itemTypes, i), BinaryResource.getWidgetAnchor(this.itemTypes, i));
            }
        }
    }

    public void hide()
    {
    }

    /**
     * Built means items is non-null; nothing clears it.
     */
    public final boolean isLoaded() {
        if (this.items != null) {
            return true;
        }
        return false;
    }
}
