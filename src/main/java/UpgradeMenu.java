/**
 * Runs an upgrade shop for the save slot chosen by GameStats.selectedSlot. Each update call polls
 * the menu's widgets, moves the highlight to the chosen upgrade, and, on the buy widget, raises a
 * level in GameStats, unlocks the upgrades that depend on it and charges gold or gems. The chosen
 * upgrade is held in selectedIndex, and refreshButtons turns it and the slot's stats into shared
 * display fields: icon frames, currency flags, range and cost. paint then draws those fields next
 * to the level counters. The popup and effects panels are modal, since update skips the menu's own
 * input while either one is visible, and every change to GameStats is followed by a SaveGameStore
 * call.
 */
final class UpgradeMenu extends Panel {
    
    /**
     * The single shared menu, created by getInstance on its first call. Because the object is
     * reused, its selection and display fields carry over from one visit to the next.
     */
    private static UpgradeMenu instance = null;
    
    /**
     * Panel opened by widget 2. While it is visible, update handles none of the menu's input, and
     * paint draws it last so that it covers the menu.
     */
    private LevelSelectScreen effects;
    
    /**
     * Shown by widgets 6 and 7, and by spendCurrency when a purchase can't be paid. While it is
     * visible, paint draws only the popup and update ignores the menu's widgets.
     */
    private MenuScreen popup;
    
    /**
     * Frame of GameCanvas2.iconSprites drawn at Layout.menuIcon for the current selection. 30 is
     * the starting value, and widget 8 restores it.
     */
    private int iconFrame
            = 30;
    
    /**
     * Requirement icon shown while the selected upgrade is locked. -1 hides it, and every case
     * that can be bought sets it back to -1.
     */
    private int secondaryIconFrame = -1;
    
    /**
     * True when the selected upgrade is paid in gold. paint then draws cost icon 57 and shows the
     * buy widget, and spendCurrency charges the gold balance.
     */
    private boolean costsCurrencyD = false;
    
    /**
     * The gem counterpart of costsCurrencyD, drawn with icon 58. No case sets both flags. When
     * both are false, paint hides the buy widget and spendCurrency charges nothing.
     */
    private boolean costsCurrencyE = false;
    
    /**
     * Lower bound of the stat range shown for the selection, paired with rangeMax. -1 means
     * nothing is drawn, which is the value every case without a range sets.
     */
    private int rangeMin = -1;
    
    private int rangeMax = -1;
    
    /**
     * Price of the next level of the selected upgrade, or -1 when it is locked. Every buy branch
     * and spendCurrency require cost > 0, so -1 also blocks any purchase.
     */
    private int cost = -1;
    
    /**
     * The gem price of fireBoost is baseCost13 + costStep13 × level, so level 0 costs 5 and level
     * 3 costs 11. The pairs numbered 14 and 15 price iceBoost and lightBoost in the same way.
     */
    private int baseCost13
            = 5;
    
    private int costStep13 = 2;
    
    private int baseCost14
            = 5;
    
    private int costStep14 = 2;
    
    private int baseCost15
            = 5;
    
    private int costStep15 = 2;
    
    /**
     * These four fields pair across their names. Knockback costs baseCost16 + baseCost17 ×
     * knockbackBoost, which is 1000 + 800 per level. Crit costs costStep16 + costStep17 ×
     * critBoost, which is 1500 + 1500 per level.
     */
    private int baseCost16
            = 1000;
    
    private int baseCost17
            = 800;
    
    private int costStep16
            = 1500;
    
    private int costStep17
            = 1500;
    
    /**
     * The pairs numbered 18, 19 and 20 give the gem price of the first extra tier for fire, ice
     * and light: 10 + 3 × level. Level 0 costs 10 and level 2 costs 16.
     */
    private int baseCost18
            = 10;
    
    private int costStep18 = 3;
    
    private int baseCost19
            = 10;
    
    private int costStep19 = 3;
    
    private int baseCost20
            = 10;
    
    private int costStep20 = 3;
    
    /**
     * The pairs numbered 21, 22 and 23 are read only in refreshButtons, where they price the
     * second extra tier: 15 + 5 × level, so level 1 costs 20.
     */
    private int baseCost21
            = 15;
    
    private int costStep21 = 5;
    
    private int baseCost22
            = 15;
    
    private int costStep22 = 5;
    
    private int baseCost23
            = 15;
    
    private int costStep23 = 5;
    /**
     * Index of the highlighted upgrade widget, which is kept disabled to mark it. It starts at 8,
     * whose case shows the default panel. It selects the case both in refreshButtons and in the
     * buy widget's inner switch.
     */
    private int selectedIndex = 8;
    
    /**
     * Creates the menu on the first call and returns the same object from then on. Its items,
     * popup and effects exist only after releaseItems has run.
     */
    public static UpgradeMenu getInstance() {
        if (instance == null) {
            instance = new UpgradeMenu();
        }
        
        return instance;
    }
    
    /**
     * Passes the arguments unchanged to Panel.setItems. releaseItems calls the base version
     * directly with Layout.menuWidgets instead of going through this override.
     */
    public final void setItems(final int[] array, final int n) {
        super.setItems(array, n);
    }
    
    /**
     * This loads 27 items from Layout.menuWidgets before calling the base releaseItems. It
     * also creates the popup and the effects panel. update and paint use both of them without a
     * null check, so this method must run before either one.
     */
    public final void releaseItems() {
        super.setItems(Layout.menuWidgets, 27);
        super.releaseItems();
        
        // Both overlays are created again on every releaseItems call, so popup or effects state
        // from an earlier visit is replaced.
        this.popup = new MenuScreen();
        
        this.effects = new LevelSelectScreen();
        
        // Disables the widget at selectedIndex to show it as selected. On the first load that is
        // widget 8. On later loads the earlier selection is kept, because selectedIndex lives on
        // the shared instance.
        this.items[selectedIndex].setDisabled(true);
        
        // Widget 25, which switches the scene to 5 in update, gets its scale set once per load.
        this.items[25].scale(10);
        
        // Sets the frame pairs and display fields from the slot's current stats, so the first
        // paint already matches GameStats.
        this.refreshButtons();
    }
    
