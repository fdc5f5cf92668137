class Panel
{
    protected int itemCount = 0;
    protected Button[] items = null;
    protected int[] itemTypes = null;

    /**
     * Builds buttons once; later calls are ignored while items exist. Slot types 2 to 4 become
     * buttons, type 4 also with a text panel.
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
            if (Utils.isSlotInRange2To4(this.itemTypes, i)) {
                this.items[i] = new Button(GameCanvas2.animSprite, Utils.getSlot1(this.itemTypes, i), Utils.getSlot1(this.itemTypes, i) + 1, Utils.getSlot2(this.itemTypes, i), Utils.getSlot3(this.itemTypes, i));
                if (Utils.isSlotFour(this.itemTypes, i)) {
                    this.items[i].setPanel(Utils.getSlot5(this.itemTypes, i), GameCanvas2.textFont);
                }
            } else {
                this.items[i] = null;
            }
        }
    }

    /**
     * Passes every item, including null entries, back to the canvas.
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
     * Per slot type: buttons drawn, type 0 a static image, type 1 an animation sequence, type 5
     * aligned string text.
     */
    public void paint(Painter painter) {
        for (int i = 0; i < this.itemCount; i++) {
            if (Utils.isSlotInRange2To4(this.itemTypes, i)) {
                this.items[i].draw(painter);
            } else if (Utils.isSlotZero(this.itemTypes, i)) {
                painter.drawImage(GameCanvas2.sprites[Utils.getSlot1(this.itemTypes, i)], Utils.getSlot2(this.itemTypes, i), Utils.getSlot3(this.itemTypes, i), Utils.getSlot4(this.itemTypes, i));
            } else if (Utils.isSlotOne(this.itemTypes, i)) {
                GameCanvas2.animSprite.drawSequence(painter, Utils.getSlot1(this.itemTypes, i), Utils.getSlot2(this.itemTypes, i), Utils.getSlot3(this.itemTypes, i));
            } else if (Utils.isSlotFive(this.itemTypes, i)) {
                GameCanvas2.menuFont.drawAligned(painter, GameCanvas2.getInstance().getString(Utils.getSlot1(this.itemTypes, i)), Utils.getSlot2(this.itemTypes, i), Utils.getSlot3(this.itemTypes, i), Utils.getSlot4(this.itemTypes, i));
            }
        }
    }

    public void hide()
    {
    }

    /**
     * True once setItems has built the array, even if every entry is null.
     */
    public final boolean isLoaded() {
        if (this.items != null) {
            return true;
        }
        return false;
    }
}
