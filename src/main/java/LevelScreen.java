/*
 * Runs one level of a lane-based defense game: a singleton screen builds the level from the
 * selected save slot, advances spawning, shots, spell effects, towers and mana on each frame, and
 * draws the field and HUD. initLevel must run before update or paint, because it creates the lane
 * vectors, the wave list, the player Monster and the overlays that both methods read; releaseItems
 * calls it after resetting the panel items. update moves enemies from the current wave into
 * sprites and into one of six lane vectors; update prunes sprites, and paint prunes the lane
 * vectors. A pointer press picks a tower through hitsTarget, and a release turns that tower into
 * Spell effects through spawnProjectiles. When the last wave has been spawned and cleared, update
 * writes the results to GameStats and changes the scene.
 */
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;

/**
 * Panel supplies items, itemCount and the base update, paint, hide, setItems and releaseItems used
 * here. Because the class is a singleton, getInstance is also called from inside update and paint
 * to reach effectLayer.
 */
final class LevelScreen extends Panel {

	/**
	 * Created on the first getInstance call and then kept. The constructor sets no level state, so
	 * each level is reset through initLevel, not by making a new screen.
	 */
	private static LevelScreen instance = null;
	/**
	 * Holds every spawned enemy that is not yet finished. update removes finished enemies, passes
	 * this list to shots and spells as their targets, and treats an empty list after the last wave
	 * as the end of the level.
	 */
	private Vector sprites;
	/**
	 * One vector per lane, 0 to 5, chosen from Enemy.lane at spawn time. paint draws only these
	 * vectors, in lane order, so a later lane is drawn over an earlier one. An enemy whose lane is
	 * outside 0 to 5 is in sprites only: it is updated but never drawn.
	 */
	Vector sprites0, sprites1, sprites2, sprites3, sprites4, sprites5;
	/**
	 * The player's unit. It holds health and mana with their maximums, the shots Vector, the
	 * effects Vector of Spells and the towers kept in waypoints, and all of these are read by
	 * update and paint.
	 */
	private Monster base;
	/**
	 * Waves parsed from one level text entry. entries holds GridCell waves and count is the number
	 * of waves; update moves through them with waveIndex.
	 */
	private LevelLoader waveList;
	private Rect area;
	/**
	 * The wave being spawned. row is the number of enemies to spawn and items holds the Enemy
	 * objects in spawn order. Only the first wave's col is read, as the start delay.
	 */
	private GridCell currentWave;
	/**
	 * levelIndex is 1-based after initLevel, waveIndex indexes waveList.entries and spawnIndex is
	 * the next item of currentWave. spawnIndex goes back to 0 at each new wave, so at the level
	 * end it counts only the last wave's enemies.
	 */
	private int levelIndex = 0, waveIndex = 0, spawnIndex = 0;
	/**
	 * For waveDelay ms after waveStartTime, update spawns nothing and paint shows the level banner
	 * in place of the lanes. initLevel replaces the 3000 default with the first wave's col.
	 */
	private long waveStartTime = 0;
	private long waveDelay = 3000;
	/**
	 * Set when the next-to-last enemy of a wave is due and the last one has type 5 or 6. paint
	 * flashes the warning and clears the flag once warningDuration ms have passed since
	 * warningStart.
	 */
	private boolean warningActive = false;
	private long warningStart = 0;
	private long warningDuration = 2000;
	/**
	 * True from the moment a tower is picked until it is released. While it is true, update does
	 * not change base.aiming, so dragging a tower does not fire shots.
	 */
	private boolean targetLocked;
	/**
	 * Time of the last spawn in ms, kept as a double. During the start delay it is set to the
	 * current time on every frame, so the first enemy waits its own extraDelay counted from the
	 * end of the delay.
	 */
	private double spawnTimer;
	/**
	 * idleStart of 0 means the empty-field timer has not started. The level ends once the field
	 * has stayed empty for more than idleLimit ms after the last wave has been spawned.
	 */
	private double idleLimit = 2000.0;
	private double idleStart;

	/**
	 * These four overlays are updated on every frame. While any of them is visible, update skips
	 * all game logic and the panel's own update.
	 */
	public MenuScreen buttonBar;
	public MainMenu dialogBox;
	public TitleScreen menuOverlay;

    OptionMenu effectLayer;

    /**
     * Lazy creation with no locking. Callers get the same screen for every level, and initLevel
     * resets its state.
     */
    public static LevelScreen getInstance() {
		if (instance == null) {
            instance = new LevelScreen();
		}
		return instance;
	}

    /**
     * Passes straight to Panel; releaseItems calls the Panel version directly with
     * Layout.spawnData.
     */
    public final void setItems(int[] spawnData, int count) {
        super.setItems(spawnData, count);
    }

