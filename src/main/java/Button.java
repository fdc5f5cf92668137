/**
 * Holds one clickable widget: its rectangle, an optional animated sprite and text label, and a
 * press/release state driven by pointer coordinates. press marks the button pressed when the point
 * lies strictly inside the current bounds. release turns that into a pending release only if the
 * pointer is still inside, and consumeRelease reports and clears it once. The hit rectangle (curX,
 * curY, curWidth, curHeight) is kept apart from posX/posY, so scale can enlarge the hit area
 * without moving the drawing. draw always uses posX/posY with the original size and picks the
 * sprite frame from the pressed or disabled state.
 */
final class Button {

    //General properties.
    public int posX;
    public int posY;
    /**
     * Size as built; clipping and label placement use these, never the scaled hit size.
     */
    private int originalWidth;
    private int originalHeight;
    /**
     * Hit-test rectangle used by press, release and hover; after scale it differs from posX/posY
     * and the original size.
     */
    private int curX;
    private int curY;
    private int curWidth;
    private int curHeight;
    private PictureHolder image = null;
    private boolean hidden = false;
    private FontLayout normalPanel = null;
    private FontLayout pressedPanel = null;
    private int alignment = Painter.HCENTER | Painter.VCENTER;
    private String label = "";
    private int frameIndex = -1;
    private int textOffsetX = 0;
    private int textOffsetY = 0;
    private int iconMarginX = 5;
    private int iconMarginY = 5;

    //Sprite properties.
    private AnimatedSprite action = null;
    private int normalFrame = 0;
    /**
     * -1 means no separate pressed frame, so draw shows normalFrame in every state.
     */
    private int pressedFrame = -1;
    /**
     * When not -1 on the clipped drawing path, the animation plays through and this returns to -1
     * once it finishes.
     */
    private int releasedFrame = -1;

    //Button state.
    private boolean enabled = true;
    private boolean visibleFlag = true;
    private boolean pressedFlag = false;
    private boolean releaseFlag = false;
    private boolean disabledFlag = false;
    /**
     * Guards scale so the hit area grows only once, however often scale is called.
     */
    private boolean scaledFlag = false;


    //Default constuctor.
    private Button() {
    }

    //Default constructor for rectangle buttons.
    public Button(final int x, final int y, final int width, final int height) {
        this.posX = 0;
        this.posY = 0;
        this.originalWidth = width;
        this.originalHeight = height;
        // Current bounds start at posX/posY, which are 0 here, with the given size.
        this.resetBounds();
    }

    //Default constructor for animated buttons that use an image map.
    public Button(final AnimatedSprite sprite, final int normalFrame, final int pressedFrame, final int posX, final int posY) {
        this.action = sprite;
        this.normalFrame = normalFrame;
        // The bounds of the normal frame give the size: x is taken as width and y as height.
        final Point bounds = sprite.getBounds(this.normalFrame);
        this.originalWidth = bounds.x;
        this.originalHeight = bounds.y;
        this.hidden = false;
        this.setPosition(posX, posY);
        // Runs after setPosition, so the hit rectangle ends at the new position with the original
        // size.
        this.resetBounds();
        this.pressedFrame = pressedFrame;
    }

    //Raise the button.
    public final void release() {
        this.releaseFlag = true;
    }

    //Make the button visible(or hidden.)
    public final void setVisible(final boolean state) {
        this.visibleFlag = state;
    }

    //See if the button is visible.
    public final boolean isVisible() {
        return this.visibleFlag;
    }

    //Set the animation frame from the given sprite data.
    public final void setFrame(final int normalFrame, final int pressedFrame) {
        this.normalFrame = normalFrame;
        this.pressedFrame = pressedFrame;
    }

    //Set the button's position.
    public final void setPosition(final int posX, final int posY) {
        // When the hit rectangle and the drawn position coincide, the hit rectangle simply moves
        // to the new point. Otherwise it shifts by the same delta, keeping the offset left by
        // scale. Example: pos (10,10) and cur (5,5) after scale(5); setPosition(20,30) gives cur
        // (15,25).
        if (this.posX == this.curX && this.posY == this.curY) {
            this.curX = posX;
            this.curY = posY;
        }
        else {
            this.curX += posX - this.posX;
            this.curY += posY - this.posY;
        }
        this.posX = posX;
        this.posY = posY;
    }

    //Enable or disable the button.
    public final void setDisabled(final boolean state) {
        this.disabledFlag = state;
    }

    //Scale the button area.
    public final void scale(final int amount) {
        if (this.scaledFlag) {
            return;
        }
        this.scaledFlag = true;
        // Grows the hit area by amount on every side. Example: amount 5 on a 100x40 area at
        // (10,10) gives (5,5) with size 110x50.
        this.setCurrentBounds(this.curX - amount, this.curY - amount, this.curWidth + (amount << 1), this.curHeight + (amount << 1));
    }

    //Set the string index and the font used for the label.
    public final void setPanel(final int frameIndex, final FontLayout panel) {
        this.frameIndex = frameIndex;
        this.normalPanel = panel;
    }

    //Return the new width and height to normal.
    private void resetBounds() {
        this.setCurrentBounds(this.posX, this.posY, this.originalWidth, this.originalHeight);
    }

    //Set the current width and height for this button.
    private void setCurrentBounds(final int x, final int y, final int width, final int height) {
        this.curX = x;
        this.curY = y;
        this.curWidth = width;
        this.curHeight = height;
    }

