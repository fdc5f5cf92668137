/**
 * A selection screen for three save slots is built from the EnemyLayout entries and has a
 * confirmation dialog for resetting a slot. releaseItems lays out fourteen widgets, enlarges
 * several hit areas, and creates and registers the dialog's two buttons. update works in two
 * modes. While a slot is selected, only the dialog buttons are checked. Otherwise each ready
 * widget starts an empty slot, selects a used one, changes scene or opens the dialog.
 * refreshButtons keeps widget visibility in line with which slots are marked used.
 */
final class UpgradeScreen extends Panel {

    //The screen's single instance.
    private static UpgradeScreen instance = null;

    //Data for the reset dialog.
    private Button startButton = null;
    private Button backButton = null;
    /**
     * -1 means no dialog is open; 0 to 2 names the slot whose reset dialog is showing.
     */
    private int selectedSlot = -1;


    //Fetch the screen instance.
    public static UpgradeScreen getInstance() {
        if (instance == null) {
            instance = new UpgradeScreen();
        }
        return instance;
    }

    //Setup the screen.
    public final void setItems(final int[] array, final int n) {
        super.setItems(array, n);
    }

    //Initialize the widgets.
    public final void releaseItems() {
        // Always loads the EnemyLayout entries, whatever array setItems received earlier; the code
        // below indexes items up to 13.
        super.setItems(EnemyLayout.entries, 14);
        super.releaseItems();
        // Hit areas grow by 10 px per side for item 13 and by 5 px for items 7 to 12.
        items[13].scale(10);
        items[7].scale(5);
        items[8].scale(5);
        items[9].scale(5);
        items[10].scale(5);
        items[11].scale(5);
        items[12].scale(5);
        // The dialog buttons are created once and kept in the single instance, but they are
        // registered with the canvas again on every call.
        if (startButton == null) {
            startButton = new Button(0, 0, 114, 70);
        }
        if (backButton == null) {
            backButton = new Button(0, 0, 114, 70);
        }
        GameCanvas2.getInstance().addWidget(startButton);
        GameCanvas2.getInstance().addWidget(backButton);
        // Starting with no slot selected and refreshing makes visibility match the current slot
        // usage.
        selectedSlot = -1;
        refreshButtons();
    }

    //Update the buttons.
    public final void update() {
        //Are we showing a message?
        if (selectedSlot > -1) {
            //Is the start button ready?
            if (GameCanvas2.isWidgetReady(startButton)) {
                // Confirming resets the slot's stats and calls open on the save store before
                // closing the dialog and refreshing visibility.
                GameStats.getInstance().resetSlot(selectedSlot);
                SaveGameStore.getInstance().open();
                selectedSlot = -1;
                refreshButtons();
            }
            //Is the back button ready?
            if (GameCanvas2.isWidgetReady(backButton)) {
                selectedSlot = -1;
                refreshButtons();
            }
        }
        //No message is shown right now.
        else {
            // The base update and the slot widget checks run only while no dialog is open.
            super.update();
            for (int i = 0; i < itemCount; ++i) {
                if (items[i] != null) {
                    if (GameCanvas2.isWidgetReady(items[i])) {
                        // Cases 1 to 3 mark slot 0 to 2 as used, call open on the save store,
                        // select the slot and go to scene 3. Cases 4 to 6 select slot 0 to 2 and
                        // go to scene 6.
                        switch (i) {
                            case 1:
                                GameStats.getInstance().slotUsed[0] = 1;
                                SaveGameStore.getInstance().open();
                                GameStats.getInstance().selectedSlot = 0;
                                GameCanvas2.getInstance().setScene(3);
                                break;
                            case 2:
                                GameStats.getInstance().slotUsed[1] = 1;
                                SaveGameStore.getInstance().open();
                                GameStats.getInstance().selectedSlot = 1;
                                GameCanvas2.getInstance().setScene(3);
                                break;
                            case 3:
                                GameStats.getInstance().slotUsed[2] = 1;
                                SaveGameStore.getInstance().open();
                                GameStats.getInstance().selectedSlot = 2;
                                GameCanvas2.getInstance().setScene(3);
                                break;
                            case 4:
                                GameStats.getInstance().selectedSlot = 0;
                                GameCanvas2.getInstance().setScene(6);
                                break;
                            case 5:
                                GameStats.getInstance().selectedSlot = 1;
                                GameCanvas2.getInstance().setScene(6);
                                break;
                            case 6:
                                GameStats.getInstance().selectedSlot = 2;
                                GameCanvas2.getInstance().setScene(6);
                                break;
                            // Items 7, 9 and 11 go to scene 13, and items 8, 10 and 12 open the
                            // dialog for slots 0, 1 and 2; item 13 goes to scene 2.
                            case 7:
                                GameCanvas2.getInstance().setScene(13);
                                break;
                            case 8:
                                selectSlot(0);
                                break;
                            case 9:
                                GameCanvas2.getInstance().setScene(13);
                                break;
                            case 10:
                                selectSlot(1);
                                break;
                            case 11:
                                GameCanvas2.getInstance().setScene(13);
                                break;
                            case 12:
                                selectSlot(2);
                                break;
                            case 13:
                                GameCanvas2.getInstance().setScene(2);
                                break;
                        }
                    }
                }
            }
        }
    }