    /**
     * Order matters: the collections and overlays are made first, then the counters are reset, the
     * level 12 prompt is shown, the wave text, art, player unit and towers are loaded, and last
     * the tower item frames are set from the save slot. The frame setup uses items[6] to items[8],
     * so the panel items must already be set, as releaseItems does.
     */
    public final void initLevel() {

        int offset;

        this.sprites = new Vector();
        this.sprites0 = new Vector();
        this.sprites1 = new Vector();
        this.sprites2 = new Vector();
        this.sprites3 = new Vector();
        this.sprites4 = new Vector();
        this.sprites5 = new Vector();
        this.buttonBar = new MenuScreen();
        this.dialogBox = new MainMenu();
        this.menuOverlay = new TitleScreen();
        this.effectLayer = new OptionMenu();

        // The level value is stored 1-based. It is made 0-based here, capped, and then incremented
        // again, so levelIndex ends up 1-based. For example, level 5 gives levelIndex 5, and level
        // 150 gives levelIndex 100.
        this.levelIndex = GameStats.getInstance().level[GameStats.getInstance().selectedSlot] - 1;
        this.waveIndex = 0;
        this.spawnIndex = 0;
        // A single timestamp starts the wave delay. The same start time drives both the update
        // spawn hold and the paint banner.
        long currentTime = System.currentTimeMillis();
        this.waveStartTime = currentTime;
        this.spawnTimer = 0.0;
        this.targetLocked = false;
        this.warningActive = false;

        int levelCap = 99;
        if (this.levelIndex > levelCap) {
            this.levelIndex = levelCap;
        }

        this.levelIndex++;
        int premiumLevel = 12;

        // At level 12, while GameCanvas2.adUnlocked is false, a Yes/No confirmation is shown, but
        // initLevel goes on loading the level without waiting for the answer. The answer is
        // handled by a CommandHandler bound to this screen, and after the alert the display moves
        // to Defender.gameLoop.
        if (this.levelIndex == premiumLevel && GameCanvas2.adUnlocked == false) {
            final LevelScreen screen = this;
            int confirmType = 1;

            String message = GameCanvas2.stringTables[0][23];
            String customValue;
            // A non-empty price returned by the menu replaces ShopData.prices[6] before it is
            // placed into the message; a null or empty result keeps the stored price.
            if ((customValue = Defender.menu.getPrice(6)) != null && !customValue.equals("")) {
                ShopData.prices[6] = customValue;
            }
            // The first message string has a %s placeholder that receives the price.
            message = BinaryResource.replace(message, "%s", "" + ShopData.prices[6]);

            Alert alert = new Alert("Confirmation", message, null, AlertType.CONFIRMATION);

            // Both commands use priority 1; the OK and CANCEL types are what tell them apart.
            Command confirmOption = new Command("Yes", Command.OK, confirmType);
            alert.addCommand(confirmOption);

            Command cancelOption = new Command("No", Command.CANCEL, confirmType);
            alert.addCommand(cancelOption);

            CommandHandler listener = new CommandHandler(screen);
            alert.setCommandListener(listener);

            GameCanvas2.midlet.display.setCurrent(alert, Defender.gameLoop);
        }

        int levelFile = 12;
        // Resource file 12 holds one entry per level, read at levelIndex - 1. For example, level 1
        // reads entry 0 and the capped level 100 reads entry 99. The bytes are read before unload
        // releases the index.
        BinaryResource.loadIndex(levelFile, false);
        byte waveData[] = BinaryResource.readEntry(0 + (this.levelIndex - 1), true);

        // The bytes are turned into text with the platform default encoding, then split into one
        // line per newline for LevelLoader.
        String waveText = new String(waveData);

        BinaryResource.unload();

        this.waveList = new LevelLoader(BinaryResource.split(waveText, "\n"));

        currentWave = (GridCell) this.waveList.entries.elementAt(this.waveIndex);
        // The first wave's col becomes the start delay in ms. Later waves are not given a delay of
        // their own, because only this line sets waveDelay.
        this.waveDelay = this.currentWave.col;

        int artFile = 9;
        // Resource file 9 is read at an entry chosen by bowStyle - 1. The order is not direct:
        // styles 0 to 3 use entries 0 to 3, styles 4 to 6 use entries 7 to 9, styles 7 to 9 use
        // entries 4 to 6, and style 10 uses entry 10. Any other style leaves towerArt null, and
        // that null becomes GameCanvas2.monsterSprite.
        BinaryResource.loadIndex(artFile, false);
        int towerStyle = GameStats.getInstance().bowStyle[GameStats.getInstance().selectedSlot] - 1;
        AnimatedSprite towerArt = null;
        switch (towerStyle) {
            case 0:
                towerArt = new AnimatedSprite(BinaryResource.readEntry(0, true));
                break;
            case 1:
                towerArt = new AnimatedSprite(BinaryResource.readEntry(1, true));
                break;
            case 2:
                towerArt = new AnimatedSprite(BinaryResource.readEntry(2, true));
                break;
            case 3:
                towerArt = new AnimatedSprite(BinaryResource.readEntry(3, true));
                break;
            case 4:
                towerArt = new AnimatedSprite(BinaryResource.readEntry(7, true));
                break;
            case 5:
                towerArt = new AnimatedSprite(BinaryResource.readEntry(8, true));
                break;
            case 6:
                towerArt = new AnimatedSprite(BinaryResource.readEntry(9, true));
                break;
            case 7:
                towerArt = new AnimatedSprite(BinaryResource.readEntry(4, true));
                break;
            case 8:
                towerArt = new AnimatedSprite(BinaryResource.readEntry(5, true));
                break;
            case 9:
                towerArt = new AnimatedSprite(BinaryResource.readEntry(6, true));
                break;
            case 10:
                towerArt = new AnimatedSprite(BinaryResource.readEntry(10, true));
                break;
        }

        BinaryResource.unload();

        GameCanvas2.monsterSprite = towerArt;

        int waitTime = 1000;
        int speedLevel, startMana;

        // The same bow style index used for the art is passed to Monster as its first argument.
        speedLevel = GameStats.getInstance().bowStyle[GameStats.getInstance().selectedSlot] - 1;
        int healthStep = GameStats.getInstance().bowDamageBoost[GameStats.getInstance().selectedSlot] - 1;

        // Stats grow with the slot's boost levels, each stored 1-based. For example, healthBoost 3
        // gives 100 + 10 * 2 = 120 health and manaBoost 2 gives 100 + 20 * 1 = 120 mana. Each
        // value is passed twice, as the current and the maximum.
        int startHealth = 100 + 10 * (GameStats.getInstance().healthBoost[GameStats.getInstance().selectedSlot] - 1), maxCount = 3;
        startMana = 100 + 20 * (GameStats.getInstance().manaBoost[GameStats.getInstance().selectedSlot] - 1);

        int xOffset;
        offset = 240;
        xOffset = GameStats.getInstance().bowRateBoost[GameStats.getInstance().selectedSlot] - 1;

        int flagA, flagB;

        flagA = GameStats.getInstance().knockbackBoost[GameStats.getInstance().selectedSlot];
        flagB = GameStats.getInstance().critBoost[GameStats.getInstance().selectedSlot];
        int flagC = GameStats.getInstance().targetF[GameStats.getInstance().selectedSlot];

        // The three flags are passed as stored, unlike the other slot values, which are turned
        // 0-based first.
        this.base = new Monster(speedLevel, healthStep, startHealth, startHealth, startMana, startMana, 1, waitTime, maxCount, 5, 120, 40, offset, xOffset, flagA, flagB, flagC);

        artFile = 8;
        // Resource file 8 is read with the same style-to-entry mapping as file 9 above, and the
        // result becomes GameCanvas2.missileSprite.
        BinaryResource.loadIndex(artFile, false);
        towerStyle = GameStats.getInstance().bowStyle[GameStats.getInstance().selectedSlot] - 1;
        towerArt = null;
        switch (towerStyle) {
            case 0:
                towerArt = new AnimatedSprite(BinaryResource.readEntry(0, true));
                break;
            case 1:
                towerArt = new AnimatedSprite(BinaryResource.readEntry(1, true));
                break;
            case 2:
                towerArt = new AnimatedSprite(BinaryResource.readEntry(2, true));
                break;
            case 3:
                towerArt = new AnimatedSprite(BinaryResource.readEntry(3, true));
                break;
            case 4:
                towerArt = new AnimatedSprite(BinaryResource.readEntry(7, true));
                break;
            case 5:
                towerArt = new AnimatedSprite(BinaryResource.readEntry(8, true));
                break;
            case 6:
                towerArt = new AnimatedSprite(BinaryResource.readEntry(9, true));
                break;
            case 7:
                towerArt = new AnimatedSprite(BinaryResource.readEntry(4, true));
                break;
            case 8:
                towerArt = new AnimatedSprite(BinaryResource.readEntry(5, true));
                break;
            case 9:
                towerArt = new AnimatedSprite(BinaryResource.readEntry(6, true));
                break;
            case 10:
                towerArt = new AnimatedSprite(BinaryResource.readEntry(10, true));
                break;
        }

        BinaryResource.unload();
        GameCanvas2.missileSprite = towerArt;

        // A new Tower is built from each template in spellTemplates and added to the player's
        // waypoints. The Fire, Ice and Light templates first get their cost set to the slot's
        // tier. update lets a tower be picked only when its cost is above 0, so a tier of 0 leaves
        // that tower unusable.
        Vector towerList = GameCanvas2.spellTemplates.towers;

        for (Enumeration it = towerList.elements(); it.hasMoreElements();) {
            Tower tower = (Tower) it.nextElement();
            if (tower.name.equals("Fire")) {
                tower.cost = GameStats.getInstance().fireTier[GameStats.getInstance().selectedSlot];
            }
            if (tower.name.equals("Ice")) {
                tower.cost = GameStats.getInstance().iceTier[GameStats.getInstance().selectedSlot];
            }
            if (tower.name.equals("Light")) {
                tower.cost = GameStats.getInstance().lightTier[GameStats.getInstance().selectedSlot];
            }
            this.base.waypoints.addElement(new Tower(tower));
        }

        // The whole 400 by 240 field is the aim area that update tests the pointer against.
        this.area = new Rect(0, 0, 400, 240);

        // Each tier picks a frame pair for the matching tower button: items[6] for Fire, items[7]
        // for Ice and items[8] for Light. A tier that matches no case leaves the button's frames
        // unchanged.
        int bonusLevel = GameStats.getInstance().fireTier[GameStats.getInstance().selectedSlot];
        switch (bonusLevel) {
            case 1:
                this.items[6].setFrame(37, 38);
                break;
            case 2:
                this.items[6].setFrame(43, 44);
                break;
            case 3:
                this.items[6].setFrame(49, 50);
                break;
        }
        int targetLevel = GameStats.getInstance().iceTier[GameStats.getInstance().selectedSlot];
        switch (targetLevel) {
            case 0:
                this.items[7].setFrame(56, 56);
                break;
            case 1:
                this.items[7].setFrame(39, 40);
                break;
            case 2:
                this.items[7].setFrame(45, 46);
                break;
            case 3:
                this.items[7].setFrame(51, 52);
                break;
        }
        targetLevel = GameStats.getInstance().lightTier[GameStats.getInstance().selectedSlot];
        switch (targetLevel) {
            case 0:
                this.items[8].setFrame(56, 56);
                break;
            case 1:
                this.items[8].setFrame(41, 42);
                break;
            case 2:
                this.items[8].setFrame(47, 48);
                break;
            case 3:
                this.items[8].setFrame(53, 54);
                break;
        }
        // Resetting to 0 restarts the empty-field timer that ends the level.
        this.idleStart = 0.0;
        GameCanvas2.playMusic(12);
    }

