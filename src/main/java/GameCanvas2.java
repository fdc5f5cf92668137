/*
 * Runs the game's full-screen canvas: run repaints in a loop, pacing each frame to at least 33 ms,
 * until scene 15 is set, then ends the MIDlet. Each paint drives a phase machine that calls the
 * current scene's screen to releaseItems, update, paint and hide, and finishes any scene change
 * requested by setScene. Key and pointer callbacks only record input in static fields; keyPressed
 * and paint route it to an ordered Button list that can be saved and restored. Static fields also
 * share sprites, fonts, language strings and product tables, and the sound methods play effects
 * and music through MMAPI Players, preloaded or rebuilt from stored bytes.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

public final class GameCanvas2 extends GameCanvas implements Runnable
{
    /**
     * Single instance, created lazily by getInstance because the constructor is private.
     */
    private static GameCanvas2 instance;
    public static Defender midlet;
    /**
     * Seven y values 25 apart, from 20 up to 170.
     */
    public static final int[] laneY;
    /**
     * One Painter reused every frame; paint hands it that frame's Graphics before any screen draws
     * with it.
     */
    private static Painter renderer;
    /**
     * Time readings taken around each repaint in run, used to pad the frame out to 33 ms.
     */
    private static long frameStart;
    private static long frameEnd;
    public static PictureHolder[] sprites;
    public static boolean musicEnabled;
    public static boolean sfxEnabled;
    /**
     * One string array per language; setLanguage picks the row that getString then reads.
     */
    public static String[][] stringTables;
    public static FontLayout smallFont;
    public static FontLayout largeFont;
    public static AnimatedSprite menuSprite;
    public static AnimatedSprite enemySprite1;
    public static AnimatedSprite enemySprite2;
    public static AnimatedSprite enemySprite3;
    public static AnimatedSprite enemySprite4;
    public static AnimatedSprite enemySprite5;
    public static AnimatedSprite enemySprite6;
    public static AnimatedSprite lifeIcon;
    public static AnimatedSprite goldIcon;
    public static AnimatedSprite iconSprites;
    public static AnimatedSprite digitFont;
    public static AnimatedSprite spellSprites;
    public static AnimatedSprite monsterSprite;
    public static AnimatedSprite missileSprite;
    public static int language;
    /**
     * Row of stringTables for the current language; it stays null until setLanguage runs, so
     * getString cannot be used before then.
     */
    private static String[] strings;
    /**
     * Set to true by purchase when product index 6 is bought.
     */
    public static boolean adUnlocked;
    public static StringTable enemyTemplates;
    public static TextTable spellTemplates;
    /**
     * Scene phase: 0 runs releaseItems, 1 update, 2 paint, 3 hide. It starts at 3 so that the
     * first setScene switches straight to phase 0.
     */
    private static int phase;
    /**
     * Scene requested through setScene; the value 15 makes run leave its loop and end the MIDlet.
     */
    private static int scene;
    /**
     * Scene whose phase cycle is running; it differs from scene only while a change is still
     * pending.
     */
    private static int lastScene;
    /**
     * Last letter seen by setKeyState on a press or a release, upper-cased; a key code with no
     * case of its own that is not a letter resets it to '\0'.
     */
    private static char lastChar;
    /**
     * Held state for each logical key slot; setKeyState maps device key codes to one or two slots.
     */
    private static boolean[] keyStates;
    /**
     * True from a key press until consumeKey uses it or the key is released, so one press triggers
     * at most one navigation action.
     */
    private static boolean keyPending;
    /**
     * Buttons in focus order; key navigation and pointer dispatch both walk this list.
     */
    private Vector widgets;
    /**
     * Holds the buttons set aside by saveWidgets until restoreWidgets puts them back.
     */
    private Vector savedWidgets;
    /**
     * Index in widgets of the focused button, or -1 when there is none.
     */
    private int focusIndex;
    /**
     * Set by keyPressed so that paint reapplies the focus highlight on its next frame.
     */
    private static boolean widgetsDirty;
    public static int pointerX;
    public static int pointerY;
    /**
     * At most one pointer flag is true at a time. Pressed and dragged stay set across frames until
     * the next pointer event or setScene; paint clears released after one dispatch.
     */
    private static boolean pointerPressedFlag;
    private static boolean pointerReleasedFlag;
    private static boolean pointerDraggedFlag;
    /**
     * True between pointerPressed and pointerReleased; drags leave it unchanged.
     */
    private static boolean pointerDown;
    /**
     * Code of the last pointer event: 1 press, 2 release, 3 drag, and 0 before any event.
     */
    public static int pointerEvent;
    /**
     * Four parallel tables indexed 0 to 6; purchase matches an incoming id against productIds and
     * uses that index.
     */
    public static final String[] productIds;
    public static final String[] productPrices;
    public static final String[] productCodes;
    public static final String[] productRefs;
    /**
     * Player for each sound, created only for preloaded sounds. This array and the two below have
     * 15 slots and are allocated by the first loadSound.
     */
    private static Player[] players;
    /**
     * Raw bytes and MIME type kept for sounds that are not preloaded, so that a Player is built at
     * play time.
     */
    private static byte[][] soundData;
    private static String[] soundTypes;
    /**
     * Shared Player for non-preloaded effects; only one exists at a time.
     */
    private static Player sfxPlayer;
    /**
     * Player for non-preloaded music, replaced each time such a track starts.
     */
    private static Player musicPlayer;
    /**
     * Last effect and last track started, -1 for none; stopCurrentSound and stopMusic read them.
     */
    private static int currentSfx;
    private static int currentMusic;
    
    static {
        final String[] storeUrls;
        final String[] keyLetters;
        storeUrls = new String[] { "http://store.ovi.mobi/content/490543/download", "http://store.ovi.mobi/content/442774/download", "http://store.ovi.mobi/content/487929/download", "http://store.ovi.mobi/content/532158/download", "http://store.ovi.mobi/content/520089/download", "http://store.ovi.mobi/content/506564/download" };
        laneY = new int[] { 20, 45, 70, 95, 120, 145, 170 };
        GameCanvas2.renderer = new Painter();
        GameCanvas2.musicEnabled = true;
        GameCanvas2.sfxEnabled = true;
        GameCanvas2.language = 0;
        new StoreBase();
        keyLetters = new String[] { "Q", "W", "E", "R", "T", "Y", "U", "I", "O", "P", "A", "S", "D", "F", "G", "H", "J", "K", "L", "Z", "X", "C", "V", "B", "N", "M", "~" };
        GameCanvas2.adUnlocked = false;
        GameCanvas2.phase = 3;
        GameCanvas2.scene = -1;
        GameCanvas2.lastScene = -1;
        GameCanvas2.lastChar = '\0';
        // 23 slots, indices 0 to 22; the highest slot is used for key code 8.
        GameCanvas2.keyStates = new boolean[23];
        GameCanvas2.keyPending = false;
        GameCanvas2.widgetsDirty = false;
        GameCanvas2.pointerX = -1;
        GameCanvas2.pointerY = -1;
        GameCanvas2.pointerPressedFlag = false;
        GameCanvas2.pointerReleasedFlag = false;
        GameCanvas2.pointerDraggedFlag = false;
        GameCanvas2.pointerDown = false;
        GameCanvas2.pointerEvent = 0;
        productIds = new String[] { "1307443", "1307445", "1307446", "1307447", "1307448", "1307449", "1312265" };
        productPrices = new String[] { "5.000 VND", "10.000 VND", "15.000 VND", "5.000 VND", "10.000 VND", "15.000 VND", "5.000 VND" };
        productCodes = new String[] { "8538", "8638", "8738", "8538", "8638", "8738", "8538" };
        productRefs = new String[] { "42", "43", "44", "45", "46", "47", "48" };
        GameCanvas2.players = null;
        GameCanvas2.soundData = null;
        GameCanvas2.soundTypes = null;
        GameCanvas2.sfxPlayer = null;
        GameCanvas2.musicPlayer = null;
        GameCanvas2.currentSfx = -1;
        GameCanvas2.currentMusic = -1;
    }
    
    public static GameCanvas2 getInstance() {
        // Created on the first call; every later call returns the same canvas.
        if (GameCanvas2.instance == null) {
            GameCanvas2.instance = new GameCanvas2();
        }
        return GameCanvas2.instance;
    }
    
    private GameCanvas2() {
        // Passing false keeps key events delivered to keyPressed and keyReleased instead of
        // suppressing them.
        super(false);
        this.widgets = new Vector();
        this.savedWidgets = new Vector();
        this.focusIndex = -1;
        this.setFullScreenMode(true);
        // Starts on scene 0. Because phase begins at 3, setScene completes the switch at once and
        // the first paint runs phase 0.
        this.setScene(0);
    }
    
    public final void run() {
        // Each pass repaints synchronously, with serviceRepaints waiting until paint has returned.
        while (GameCanvas2.scene != 15) {
            GameCanvas2.frameStart = BinaryResource.now();
            this.repaint();
            this.serviceRepaints();
            long n;
            // n is the time the frame took, and shorter frames sleep off the rest of 33 ms. For
            // example, a 10 ms frame sleeps 23 ms, while slower frames get no pause.
            if ((n = (GameCanvas2.frameEnd = BinaryResource.now()) - GameCanvas2.frameStart) < 33L) {
                try {
                    Thread.sleep(33L - n);
                }
                catch (Exception ex) {}
            }
        }
        try {
            // Ends the MIDlet through Defender's static instance once the loop exits.
            Defender.instance.destroyApp(true);
            Defender.instance.notifyDestroyed();
        }
        catch (Exception ex2) {
            ex2.printStackTrace();
        }
    }
    
    public final void hideNotify() {
        // All sound stops whenever the canvas goes out of view.
        stopAllSounds();
        // In scene 3, showMessage is called only when the dialog, the button bar and the menu
        // overlay are all hidden, so a panel that is already open is left as it is.
        if (GameCanvas2.scene == 3 && !LevelScreen.getInstance().dialogBox.isVisible() && !LevelScreen.getInstance().buttonBar.isVisible() && !LevelScreen.getInstance().menuOverlay.isVisible()) {
            LevelScreen.getInstance().showMessage();
        }
    }
    
    public final void showNotify() {
        if (GameCanvas2.scene == 2) {
            // playMusic returns early if this track's preloaded Player is still started, so a
            // running loop is not restarted.
            playMusic(11);
        }
    }
    
    public final void paint(final Graphics graphics) {
        // Completes any scene change made outside paint before the case is chosen.
        updateScene();
        GameCanvas2.renderer.setGraphics(graphics);
        // Phase 0 runs releaseItems, update and paint in one frame, and later frames run update
        // then paint. When setScene is called inside update, phase becomes 3, so paint is skipped
        // and the same case calls hide and clears the widgets.
        switch (GameCanvas2.scene) {
            case 0: {
                if (this.takeDrawPhase()) {
                    SplashScreen.getInstance().releaseItems();
                }
                if (takeLogicPhase()) {
                    SplashScreen.getInstance().update();
                }
                if (takeEndPhase()) {
                    SplashScreen.getInstance().paint(GameCanvas2.renderer);
                }
                if (this.takeFinalPhase()) {
                    SplashScreen.getInstance().hide();
                    break;
                }
                break;
            }
            case 1: {
                if (this.takeDrawPhase()) {
                    LoadingScreen.getInstance().releaseItems();
                }
                if (takeLogicPhase()) {
                    LoadingScreen.getInstance().update();
                }
                if (takeEndPhase()) {
                    LoadingScreen.getInstance().paint(GameCanvas2.renderer);
                }
                if (this.takeFinalPhase()) {
                    LoadingScreen.getInstance().hide();
                    break;
                }
                break;
            }
            case 2: {
                if (this.takeDrawPhase()) {
                    OptionsScreen.getInstance().releaseItems();
                }
                if (takeLogicPhase()) {
                    OptionsScreen.getInstance().update();
                }
                if (takeEndPhase()) {
                    OptionsScreen.getInstance().paint(GameCanvas2.renderer);
                }
                if (this.takeFinalPhase()) {
                    OptionsScreen.getInstance().hide();
                    break;
                }
                break;
            }
            case 3: {
                if (this.takeDrawPhase()) {
                    LevelScreen.getInstance().releaseItems();
                }
                if (takeLogicPhase()) {
                    LevelScreen.getInstance().update();
                }
                if (takeEndPhase()) {
                    LevelScreen.getInstance().paint(GameCanvas2.renderer);
                }
                if (this.takeFinalPhase()) {
                    LevelScreen.getInstance().hide();
                    break;
                }
                break;
            }
            case 4: {
                if (this.takeDrawPhase()) {
                    StatusScreen.getInstance().releaseItems();
                }
                if (takeLogicPhase()) {
                    StatusScreen.getInstance().update();
                }
                if (takeEndPhase()) {
                    StatusScreen.getInstance().paint(GameCanvas2.renderer);
                }
                if (this.takeFinalPhase()) {
                    StatusScreen.getInstance().hide();
                    break;
                }
                break;
            }
            case 5: {
                if (this.takeDrawPhase()) {
                    UpgradeScreen.getInstance().releaseItems();
                }
                if (takeLogicPhase()) {
                    UpgradeScreen.getInstance().update();
                }
                if (takeEndPhase()) {
                    UpgradeScreen.getInstance().paint(GameCanvas2.renderer);
                }
                if (this.takeFinalPhase()) {
                    UpgradeScreen.getInstance().hide();
                    break;
                }
                break;
            }
            case 6: {
                if (this.takeDrawPhase()) {
                    UpgradeMenu.getInstance().releaseItems();
                }
                if (takeLogicPhase()) {
                    UpgradeMenu.getInstance().update();
                }
                if (takeEndPhase()) {
                    UpgradeMenu.getInstance().paint(GameCanvas2.renderer);
                }
                if (this.takeFinalPhase()) {
                    UpgradeMenu.getInstance().hide();
                    break;
                }
                break;
            }
            case 7: {
                // Scenes 7, 8, 11 and 14 have no screen here; the phase calls still move phase
                // along and, at phase 3, clear the widgets.
                this.takeDrawPhase();
                takeLogicPhase();
                takeEndPhase();
                this.takeFinalPhase();
                break;
            }
            case 8: {
                this.takeDrawPhase();
                takeLogicPhase();
                takeEndPhase();
                this.takeFinalPhase();
                break;
            }
            case 11: {
                this.takeDrawPhase();
                takeLogicPhase();
                takeEndPhase();
                this.takeFinalPhase();
                break;
            }
            case 12: {
                if (this.takeDrawPhase()) {
                    InfoScreen.getInstance().releaseItems();
                }
                if (takeLogicPhase()) {
                    InfoScreen.getInstance().update();
                }
                if (takeEndPhase()) {
                    InfoScreen.getInstance().paint(GameCanvas2.renderer);
                }
                if (this.takeFinalPhase()) {
                    InfoScreen.getInstance().hide();
                    break;
                }
                break;
            }
            case 13: {
                if (this.takeDrawPhase()) {
                    MenuScreen.getInstance().releaseItems();
                }
                if (takeLogicPhase()) {
                    MenuScreen.getInstance().update();
                    // Closing the shop opened from the slot screen returns to the slots.
                    if (!MenuScreen.getInstance().isVisible()) {
                        this.setScene(5);
                    }
                }
                if (takeEndPhase()) {
                    MenuScreen.getInstance().paint(GameCanvas2.renderer);
                }
                if (this.takeFinalPhase()) {
                    MenuScreen.getInstance().hide();
                    break;
                }
                break;
            }
            case 14: {
                this.takeDrawPhase();
                takeLogicPhase();
                takeEndPhase();
                this.takeFinalPhase();
                break;
            }
        }
        // Turns phase 3 into phase 0 and records the scene, so the next frame starts the new scene
        // from releaseItems.
        advanceScene();
        // A held press is dispatched again every frame until another pointer event or setScene
        // replaces the flag.
        if (GameCanvas2.pointerPressedFlag) {
            this.dispatchPointer(GameCanvas2.pointerEvent, GameCanvas2.pointerX, GameCanvas2.pointerY);
        }
        if (GameCanvas2.pointerReleasedFlag) {
            // clearRelease runs on every button before the release is delivered; afterwards all
            // flags drop, so the release is sent only once.
            this.disposeWidgets();
            this.dispatchPointer(GameCanvas2.pointerEvent, GameCanvas2.pointerX, GameCanvas2.pointerY);
            setPointerFlags(false, false, false);
            GameCanvas2.pointerDown = false;
        }
        // Drag positions go to hover every frame for as long as the flag stays set.
        if (GameCanvas2.pointerDraggedFlag) {
            this.dispatchPointer(GameCanvas2.pointerEvent, GameCanvas2.pointerX, GameCanvas2.pointerY);
        }
        if (GameCanvas2.widgetsDirty) {
            // Applies focus after a key press: the button at focusIndex gets setDisabled(true) and
            // every other button gets false.
            for (int i = 0; i < this.widgets.size(); ++i) {
                final Button button;
                if ((button = (Button) this.widgets.elementAt(i)) != null) {
                    button.setDisabled(i == this.focusIndex);
                }
            }
            GameCanvas2.widgetsDirty = false;
        }
    }
    
    public static MIDlet getMidlet() {
        return GameCanvas2.midlet;
    }
    
    public final void setScene(final int scene) {
        // Raises the released flag so the next paint clears button release states and sends the
        // stored pointerEvent code again; code 0 dispatches nothing.
        setPointerFlags(false, true, false);
        GameCanvas2.scene = scene;
        // Inside paint this sets phase 3, so the running case hides its screen. When phase is
        // already 3, it switches to the new scene at once.
        updateScene();
    }
    
    // A scene change first moves to phase 3; advanceScene then restarts the new scene at phase 0.
    private void updateScene() {
        if (GameCanvas2.scene != GameCanvas2.lastScene) {
            // A running phase is cut to 3 and the switch waits for advanceScene; only a change
            // made while already in phase 3 completes here.
            if (GameCanvas2.phase != 3) {
                GameCanvas2.phase = 3;
                return;
            }
            advanceScene();
        }
    }
    
    private static void advanceScene() {
        // Only phase 3 moves on; in phases 0 to 2 the call has no effect, which is why paint can
        // call it every frame.
        if (GameCanvas2.phase == 3) {
            GameCanvas2.phase = 0;
            GameCanvas2.lastScene = GameCanvas2.scene;
        }
    }
    
    private static boolean takeDrawPhase() {
        // The post-increment runs only when phase is 0 and moves it to 1, so takeLogicPhase fires
        // in the same frame; the != -1 test is always true.
        if (GameCanvas2.phase == 0 && GameCanvas2.phase++ != -1) {
            return true;
        }
        return false;
    }
    
    private static boolean takeLogicPhase() {
        // Moves phase from 1 to 2, so takeEndPhase fires in this frame too.
        if (GameCanvas2.phase == 1 && GameCanvas2.phase++ > -1) {
            return true;
        }
        return false;
    }
    
    // Steps back to phase 1, so phases 1 and 2 alternate every frame.
    private static boolean takeEndPhase() {
        if (GameCanvas2.phase == 2 && GameCanvas2.phase-- > -1) {
            return true;
        }
        return false;
    }
    
    private boolean takeFinalPhase() {
        // Phase 3 is left for advanceScene to reset; this only reports it and empties the widget
        // list.
        if (GameCanvas2.phase == 3) {
            this.clearWidgets();
            return true;
        }
        return false;
    }
    
    public final void keyPressed(final int n) {
        // Records the key and marks one pending action, which the if-chain below consumes at most
        // once.
        setKeyState(n, true);
        GameCanvas2.keyPending = true;
        GameCanvas2.widgetsDirty = true;
        // Slot 10 comes from KEY_NUM2 or code -1, and slot 12 from KEY_NUM4 or code -3. Either one
        // moves focus back, wrapping from the first button to the last.
        if (consumeKey(10) || consumeKey(12)) {
            boolean b = false;
            --this.focusIndex;
            if (this.focusIndex < 0) {
                this.focusIndex = this.widgets.size() - 1;
            }
            // Searches backward from the new index to 0 for a visible button. For example, with 4
            // buttons, focus at 1 and button 0 hidden, nothing is found and the next loop picks
            // from index 3 downward.
            for (int i = this.focusIndex; i >= 0; --i) {
                final Button button;
                if ((button = (Button) this.widgets.elementAt(i)) != null && button.isVisible()) {
                    b = true;
                    this.focusIndex = i;
                    break;
                }
            }
            // With an empty list focusIndex is -1 here, so this search is skipped.
            if (!b && this.focusIndex >= 0) {
                for (int j = this.widgets.size() - 1; j >= this.focusIndex; --j) {
                    final Button button2;
                    if ((button2 = (Button) this.widgets.elementAt(j)) != null && button2.isVisible()) {
                        this.focusIndex = j;
                        break;
                    }
                }
            }
        }
        else if (consumeKey(11) || consumeKey(13)) {
            boolean b2 = false;
            // With an empty list, focusIndex wraps to 0, past the end, and both searches are
            // skipped.
            ++this.focusIndex;
            if (this.focusIndex >= this.widgets.size()) {
                this.focusIndex = 0;
            }
            for (int k = this.focusIndex; k < this.widgets.size(); ++k) {
                final Button button3;
                if ((button3 = (Button) this.widgets.elementAt(k)) != null && button3.isVisible()) {
                    b2 = true;
                    this.focusIndex = k;
                    break;
                }
            }
            // Wraps the search to the start when no visible button lies at or after the index.
            if (!b2 && this.focusIndex < this.widgets.size()) {
                for (int l = 0; l <= this.focusIndex; ++l) {
                    final Button button4;
                    if ((button4 = (Button) this.widgets.elementAt(l)) != null && button4.isVisible()) {
                        this.focusIndex = l;
                        break;
                    }
                }
            }
        }
        else {
            final Button button5;
            // Slot 14 comes from KEY_NUM5 or code -5 and activates the focused button by calling
            // its release with no arguments.
            if (consumeKey(14) && this.focusIndex >= 0 && this.focusIndex < this.widgets.size()) {
                button5 = (Button) this.widgets.elementAt(this.focusIndex);
                if (button5 != null) {
                    button5.release();
                }
            }
        }
        // Every key press, whether it navigates or not, reapplies focus to all buttons at once.
        for (int n2 = 0; n2 < this.widgets.size(); ++n2) {
            final Button button6;
            if ((button6 = (Button) this.widgets.elementAt(n2)) != null) {
                button6.setDisabled(n2 == this.focusIndex);
            }
        }
    }
    
    public final void keyReleased(final int n) {
        setKeyState(n, false);
        // Clearing keyPending drops any press that nothing has consumed.
        GameCanvas2.keyPending = false;
    }
    
    private static void setKeyState(final int n, final boolean b) {
        // The keys for 2, 4, 5, 6 and 8, and their matching negative codes, each set two slots:
        // the digit's own index and one in the range 10 to 14.
        switch (n) {
            case -7: {
                GameCanvas2.keyStates[16] = b;
                return;
            }
            case -6: {
                GameCanvas2.keyStates[15] = b;
                return;
            }
            case KEY_NUM8:
            case -2: {
                GameCanvas2.keyStates[11] = b;
                GameCanvas2.keyStates[8] = b;
                return;
            }
            case KEY_NUM6:
            case -4: {
                GameCanvas2.keyStates[13] = b;
                GameCanvas2.keyStates[6] = b;
                return;
            }
            case KEY_NUM5:
            case -5: {
                GameCanvas2.keyStates[14] = b;
                GameCanvas2.keyStates[5] = b;
                return;
            }
            case KEY_NUM4:
            case -3: {
                GameCanvas2.keyStates[12] = b;
                GameCanvas2.keyStates[4] = b;
                return;
            }
            case KEY_NUM7: {
                GameCanvas2.keyStates[7] = b;
                return;
            }
            case KEY_POUND: {
                GameCanvas2.keyStates[19] = b;
                return;
            }
            case KEY_STAR: {
                GameCanvas2.keyStates[18] = b;
                return;
            }
            case KEY_NUM3: {
                GameCanvas2.keyStates[3] = b;
                return;
            }
            case KEY_NUM0: {
                GameCanvas2.keyStates[0] = b;
                return;
            }
            case KEY_NUM2:
            case -1: {
                GameCanvas2.keyStates[10] = b;
                GameCanvas2.keyStates[2] = b;
                return;
            }
            case KEY_NUM1: {
                GameCanvas2.keyStates[1] = b;
                return;
            }
            case KEY_NUM9: {
                GameCanvas2.keyStates[9] = b;
                return;
            }
            // Key code 8 uses the last slot, 22.
            case 8: {
                GameCanvas2.keyStates[22] = b;
                return;
            }
            default: {
                // Letter keys are kept as upper case.
                if ((97 <= n && n <= 122) || (65 <= n && n <= 90)) {
                    // Lower-case codes 97 to 122 lie above 'Z' and drop by 32, so 'a' (97) becomes
                    // 'A' (65).
                    if ((GameCanvas2.lastChar = (char) n) > 'Z') {
                        GameCanvas2.lastChar -= ' ';
                        return;
                    }
                    return;
                }
                else {
                    GameCanvas2.lastChar = '\0';
                    return;
                }
            }
        }
    }
    
    private static boolean consumeKey(final int n) {
        // The first matching slot clears keyPending, so later checks in the same chain fail even
        // when other slots are held.
        if (GameCanvas2.keyPending && GameCanvas2.keyStates[n]) {
            GameCanvas2.keyPending = false;
            return true;
        }
        return false;
    }
    
    public final void pointerPressed(final int pointerX, final int pointerY) {
        // Pointer callbacks only record the event; paint dispatches it to the buttons on the next
        // frame.
        GameCanvas2.pointerEvent = 1;
        GameCanvas2.pointerX = pointerX;
        GameCanvas2.pointerY = pointerY;
        GameCanvas2.pointerDown = true;
        setPointerFlags(true, false, false);
    }
    
    public final void pointerReleased(final int pointerX, final int pointerY) {
        GameCanvas2.pointerEvent = 2;
        GameCanvas2.pointerX = pointerX;
        GameCanvas2.pointerY = pointerY;
        GameCanvas2.pointerDown = false;
        setPointerFlags(false, true, false);
    }
    
    public final void pointerDragged(final int pointerX, final int pointerY) {
        GameCanvas2.pointerEvent = 3;
        GameCanvas2.pointerX = pointerX;
        GameCanvas2.pointerY = pointerY;
        // A drag sets only its own flag; pointerDown keeps its value from the last press or
        // release.
        setPointerFlags(false, false, true);
    }
    
    private static void setPointerFlags(final boolean pointerPressedFlag, final boolean pointerReleasedFlag, final boolean pointerDraggedFlag) {
        GameCanvas2.pointerPressedFlag = pointerPressedFlag;
        GameCanvas2.pointerReleasedFlag = pointerReleasedFlag;
        GameCanvas2.pointerDraggedFlag = pointerDraggedFlag;
    }
    
    private void dispatchPointer(final int event, final int x, final int y) {
        for (int i = 0; i < this.widgets.size(); ++i) {
            final Button button;
            if ((button = (Button) this.widgets.elementAt(i)) != null) {
                // Codes other than 1, 2 and 3, such as the initial 0, reach no button.
                switch (event) {
                    case 1: {
                        button.press(x, y);
                        break;
                    }
                    case 2: {
                        button.release(x, y);
                        break;
                    }
                    case 3: {
                        button.hover(x, y);
                        break;
                    }
                }
            }
        }
    }
    
    public final void addWidget(final Button button) {
        // List order is the focus order that keyPressed uses.
        this.widgets.addElement(button);
    }
    
    public final void saveWidgets() {
        // Replaces any earlier saved list; the current buttons are then cleared out, leaving an
        // empty list for new ones.
        this.savedWidgets.removeAllElements();
        for (int i = 0; i < this.widgets.size(); ++i) {
            this.savedWidgets.addElement(this.widgets.elementAt(i));
        }
        this.clearWidgets();
    }
    
    public final void restoreWidgets() {
        // Current buttons are cleared first, then the saved ones return in their order and the
        // saved list is emptied. A second restore without a save in between leaves the list empty.
        this.clearWidgets();
        for (int i = 0; i < this.savedWidgets.size(); ++i) {
            this.widgets.addElement(this.savedWidgets.elementAt(i));
        }
        this.savedWidgets.removeAllElements();
    }
    
    private void clearWidgets() {
        this.disposeWidgets();
        this.widgets.removeAllElements();
        // A focus of -1 stays -1, and any positive focus returns to 0 because the list is now
        // empty.
        if (this.focusIndex > 0) {
            this.focusIndex = 0;
        }
    }
    
    private void disposeWidgets() {
        // Calls clearRelease on every button without removing any of them.
        for (int i = 0; i < this.widgets.size(); ++i) {
            final Button button;
            if ((button = (Button) this.widgets.elementAt(i)) != null) {
                button.clearRelease();
            }
        }
    }
    
    public static boolean isPointerDown() {
        return GameCanvas2.pointerDown;
    }
    
    public static String[] loadStrings(final int n) {
        try {
            // Reads entry 0 of resource index 5 and unloads the index before the bytes are parsed.
            BinaryResource.loadIndex(5, false);
            final byte[] entry = BinaryResource.readEntry(0, true);
            BinaryResource.unload();
            final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(entry);
            final DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
            final int n2;
            // Layout: an unsigned 16-bit string count, then for each string an unsigned 16-bit
            // byte length followed by that many UTF-8 bytes. For example, 00 02 00 01 41 00 01 42
            // yields the strings A and B.
            final String[] array2 = new String[n2 = (dataInputStream.readShort() & 0xFFFF)];
            int index = 0;
            // Parsing stops when the bytes run out, not at the count; more strings than the count
            // raises an exception, and the method returns null.
            while (dataInputStream.available() > 0) {
                final int n3;
                final byte[] array3 = new byte[n3 = (dataInputStream.readShort() & 0xFFFF)];
                dataInputStream.read(array3);
                array2[index] = new String(array3, "UTF-8");
                ++index;
            }
            byteArrayInputStream.close();
            dataInputStream.close();
            return array2;
        }
        catch (Exception ex) {
            // Any failure prints the exception and makes the method return null.
            System.out.println(ex.toString());
            return null;
        }
    }
    
    public static boolean isWidgetReady(final Button button) {
        // Same as checkWidget with the click sound turned on.
        return checkWidget(button, true);
    }
    
    public static boolean checkWidget(final Button button, final boolean b) {
        final boolean b2;
        // consumeRelease is called once, so a release is reported a single time; sound 0 plays
        // only when it was true and b asks for it.
        if ((b2 = button.consumeRelease()) && b) {
            playSound(0);
        }
        return b2;
    }
    
    public static String getString(final int n) {
        return GameCanvas2.strings[n];
    }
    
    public static void setLanguage(final int language) {
        GameCanvas2.language = language;
        GameCanvas2.strings = GameCanvas2.stringTables[GameCanvas2.language];
    }
    
    /**
     * Matches a product id from the payment callback. Index 6 unlocks ads. Indices 0 to 2 add to
     * gold, and 3 to 5 add to gems, of the selected slot. The save store is then opened.
     * Unknown ids do nothing.
     */
    public final void purchase(final String s) {
        // The loop does not stop at a match, but the ids are distinct, so at most one entry
        // applies.
        for (int i = 0; i < 7; ++i) {
            if (s.equals(GameCanvas2.productIds[i])) {
                if (i == 6) {
                    GameCanvas2.adUnlocked = true;
                }
                else if (i < 3) {
                    // Adds ShopData.priceValues at the same index to the selected save slot.
                    GameStats.getInstance().gold[GameStats.getInstance().selectedSlot] += ShopData.priceValues[i];
                }
                else {
                    GameStats.getInstance().gems[GameStats.getInstance().selectedSlot] += ShopData.priceValues[i];
                }
                SaveGameStore.getInstance().open();
            }
        }
    }
    
    public static void loadSound(final int n) {
        // The first call allocates all three 15-entry arrays; later calls reuse them.
        if (GameCanvas2.players == null) {
            GameCanvas2.players = new Player[15];
            GameCanvas2.soundData = new byte[15][];
            GameCanvas2.soundTypes = new String[15];
        }
        try {
            final byte[] entry = BinaryResource.readEntry(n, true);
            final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(entry);
            // The first three bytes pick the MIME type: ID3 for MPEG, RIF from a RIFF header for
            // WAV, and MTh from a MIDI header. Anything else is tried as MIDI after a message, and
            // an entry shorter than three bytes throws into the catch.
            final String s = new String(entry, 0, 3);
            String s2 = "audio/midi";
            if (s.equals("ID3")) {
                s2 = "audio/mpeg";
            }
            else if (s.equals("RIF")) {
                s2 = "audio/wav";
            }
            else if (s.equals("MTh")) {
                s2 = "audio/midi";
            }
            else {
                System.out.println(new StringBuffer().append("Format of sound [").append(n).append("] does not support!!!").toString());
            }
            // Preloaded sounds get a realized, prefetched Player now. Others keep their bytes and
            // type, so playSound or playMusic builds a new Player each time.
            if (SoundConfig.preloaded[n]) {
                GameCanvas2.players[n] = Manager.createPlayer(byteArrayInputStream, s2);
                GameCanvas2.players[n].realize();
                GameCanvas2.players[n].prefetch();
            }
            else {
                GameCanvas2.soundData[n] = entry;
                GameCanvas2.soundTypes[n] = s2;
            }
        }
        catch (Exception ex) {
            System.out.println(new StringBuffer().append("error at loadSound ").append(n).append("\n").append(ex.toString()).toString());
        }
    }
    
    public static void playSound(final int currentSfx) {
        try {
            // With effects turned off, the call returns before currentSfx changes.
            if (!GameCanvas2.sfxEnabled) {
                return;
            }
            final int n;
            if (!SoundConfig.preloaded[n = currentSfx]) {
                // Non-preloaded effects share sfxPlayer: the previous one is stopped, deallocated
                // and closed before a new Player starts, so only one plays at a time.
                if (GameCanvas2.sfxPlayer != null) {
                    GameCanvas2.sfxPlayer.stop();
                    GameCanvas2.sfxPlayer.deallocate();
                    GameCanvas2.sfxPlayer.close();
                    GameCanvas2.sfxPlayer = null;
                }
                final ByteArrayInputStream byteArrayInputStream;
                (GameCanvas2.sfxPlayer = Manager.createPlayer(byteArrayInputStream = new ByteArrayInputStream(GameCanvas2.soundData[n]), GameCanvas2.soundTypes[n])).realize();
                GameCanvas2.sfxPlayer.prefetch();
                GameCanvas2.sfxPlayer.start();
            }
            else {
                // A preloaded effect restarts its own Player, which stays allocated for reuse.
                GameCanvas2.players[n].start();
            }
            // Recorded only after a start has succeeded.
            GameCanvas2.currentSfx = currentSfx;
        }
        catch (Exception ex) {
            System.out.println(new StringBuffer().append("error at playSound\n").append(ex.toString()).toString());
        }
    }
    
    public static void stopCurrentSound() {
        stopSound(GameCanvas2.currentSfx);
    }
    
    private static void stopSound(final int currentSfx) {
        try {
            // Nothing is stopped before the first loadSound, or when no effect has played yet.
            if (GameCanvas2.players == null || currentSfx == -1) {
                return;
            }
            // For a non-preloaded index, the shared sfxPlayer is torn down whatever sound it
            // holds.
            if (!SoundConfig.preloaded[currentSfx]) {
                if (GameCanvas2.sfxPlayer != null) {
                    GameCanvas2.sfxPlayer.stop();
                    GameCanvas2.sfxPlayer.deallocate();
                    GameCanvas2.sfxPlayer.close();
                    GameCanvas2.sfxPlayer = null;
                }
            }
            else {
                GameCanvas2.players[currentSfx].stop();
            }
        }
        catch (Exception ex) {}
    }
    
    public static void stopAllSounds() {
        // Goes through all 15 sound slots, then stops the music.
        for (int i = 0; i < 15; ++i) {
            stopSound(i);
        }
        stopMusic();
    }
    
    public static void playMusic(final int currentMusic) {
        try {
            if (!GameCanvas2.musicEnabled) {
                return;
            }
            // A preloaded track whose Player was never loaded is skipped quietly.
            if (SoundConfig.preloaded[currentMusic] && (GameCanvas2.players == null || GameCanvas2.players[currentMusic] == null)) {
                return;
            }
            // Tracks 11 and 12 loop forever.
            final int n = (currentMusic == 11 || currentMusic == 12) ? -1 : 1;
            final int n2;
            if (!SoundConfig.preloaded[n2 = currentMusic]) {
                // Non-preloaded music replaces musicPlayer: stopMusic tears down the old one, and
                // a new Player is built from the stored bytes.
                stopMusic();
                final ByteArrayInputStream byteArrayInputStream;
                (GameCanvas2.musicPlayer = Manager.createPlayer(byteArrayInputStream = new ByteArrayInputStream(GameCanvas2.soundData[n2]), GameCanvas2.soundTypes[n2])).realize();
                GameCanvas2.musicPlayer.prefetch();
                GameCanvas2.musicPlayer.setLoopCount(n);
                GameCanvas2.musicPlayer.start();
            }
            else {
                boolean b = false;
                // At this point the track is preloaded; if its Player is already started the call
                // returns, so a looping track is not restarted.
                if (SoundConfig.preloaded[n2]) {
                    if (GameCanvas2.players != null && GameCanvas2.players[n2].getState() == Player.STARTED) {
                        b = true;
                    }
                }
                else if (GameCanvas2.musicPlayer != null && GameCanvas2.musicPlayer.getState() == Player.STARTED) {
                    b = true;
                }
                if (b) {
                    return;
                }
                GameCanvas2.players[n2].setLoopCount(n);
                GameCanvas2.players[n2].start();
            }
            // Recorded only after the track has started.
            GameCanvas2.currentMusic = currentMusic;
        }
        catch (Exception ex) {
            System.out.println(new StringBuffer().append("error at playMusic\n").append(ex.toString()).toString());
        }
    }
    
    public static void stopMusic() {
        try {
            // Preloaded music is only stopped and kept, while non-preloaded music is released and
            // its Player dropped. While currentMusic is still -1, the lookup throws and the empty
            // catch ends the call.
            if (SoundConfig.preloaded[GameCanvas2.currentMusic]) {
                GameCanvas2.players[GameCanvas2.currentMusic].stop();
            }
            else {
                if (GameCanvas2.musicPlayer != null) {
                    GameCanvas2.musicPlayer.stop();
                    GameCanvas2.musicPlayer.deallocate();
                    GameCanvas2.musicPlayer.close();
                    GameCanvas2.musicPlayer = null;
                }
            }
        }
        catch (Exception ex) {}
    }
}