    public final void update() {
        // Both overlays are updated before the visibility test below. An overlay that closes
        // during its own update therefore lets the menu handle input in the same call.
        this.popup.update();
        this.effects.update();
        
        // Returning here is what makes the overlays modal: no menu widget is polled while either
        // one is visible.
        if (this.effects.isVisible() || this.popup.isVisible()) {
            return;
        }
        
        super.update();
        
        // Every ready widget is handled in index order, and refreshButtons runs after each one.
        // The display fields therefore always match selectedIndex and the latest stats before
        // paint reads them.
        for (int i = 0; i < itemCount; i++) {
            
            if (items[i] == null) {
                continue;
            }

            // Widgets that aren't ready are skipped. If several are ready in one call, the
            // selectable one with the highest index ends up as selectedIndex.
            if (!GameCanvas2.isWidgetReady(items[i])) {
                continue;
            }
            
            // Widgets 6, 7, 24, 25 and 26 are actions, so pressing them keeps the current
            // selection, and that is how buy widget 26 acts on the upgrade chosen before it. Any
            // other widget becomes the highlighted one, and the previously highlighted widget is
            // enabled again.
            if ( i != 25 && i != 6 && i != 7 && i != 26 && i != 24 ) {
                items[selectedIndex].setDisabled(false);
                items[i].setDisabled(true);
                selectedIndex = i;
            }
            
            switch (i) {
                
                case 2:
                    // Widget 2 becomes the selection and also opens the effects panel, which
                    // blocks the menu until it closes.
                    this.effects.enter(SpriteLayouts.spriteData, 25);
                    break;
                    
                case 24:
                    // Widgets 24 and 25 leave the menu by changing the scene, to 3 and 5
                    // respectively.
                    GameCanvas2.getInstance().setScene(3);
                    break;
                    
                case 25:
                    GameCanvas2.getInstance().setScene(5);
                    break;
                    
                case 6:
                case 7:
                    // Widgets 6 and 7 open the popup. They were excluded from selection above, so
                    // the highlight stays where it was.
                    this.popup.releaseItems();
                    break;
                    
                case 8: {
                    // Restores the same values the fields start with. refreshButtons has no case
                    // 8, so these values survive the refreshButtons call that follows this switch.
                    this.iconFrame = 30;
                    this.secondaryIconFrame = -1;
                    this.costsCurrencyD = false;
                    this.costsCurrencyE = false;
                    this.rangeMin = -1;
                    this.rangeMax = -1;
                    this.cost = -1;
                    break;
                }
                    
                case 11: {
                    // For cases 9 to 23, refreshButtons recomputes these fields for the same index
                    // at the end of this iteration. A formula changed here must therefore also be
                    // changed there, or the change never reaches paint.
                    this.iconFrame = 2;
                    this.secondaryIconFrame = -1;
                    this.costsCurrencyD = true;
                    this.costsCurrencyE = false;
                    // updateBowDamageRange sets both range fields, so they need no reset here.
                    // bowDamageBoost 4 costs 500 + 200 × 3 = 1100 gold.
                    this.updateBowDamageRange();
                    // upgrade costs gradually increases 500 + ( 200 * t upgrade count )
                    this.cost = 500 + 200 * ( GameStats.getInstance().bowDamageBoost[GameStats.getInstance().selectedSlot] - 1 );
                    break;
                }
                    
                case 12: {
                    this.iconFrame = 37;
                    this.secondaryIconFrame = -1;
                    this.costsCurrencyD = true;
                    this.costsCurrencyE = false;
                    // updateBowRateRange fills both range fields. bowRateBoost 1 costs 500 + 200 ×
                    // 0 = 500 gold.
                    this.updateBowRateRange();
                    // upgrade costs gradually increases 500 + ( 200 * t upgrade count )
                    this.cost = 500 + 200 * ( GameStats.getInstance().bowRateBoost[GameStats.getInstance().selectedSlot] - 1 );
                    break;
                }
                    
                case 9: {
                    this.iconFrame = 33;
                    this.secondaryIconFrame = -1;
                    this.costsCurrencyD = true;
                    this.costsCurrencyE = false;
                    // The health range runs from 100 + 10 × (level − 1) to 100 + 10 × level. Level
                    // 3 shows 120 to 130 and costs 700 + 700 × 2 = 2100 gold.
                    this.rangeMin = 100 + 10 * ( GameStats.getInstance().healthBoost[GameStats.getInstance().selectedSlot] - 1 );
                    this.rangeMax = 100 + 10 * ( GameStats.getInstance().healthBoost[GameStats.getInstance().selectedSlot] - 0 );
                    // upgrade costs gradually increases 700 + ( 700 * t upgrade count )
                    this.cost = 700 + 700 * ( GameStats.getInstance().healthBoost[GameStats.getInstance().selectedSlot] - 1 );
                    break;
                }
                    
                case 10: {
                    this.iconFrame = 39;
                    this.secondaryIconFrame = -1;
                    this.costsCurrencyD = false;
                    this.costsCurrencyE = true;
                    // The mana range moves in steps of 20. Level 2 shows 120 to 140 and costs 10 +
                    // 5 × 1 = 15 gems.
                    this.rangeMin = 100 + 20 * ( GameStats.getInstance().manaBoost[GameStats.getInstance().selectedSlot] - 1 );
                    this.rangeMax = 100 + 20 * ( GameStats.getInstance().manaBoost[GameStats.getInstance().selectedSlot] - 0 );
                    // upgrade costs gradually increases 10 + ( 5 * t upgrade count )
                    this.cost = 10 + 5 * ( GameStats.getInstance().manaBoost[GameStats.getInstance().selectedSlot] - 1 );
                    break;
                }
                    
                case 13: {
                    this.iconFrame = 41;
                    this.secondaryIconFrame = -1;
                    this.costsCurrencyD = false;
                    this.costsCurrencyE = true;
                    this.rangeMin = -1;
                    this.rangeMax = -1;
                    // The three element boosts are paid in gems and show no range. fireBoost 3
                    // costs 5 + 2 × 3 = 11.
                    this.cost = this.baseCost13 + this.costStep13 * GameStats.getInstance().fireBoost[GameStats.getInstance().selectedSlot];
                    break;
                }
                    
                case 14: {
                    this.iconFrame = 34;
                    this.secondaryIconFrame = -1;
                    this.costsCurrencyD = false;
                    this.costsCurrencyE = true;
                    this.rangeMin = -1;
                    this.rangeMax = -1;
                    this.cost = this.baseCost14 + this.costStep14 * GameStats.getInstance().iceBoost[GameStats.getInstance().selectedSlot];
                    break;
                }
                    
                case 15: {
                    this.iconFrame = 31;
                    this.secondaryIconFrame = -1;
                    this.costsCurrencyD = false;
                    this.costsCurrencyE = true;
                    this.rangeMin = -1;
                    this.rangeMax = -1;
                    this.cost = this.baseCost15 + this.costStep15 * GameStats.getInstance().lightBoost[GameStats.getInstance().selectedSlot];
                    break;
                }
                    
                case 16: {
                    this.iconFrame = 6;
                    
                    // Knockback stays locked while bowDamageBoost is below 5. The buy case for
                    // widget 11 unlocks it at the same threshold by moving knockbackBoost from -1
                    // to 0.
                    if (GameStats.getInstance().bowDamageBoost[GameStats.getInstance().selectedSlot] < 5) {
                        this.secondaryIconFrame = 25;
                        this.costsCurrencyD = false;
                        this.costsCurrencyE = false;
                        this.rangeMin = -1;
                        this.rangeMax = -1;
                        this.cost = -1;
                    }
                    else {
                        this.secondaryIconFrame = -1;
                        this.costsCurrencyD = true;
                        this.costsCurrencyE = false;
                        this.rangeMin = -1;
                        this.rangeMax = -1;
                        // Once knockback is unlocked, level 0 costs 1000 + 800 × 0 = 1000 gold.
                        this.cost = this.baseCost16 + this.baseCost17 * GameStats.getInstance().knockbackBoost[GameStats.getInstance().selectedSlot];
                    }
                    break;
                }
                    
                case 17: {
                    this.iconFrame = 46;
                    
                    // Crit stays locked while bowRateBoost is below 5, matching the unlock done
                    // when widget 12 is bought.
                    if (GameStats.getInstance().bowRateBoost[GameStats.getInstance().selectedSlot] < 5) {
                        this.secondaryIconFrame = 26;
                        this.costsCurrencyD = false;
                        this.costsCurrencyE = false;
                        this.rangeMin = -1;
                        this.rangeMax = -1;
                        this.cost = -1;
                    }
                    else {
                        this.secondaryIconFrame = -1;
                        this.costsCurrencyD = true;
                        this.costsCurrencyE = false;
                        this.updateCritRange();
                        // critBoost 0 costs 1500 + 1500 × 0 = 1500 gold, and updateCritRange then
                        // shows 15 to 20.
                        this.cost = this.costStep16 + this.costStep17 * GameStats.getInstance().critBoost[GameStats.getInstance().selectedSlot];
                    }
                    break;
                }
                    
                case 18: {
                    this.iconFrame = 29;
                    
                    // Locked until manaBoost and fireBoost both reach 3. The buy cases for widgets
                    // 10 and 13 use the same pair of thresholds to move fireTier2Extra from -1 to
                    // 0.
                    if (GameStats.getInstance().manaBoost[GameStats.getInstance().selectedSlot] < 3 || GameStats.getInstance().fireBoost[GameStats.getInstance().selectedSlot] < 3) {
                        this.secondaryIconFrame = 12;
                        this.costsCurrencyD = false;
                        this.costsCurrencyE = false;
                        this.rangeMin = -1;
                        this.rangeMax = -1;
                        this.cost = -1;
                    }
                    else {
                        this.secondaryIconFrame = -1;
                        this.costsCurrencyD = false;
                        this.costsCurrencyE = true;
                        this.rangeMin = -1;
                        this.rangeMax = -1;
                        // fireTier2Extra 0 costs 10 gems, and level 2 costs 10 + 3 × 2 = 16.
                        this.cost = this.baseCost18 + this.costStep18 * GameStats.getInstance().fireTier2Extra[GameStats.getInstance().selectedSlot];
                    }
                    break;
                }
                    
                case 19: {
                    this.iconFrame = 35;
                    
                    // The same rule as case 18, using iceBoost. The buy cases for widgets 10 and
                    // 14 perform the matching unlock.
                    if (GameStats.getInstance().manaBoost[GameStats.getInstance().selectedSlot] < 3 || GameStats.getInstance().iceBoost[GameStats.getInstance().selectedSlot] < 3) {
                        this.secondaryIconFrame = 14;
                        this.costsCurrencyD = false;
                        this.costsCurrencyE = false;
                        this.rangeMin = -1;
                        this.rangeMax = -1;
                        this.cost = -1;
                    }
                    else {
                        this.secondaryIconFrame = -1;
                        this.costsCurrencyD = false;
                        this.costsCurrencyE = true;
                        this.rangeMin = -1;
                        this.rangeMax = -1;
                        this.cost = this.baseCost19 + this.costStep19 * GameStats.getInstance().iceTier2Extra[GameStats.getInstance().selectedSlot];
                    }
                    break;
                }
                    
                case 20: {
                    this.iconFrame = 4;
                    
                    // The same rule, using lightBoost. The buy cases for widgets 10 and 15 perform
                    // the matching unlock.
                    if (GameStats.getInstance().manaBoost[GameStats.getInstance().selectedSlot] < 3 || GameStats.getInstance().lightBoost[GameStats.getInstance().selectedSlot] < 3) {
                        this.secondaryIconFrame = 13;
                        this.costsCurrencyD = false;
                        this.costsCurrencyE = false;
                        this.rangeMin = -1;
                        this.rangeMax = -1;
                        this.cost = -1;
                    }
                    else {
                        this.secondaryIconFrame = -1;
                        this.costsCurrencyD = false;
                        this.costsCurrencyE = true;
                        this.rangeMin = -1;
                        this.rangeMax = -1;
                        this.cost = this.baseCost20 + this.costStep20 * GameStats.getInstance().lightTier2Extra[GameStats.getInstance().selectedSlot];
                    }
                    break;
                }
                    
                case 21: {
                    this.iconFrame = 43;
                    
                    // This needs manaBoost at 6 or more and fireTier2Extra at 2 or more. The buy
                    // cases for widgets 10 and 18 use the same thresholds to unlock
                    // fireTier3Extra.
                    if (GameStats.getInstance().manaBoost[GameStats.getInstance().selectedSlot] < 6 || GameStats.getInstance().fireTier2Extra[GameStats.getInstance().selectedSlot] < 2) {
                        this.secondaryIconFrame = 11;
                        this.costsCurrencyD = false;
                        this.costsCurrencyE = false;
                        this.rangeMin = -1;
                        this.rangeMax = -1;
                        this.cost = -1;
                    }
                    else {
                        this.secondaryIconFrame = -1;
                        this.costsCurrencyD = false;
                        this.costsCurrencyE = true;
                        this.rangeMin = -1;
                        this.rangeMax = -1;
                        this.cost = -1;
                        this.cost = this.baseCost20 + this.costStep20 * GameStats.getInstance().lightTier2Extra[GameStats.getInstance().selectedSlot];
                    }
                    break;
                }
                    
                case 22: {
                    this.iconFrame = 38;
                    
                    // The ice version of the second-tier lock. iceTier3Extra is unlocked by the
                    // buy cases for widgets 10 and 19.
                    if (GameStats.getInstance().manaBoost[GameStats.getInstance().selectedSlot] < 6 || GameStats.getInstance().iceTier2Extra[GameStats.getInstance().selectedSlot] < 2) {
                        this.secondaryIconFrame = 9;
                        this.costsCurrencyD = false;
                        this.costsCurrencyE = false;
                        this.rangeMin = -1;
                        this.rangeMax = -1;
                        this.cost = -1;
                    }
                    else {
                        this.secondaryIconFrame = -1;
                        this.costsCurrencyD = false;
                        this.costsCurrencyE = true;
                        this.rangeMin = -1;
                        this.rangeMax = -1;
                        this.cost = -1;
                    }
                    break;
                }
                    
                case 23: {
                    this.iconFrame = 8;
                    
                    // The light version of the second-tier lock. lightTier3Extra is unlocked by
                    // the buy cases for widgets 10 and 20.
                    if (GameStats.getInstance().manaBoost[GameStats.getInstance().selectedSlot] < 6 || GameStats.getInstance().lightTier2Extra[GameStats.getInstance().selectedSlot] < 2) {
                        this.secondaryIconFrame = 10;
                        this.costsCurrencyD = false;
                        this.costsCurrencyE = false;
                        this.rangeMin = -1;
                        this.rangeMax = -1;
                        this.cost = -1;
                    }
                    else {
                        this.secondaryIconFrame = -1;
                        this.costsCurrencyD = false;
                        this.costsCurrencyE = true;
                        this.rangeMin = -1;
                        this.rangeMax = -1;
                        this.cost = -1;
                    }
                    break;
                }
                    
                case 26: {
                    // The buy widget acts on selectedIndex, which still names the upgrade chosen
                    // earlier. Each case raises the level only when cost is positive and the
                    // matching balance covers it. Next it runs unlock checks that read the new
                    // level, and then it calls spendCurrency, which repeats the same test on the
                    // still unchanged balance before deducting. An index outside 9 to 23 matches
                    // no case, so nothing happens.
                    switch (selectedIndex) {
                        
                        case 9: {
                            // Health is paid in gold, which matches the costsCurrencyD flag set
                            // for index 9, so the raise here and the charge in spendCurrency
                            // succeed or fail together. When gold is short, the level stays as it
                            // is and spendCurrency shows the popup.
                            if (this.cost > 0 && GameStats.getInstance().gold[GameStats.getInstance().selectedSlot] >= this.cost) {
                                ++GameStats.getInstance().healthBoost[GameStats.getInstance().selectedSlot];
                                SaveGameStore.getInstance().open();
                            }
                            // Called even when nothing was bought, so a failed attempt still
                            // reaches the popup branch of spendCurrency.
                            this.spendCurrency();
                            break;
                        }
                            
                        case 10: {
                            // Mana is checked against gems, matching costsCurrencyE for index 10.
                            // Mana is the shared requirement for every extra tier, so the six
                            // unlock checks below are all evaluated after it is bought.
                            if (this.cost > 0 && GameStats.getInstance().gems[GameStats.getInstance().selectedSlot] >= this.cost) {
                                ++GameStats.getInstance().manaBoost[GameStats.getInstance().selectedSlot];
                                SaveGameStore.getInstance().open();
                            }
                            
                            // In the upgrade arrays, -1 means locked and 0 means unlocked but not
                            // yet bought. Each unlock sets 0 only when the value is still -1, so
                            // an upgrade the player already owns is never reset. Each of fireTier2Extra,
                            // iceTier2Extra and lightTier2Extra needs manaBoost at 3 or more, plus its own
                            // partner stat at 3 or more.
                            if (GameStats.getInstance().manaBoost[GameStats.getInstance().selectedSlot] >= 3) {
                                
                                if (GameStats.getInstance().fireBoost[GameStats.getInstance().selectedSlot] >= 3 && GameStats.getInstance().fireTier2Extra[GameStats.getInstance().selectedSlot] == -1) {
                                    GameStats.getInstance().fireTier2Extra[GameStats.getInstance().selectedSlot] = 0;
                                    SaveGameStore.getInstance().open();
                                }
                                
                                if (GameStats.getInstance().iceBoost[GameStats.getInstance().selectedSlot] >= 3 && GameStats.getInstance().iceTier2Extra[GameStats.getInstance().selectedSlot] == -1) {
                                    GameStats.getInstance().iceTier2Extra[GameStats.getInstance().selectedSlot] = 0;
                                    SaveGameStore.getInstance().open();
                                }
                                
                                if (GameStats.getInstance().lightBoost[GameStats.getInstance().selectedSlot] >= 3 && GameStats.getInstance().lightTier2Extra[GameStats.getInstance().selectedSlot] == -1) {
                                    GameStats.getInstance().lightTier2Extra[GameStats.getInstance().selectedSlot] = 0;
                                    SaveGameStore.getInstance().open();
                                }
                            }
                            
                            // The second tier needs manaBoost at 6 or more, plus level 2 or more
                            // in its first-tier parent. fireTier3Extra depends on fireTier2Extra, iceTier3Extra on
                            // iceTier2Extra, and lightTier3Extra on lightTier2Extra.
                            if (GameStats.getInstance().manaBoost[GameStats.getInstance().selectedSlot] >= 6) {
                                
                                if (GameStats.getInstance().fireTier2Extra[GameStats.getInstance().selectedSlot] >= 2 && GameStats.getInstance().fireTier3Extra[GameStats.getInstance().selectedSlot] == -1) {
                                    GameStats.getInstance().fireTier3Extra[GameStats.getInstance().selectedSlot] = 0;
                                    SaveGameStore.getInstance().open();
                                }
                                
                                if (GameStats.getInstance().iceTier2Extra[GameStats.getInstance().selectedSlot] >= 2 && GameStats.getInstance().iceTier3Extra[GameStats.getInstance().selectedSlot] == -1) {
                                    GameStats.getInstance().iceTier3Extra[GameStats.getInstance().selectedSlot] = 0;
                                    SaveGameStore.getInstance().open();
                                }
                                
                                if (GameStats.getInstance().lightTier2Extra[GameStats.getInstance().selectedSlot] >= 2 && GameStats.getInstance().lightTier3Extra[GameStats.getInstance().selectedSlot] == -1) {
                                    GameStats.getInstance().lightTier3Extra[GameStats.getInstance().selectedSlot] = 0;
                                    SaveGameStore.getInstance().open();
                                }
                            }
                            this.spendCurrency();
                            break;
                        }
                            
                        case 11: {
                            // Bow damage is bought with gold. The knockback unlock below reads the
                            // level after this raise.
                            if (this.cost > 0 && GameStats.getInstance().gold[GameStats.getInstance().selectedSlot] >= this.cost) {
                                ++GameStats.getInstance().bowDamageBoost[GameStats.getInstance().selectedSlot];
                                SaveGameStore.getInstance().open();
                            }
                            
                            // knockbackBoost unlocks once bowDamageBoost reaches 5. This is the same
                            // threshold case 16 uses to decide whether to show the lock icon.
                            if (GameStats.getInstance().bowDamageBoost[GameStats.getInstance().selectedSlot] >= 5 && GameStats.getInstance().knockbackBoost[GameStats.getInstance().selectedSlot] == -1) {
                                GameStats.getInstance().knockbackBoost[GameStats.getInstance().selectedSlot] = 0;
                                SaveGameStore.getInstance().open();
                            }
                            this.spendCurrency();
                            break;
                        }
                            
                        case 12: {
                            if (this.cost > 0 && GameStats.getInstance().gold[GameStats.getInstance().selectedSlot] >= this.cost) {
                                ++GameStats.getInstance().bowRateBoost[GameStats.getInstance().selectedSlot];
                                SaveGameStore.getInstance().open();
                            }
                            
                            // critBoost moves from -1 to 0 once bowRateBoost reaches 5, the same
                            // threshold refreshButtons uses for the crit lock icon.
                            if (GameStats.getInstance().bowRateBoost[GameStats.getInstance().selectedSlot] >= 5 && GameStats.getInstance().critBoost[GameStats.getInstance().selectedSlot] == -1) {
                                GameStats.getInstance().critBoost[GameStats.getInstance().selectedSlot] = 0;
                                SaveGameStore.getInstance().open();
                            }
                            this.spendCurrency();
                            break;
                        }
                            
                        case 13: {
                            // fireBoost is paid in gems. Raising it can complete the requirement
                            // for fireTier2Extra from this side.
                            if (this.cost > 0 && GameStats.getInstance().gems[GameStats.getInstance().selectedSlot] >= this.cost) {
                                ++GameStats.getInstance().fireBoost[GameStats.getInstance().selectedSlot];
                                SaveGameStore.getInstance().open();
                            }
                            
                            // The buy case for widget 10 checks the same pair of thresholds from
                            // the mana side, so whichever of fireBoost and manaBoost reaches 3
                            // last performs the unlock.
                            if (GameStats.getInstance().fireBoost[GameStats.getInstance().selectedSlot] >= 3 && GameStats.getInstance().manaBoost[GameStats.getInstance().selectedSlot] >= 3 && GameStats.getInstance().fireTier2Extra[GameStats.getInstance().selectedSlot] == -1) {
                                GameStats.getInstance().fireTier2Extra[GameStats.getInstance().selectedSlot] = 0;
                                SaveGameStore.getInstance().open();
                            }
                            this.spendCurrency();
                            break;
                        }
                            
                        case 14:{
                            if (this.cost > 0 && GameStats.getInstance().gems[GameStats.getInstance().selectedSlot] >= this.cost) {
                                ++GameStats.getInstance().iceBoost[GameStats.getInstance().selectedSlot];
                                SaveGameStore.getInstance().open();
                            }
                            
                            // The ice version of the check above. The buy case for widget 10
                            // covers the order in which mana is bought last.
                            if (GameStats.getInstance().iceBoost[GameStats.getInstance().selectedSlot] >= 3 && GameStats.getInstance().manaBoost[GameStats.getInstance().selectedSlot] >= 3 && GameStats.getInstance().iceTier2Extra[GameStats.getInstance().selectedSlot] == -1) {
                                GameStats.getInstance().iceTier2Extra[GameStats.getInstance().selectedSlot] = 0;
                                SaveGameStore.getInstance().open();
                            }
                            
                            // iceTier only moves forward one step at a time, and each step requires
                            // the previous value. It goes from 0 to 1 here, from 1 to 2 in case
                            // 19, and from 2 to 3 in case 22. The iceTier2Extra < 1 test here and the
                            // iceTier3Extra < 1 test in case 19 make a step happen only before the next
                            // upgrade in the chain has been bought.
                            if (GameStats.getInstance().iceBoost[GameStats.getInstance().selectedSlot] >= 1 && GameStats.getInstance().iceTier2Extra[GameStats.getInstance().selectedSlot] < 1 && GameStats.getInstance().iceTier[GameStats.getInstance().selectedSlot] == 0) {
                                GameStats.getInstance().iceTier[GameStats.getInstance().selectedSlot] = 1;
                                SaveGameStore.getInstance().open();
                            }
                            this.spendCurrency();
                            break;
                        }
                            
                        case 15: {
                            if (this.cost > 0 && GameStats.getInstance().gems[GameStats.getInstance().selectedSlot] >= this.cost) {
                                ++GameStats.getInstance().lightBoost[GameStats.getInstance().selectedSlot];
                                SaveGameStore.getInstance().open();
                            }
                            
                            // The light version of the first-tier unlock. The buy case for widget
                            // 10 covers the order in which mana is bought last.
                            if (GameStats.getInstance().lightBoost[GameStats.getInstance().selectedSlot] >= 3 && GameStats.getInstance().manaBoost[GameStats.getInstance().selectedSlot] >= 3 && GameStats.getInstance().lightTier2Extra[GameStats.getInstance().selectedSlot] == -1) {
                                GameStats.getInstance().lightTier2Extra[GameStats.getInstance().selectedSlot] = 0;
                                SaveGameStore.getInstance().open();
                            }
                            
                            // lightTier follows the same one-step chain as iceTier. It goes from 0 to 1
                            // here, from 1 to 2 in case 20, and from 2 to 3 in case 23.
                            if (GameStats.getInstance().lightBoost[GameStats.getInstance().selectedSlot] >= 1 && GameStats.getInstance().lightTier2Extra[GameStats.getInstance().selectedSlot] < 1 && GameStats.getInstance().lightTier[GameStats.getInstance().selectedSlot] == 0) {
                                GameStats.getInstance().lightTier[GameStats.getInstance().selectedSlot] = 1;
                                SaveGameStore.getInstance().open();
                            }
                            this.spendCurrency();
                            break;
                        }
                            
                        case 16: {
                            if (this.cost > 0 && GameStats.getInstance().gold[GameStats.getInstance().selectedSlot] >= this.cost) {
                                ++GameStats.getInstance().knockbackBoost[GameStats.getInstance().selectedSlot];
                                SaveGameStore.getInstance().open();
                            }
                            
                            // targetF needs both knockbackBoost and critBoost at 3 or more. For that
                            // reason, case 17 repeats this same check: whichever of the two is
                            // bought last performs the unlock.
                            if (GameStats.getInstance().knockbackBoost[GameStats.getInstance().selectedSlot] >= 3 && GameStats.getInstance().critBoost[GameStats.getInstance().selectedSlot] >= 3 && GameStats.getInstance().targetF[GameStats.getInstance().selectedSlot] == -1) {
                                GameStats.getInstance().targetF[GameStats.getInstance().selectedSlot] = 0;
                                SaveGameStore.getInstance().open();
                            }
                            this.spendCurrency();
                            break;
                        }
                            
                        case 17: {
                            if (this.cost > 0 && GameStats.getInstance().gold[GameStats.getInstance().selectedSlot] >= this.cost) {
                                ++GameStats.getInstance().critBoost[GameStats.getInstance().selectedSlot];
                                SaveGameStore.getInstance().open();
                            }
                            
                            if (GameStats.getInstance().knockbackBoost[GameStats.getInstance().selectedSlot] >= 3 && GameStats.getInstance().critBoost[GameStats.getInstance().selectedSlot] >= 3 && GameStats.getInstance().targetF[GameStats.getInstance().selectedSlot] == -1) {
                                GameStats.getInstance().targetF[GameStats.getInstance().selectedSlot] = 0;
                                SaveGameStore.getInstance().open();
                            }
                            this.spendCurrency();
                            break;
                        }
                            
                        case 18: {
                            if (this.cost > 0 && GameStats.getInstance().gems[GameStats.getInstance().selectedSlot] >= this.cost) {
                                ++GameStats.getInstance().fireTier2Extra[GameStats.getInstance().selectedSlot];
                                SaveGameStore.getInstance().open();
                            }
                            
                            // fireTier3Extra moves from -1 to 0 once fireTier2Extra reaches 2 with
                            // manaBoost at 6 or more. The buy case for widget 10 covers the order
                            // in which mana reaches 6 last.
                            if (GameStats.getInstance().fireTier2Extra[GameStats.getInstance().selectedSlot] >= 2 && GameStats.getInstance().manaBoost[GameStats.getInstance().selectedSlot] >= 6 && GameStats.getInstance().fireTier3Extra[GameStats.getInstance().selectedSlot] == -1) {
                                GameStats.getInstance().fireTier3Extra[GameStats.getInstance().selectedSlot] = 0;
                                SaveGameStore.getInstance().open();
                            }
                            
                            // fireTier moves forward only from 1 to 2 here, and from 2 to 3 in
                            // case 21. refreshButtons picks the frame for items[3] from
                            // fireTier.
                            if (GameStats.getInstance().fireTier2Extra[GameStats.getInstance().selectedSlot] >= 1 && GameStats.getInstance().fireTier3Extra[GameStats.getInstance().selectedSlot] < 1 && GameStats.getInstance().fireTier[GameStats.getInstance().selectedSlot] == 1) {
                                GameStats.getInstance().fireTier[GameStats.getInstance().selectedSlot] = 2;
                                SaveGameStore.getInstance().open();
                            }
                            this.spendCurrency();
                            break;
                        }
                            
                        case 19: {
                            if (this.cost > 0 && GameStats.getInstance().gems[GameStats.getInstance().selectedSlot] >= this.cost) {
                                ++GameStats.getInstance().iceTier2Extra[GameStats.getInstance().selectedSlot];
                                SaveGameStore.getInstance().open();
                            }
                            
                            // The ice version of the second-tier unlock, with the same thresholds
                            // of 2 and 6.
                            if (GameStats.getInstance().iceTier2Extra[GameStats.getInstance().selectedSlot] >= 2 && GameStats.getInstance().manaBoost[GameStats.getInstance().selectedSlot] >= 6 && GameStats.getInstance().iceTier3Extra[GameStats.getInstance().selectedSlot] == -1) {
                                GameStats.getInstance().iceTier3Extra[GameStats.getInstance().selectedSlot] = 0;
                                SaveGameStore.getInstance().open();
                            }
                            
                            // The middle step of the iceTier chain. refreshButtons then shows
                            // frames 195 and 196 for items[4].
                            if (GameStats.getInstance().iceTier2Extra[GameStats.getInstance().selectedSlot] >= 1 && GameStats.getInstance().iceTier3Extra[GameStats.getInstance().selectedSlot] < 1 && GameStats.getInstance().iceTier[GameStats.getInstance().selectedSlot] == 1) {
                                GameStats.getInstance().iceTier[GameStats.getInstance().selectedSlot] = 2;
                                SaveGameStore.getInstance().open();
                            }
                            this.spendCurrency();
                            break;
                        }
                            
                        case 20: {
                            if (this.cost > 0 && GameStats.getInstance().gems[GameStats.getInstance().selectedSlot] >= this.cost) {
                                ++GameStats.getInstance().lightTier2Extra[GameStats.getInstance().selectedSlot];
                                SaveGameStore.getInstance().open();
                            }
                            
                            // The light version of the second-tier unlock, with the same
                            // thresholds of 2 and 6.
                            if (GameStats.getInstance().lightTier2Extra[GameStats.getInstance().selectedSlot] >= 2 && GameStats.getInstance().manaBoost[GameStats.getInstance().selectedSlot] >= 6 && GameStats.getInstance().lightTier3Extra[GameStats.getInstance().selectedSlot] == -1) {
                                GameStats.getInstance().lightTier3Extra[GameStats.getInstance().selectedSlot] = 0;
                                SaveGameStore.getInstance().open();
                            }
                            
                            // lightTier 2 makes refreshButtons show frames 199 + 2 = 201 and 202
                            // for items[5].
                            if (GameStats.getInstance().lightTier2Extra[GameStats.getInstance().selectedSlot] >= 1 && GameStats.getInstance().lightTier3Extra[GameStats.getInstance().selectedSlot] < 1 && GameStats.getInstance().lightTier[GameStats.getInstance().selectedSlot] == 1) {
                                GameStats.getInstance().lightTier[GameStats.getInstance().selectedSlot] = 2;
                                SaveGameStore.getInstance().open();
                            }
                            this.spendCurrency();
                            break;
                        }
                            
                        case 21: {
                            if (this.cost > 0 && GameStats.getInstance().gems[GameStats.getInstance().selectedSlot] >= this.cost) {
                                ++GameStats.getInstance().fireTier3Extra[GameStats.getInstance().selectedSlot];
                                SaveGameStore.getInstance().open();
                            }
                            
                            // fireTier takes its last step, to 3, once fireTier3Extra has a level
                            // and step 2 is already in place. refreshButtons then shows frames 187
                            // + 4 = 191 and 192 for items[3].
                            if (GameStats.getInstance().fireTier3Extra[GameStats.getInstance().selectedSlot] >= 1 && GameStats.getInstance().fireTier[GameStats.getInstance().selectedSlot] == 2) {
                                GameStats.getInstance().fireTier[GameStats.getInstance().selectedSlot] = 3;
                                SaveGameStore.getInstance().open();
                            }
                            this.spendCurrency();
                            break;
                        }
                            
                        case 22: {
                            if (this.cost > 0 && GameStats.getInstance().gems[GameStats.getInstance().selectedSlot] >= this.cost) {
                                ++GameStats.getInstance().iceTier3Extra[GameStats.getInstance().selectedSlot];
                                SaveGameStore.getInstance().open();
                            }
                            
                            // iceTier 3 makes refreshButtons show frames 193 + 4 = 197 and 198 for
                            // items[4].
                            if (GameStats.getInstance().iceTier3Extra[GameStats.getInstance().selectedSlot] >= 1 && GameStats.getInstance().iceTier[GameStats.getInstance().selectedSlot] == 2) {
                                GameStats.getInstance().iceTier[GameStats.getInstance().selectedSlot] = 3;
                                SaveGameStore.getInstance().open();
                            }
                            this.spendCurrency();
                            break;
                        }
                            
                        case 23:{
                            if (this.cost > 0 && GameStats.getInstance().gems[GameStats.getInstance().selectedSlot] >= this.cost) {
                                ++GameStats.getInstance().lightTier3Extra[GameStats.getInstance().selectedSlot];
                                SaveGameStore.getInstance().open();
                            }
                            
                            // lightTier 3 makes refreshButtons show frames 199 + 4 = 203 and 204
                            // for items[5].
                            if (GameStats.getInstance().lightTier3Extra[GameStats.getInstance().selectedSlot] >= 1 && GameStats.getInstance().lightTier[GameStats.getInstance().selectedSlot] == 2) {
                                GameStats.getInstance().lightTier[GameStats.getInstance().selectedSlot] = 3;
                                SaveGameStore.getInstance().open();
                            }
                            this.spendCurrency();
                            break;
                        }
                    }
                    break;
                }
            }
            
            // Runs after every handled widget, including the navigation and overlay ones. A
            // purchase made above is therefore reflected in the frames and the info panel before
            // the next paint.
            this.refreshButtons();
        }
        
    }
    