    /**
     * The panel items are reset to the ten in Layout.spawnData and released before initLevel runs,
     * because initLevel sets frames on items[6] to items[8]. items[5] is scaled only after that.
     */
    public final void releaseItems() {
        super.setItems(Layout.spawnData, 10);
        super.releaseItems();
        initLevel();
        this.items[5].scale(15);
    }

    /**
     * Overlays update first, so a visible overlay stops the game for that frame. After that the
     * flow is: wave delay hold, then aiming, shots, towers, spells, mana, enemies, spawning or
     * level end, tower input, and last the panel buttons.
     */
    public final void update() {
        this.buttonBar.update();
        this.dialogBox.update();
        this.menuOverlay.update();
        effectLayer.update();

        // Returning here also skips super.update and the button handling below, so the game and
        // its buttons stay frozen under any visible overlay.
        if (this.dialogBox.isVisible() || this.buttonBar.isVisible() || effectLayer.isVisible() || this.menuOverlay.isVisible()) {
            return;
        }

        super.update();

        long currentTime = System.currentTimeMillis();
        long elapsed = currentTime - this.waveStartTime;

        // While the delay runs, nothing moves: only the spawn timer is pinned to now.
        if (elapsed < this.waveDelay) {
            this.spawnTimer = System.currentTimeMillis();
        } else {
            // Runs on every frame after the delay for as long as tutorial step 0 is not marked
            // complete.
            if (TutorialProgress.getInstance().isCompleted(0) == false) {
                effectLayer.selectOption(MapData.data, 5, 0);
            }

            // destroyed is handled before any other game logic and opens the overlay. Because the
            // overlay is then visible, later frames return early.
            if (this.base.destroyed) {
                this.menuOverlay.enter(DefaultConfig.defaults, 1);
            } else {
                // Aiming is recomputed only while no tower is being dragged. A drag therefore
                // keeps whatever aiming value was set before it began.
                if (this.targetLocked == false) {
                    boolean pointerInArea;
                    LevelScreen screen = this;
                    GameCanvas2 canvas = GameCanvas2.getInstance();
                    // The area is tested when the pointer is down or when the pointer event code
                    // is 3; any other state clears aiming.
                    if (canvas.isPointerDown() || GameCanvas2.getInstance().pointerEvent == 3) {
                        canvas = GameCanvas2.getInstance();
                        int px = canvas.pointerX;
                        canvas = GameCanvas2.getInstance();
                        int py = canvas.pointerY;
                        int areaX = screen.area.x;
                        int areaY = screen.area.y;
                        int areaW = screen.area.width;
                        int areaH = screen.area.height;
                        // the pointer is treated as a 1x1 rectangle and tested for overlap with the play area
                        pointerInArea = ((px < areaX && areaX < px + 1 || px < areaX + areaW && areaX + areaW < px + 1)
                                && (py < areaY && areaY < py + 1 || py < areaY + areaH && areaY + areaH < py + 1))
                                || ((areaX < px && px < areaX + areaW || areaX < px + 1 && px + 1 < areaX + areaW)
                                && (areaY < py && py < areaY + areaH || areaY < py + 1 && py + 1 < areaY + areaH));
                    } else {
                        pointerInArea = false;
                    }
                    if (pointerInArea) {
                        this.base.aiming = true;
                    } else {
                        this.base.aiming = false;
                    }
                }

                Monster aura = this.base;
                Vector enemies = this.sprites;
                int idx;
                Enemy opponent;
                long tick;

                if (aura.speedFactor > aura.stepCount) {
                    aura.speedFactor = aura.speedFactor;
                }

                if (aura.baseDistance > aura.stepDelay) {
                    aura.baseDistance = aura.baseDistance;
                }

                // The unit's draw position comes from speedFactor and baseDistance, cut to int,
                // and paint uses it to draw the unit.
                aura.originX = (int) aura.speedFactor;
                aura.originY = (int) aura.baseDistance;

                // aiming is set when the base should fire. One shot leaves per cooldown interval,
                // and the flag is cleared once a shot is sent.
                if (aura.aiming) {
                    tick = System.currentTimeMillis();
                    elapsed = tick - aura.spawnTime;

                    // At most one shot per cooldown. For example, with a cooldown of 500 and a
                    // last shot at 1000 ms, a press at 1400 ms fires on the first frame after 1500
                    // ms. The shot aims at the static pointer coordinates.
                    if (elapsed > aura.cooldown) {
                        aura.addShot(GameCanvas2.pointerX, GameCanvas2.pointerY);
                        aura.spawnTime = tick;
                        aura.aiming = false;
                        GameCanvas2.playSound(1);
                    }
                }

                // Shots marked done are dropped. Each live shot is tested against the whole enemy
                // list with the unit's size, frame and variant, and is moved only after that test.
                if (aura.shots != null) {

                    Enumeration effectList = aura.shots.elements();

                    while (effectList.hasMoreElements()) {

                        Missile waveShot;

                        waveShot = (Missile) effectList.nextElement();

                        if (waveShot.done) {
                            aura.shots.removeElement(waveShot);
                        } else {
                            waveShot.hitTarget(aura.size, enemies, aura.frame, aura.variant);
                            waveShot.update();
                        }
                    }
                }

                // Every tower is updated each frame, including one being dragged.
                if (aura.waypoints != null) {

                    Enumeration eft = aura.waypoints.elements();

                    while (eft.hasMoreElements()) {

                        Tower trap = (Tower) eft.nextElement();

                        trap.update();
                    }
                }

                // A spell stays pending for lifetime ms after createdTime. After that it is
                // advanced on each frame; when active, it plays its element's sound and strikes
                // the enemies once, because active is then cleared. It is removed once expired.
                if (aura.effects != null) {

                    Enumeration fxo = aura.effects.elements();

                    while (fxo.hasMoreElements()) {

                        Spell boost = (Spell) fxo.nextElement();

                        tick = System.currentTimeMillis();
                        elapsed = tick - boost.createdTime;

                        if (elapsed > boost.lifetime) {

                            boost.advance();

                            if (boost.active) {
                                String marker = "Fire";

                                boolean isElement = boost.element.equals(marker);
                                if (isElement) {

                                    GameCanvas2.playSound(7);

                                    // The Fire tutorial hint, step 2, opens on a Fire strike until
                                    // that step is marked complete.
                                    boolean hintShown = TutorialProgress.getInstance().isCompleted(2);

                                    if (hintShown == false) {
                                        getInstance().effectLayer.selectOption(MapData.data, 5, 2);
                                    }
                                }

                                marker = "Ice";

                                isElement = boost.element.equals(marker);

                                if (isElement) {
                                    GameCanvas2.playSound(8);
                                }

                                marker = "Light";

                                isElement = boost.element.equals(marker);

                                if (isElement) {
                                    GameCanvas2.playSound(9);
                                }

                                boost.strikeTargets(enemies);
                                boost.active = false;
                            }

                            if (boost.expired) {
                                aura.effects.removeElement(boost);
                            }
                        }
                    }
                }

                // Mana regenerates by reward every respawnDelay ms until it reaches maxMana, and it
                // can overshoot by up to one step.
                if (aura.mana < aura.maxMana) {
                    // For example, mana 90 with maxMana 100 and reward 20 becomes 110 after one
                    // interval and then stops regenerating. paint then draws the mana fill wider
                    // than its 80-pixel frame.
                    tick = System.currentTimeMillis();
                    elapsed = tick - aura.lastUpdate;

                    if (elapsed > aura.respawnDelay) {
                        aura.mana += aura.reward;
                        aura.lastUpdate = tick;
                    }
                }

                int life, coin;

                // The life and gold icons are set and advanced only inside this game-logic branch,
                // so their animation stops during the start delay and under overlays.
                life = 0;
                int frameDelta = -1;
                GameCanvas2.lifeIcon.setSequence(life);
                GameCanvas2.lifeIcon.advance(frameDelta);

                coin = 1;

                GameCanvas2.goldIcon.setSequence(coin);
                GameCanvas2.goldIcon.advance(frameDelta);

                // Finished enemies leave sprites here, while their lane vectors are pruned in
                // paint. Each live enemy updates against the player's unit.
                if (this.sprites != null) {
                    Enumeration opponentList = this.sprites.elements();
                    while (opponentList.hasMoreElements()) {
                        opponent = (Enemy) opponentList.nextElement();
                        if (opponent.finished) {
                            this.sprites.removeElement(opponent);
                        } else {
                            opponent.update(this.base);
                        }
                    }
                }

                // At most one enemy spawns per frame. The wave's own Enemy objects are added as
                // they are, unlike queueWave, which builds new Enemy objects from them.
                if (this.spawnIndex < this.currentWave.row) {
                    Enemy nextEnemy, createdEnemy;
                    createdEnemy = (Enemy) this.currentWave.items.elementAt(this.spawnIndex);
                    // The warning looks one enemy ahead. For example, with row 10 the check runs
                    // at spawnIndex 8 and inspects item 9. A wave with one enemy never matches,
                    // because row - 2 is -1.
                    if (this.spawnIndex == this.currentWave.row - 2) {
                        nextEnemy = (Enemy) this.currentWave.items.elementAt(this.spawnIndex + 1);
                        nextEnemy = new Enemy(nextEnemy);
                        if (!this.warningActive && (nextEnemy.type == 5 || nextEnemy.type == 6)) {
                            this.warningActive = true;
                            this.warningStart = System.currentTimeMillis();
                            GameCanvas2.playSound(6);
                        }
                    }
                    // extraDelay is measured from the previous spawn. The timer is reset only when
                    // an enemy is added, so a longer delay only holds the wave back.
                    if (System.currentTimeMillis() - this.spawnTimer >= createdEnemy.extraDelay) {
                        this.spawnTimer = System.currentTimeMillis();
                        this.sprites.addElement(createdEnemy);
                        idx = createdEnemy.lane;
                        // The lane value picks the draw list; every spawned enemy is already in
                        // sprites.
                        switch (idx) {
                            case 0:
                                this.sprites0.addElement(createdEnemy);
                                break;
                            case 1:
                                this.sprites1.addElement(createdEnemy);
                                break;
                            case 2:
                                this.sprites2.addElement(createdEnemy);
                                break;
                            case 3:
                                this.sprites3.addElement(createdEnemy);
                                break;
                            case 4:
                                this.sprites4.addElement(createdEnemy);
                                break;
                            case 5:
                                this.sprites5.addElement(createdEnemy);
                                break;
                        }
                        this.spawnIndex++;
                    }
                } else if (this.waveIndex < this.waveList.count - 1) {
                    this.waveIndex++;
                    this.currentWave = (GridCell) this.waveList.entries.elementAt(this.waveIndex);
                    this.spawnIndex = 0;
                } else if (this.sprites.size() == 0) {
                    double now = System.currentTimeMillis();
                    if (this.idleStart == 0.0) {
                        this.idleStart = System.currentTimeMillis();
                    } else if (now - this.idleStart > this.idleLimit) {
                        // The slot's level goes up before SaveGameStore.open runs, so the saved
                        // progress already includes the next level.
                        GameStats.getInstance().level[GameStats.getInstance().selectedSlot]++;
                        SaveGameStore.getInstance().open();
                        GameStats scoreTracker = GameStats.getInstance();
                        // spawnIndex is the number of enemies spawned in the last wave only, since
                        // it is reset for each wave.
                        scoreTracker.totalKills = this.spawnIndex;
                        // totalGold holds the remaining health as a percent. For example, health
                        // 90 of 120 gives a ratio of 0.75 and a value of 75.
                        float healthRatio = (float) this.base.health / this.base.maxHealth;
                        int killPercent = (int) (healthRatio * 100.0F);
                        scoreTracker.totalGold = killPercent;
                        int waveTotal = this.spawnIndex;
                        // totalTowers is the last wave's spawn count minus a value from
                        // randomRange(5, 10), and it can go below zero for short waves.
                        scoreTracker.totalTowers = waveTotal - BinaryResource.randomRange(5, 10);
                        // For example, totalGold 75 takes away a value from randomRange(0, 25), so
                        // wavesSurvived lands near 50 to 75.
                        waveTotal = BinaryResource.randomRange(0, scoreTracker.totalGold / 3);
                        int finalGold = scoreTracker.totalGold - waveTotal;
                        scoreTracker.wavesSurvived = finalGold;
                        // highScore is half the percent, cut to int: 75 gives 37.5, stored as 37.
                        // coins is 1 only above 50 percent.
                        float scoreRatio = 50.0F * (float) scoreTracker.totalGold / 100.0F;
                        scoreTracker.highScore = (int) scoreRatio;
                        if (scoreTracker.totalGold > 50) {
                            scoreTracker.coins = 1;
                        } else {
                            scoreTracker.coins = 0;
                        }
                        scoreTracker.lives = 1;
                        GameCanvas2.getInstance().setScene(4);
                    }
                    // Called on every frame of the empty-field phase, both before and after the
                    // limit passes.
                    GameCanvas2 canvas7 = GameCanvas2.getInstance();
                    canvas7.pointerReleased(0, 0);
                }

                // Tower input: a hit from hitsTarget on a ready tower picks it when mana stays
                // above the tower's lastFrame after paying and the cost is above 0. For example,
                // mana 50 with lastFrame 50 leaves 0, which is not above 0, so the tower cannot be
                // picked.
                Enumeration touchList = this.base.waypoints.elements();

                while (touchList.hasMoreElements()) {
                    Tower tap = (Tower) touchList.nextElement();
                    boolean touched = this.hitsTarget(tap);

                    if (touched && tap.finished) {
                        if (this.base.mana - tap.lastFrame > 0) {
                            if (tap.cost > 0) {
                                tap.firing = true;
                                this.targetLocked = true;
                            }
                        }
                    }

                    // While picked, pointer event 3 moves the tower to the pointer and event 2
                    // drops it. The drop creates the spells at the tower's current position and
                    // flags it idle.
                    if (tap.firing) {

                        GameCanvas2 canvas2 = GameCanvas2.getInstance();
                        int event = canvas2.pointerEvent;

                        if (event == 3) {

                            canvas2 = GameCanvas2.getInstance();
                            tap.baseX = canvas2.pointerX;
                            canvas2 = GameCanvas2.getInstance();
                            tap.baseY = canvas2.pointerY;
                        }

                        canvas2 = GameCanvas2.getInstance();
                        event = canvas2.pointerEvent;

                        if (event == 2) {
                            tap.idle = true;
                            tap.firing = false;
                            this.spawnProjectiles(tap);
                        }
                    }

                    // idle is handled on the same frame as the drop. The tower stops being ready,
                    // its tick restarts, it goes back to the position kept in width and height,
                    // lastFrame is taken from mana, and aiming input is unlocked.
                    if (tap.idle) {
                        tap.idle = false;
                        tap.finished = false;
                        tap.tick = 0;
                        tap.baseX = tap.width;
                        tap.baseY = tap.height;
                        this.base.mana -= tap.lastFrame;
                        this.targetLocked = false;
                    }
                }
            }
        }

        // The refill button shows only while mana is below maximum.
        if (this.base.mana < this.base.maxMana) {
            this.items[9].setVisible(true);
        } else {
            this.items[9].setVisible(false);
        }
        // Buttons are polled even during the start delay; a null item or one that is not ready is
        // skipped.
        for (int i = 0; i < this.itemCount; i++) {
            if (this.items[i] == null) {
                continue;
            }

            boolean isActive = GameCanvas2.isWidgetReady(this.items[i]);
            if (isActive == false) {
                continue;
            }

            // Button 5 stops all sound and opens the dialog.
            switch (i) {
                case 5:
                    GameCanvas2.stopAllSounds();
                    this.showMessage();
                    break;
                // Button 9 spends one gem for a full mana refill and saves. With no gems,
                // buttonBar.releaseItems runs in place of the refill.
                case 9:
                    int maxRepairs = GameStats.getInstance().gems[GameStats.getInstance().selectedSlot];
                    if (maxRepairs > 0) {
                        this.base.mana = this.base.maxMana;
                        GameStats.getInstance().gems[GameStats.getInstance().selectedSlot]--;
                        SaveGameStore.getInstance().open();
                    } else {
                        this.buttonBar.releaseItems();
                    }
                    break;
            }
        }
    }