    //Draw the screen.
    public final void paint(final Painter g) {
        super.paint(g);
        // Each used slot's stats are drawn in a column 125 px wide; slot 2 draws its sprite at x
        // 310.
        for (int i = 0; i < 3; ++i) {
            if (GameStats.getInstance().slotUsed[i] == 1) {
                // Frame 146 plus twice (bowStyle minus 1): bowStyle 3 draws frame 150.
                GameCanvas2.menuSprite.drawSequence(g, 146 + ((GameStats.getInstance().bowStyle[i] - 1) << 1), 60 + i * 125, 75);
                GameCanvas2.getInstance();
                GameCanvas2.smallFont.drawAligned(g, "" + GameStats.getInstance().level[i], 88 + i * 125, 117, Painter.LEFT | Painter.TOP);
                GameCanvas2.getInstance();
                GameCanvas2.smallFont.drawAligned(g, "" + GameStats.getInstance().gold[i], 70 + i * 125, 135, Painter.LEFT | Painter.TOP);
                GameCanvas2.getInstance();
                GameCanvas2.smallFont.drawAligned(g, "" + GameStats.getInstance().gems[i], 70 + i * 125, 152, Painter.LEFT | Painter.TOP);
                GameCanvas2.getInstance();
                GameCanvas2.smallFont.drawAligned(g, "" + GameStats.getInstance().bonusAmount[i], 78 + i * 125, 168, Painter.LEFT | Painter.TOP);
            }
        }
        // While the dialog is open, frame 226 is drawn at the origin and then frame 24 at the
        // start button; no frame is drawn at the back button's position.
        if (selectedSlot > -1) {
            GameCanvas2.menuSprite.drawSequence(g, 226, 0, 0);
            GameCanvas2.menuSprite.drawSequence(g, 24, startButton.posX, startButton.posY);
        }
    }

    //Reset the screen.
    public final void hide() {
        super.hide();
    }

    //Update the start and upgrade buttons.
    private void refreshButtons() {
        // Slot i owns items i+1, i+4, 7+2i and 8+2i; for slot 1 these are 2, 5, 9 and 10. A used
        // slot hides item i+1 and shows the other three, and an empty slot does the reverse.
        for (int i = 0; i < 3; ++i) {
            if (GameStats.getInstance().slotUsed[i] == 1) {
                items[7 + (i << 1)].setVisible(true);
                items[7 + ((i << 1) + 1)].setVisible(true);
                items[i + 4].setVisible(true);
                items[i + 1].setVisible(false);
            }
            else {
                items[7 + (i << 1)].setVisible(false);
                items[7 + ((i << 1) + 1)].setVisible(false);
                items[i + 4].setVisible(false);
                items[i + 1].setVisible(true);
            }
        }
    }

    //Select a slot and place the reset dialog's buttons next to it.
    private void selectSlot(final int slot) {
        this.selectedSlot = slot;
        if (this.selectedSlot > -1) {
            // A Fire key on a dialog button while the dialog was closed leaves a release behind.
            startButton.clearRelease();
            backButton.clearRelease();
            // Item 4+slot is hidden and the dialog buttons take its layout position, with the back
            // button 86 px below; closing the dialog through refreshButtons shows that item again
            // for a used slot.
            items[4 + this.selectedSlot].setVisible(false);
            startButton.setPosition(BinaryResource.getWidgetX(EnemyLayout.entries, 4 + this.selectedSlot), BinaryResource.getWidgetY(EnemyLayout.entries, 4 + this.selectedSlot));
            backButton.setPosition(BinaryResource.getWidgetX(EnemyLayout.entries, 4 + this.selectedSlot), BinaryResource.getWidgetY(EnemyLayout.entries, 4 + this.selectedSlot) + 86);
        }
    }

}