    public final void paint(final Painter painter) {
        
        // While the popup is up, it is the only thing drawn. The widgets, the counters and the
        // effects panel are all skipped.
        if (this.popup.isVisible()) {
            this.popup.paint(painter);
            return;
        }
        
        // The base paint draws the widgets first, so the numbers and icons below land on top of
        // them.
        super.paint(painter);
        
        // gold and gems are drawn when they are 0 or more. The level counters below are drawn
        // only when they are above 0, so a level of 0, or a locked -1, shows no number.
        if (GameStats.getInstance().gold[GameStats.getInstance().selectedSlot] >= 0) {
            GameCanvas2.smallFont.drawAligned(painter, "" + GameStats.getInstance().gold[GameStats.getInstance().selectedSlot], Layout.menuGold[0], Layout.menuGold[1], Painter.LEFT | Painter.TOP);
        }
        
        if (GameStats.getInstance().gems[GameStats.getInstance().selectedSlot] >= 0) {
            GameCanvas2.smallFont.drawAligned(painter, "" + GameStats.getInstance().gems[GameStats.getInstance().selectedSlot], Layout.menuGems[0], Layout.menuGems[1], Painter.LEFT | Painter.TOP);
        }
        
        if (GameStats.getInstance().level[GameStats.getInstance().selectedSlot] > 0) {
            GameCanvas2.smallFont.drawAligned(painter, "" + GameStats.getInstance().level[GameStats.getInstance().selectedSlot], Layout.menuLevel[0], Layout.menuLevel[1], Painter.LEFT | Painter.TOP);
        }
        
        // Upgrade levels are right-aligned at their Layout points, while gold, gems and level
        // above are left-aligned.
        if (GameStats.getInstance().healthBoost[GameStats.getInstance().selectedSlot] > 0) {
            GameCanvas2.smallFont.drawAligned(painter, "" + GameStats.getInstance().healthBoost[GameStats.getInstance().selectedSlot], Layout.menuHealthBoost[0], Layout.menuHealthBoost[1], Painter.RIGHT | Painter.TOP);
        }
        
        if (GameStats.getInstance().manaBoost[GameStats.getInstance().selectedSlot] > 0) {
            GameCanvas2.smallFont.drawAligned(painter, "" + GameStats.getInstance().manaBoost[GameStats.getInstance().selectedSlot], Layout.menuManaBoost[0], Layout.menuManaBoost[1], Painter.RIGHT | Painter.TOP);
        }
        
        if (GameStats.getInstance().bowDamageBoost[GameStats.getInstance().selectedSlot] > 0) {
            GameCanvas2.smallFont.drawAligned(painter, "" + GameStats.getInstance().bowDamageBoost[GameStats.getInstance().selectedSlot], Layout.menuBowDamageBoost[0], Layout.menuBowDamageBoost[1], Painter.RIGHT | Painter.TOP);
        }
        
        if (GameStats.getInstance().bowRateBoost[GameStats.getInstance().selectedSlot] > 0) {
            GameCanvas2.smallFont.drawAligned(painter, "" + GameStats.getInstance().bowRateBoost[GameStats.getInstance().selectedSlot], Layout.menuBowRateBoost[0], Layout.menuBowRateBoost[1], Painter.RIGHT | Painter.TOP);
        }
        
        if (GameStats.getInstance().fireBoost[GameStats.getInstance().selectedSlot] > 0) {
            GameCanvas2.smallFont.drawAligned(painter, "" + GameStats.getInstance().fireBoost[GameStats.getInstance().selectedSlot], Layout.menuFireBoost[0], Layout.menuFireBoost[1], Painter.RIGHT | Painter.TOP);
        }
        
        if (GameStats.getInstance().iceBoost[GameStats.getInstance().selectedSlot] > 0) {
            GameCanvas2.smallFont.drawAligned(painter, "" + GameStats.getInstance().iceBoost[GameStats.getInstance().selectedSlot], Layout.menuIceBoost[0], Layout.menuIceBoost[1], Painter.RIGHT | Painter.TOP);
        }
        
        if (GameStats.getInstance().lightBoost[GameStats.getInstance().selectedSlot] > 0) {
            GameCanvas2.smallFont.drawAligned(painter, "" + GameStats.getInstance().lightBoost[GameStats.getInstance().selectedSlot], Layout.menuLightBoost[0], Layout.menuLightBoost[1], Painter.RIGHT | Painter.TOP);
        }
        
        if (GameStats.getInstance().knockbackBoost[GameStats.getInstance().selectedSlot] > 0) {
            GameCanvas2.smallFont.drawAligned(painter, "" + GameStats.getInstance().knockbackBoost[GameStats.getInstance().selectedSlot], Layout.menuKnockbackBoost[0], Layout.menuKnockbackBoost[1], Painter.RIGHT | Painter.TOP);
        }
        
        if (GameStats.getInstance().critBoost[GameStats.getInstance().selectedSlot] > 0) {
            GameCanvas2.smallFont.drawAligned(painter, "" + GameStats.getInstance().critBoost[GameStats.getInstance().selectedSlot], Layout.menuCritBoost[0], Layout.menuCritBoost[1], Painter.RIGHT | Painter.TOP);
        }
        
        if (GameStats.getInstance().fireTier2Extra[GameStats.getInstance().selectedSlot] > 0) {
            GameCanvas2.smallFont.drawAligned(painter, "" + GameStats.getInstance().fireTier2Extra[GameStats.getInstance().selectedSlot], Layout.menuFireTier2Extra[0], Layout.menuFireTier2Extra[1], Painter.RIGHT | Painter.TOP);
        }
        
        if (GameStats.getInstance().iceTier2Extra[GameStats.getInstance().selectedSlot] > 0) {
            GameCanvas2.smallFont.drawAligned(painter, "" + GameStats.getInstance().iceTier2Extra[GameStats.getInstance().selectedSlot], Layout.menuIceTier2Extra[0], Layout.menuIceTier2Extra[1], Painter.RIGHT | Painter.TOP);
        }
        
        if (GameStats.getInstance().lightTier2Extra[GameStats.getInstance().selectedSlot] > 0) {
            GameCanvas2.smallFont.drawAligned(painter, "" + GameStats.getInstance().lightTier2Extra[GameStats.getInstance().selectedSlot], Layout.menuLightTier2Extra[0], Layout.menuLightTier2Extra[1], Painter.RIGHT | Painter.TOP);
        }
        
        if (GameStats.getInstance().targetF[GameStats.getInstance().selectedSlot] > 0) {
            GameCanvas2.smallFont.drawAligned(painter, "" + GameStats.getInstance().targetF[GameStats.getInstance().selectedSlot], Layout.menuTargetF[0], Layout.menuTargetF[1], Painter.RIGHT | Painter.TOP);
        }
        
        if (GameStats.getInstance().fireTier3Extra[GameStats.getInstance().selectedSlot] > 0) {
            GameCanvas2.smallFont.drawAligned(painter, "" + GameStats.getInstance().fireTier3Extra[GameStats.getInstance().selectedSlot], Layout.menuFireTier3Extra[0], Layout.menuFireTier3Extra[1], Painter.RIGHT | Painter.TOP);
        }
        
        if (GameStats.getInstance().iceTier3Extra[GameStats.getInstance().selectedSlot] > 0) {
            GameCanvas2.smallFont.drawAligned(painter, "" + GameStats.getInstance().iceTier3Extra[GameStats.getInstance().selectedSlot], Layout.menuIceTier3Extra[0], Layout.menuIceTier3Extra[1], Painter.RIGHT | Painter.TOP);
        }
        
        if (GameStats.getInstance().lightTier3Extra[GameStats.getInstance().selectedSlot] > 0) {
            GameCanvas2.smallFont.drawAligned(painter, "" + GameStats.getInstance().lightTier3Extra[GameStats.getInstance().selectedSlot], Layout.menuLightTier3Extra[0], Layout.menuLightTier3Extra[1], Painter.RIGHT | Painter.TOP);
        }
        
        // The main icon is always drawn, with whatever frame the last selection left in iconFrame.
        GameCanvas2.iconSprites.drawSequence(painter, this.iconFrame, Layout.menuIcon[0], Layout.menuIcon[1]);
        
        if (this.secondaryIconFrame != -1) {
            GameCanvas2.iconSprites.drawSequence(painter, this.secondaryIconFrame, Layout.menuRequirementIcon[0], Layout.menuRequirementIcon[1]);
        }
        
        // paint decides the buy widget's visibility on every call from the two currency flags,
        // which overrides the hide in refreshButtons. A locked selection, with both flags false,
        // keeps it hidden.
        if (this.costsCurrencyD) {
            GameCanvas2.menuSprite.drawSequence(painter, 57, Layout.menuGoldCostIcon[0], Layout.menuGoldCostIcon[1]);
            this.items[26].setVisible(true);
        }
        else if (this.costsCurrencyE) {
            GameCanvas2.menuSprite.drawSequence(painter, 58, Layout.menuGemCostIcon[0], Layout.menuGemCostIcon[1]);
            this.items[26].setVisible(true);
        }
        else {
            this.items[26].setVisible(false);
        }
        
        // The range and cost values are drawn only when they aren't -1, which is the value every
        // locked or rangeless case sets.
        if (this.rangeMin != -1) {
            GameCanvas2.smallFont.drawAligned(painter, "" + this.rangeMin, Layout.menuRangeMin[0], Layout.menuRangeMin[1], Painter.LEFT | Painter.TOP);
        }
        
        if (this.rangeMax != -1) {
            GameCanvas2.smallFont.drawAligned(painter, "" + this.rangeMax, Layout.menuRangeMax[0], Layout.menuRangeMax[1], Painter.LEFT | Painter.TOP);
        }
        
        if (this.cost != -1) {
            GameCanvas2.smallFont.drawAligned(painter, "" + this.cost, Layout.menuCost[0], Layout.menuCost[1], Painter.LEFT | Painter.TOP);
        }
        
        // This is the number of tens-bands that level has reached. For example, level 25 gives (24 /
        // 10) + 1 = 3, and level 10 gives 1.
        final int n = (GameStats.getInstance().level[GameStats.getInstance().selectedSlot] - 1) / 10 + 1;
        
        // Integer division truncates toward zero, so level 0 also gives n = 1, the same as levels
        // 1 to 10.
        int n2 = 0;
        
        // n2 is how many bands the current bowStyle covers. The value stays 0 for any bowStyle
        // outside 1 to 10.
        switch (GameStats.getInstance().bowStyle[GameStats.getInstance().selectedSlot]) {
         
            // The bowStyle order differs from the band order. Styles 1, 8, 2, 9, 3, 10, 4, 5, 6
            // and 7 cover 1 to 10 bands in turn.
            case 1:
                n2 = 1;
                break;
                
            case 2:
                n2 = 3;
                break;
                
            case 3:
                n2 = 5;
                break;
                
            case 4:
                n2 = 7;
                break;
                
            case 5:
                n2 = 8;
                break;
                
            case 6:
                n2 = 9;
                break;
                
            case 7:
                n2 = 10;
                break;
                
            case 8:
                n2 = 2;
                break;
                
            case 9:
                n2 = 4;
                break;
                
            case 10:
                n2 = 6;
                break;
         
        }
        
        // blink the indicator while the level exceeds what the bow style covers
        if (n2 < n) {
            
            // The marker is drawn during the first 500 ms of each wall-clock second, so it shows
            // for half a second and then hides for half. For example, level 25 gives n = 3 and
            // bowStyle 8 gives n2 = 2, so the marker blinks, while bowStyle 2 gives 3 and it stays
            // off.
            if (System.currentTimeMillis() % 1000L < 500L) {
                GameCanvas2.menuSprite.drawSequence(painter, 218, Layout.menuBowMarker[0], Layout.menuBowMarker[1]);
            }
        }
        
        // The effects panel is drawn last, over the menu. Unlike the popup, it doesn't stop the
        // menu and counters from being drawn beneath it.
        effects.paint(painter);
    }
    
    
    /**
     * Only delegates to Panel.hide. The selection and display fields stay as they are for the next
     * visit.
     */
    public final void hide() {
        super.hide();

    }
    