    /**
     * Opens dialogBox with SpriteData.data and 4; while it is visible, update holds the game.
     */
    public final void showMessage() {
        this.dialogBox.enter(SpriteData.data, 4);
    }

    /**
     * Layers from back to front: background, health frames, then either the level banner or the
     * lanes, the warning, bars, shots, towers, spells, the unit, panel items, HUD, progress
     * marker, cost flashes, and last the overlays. A visible buttonBar replaces all of this.
     */
    public final void paint(Painter g) {
        // buttonBar covers the whole screen, so nothing else is drawn under it.
        if (buttonBar.isVisible()) {
            buttonBar.paint(g);
            return;
        }

        LevelScreen aura = this;

        long runTime;

        int barX, barY;

        Monster mon = aura.base;

        int ceiling = mon.maxHealth;

        Enumeration ghostList;

        Enemy minion;

        int xOrigin, yOrigin;

        // A damaged unit plays sequence 0 until it finishes and then clears damaged. Otherwise the
        // background frame is chosen from absolute health: with healthBoost 1 the maximum is 100,
        // so frame 117 is always chosen.
        if (mon.damaged) {

            GameCanvas2.menuSprite.setSequence(0);
            GameCanvas2.menuSprite.advance(0);
            GameCanvas2.menuSprite.drawAnimation(g, 0, 0, 0);

            if (GameCanvas2.menuSprite.isFinished()) {
                mon.damaged = false;
            }

        } else if (mon.health < 120) {
            GameCanvas2.menuSprite.drawSequence(g, 117, 0, 0);
        } else if (mon.health < 150) {
            GameCanvas2.menuSprite.drawSequence(g, 118, 0, 0);
        } else {
            GameCanvas2.menuSprite.drawSequence(g, 119, 0, 0);
        }

        // Health thresholds are fractions of maxHealth. For example, with a maximum of
        // 120, health below 40 shows frame 121 and health below 60 shows frame 120.
        if (mon.health < ceiling / 3) {
            GameCanvas2.menuSprite.drawSequence(g, 121, 0, 0);
        } else if (mon.health < ceiling / 2) {
            GameCanvas2.menuSprite.drawSequence(g, 120, 0, 0);
            GameCanvas2.lifeIcon.drawAnimation(g, 44, 24, 0);
            GameCanvas2.goldIcon.drawAnimation(g, 44, 24, 0);
        } else {
            GameCanvas2.lifeIcon.drawAnimation(g, 44, 24, 0);
            GameCanvas2.goldIcon.drawAnimation(g, 44, 24, 0);
            GameCanvas2.lifeIcon.drawAnimation(g, 44, 156, 0);
            GameCanvas2.goldIcon.drawAnimation(g, 44, 156, 0);
        }

        runTime = System.currentTimeMillis();
        long waitTime = runTime - aura.waveStartTime;

        // During the start delay, levels 10 to 90 in steps of 10 get banner 222 and a label frame
        // of their own; every other level, 100 included, gets banner 221.
        if (waitTime < aura.waveDelay) {

            switch (aura.levelIndex) {
                case 10:
                case 20:
                case 30:
                case 40:
                case 50:
                case 60:
                case 70:
                case 80:
                case 90: {
                    GameCanvas2.menuSprite.drawSequence(g, 222, 30, 80);
                    int labelFrame = 146;
                    switch (aura.levelIndex) {
                        case 10:
                            labelFrame = 160;
                            break;
                        case 20:
                            labelFrame = 148;
                            break;
                        case 30:
                            labelFrame = 162;
                            break;
                        case 40:
                            labelFrame = 150;
                            break;
                        case 50:
                            labelFrame = 164;
                            break;
                        case 60:
                            labelFrame = 152;
                            break;
                        case 70:
                            labelFrame = 154;
                            break;
                        case 80:
                            labelFrame = 156;
                            break;
                        case 90:
                            labelFrame = 158;
                            break;
                    }
                    GameCanvas2.menuSprite.drawSequence(g, labelFrame, 220, 130);
                    break;
                }
                default:
                    GameCanvas2.menuSprite.drawSequence(g, 221, 30, 80);
                    break;
            }

            // The level number is drawn from digitFont frames, each next digit placed one pixel
            // past the previous frame's width. For example, 47 draws 4 and then 7; 100 draws 1, 0
            // and 0.
            xOrigin = Layout.homePosition[0];
            yOrigin = Layout.homePosition[1];

            int value = aura.levelIndex;

            if (value < 10) {

                GameCanvas2.digitFont.drawFrame(g, value, xOrigin, yOrigin, 0);

            } else if (value < 100) {

                int dig1 = value / 10;
                int dig2 = value % 10;
                int x1 = xOrigin;
                int y1 = yOrigin;

                GameCanvas2.digitFont.drawFrame(g, dig1, x1, y1, 0);

                x1 += GameCanvas2.digitFont.getFrameWidth(dig1) + 1;
                GameCanvas2.digitFont.drawFrame(g, dig2, x1, y1, 0);

            } else if (value < 1000) {

                int dig1 = value / 100;
                int dig2 = value % 100;
                int dig3 = dig2 / 10;
                int dig4 = dig2 % 10;

                int x2 = xOrigin;
                int y2 = yOrigin;

                GameCanvas2.digitFont.drawFrame(g, dig1, x2, y2, 0);
                x2 += GameCanvas2.digitFont.getFrameWidth(dig1) + 1;
                GameCanvas2.digitFont.drawFrame(g, dig3, x2, y2, 0);
                x2 += GameCanvas2.digitFont.getFrameWidth(dig3) + 1;
                GameCanvas2.digitFont.drawFrame(g, dig4, x2, y2, 0);
            }

        } else {

            // A finished enemy in lanes 0 to 4 is drawn one last time and then removed from its
            // lane vector.
            if (aura.sprites0 != null) {

                ghostList = aura.sprites0.elements();

                while (ghostList.hasMoreElements()) {

                    minion = (Enemy) ghostList.nextElement();

                    if (minion.finished) {
                        minion.draw(g);
                        aura.sprites0.removeElement(minion);
                    } else {
                        minion.draw(g);
                    }
                }
            }

            if (aura.sprites1 != null) {

                ghostList = aura.sprites1.elements();

                while (ghostList.hasMoreElements()) {

                    minion = (Enemy) ghostList.nextElement();

                    if (minion.finished) {
                        minion.draw(g);
                        aura.sprites1.removeElement(minion);
                    } else {
                        minion.draw(g);
                    }
                }
            }

            if (aura.sprites2 != null) {

                ghostList = aura.sprites2.elements();

                while (ghostList.hasMoreElements()) {

                    minion = (Enemy) ghostList.nextElement();

                    if (minion.finished) {
                        minion.draw(g);
                        aura.sprites2.removeElement(minion);
                    } else {
                        minion.draw(g);
                    }
                }
            }

            if (aura.sprites3 != null) {

                ghostList = aura.sprites3.elements();

                while (ghostList.hasMoreElements()) {

                    minion = (Enemy) ghostList.nextElement();

                    if (minion.finished) {
                        minion.draw(g);
                        aura.sprites3.removeElement(minion);
                    } else {
                        minion.draw(g);
                    }
                }
            }

            if (aura.sprites4 != null) {

                ghostList = aura.sprites4.elements();

                while (ghostList.hasMoreElements()) {

                    minion = (Enemy) ghostList.nextElement();

                    if (minion.finished) {
                        minion.draw(g);
                        aura.sprites4.removeElement(minion);
                    } else {
                        minion.draw(g);
                    }
                }
            }

            if (aura.sprites5 != null) {

                ghostList = aura.sprites5.elements();

                while (ghostList.hasMoreElements()) {

                    minion = (Enemy) ghostList.nextElement();

                    if (minion.finished) {
                        aura.sprites5.removeElement(minion);
                    } else {
                        minion.draw(g);
                    }
                }
            }
        }

        // The warning flashes by wall clock, shown during the first 500 ms of each second. It is
        // cleared only here, so it ends only on a frame that is painted.
        if (aura.warningActive) {
            runTime = System.currentTimeMillis();
            if (runTime % 1000 < 500) {
                GameCanvas2.menuSprite.drawSequence(g, 219, 80, 80);
            }
            runTime = System.currentTimeMillis();
            waitTime = runTime - aura.warningStart;
            if (waitTime > aura.warningDuration) {
                aura.warningActive = false;
            }
        }

        // The health bar is a 90 by 6 frame with an inner fill one pixel inset. For example, 60 of
        // 120 health gives a fill 45 pixels wide.
        barX = 38;
        barY = 215;

        float hp = mon.health;
        float ceil = mon.maxHealth;
        float mana = mon.mana;
        float maxMana = mon.maxMana;

        int width = (int) (90.0F * (hp / ceil));
        int fill = 7746335;
        int darkfill = 14374189;

        g.setColor(fill);
        g.fillRect(barX, barY, 90, 6);
        g.setColor(darkfill);
        g.fillRect(barX + 1, barY + 1, width, 4);

        // The mana bar is 80 pixels wide and is built the same way: 50 of 100 mana gives a fill of
        // 40.
        barX = 36;
        barY = 222;
        width = (int) (80.0F * (mana / maxMana));
        fill = 16742;
        darkfill = 1810914;

        g.setColor(fill);
        g.fillRect(barX, barY, 80, 6);
        g.setColor(darkfill);
        g.fillRect(barX + 1, barY + 1, width, 4);

        // Shots are drawn above the bars.
        if (mon.shots != null) {

            Enumeration projectiles = mon.shots.elements();

            while (projectiles.hasMoreElements()) {
                Missile shot = (Missile) projectiles.nextElement();
                shot.draw(g);
            }
        }
        if (mon.waypoints != null) {

            Enumeration ft = mon.waypoints.elements();

            while (ft.hasMoreElements()) {

                Tower trap = (Tower) ft.nextElement();

                // A picked tower is drawn at its dragged position with frame 116, and that
                // position is stored in kills and ammo for its animation.
                xOrigin = trap.baseX;
                yOrigin = trap.baseY;

                if (trap.firing) {

                    GameCanvas2.menuSprite.drawSequence(g, 116, xOrigin, yOrigin);

                    trap.kills = trap.baseX;
                    trap.ammo = trap.baseY;

                } else {
                    // A tower that is not picked shows a pie of 360 * tick / maxTicks from a start
                    // of 90. For example, tick 15 of 60 gives 90.
                    float ticks = trap.tick;
                    float ticksTotal = trap.maxTicks;

                    g.setColor(15859058);

                    int outer = 37;

                    int inner = 37;

                    int startAngle = 90;

                    int pct = (int) (360.0F * (ticks / ticksTotal));

                    g.fillPie(xOrigin + 1, yOrigin + 1, outer, inner, startAngle, pct);
                }

                // Frame 55 marks a ready tower that is not being dragged.
                if (trap.finished) {
                    if (!trap.firing) {
                        GameCanvas2.menuSprite.drawSequence(g, 55, xOrigin, yOrigin);
                    }
                }

                if (trap.animating) {
                    trap.animation.drawAnimation(g, trap.kills, trap.ammo, 0);
                }
            }
        }

        if (mon.effects != null) {

            Enumeration fx = mon.effects.elements();

            while (fx.hasMoreElements()) {

                Spell charm = (Spell) fx.nextElement();

                runTime = System.currentTimeMillis();
                waitTime = runTime - charm.createdTime;

                // A spell is drawn only after its lifetime has passed, the same condition under
                // which update starts advancing it.
                if (waitTime > charm.lifetime) {
                    charm.sprite.drawAnimation(g, charm.x, charm.y, 0);
                }
            }
        }

        // The unit is drawn with its direction as the sequence, at the origin that update set.
        mon.sprite.drawSequence(g, mon.direction, mon.originX, mon.originY);

        // Panel items are drawn over the field, and the text HUD is drawn over them.
        super.paint(g);

        this.drawHud(g);

        LevelScreen indicator = this;
        Painter painter = g;

        // The progress marker uses spawnIndex against the first wave's row. For example, row 20
        // with 5 spawned gives 25 percent and x = 261 + 75 = 336, so the marker moves left as
        // enemies spawn.
        GridCell seen = (GridCell) indicator.waveList.entries.elementAt(0);

        int spawnCount = indicator.spawnIndex;
        int totalSpawn = seen.row;

        float ratio = (float) spawnCount / totalSpawn;
        int progressPercent = (int) (ratio * 100);

        GameCanvas2.menuSprite.drawSequence(painter, 60, 261 + (100 - progressPercent), 0);

        // A tower the player cannot afford, with mana below lastFrame and a cost above 0, flashes
        // a marker beside the tower and one at the bottom left. It also opens tutorial step 3
        // until that step is marked complete.
        Enumeration towers = aura.base.waypoints.elements();

        while (towers.hasMoreElements()) {

            Tower tower = (Tower) towers.nextElement();

            if (aura.base.mana - tower.lastFrame < 0) {
                if (tower.cost > 0) {
                    runTime = System.currentTimeMillis();
                    if (runTime % 1000 < 500) {
                        GameCanvas2.iconSprites.drawSequence(g, 47, tower.baseX + 8, tower.baseY + 10);
                        GameCanvas2.iconSprites.drawSequence(g, 48, 5, 228);
                        boolean showTower = TutorialProgress.getInstance().isCompleted(3);
                        if (showTower == false) {
                            getInstance().effectLayer.selectOption(MapData.data, 5, 3);
                        }
                    }
                }
            }
        }

        // effectLayer is drawn only while the dialog is hidden, so the dialog is never covered by
        // it.
        dialogBox.paint(g);

        menuOverlay.paint(g);

        boolean active = dialogBox.isVisible();
        if (active == false) {
            effectLayer.paint(g);
        }
    }