    //See if the button was pressed just now.
    public final boolean consumeRelease() {
        // A disabled button never reports a release, and a pending flag stays set until a later
        // call made while enabled.
        if (!this.enabled) {
            return false;
        }
        if (this.releaseFlag) {
            // Clearing the flag here means each release is reported once.
            this.releaseFlag = false;
            if (!this.enabled) {
                return false;
            }
            return true;
        }
        return false;
    }

    //Paint the widget.
    public final void draw(final Painter g) {
        if (this.visibleFlag) {
            final int startX = this.posX;
            final int startY = this.posY;
            if (this.action != null) {
                // The clip limits drawing to the original rectangle; the previous clip is saved
                // first and restored afterwards.
                if (this.hidden) {
                    final int clipX = g.getClipX();
                    final int clipY = g.getClipY();
                    final int clipWidth = g.getClipWidth();
                    final int clipHeight = g.getClipHeight();
                    g.setClip(startX, startY, this.originalWidth, this.originalHeight);
                    if (!this.pressedFlag && !this.disabledFlag) {
                        if (this.releasedFrame != -1) {
                            this.action.drawAnimation(g, startX, startY, 0);
                            this.action.advance(0);
                            if (this.action.isFinished()) {
                                this.releasedFrame = -1;
                            }
                        }
                        else {
                            this.action.drawSequence(g, this.normalFrame, startX, startY);
                        }
                    }
                    else {
                        // When pressed or disabled, the normal sequence is drawn one button height
                        // higher, inside the same clip.
                        this.action.drawSequence(g, this.normalFrame, startX, startY - this.originalHeight);
                    }
                    g.setClip(clipX, clipY, clipWidth, clipHeight);
                }
                else if (this.pressedFrame > -1) {
                    // With a pressed frame, the pressed or disabled state shows that frame;
                    // otherwise the normal frame is shown.
                    this.action.drawSequence(g, (this.pressedFlag || this.disabledFlag) ? this.pressedFrame : this.normalFrame, startX, startY);
                }
                else {
                    this.action.drawSequence(g, this.normalFrame, startX, startY);
                }
            }
            // A string index takes priority over the literal label; the label is drawn only when
            // one of them is set.
            if (this.frameIndex != -1) {
                GameCanvas2.getInstance();
                this.drawLabel(g, GameCanvas2.getString(this.frameIndex), startX, startY);
            }
            else if (this.label != "") {
                this.drawLabel(g, this.label, startX, startY);
            }
        }
    }

    //Draw a text label on the button.
    private void drawLabel(final Painter g, final String text, final int startX, final int startY) {
        FontLayout currentLayout = null;
        int x = 0;
        int y = 0;
        // x and y stay 0 when no matching alignment flag is set. HCENTER centres on the width,
        // while LEFT and RIGHT inset by iconMarginX. Example: width 114 at startX 0 gives x 57.
        if ((this.alignment & Painter.HCENTER) != 0) {
            x = startX + (this.originalWidth >> 1);
        }
        else if ((this.alignment & Painter.LEFT) != 0) {
            x = startX + this.iconMarginX;
        }
        else if ((this.alignment & Painter.RIGHT) != 0) {
            x = startX + this.originalWidth - this.iconMarginX;
        }
        if ((this.alignment & Painter.VCENTER) != 0) {
            y = startY + (this.originalHeight >> 1);
        }
        else if ((this.alignment & Painter.TOP) != 0) {
            y = startY + this.iconMarginY;
        }
        else if ((this.alignment & Painter.BOTTOM) != 0) {
            y = startY + this.originalHeight - this.iconMarginY;
        }
        currentLayout = this.normalPanel;
        final FontLayout fontLayout = this.normalPanel;
        // While pressed and enabled, the text is drawn one pixel lower.
        final boolean b = this.pressedFlag && this.enabled;
        final int offset = 1;
        final int originalWidth = this.originalWidth;
        final int alignment = this.alignment;
        // Text is wrapped to the original width. normalPanel must have been set through setPanel
        // before a label is drawn, since both the layout and the drawing use it.
        fontLayout.drawAligned(g, currentLayout.wrapText(text, originalWidth), x, y + (b ? offset : 0), alignment);
    }

    //Clear the release flag.
    public final void clearRelease() {
        this.releaseFlag = false;
    }

    //Press the button with the given x and y to change its state.
    public final void press(final int x, final int y) {
        if (!this.enabled) {
            return;
        }
        if (!this.visibleFlag) {
            return;
        }
        // Comparisons are strict, so a point exactly on an edge does not count as inside.
        if (x > this.curX  && x < this.curX  + this.curWidth  && y > this.curY  && y < this.curY  + this.curHeight ) {
            this.pressedFlag = true;
        }
    }

    //Release the button with the given x and y to change its state.
    public final void release(final int x, final int y) {
        if (!this.enabled) {
            return;
        }
        if (!this.visibleFlag) {
            return;
        }
        if (x > this.curX  && x < this.curX  + this.curWidth  && y > this.curY  && y < this.curY  + this.curHeight ) {
            // A release fires only if the earlier press also landed inside; pressedFlag is cleared
            // wherever the pointer lifts.
            if (this.pressedFlag) {
                this.pressedFlag = false;
                this.releaseFlag = true;
            }
        }
        this.pressedFlag = false;
    }

    //Hover the button with the given x and y to change its state.
    public final void hover(final int x, final int y) {
        if (!this.enabled) {
            return;
        }
        // Unlike press, hover ignores visibility and clears the pressed state when the pointer
        // leaves, so dragging off cancels the press before release.
        if (x > this.curX  && x < this.curX  + this.curWidth  && y > this.curY  && y < this.curY  + this.curHeight ) {
            this.pressedFlag = true;
        }
        else {
            this.pressedFlag = false;
        }
    }

}