    /**
     * Called at the end of releaseItems and after every handled widget in update. It first sets
     * the frame pairs of the tier buttons and the lockable upgrades from the slot's stats. It then
     * recomputes the display fields for selectedIndex, and for any index outside 9 to 23 those
     * fields keep their earlier values.
     */
    public final void refreshButtons() {
        
        // Each button has a pair of frames next to each other, which is why the index is doubled.
        // For example, bowStyle 3 gives 146 + 4 = 150, with frames 150 and 151. The formula
        // expects bowStyle to be at least 1.
        items[2].setFrame(146 + ((GameStats.getInstance().bowStyle[GameStats.getInstance().selectedSlot] - 1) << 1), 146 + ((GameStats.getInstance().bowStyle[GameStats.getInstance().selectedSlot] - 1) << 1) + 1);
        // The fire button's pair starts at 187, so fireTier 1 gives 187 and 188, and fireTier 3
        // gives 191 and 192.
        items[3].setFrame(187 + ((GameStats.getInstance().fireTier[GameStats.getInstance().selectedSlot] - 1) << 1), 187 + ((GameStats.getInstance().fireTier[GameStats.getInstance().selectedSlot] - 1) << 1) + 1);
        
        // When iceTier is 0 the button shows the 206/207 frame pair. Otherwise the pair is 193 + 2 ×
        // (iceTier − 1); for example, iceTier 2 gives 195 and 196.
        if (GameStats.getInstance().iceTier[GameStats.getInstance().selectedSlot] == 0) {
            items[4].setFrame(206, 207);
        }
        else {
            items[4].setFrame(193 + ((GameStats.getInstance().iceTier[GameStats.getInstance().selectedSlot] - 1) << 1), 193 + ((GameStats.getInstance().iceTier[GameStats.getInstance().selectedSlot] - 1) << 1) + 1);
        }
        
        // lightTier uses the same scheme as iceTier, with a base of 199 instead of 193.
        if (GameStats.getInstance().lightTier[GameStats.getInstance().selectedSlot] == 0) {
            items[5].setFrame(206, 207);
        }
        else {
            items[5].setFrame(199 + ((GameStats.getInstance().lightTier[GameStats.getInstance().selectedSlot] - 1) << 1), 199 + ((GameStats.getInstance().lightTier[GameStats.getInstance().selectedSlot] - 1) << 1) + 1);
        }
        
        // A locked upgrade, with the value -1, uses the frame pair two above its unlocked pair,
        // here 82 and 83 against 80 and 81. The same offset holds for items 17 to 23. Only -1
        // counts as locked, so level 0 already shows the unlocked frames.
        if (GameStats.getInstance().knockbackBoost[GameStats.getInstance().selectedSlot] == -1) {
            items[16].setFrame(82, 83);
        }
        else {
            items[16].setFrame(80, 81);
        }
        
        if (GameStats.getInstance().critBoost[GameStats.getInstance().selectedSlot] == -1) {
            items[17].setFrame(86, 87);
        }
        else {
            items[17].setFrame(84, 85);
        }
        
        if (GameStats.getInstance().fireTier2Extra[GameStats.getInstance().selectedSlot] == -1) {
            items[18].setFrame(90, 91);
        }
        else {
            items[18].setFrame(88, 89);
        }
        
        if (GameStats.getInstance().iceTier2Extra[GameStats.getInstance().selectedSlot] == -1) {
            items[19].setFrame(94, 95);
        }
        else {
            items[19].setFrame(92, 93);
        }
        
        if (GameStats.getInstance().lightTier2Extra[GameStats.getInstance().selectedSlot] == -1) {
            items[20].setFrame(98, 99);
        }
        else {
            items[20].setFrame(96, 97);
        }
        
        if (GameStats.getInstance().fireTier3Extra[GameStats.getInstance().selectedSlot] == -1) {
            items[21].setFrame(106, 107);
        }
        else {
            items[21].setFrame(104, 105);
        }
        
        if (GameStats.getInstance().iceTier3Extra[GameStats.getInstance().selectedSlot] == -1) {
            items[22].setFrame(110, 111);
        }
        else {
            items[22].setFrame(108, 109);
        }
        
        if (GameStats.getInstance().lightTier3Extra[GameStats.getInstance().selectedSlot] == -1) {
            items[23].setFrame(114, 115);
        }
        else {
            items[23].setFrame(112, 113);
        }
        
        // Hidden here, and then set again by paint from the currency flags computed below, so
        // paint makes the final call.
        items[26].setVisible(false);
        
        switch (selectedIndex) {
         
            // Each case sets the same fields as the matching case of update's widget switch and
            // returns once they are set. Because this runs after that switch, the formulas here
            // are the ones that reach paint.
            case 9:{
                this.iconFrame = 33;
                this.secondaryIconFrame = -1;
                this.costsCurrencyD = true;
                this.costsCurrencyE = false;
                this.rangeMin = 100 + 10 * ( GameStats.getInstance().healthBoost[GameStats.getInstance().selectedSlot] - 1 );
                this.rangeMax = 100 + 10 * ( GameStats.getInstance().healthBoost[GameStats.getInstance().selectedSlot] - 0 );
                // upgrade costs gradually increases 700 + ( 700 * t upgrade count )
                this.cost = 700 + 700 * ( GameStats.getInstance().healthBoost[GameStats.getInstance().selectedSlot] - 1 );
                return;
            }
                
            case 10: {
                this.iconFrame = 39;
                this.secondaryIconFrame = -1;
                this.costsCurrencyD = false;
                this.costsCurrencyE = true;
                this.rangeMin = 100 + 20 * ( GameStats.getInstance().manaBoost[GameStats.getInstance().selectedSlot] - 1 );
                this.rangeMax = 100 + 20 * ( GameStats.getInstance().manaBoost[GameStats.getInstance().selectedSlot] - 0 );
                // upgrade costs gradually increases 10 + ( 5 * t upgrade count )
                this.cost = 10 + 5 * ( GameStats.getInstance().manaBoost[GameStats.getInstance().selectedSlot] - 1 );
                return;
            }
                
            case 11: {
                this.iconFrame = 2;
                this.secondaryIconFrame = -1;
                this.costsCurrencyD = true;
                this.costsCurrencyE = false;
                // updateBowDamageRange sets both range fields. bowDamageBoost 1 costs 500 + 200 ×
                // 0 = 500 gold.
                this.updateBowDamageRange();
                // upgrade costs gradually increases 500 + ( 200 * t upgrade count )
                this.cost = 500 + 200 * ( GameStats.getInstance().bowDamageBoost[GameStats.getInstance().selectedSlot] - 1 );
                return;
            }
                
            case 12: {
                this.iconFrame = 37;
                this.secondaryIconFrame = -1;
                this.costsCurrencyD = true;
                this.costsCurrencyE = false;
                // bowRateBoost 3 costs 500 + 200 × 2 = 900 gold. The range comes from
                // updateBowRateRange.
                this.updateBowRateRange();
                // upgrade costs gradually increases 500 + ( 200 * t upgrade count )
                this.cost = 500 + 200 * ( GameStats.getInstance().bowRateBoost[GameStats.getInstance().selectedSlot] - 1 );
                return;
            }
                
            case 13: {
                this.iconFrame = 41;
                this.secondaryIconFrame = -1;
                this.costsCurrencyD = false;
                this.costsCurrencyE = true;
                this.rangeMin = -1;
                this.rangeMax = -1;
                // iceBoost and lightBoost below use the same gem price of 5 + 2 × level, each with
                // its own pair of fields. lightBoost 1 costs 7.
                this.cost = this.baseCost13 + this.costStep13 * GameStats.getInstance().fireBoost[GameStats.getInstance().selectedSlot];
                return;
            }
                
            case 14: {
                this.iconFrame = 34;
                this.secondaryIconFrame = -1;
                this.costsCurrencyD = false;
                this.costsCurrencyE = true;
                this.rangeMin = -1;
                this.rangeMax = -1;
                this.cost = this.baseCost14 + this.costStep14 * GameStats.getInstance().iceBoost[GameStats.getInstance().selectedSlot];
                return;
            }
                
            case 15: {
                this.iconFrame = 31;
                this.secondaryIconFrame = -1;
                this.costsCurrencyD = false;
                this.costsCurrencyE = true;
                this.rangeMin = -1;
                this.rangeMax = -1;
                this.cost = this.baseCost15 + this.costStep15 * GameStats.getInstance().lightBoost[GameStats.getInstance().selectedSlot];
                return;
            }
                
            case 16: {
                this.iconFrame = 6;
                
                // While bowDamageBoost is below 5, this upgrade shows lock frame 25 and nothing can be
                // bought. Once unlocked, the cost is 1000 + 800 × knockbackBoost, so knockbackBoost 2 gives
                // 2600.
                if (GameStats.getInstance().bowDamageBoost[GameStats.getInstance().selectedSlot] < 5) {
                    this.secondaryIconFrame = 25;
                    this.costsCurrencyD = false;
                    this.costsCurrencyE = false;
                    this.rangeMin = -1;
                    this.rangeMax = -1;
                    this.cost = -1;
                }
                else {
                    this.secondaryIconFrame = -1;
                    this.costsCurrencyD = true;
                    this.costsCurrencyE = false;
                    this.rangeMin = -1;
                    this.rangeMax = -1;
                    this.cost = this.baseCost16 + this.baseCost17 * GameStats.getInstance().knockbackBoost[GameStats.getInstance().selectedSlot];
                }
                return;
            }
                
            case 17: {
                this.iconFrame = 46;
                
                // The lock here depends on bowRateBoost below 5. Once unlocked, the cost is 1500 +
                // 1500 × critBoost, so critBoost 1 gives 3000.
                if (GameStats.getInstance().bowRateBoost[GameStats.getInstance().selectedSlot] < 5) {
                    this.secondaryIconFrame = 26;
                    this.costsCurrencyD = false;
                    this.costsCurrencyE = false;
                    this.rangeMin = -1;
                    this.rangeMax = -1;
                    this.cost = -1;
                }
                else {
                    this.secondaryIconFrame = -1;
                    this.costsCurrencyD = true;
                    this.costsCurrencyE = false;
                    this.updateCritRange();
                    this.cost = this.costStep16 + this.costStep17 * GameStats.getInstance().critBoost[GameStats.getInstance().selectedSlot];
                }
                return;
            }
                
            case 18: {
                this.iconFrame = 29;
                
                // This stays locked until manaBoost and fireBoost are both 3 or more. The
                // same thresholds are used for the unlock in update. Once unlocked, the cost is 10
                // + 3 × fireTier2Extra, so fireTier2Extra 1 gives 13.
                if (GameStats.getInstance().manaBoost[GameStats.getInstance().selectedSlot] < 3 || GameStats.getInstance().fireBoost[GameStats.getInstance().selectedSlot] < 3) {
                    this.secondaryIconFrame = 12;
                    this.costsCurrencyD = false;
                    this.costsCurrencyE = false;
                    this.rangeMin = -1;
                    this.rangeMax = -1;
                    this.cost = -1;
                }
                else {
                    this.secondaryIconFrame = -1;
                    this.costsCurrencyD = false;
                    this.costsCurrencyE = true;
                    this.rangeMin = -1;
                    this.rangeMax = -1;
                    this.cost = this.baseCost18 + this.costStep18 * GameStats.getInstance().fireTier2Extra[GameStats.getInstance().selectedSlot];
                }
                return;
            }
                
            case 19: {
                this.iconFrame = 35;
                
                // The ice tier stays locked while manaBoost or iceBoost is below 3. When unlocked,
                // iceTier2Extra 1 costs 10 + 3 = 13 gems.
                if (GameStats.getInstance().manaBoost[GameStats.getInstance().selectedSlot] < 3 || GameStats.getInstance().iceBoost[GameStats.getInstance().selectedSlot] < 3) {
                    this.secondaryIconFrame = 14;
                    this.costsCurrencyD = false;
                    this.costsCurrencyE = false;
                    this.rangeMin = -1;
                    this.rangeMax = -1;
                    this.cost = -1;
                }
                else {
                    this.secondaryIconFrame = -1;
                    this.costsCurrencyD = false;
                    this.costsCurrencyE = true;
                    this.rangeMin = -1;
                    this.rangeMax = -1;
                    this.cost = this.baseCost19 + this.costStep19 * GameStats.getInstance().iceTier2Extra[GameStats.getInstance().selectedSlot];
                }
                return;
            }
                
            case 20: {
                this.iconFrame = 4;
                
                // The light tier uses the same thresholds with lightBoost. lightTier2Extra 2 costs
                // 10 + 3 × 2 = 16 gems.
                if (GameStats.getInstance().manaBoost[GameStats.getInstance().selectedSlot] < 3 || GameStats.getInstance().lightBoost[GameStats.getInstance().selectedSlot] < 3) {
                    this.secondaryIconFrame = 13;
                    this.costsCurrencyD = false;
                    this.costsCurrencyE = false;
                    this.rangeMin = -1;
                    this.rangeMax = -1;
                    this.cost = -1;
                }
                else {
                    this.secondaryIconFrame = -1;
                    this.costsCurrencyD = false;
                    this.costsCurrencyE = true;
                    this.rangeMin = -1;
                    this.rangeMax = -1;
                    this.cost = this.baseCost20 + this.costStep20 * GameStats.getInstance().lightTier2Extra[GameStats.getInstance().selectedSlot];
                }
                return;
            }
                
            case 21: {
                this.iconFrame = 43;
                
                // The second tier stays locked until manaBoost is 6 or more and the first-tier
                // parent is 2 or more. Once unlocked, the cost is 15 + 5 × level.
                if (GameStats.getInstance().manaBoost[GameStats.getInstance().selectedSlot] < 6 || GameStats.getInstance().fireTier2Extra[GameStats.getInstance().selectedSlot] < 2) {
                    this.secondaryIconFrame = 11;
                    this.costsCurrencyD = false;
                    this.costsCurrencyE = false;
                    this.rangeMin = -1;
                    this.rangeMax = -1;
                    this.cost = -1;
                }
                else {
                    this.secondaryIconFrame = -1;
                    this.costsCurrencyD = false;
                    this.costsCurrencyE = true;
                    this.rangeMin = -1;
                    this.rangeMax = -1;
                    // fireTier3Extra 0 costs 15 gems, and level 2 costs 15 + 5 × 2 = 25.
                    this.cost = this.baseCost21 + this.costStep21 * GameStats.getInstance().fireTier3Extra[GameStats.getInstance().selectedSlot];
                }
                return;
            }
                
            case 22: {
                this.iconFrame = 38;
                
                // The ice version of the second-tier lock, needing iceTier2Extra at 2 or more and
                // manaBoost at 6 or more.
                if (GameStats.getInstance().manaBoost[GameStats.getInstance().selectedSlot] < 6 || GameStats.getInstance().iceTier2Extra[GameStats.getInstance().selectedSlot] < 2) {
                    this.secondaryIconFrame = 9;
                    this.costsCurrencyD = false;
                    this.costsCurrencyE = false;
                    this.rangeMin = -1;
                    this.rangeMax = -1;
                    this.cost = -1;
                }
                else {
                    this.secondaryIconFrame = -1;
                    this.costsCurrencyD = false;
                    this.costsCurrencyE = true;
                    this.rangeMin = -1;
                    this.rangeMax = -1;
                    // iceTier3Extra 1 costs 15 + 5 = 20 gems.
                    this.cost = this.baseCost22 + this.costStep22 * GameStats.getInstance().iceTier3Extra[GameStats.getInstance().selectedSlot];
                }
                return;
            }
                
            case 23: {
                this.iconFrame = 8;
                
                // The light version of the second-tier lock. Unlike the other cases it ends with
                // break, which has the same effect as return because nothing follows the switch.
                if (GameStats.getInstance().manaBoost[GameStats.getInstance().selectedSlot] < 6 || GameStats.getInstance().lightTier2Extra[GameStats.getInstance().selectedSlot] < 2) {
                    this.secondaryIconFrame = 10;
                    this.costsCurrencyD = false;
                    this.costsCurrencyE = false;
                    this.rangeMin = -1;
                    this.rangeMax = -1;
                    this.cost = -1;
                    break;
                }
                
                this.secondaryIconFrame = -1;
                this.costsCurrencyD = false;
                this.costsCurrencyE = true;
                this.rangeMin = -1;
                this.rangeMax = -1;
                // lightTier3Extra 3 costs 15 + 5 × 3 = 30 gems.
                this.cost = this.baseCost23 + this.costStep23 * GameStats.getInstance().lightTier3Extra[GameStats.getInstance().selectedSlot];
                break;
            }
                
        }
        
    }
    