    public final void hide() {
        super.hide();
    }

    /**
     * Health and mana are drawn centred at Layout.entryPoint and Layout.exitPoint. Gold, gems and
     * the saved level are drawn with align 0 at the three button positions, and the level shown is
     * the stored save value.
     */
    private void drawHud(Painter g) {

        Monster mon = this.base;

        int x, y;

        x = Layout.entryPoint[0];
        y = Layout.entryPoint[1];
        String text = "" + mon.health;
        int align = Painter.HCENTER | Painter.TOP;
        GameCanvas2.smallFont.drawAligned(g, text, x, y, align);

        x = Layout.exitPoint[0];
        y = Layout.exitPoint[1];
        text = "" + mon.mana;
        GameCanvas2.smallFont.drawAligned(g, text, x, y, align);

        x = Layout.buttonLeft[0];
        y = Layout.buttonLeft[1];
        text = "" + GameStats.getInstance().gold[GameStats.getInstance().selectedSlot];
        align = 0;
        GameCanvas2.smallFont.drawAligned(g, text, x, y, align);

        x = Layout.buttonMiddle[0];
        y = Layout.buttonMiddle[1];
        text = "" + GameStats.getInstance().gems[GameStats.getInstance().selectedSlot];
        GameCanvas2.smallFont.drawAligned(g, text, x, y, align);

        x = Layout.buttonRight[0];
        y = Layout.buttonRight[1];
        text = "" + GameStats.getInstance().level[GameStats.getInstance().selectedSlot];
        GameCanvas2.smallFont.drawAligned(g, text, x, y, align);
    }

