/**
 * Singleton options menu that toggles music and sound effects and switches to other scenes.
 * releaseItems loads six widgets from HudLayout.entries, starts music track 11 and sets the toggle
 * icons. update then polls the widgets each frame and acts on indices 1 to 5. Each toggle flips a
 * static flag in GameCanvas2, refreshes the icons and calls SaveGameStore.open().
 */
final class OptionsScreen extends Panel {
    private static OptionsScreen instance = null;

    public static OptionsScreen getInstance() {
        if (instance == null) {
            instance = new OptionsScreen();
        }
        return instance;
    }

    public final void releaseItems() {
        setItems(HudLayout.entries, 6);
        super.releaseItems();

        GameCanvas2.playMusic(11);
        updateItemIcons();

        // Scales the two toggle widgets after updateItemIcons has set their frames.
        items[1].scale(6);
        items[2].scale(6);
    }

    public final void update() {
        super.update();

        // Skips null slots; every non-null widget is checked on each update, so more than one
        // action can run in the same frame.
        for (int i = 0; i < this.itemCount; i++) {
            if (this.items[i] != null && GameCanvas2.checkWidget(this.items[i], false)) {
                switch (i) {
                    case 1: {
                        // The flag is flipped first so that the play or stop branch and
                        // updateItemIcons see the new state.
                        GameCanvas2.musicEnabled = !GameCanvas2.musicEnabled;
                        if (GameCanvas2.musicEnabled) {
                            GameCanvas2.playMusic(11);
                        } else {
                            GameCanvas2.stopMusic();
                        }

                        updateItemIcons();

                        SaveGameStore ds = SaveGameStore.getInstance();
                        ds.open();
                        break;
                    }
                    case 2: {
                        GameCanvas2.sfxEnabled = !GameCanvas2.sfxEnabled;
                        if (GameCanvas2.sfxEnabled) {
                            // Sound 0 is played only when effects have just been turned on.
                            GameCanvas2.playSound(0);
                        } else {
                            GameCanvas2.stopCurrentSound();
                        }

                        updateItemIcons();

                        SaveGameStore ds = SaveGameStore.getInstance();
                        ds.open();
                        break;
                    }
                    case 3: {
                        GameCanvas2.getInstance().setScene(5);
                        GameCanvas2.playSound(0);
                        break;
                    }
                    case 4: {
                        GameCanvas2.getInstance().setScene(12);
                        GameCanvas2.playSound(0);
                        break;
                    }
                    case 5: {
                        GameCanvas2.getInstance().setScene(15);
                        GameCanvas2.playSound(0);
                        break;
                    }
                }
            }
        }
    }

    public final void paint(Painter g) {
        super.paint(g);
    }

    public final void hide() {
        super.hide();
    }

    /**
     * Music uses frames (1, 2) when on and (3, 4) when off; effects use (5, 6) and (7, 8). Items 1
     * and 2 must exist, so this runs only after setItems in releaseItems.
     */
    private void updateItemIcons() {
        if (GameCanvas2.musicEnabled) {
            this.items[1].setFrame(1, 2);
        } else {
            this.items[1].setFrame(3, 4);
        }

        if (GameCanvas2.sfxEnabled) {
            this.items[2].setFrame(5, 6);
        } else {
            this.items[2].setFrame(7, 8);
        }
    }
}