    /**
     * Deducts the selected upgrade's cost from one of two balances. If costsCurrencyD is set, the
     * cost comes from gold; if costsCurrencyE is set, it comes from gems. Each case of update
     * sets at most one of the two flags, so only one balance is charged. When both flags are
     * clear, nothing is charged and no popup opens. This is what happens when a locked upgrade is
     * selected.
     */
    private void spendCurrency() {
        // The gold branch charges only when cost is positive and the balance covers it, then plays
        // sound 10. A shortfall shows the popup instead.
        if (this.costsCurrencyD) {
            if (this.cost > 0 && GameStats.getInstance().gold[GameStats.getInstance().selectedSlot] >= this.cost) {
                GameStats.getInstance().gold[GameStats.getInstance().selectedSlot] -= this.cost;
                SaveGameStore.getInstance().open();
                GameCanvas2.playSound(10);
            }
            else {
                this.popup.releaseItems();
            }
        }
        
        // The gem branch is checked separately from the gold branch. Since no case sets both
        // flags, at most one of them runs for a purchase.
        if (this.costsCurrencyE) {
            if (this.cost > 0 && GameStats.getInstance().gems[GameStats.getInstance().selectedSlot] >= this.cost) {
                GameStats.getInstance().gems[GameStats.getInstance().selectedSlot] -= this.cost;
                SaveGameStore.getInstance().open();
                GameCanvas2.playSound(10);
            }
            else {
                this.popup.releaseItems();
            }
        }
    }
    