    /**
     * Only pointer event 1 counts. The tower's hit circle has a radius of attackRange and is
     * centred half a range to the right of and below baseX and baseY. A hit also needs mana above
     * the tower's lastFrame and a ready tower, and it moves the tower onto the pointer as a side
     * effect.
     */
    private boolean hitsTarget(Tower tower) {

        boolean result = false;

        int code = GameCanvas2.pointerEvent;
        if (code == 1) {
            GameCanvas2 canvas = GameCanvas2.getInstance();
            int px = canvas.pointerX;
            canvas = GameCanvas2.getInstance();
            int py = canvas.pointerY;
            // For example, a tower at (100, 50) with range 40 is centred at (120, 70); a press at
            // (140, 70) is 20 away, which is less than 40, so it hits.
            int radius = tower.attackRange;
            int left = tower.baseX + tower.attackRange / 2;
            int top = tower.baseY + tower.attackRange / 2;

            double cx = px - left;
            double cy = py - top;

            double dist = (float) Math.sqrt(cx * cx + cy * cy);

            if (dist < radius) {
                if (this.base.mana - tower.lastFrame > 0) {
                    if (tower.finished) {

                        canvas = GameCanvas2.getInstance();
                        tower.baseX = canvas.pointerX;
                        canvas = GameCanvas2.getInstance();
                        tower.baseY = canvas.pointerY;
                        result = true;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Builds a new Enemy for each of five consecutive wave items starting at spawnStart, and
     * places each in sprites and its lane vector. Vector.elementAt throws if spawnStart + 5 is
     * past the end of the wave's items.
     */
    public final void queueWave(int waveNum, int spawnStart) {
        Enemy newMob;

        int batchSize = 5;
        int end = spawnStart + batchSize;

        for (int i = spawnStart; i < end; i++) {
            newMob = (Enemy) this.currentWave.items.elementAt(i);
            newMob = new Enemy(newMob);

            this.sprites.addElement(newMob);

            int lane = newMob.lane;
            switch (lane) {
                case 0:
                    this.sprites0.addElement(newMob);
                    break;
                case 1:
                    this.sprites1.addElement(newMob);
                    break;
                case 2:
                    this.sprites2.addElement(newMob);
                    break;
                case 3:
                    this.sprites3.addElement(newMob);
                    break;
                case 4:
                    this.sprites4.addElement(newMob);
                    break;
                case 5:
                    this.sprites5.addElement(newMob);
                    break;
            }
        }
    }

    /**
     * The tower's name picks the slot tier for Fire, Ice or Light. Tier 1 adds one Spell, tier 2
     * adds 5 plus the extra count, and tier 3 adds 10 plus the extra count; any other tier adds
     * none.
     */
    private void spawnProjectiles(Tower tower) {

        int t;
        Spell effect;
        String type;
        boolean upgraded;

        // Fire tier 1 places its single spell exactly at the dropped position; Ice and Light place
        // theirs 20 pixels right and down.
        type = "Fire";
        upgraded = tower.name.equals(type);

        if (upgraded) {
            int tier = GameStats.getInstance().fireTier[GameStats.getInstance().selectedSlot];
            if (tier == 1) {
                long sound = 0L;
                effect = new Spell(tower.baseX, tower.baseY, tower.name, tower.damage, tower.level, tower.fireDelay, sound);
                this.base.addEffect(effect);
            } else if (tier == 2) {
                // For example, an extra count of 2 gives 7 spells, whose last argument steps 0,
                // 200, up to 1200. The first spell sits on the drop point and the rest are
                // scattered up to 30 pixels away on each axis.
                int base = 5;
                int maxExtras = GameStats.getInstance().fireTier2Extra[GameStats.getInstance().selectedSlot];
                int totalShots = base + maxExtras;

                int delay = 0;
                int interval = 200;

                for (int i = 0; i < totalShots; i++) {
                    Spell shot;
                    int offsetX, offsetY;
                    offsetX = BinaryResource.randomRange(-30, 30);
                    offsetY = BinaryResource.randomRange(-30, 30);

                    if (i == 0) {
                        shot = new Spell(tower.baseX, tower.baseY, tower.name, tower.damage, tower.level, tower.fireDelay, delay);
                    } else {
                        shot = new Spell(tower.baseX + offsetX, tower.baseY + offsetY, tower.name, tower.damage, tower.level, tower.fireDelay, delay);
                    }

                    this.base.addEffect(shot);

                    delay += interval;
                }
            } else if (tier == 3) {
                // Tier 3 scatters up to 80 pixels on each axis, with the same 200 step between
                // spells.
                int base = 10;
                int maxExtras = GameStats.getInstance().fireTier3Extra[GameStats.getInstance().selectedSlot];
                int totalShots = base + maxExtras;

                int delay = 0;
                int interval = 200;

                for (int i = 0; i < totalShots; i++) {
                    Spell shot;
                    int offsetX, offsetY;
                    offsetX = BinaryResource.randomRange(-80, 80);
                    offsetY = BinaryResource.randomRange(-80, 80);

                    if (i == 0) {
                        shot = new Spell(tower.baseX, tower.baseY, tower.name, tower.damage, tower.level, tower.fireDelay, delay);
                    } else {
                        shot = new Spell(tower.baseX + offsetX, tower.baseY + offsetY, tower.name, tower.damage, tower.level, tower.fireDelay, delay);
                    }

                    this.base.addEffect(shot);

                    delay += interval;
                }
            }
        }

        type = "Ice";
        upgraded = tower.name.equals(type);
        int tier;
        if (upgraded) {
            tier = GameStats.getInstance().iceTier[GameStats.getInstance().selectedSlot];
            // The Ice tiers follow the Fire pattern, apart from the 20-pixel offset of the single
            // tier-1 spell.
            if (tier == 1) {
                long sound = 0;
                effect = new Spell(tower.baseX + 20, tower.baseY + 20, tower.name, tower.damage, tower.level, tower.fireDelay, sound);
                this.base.addEffect(effect);
            } else {
                int base, boost;
                if (tier == 2) {
                    base = 5;
                    boost = GameStats.getInstance().iceTier2Extra[GameStats.getInstance().selectedSlot];
                    int totalShots = base + boost;
                    int delayStart = 0;

                    for (t = 0; t < totalShots; t++) {
                        Spell shot;
                        int offsetX, offsetY;
                        offsetX = BinaryResource.randomRange(-30, 30);
                        offsetY = BinaryResource.randomRange(-30, 30);

                        if (t == 0) {
                            shot = new Spell(tower.baseX, tower.baseY, tower.name, tower.damage, tower.level, tower.fireDelay, delayStart);
                        } else {
                            shot = new Spell(tower.baseX + offsetX, tower.baseY + offsetY, tower.name, tower.damage, tower.level, tower.fireDelay, delayStart);
                        }

                        this.base.addEffect(shot);
                        delayStart += 200;
                    }
                } else {
                    if (tier == 3) {
                        base = 10;
                        boost = GameStats.getInstance().iceTier3Extra[GameStats.getInstance().selectedSlot];
                        int totalShots = base + boost;
                        int delayStart = 0;

                        for (t = 0; t < totalShots; t++) {
                            Spell shot;
                            int offsetX, offsetY;
                            offsetX = BinaryResource.randomRange(-80, 80);
                            offsetY = BinaryResource.randomRange(-80, 80);

                            if (t == 0) {
                                shot = new Spell(tower.baseX, tower.baseY, tower.name, tower.damage, tower.level, tower.fireDelay, delayStart);
                            } else {
                                shot = new Spell(tower.baseX + offsetX, tower.baseY + offsetY, tower.name, tower.damage, tower.level, tower.fireDelay, delayStart);
                            }

                            this.base.addEffect(shot);
                            delayStart += 200;
                        }
                    }
                }
            }
        }

        type = "Light";
        upgraded = tower.name.equals(type);

        if (upgraded) {
            tier = GameStats.getInstance().lightTier[GameStats.getInstance().selectedSlot];

            if (tier == 1) {
                long sound = 0;
                effect = new Spell(tower.baseX + 20, tower.baseY + 20, tower.name, tower.damage, tower.level, tower.fireDelay, sound);
                this.base.addEffect(effect);
                // Light is the last name checked, so this return ends the method just as falling
                // through would.
                return;
            } else {
                int base, boost;

                if (tier == 2) {
                    base = 5;
                    boost = GameStats.getInstance().lightTier2Extra[GameStats.getInstance().selectedSlot];
                    int totalShots = base + boost;
                    int delayStart = 0;

                    for (t = 0; t < totalShots; t++) {
                        Spell shot;
                        int offsetX, offsetY;
                        offsetX = BinaryResource.randomRange(-30, 30);
                        offsetY = BinaryResource.randomRange(-30, 30);

                        if (t == 0) {
                            shot = new Spell(tower.baseX, tower.baseY, tower.name, tower.damage, tower.level, tower.fireDelay, delayStart);
                        } else {
                            shot = new Spell(tower.baseX + offsetX, tower.baseY + offsetY, tower.name, tower.damage, tower.level, tower.fireDelay, delayStart);
                        }

                        this.base.addEffect(shot);
                        delayStart += 200;
                    }
                } else {
                    if (tier == 3) {
                        base = 10;
                        boost = GameStats.getInstance().lightTier3Extra[GameStats.getInstance().selectedSlot];
                        int totalShots = base + boost;
                        int delayStart = 0;

                        for (t = 0; t < totalShots; t++) {
                            Spell shot;
                            int offsetX, offsetY;
                            offsetX = BinaryResource.randomRange(-80, 80);
                            offsetY = BinaryResource.randomRange(-80, 80);

                            if (t == 0) {
                                shot = new Spell(tower.baseX, tower.baseY, tower.name, tower.damage, tower.level, tower.fireDelay, delayStart);
                            } else {
                                shot = new Spell(tower.baseX + offsetX, tower.baseY + offsetY, tower.name, tower.damage, tower.level, tower.fireDelay, delayStart);
                            }

                            this.base.addEffect(shot);
                            delayStart += 200;
                        }
                    }
                }
            }
        }
    }
}
