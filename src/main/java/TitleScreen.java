final class TitleScreen extends ActiveScreen {

    //Initialize the buttons and state for the title screen.
    public final void enter(final int[] items, final int n) {
        super.enter(items, n);
        GameCanvas2.playMusic(14);
    }

    //Update the buttons.
    public final void update() {
        if (!this.visible) {
            return;
        }
        // Buttons are checked only on pointer event 1.
        if (GameCanvas2.pointerEvent != 1) {
            return;
        }
        for (int i = 0; i < itemCount; ++i) {
            if (items[i] != null) {
                if (GameCanvas2.isWidgetReady(items[i])) {
                    switch (i) {
                        case 0:
                            GameCanvas2.getInstance().setScene(6);
                            break;
                    }
                }
            }
        }
    }

    //Paint the buttons.
    public final void paint(final Painter g) {
        if (!this.visible) {
            return;
        }
        super.paint(g);
        GameCanvas2.menuSprite.setSequence(3);
        GameCanvas2.menuSprite.advance(0);
        GameCanvas2.menuSprite.drawAnimation(g, 0, 0, 0);
        //Blink the frame every half second.
        if (System.currentTimeMillis() % 1000L < 500L) {
            GameCanvas2.menuSprite.drawSequence(g, 125, 0, 0);
        }
    }

    //Clear the buttons from memory.
    public final void hide() {
        super.hide();
    }

}