    /**
     * This displays the range as a 4-wide band starting at 24. The band index is bowDamageBoost − 1,
     * plus a bonus for bowStyle 5 to 10. For example, bowDamageBoost 3 with bowStyle 5 gives n = 2 +
     * 2 = 4, so the range is 40 to 44.
     */
    private void updateBowDamageRange() {
        
        int n = GameStats.getInstance().bowDamageBoost[GameStats.getInstance().selectedSlot] - 1;
        // Bonus by bowStyle: styles 5, 6, 7, 8, 9 and 10 add 2, 3, 4, 1, 5 and 7 bands. Styles 1
        // to 4 and any other value add nothing.
        switch (GameStats.getInstance().bowStyle[GameStats.getInstance().selectedSlot] - 1) {
            case 4: {
                n += 2;
                break;
            }
            case 5: {
                n += 3;
                break;
            }
            case 6: {
                n += 4;
                break;
            }
            case 7: {
                ++n;
                break;
            }
            case 8: {
                n += 5;
                break;
            }
            case 9: {
                n += 7;
                break;
            }
        }
        
        // rangeMax is always rangeMin + 4. For example, bowDamageBoost 1 with bowStyle 1 gives n =
        // 0, so the range is 24 to 28.
        this.rangeMin = 24 + n * 4;
        this.rangeMax = 24 + 4 * (n + 1);
    }
    
    /**
     * This is the same idea as updateBowDamageRange, but with a 2-wide band starting at 17, and a bonus
     * for bowStyle 2 to 7. For example, bowRateBoost 1 with bowStyle 3 gives n = 0 + 4 = 4, so the
     * range is 25 to 27.
     */
    private void updateBowRateRange() {
        
        int n = GameStats.getInstance().bowRateBoost[GameStats.getInstance().selectedSlot] - 1;
        // Bonus by bowStyle: styles 2, 3, 4, 5, 6 and 7 add 2, 4, 6, 3, 4 and 5 bands. Style 1 and
        // styles 8 to 10 add nothing.
        switch (GameStats.getInstance().bowStyle[GameStats.getInstance().selectedSlot] - 1) {
            case 1: {
                n += 2;
                break;
            }
            case 2: {
                n += 4;
                break;
            }
            case 3: {
                n += 6;
                break;
            }
            case 4: {
                n += 3;
                break;
            }
            case 5: {
                n += 4;
                break;
            }
            case 6: {
                n += 5;
                break;
            }
        }
        
        // rangeMax is always rangeMin + 2. For example, bowRateBoost 5 with bowStyle 1 gives n =
        // 4, so the range is 25 to 27.
        this.rangeMin = 17 + n * 2;
        this.rangeMax = 17 + 2 * (n + 1);
    }
    
    /**
     * This uses a 5-wide band starting at 20, with the index taken from critBoost. For example,
     * critBoost 2 gives a range of 25 to 30. critBoost 0 gives n = -1, so the range is 15 to 20.
     */
    private void updateCritRange() {
        
        final int n = GameStats.getInstance().critBoost[GameStats.getInstance().selectedSlot] - 1;
        // rangeMax is always rangeMin + 5, whatever the crit level is.
        this.rangeMin = 20 + n * 5;
        this.rangeMax = 20 + 5 * (n + 1);
    }
    
}
