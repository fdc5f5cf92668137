/**
 * Bow-style picker; items 4 to 12 and 13 to 21 are paired buttons for the same nine styles, and
 * the level of the selected save slot decides which of each pair is visible.
 */
final class LevelSelectScreen extends ActiveScreen {
	/**
	 * Index of the highlighted item, shown by disabling that button. The field keeps its value
	 * between visits, so enter restores the previous highlight, and case 23 of update turns it
	 * into the stored bowStyle.
	 */
	private int selectedIndex = 3;
	/**
	 * Icon sequence that paint draws at SpriteLayouts.leftPosition; every selection case sets it,
	 * starting with 28 for the default item 3.
	 */
	private int spriteFrame = 28;
	/**
	 * Icon sequence drawn at rightPosition, or -1 for none; only the locked branch of a style case
	 * sets a value other than -1.
	 */
	private int secondaryFrame = -1;

	/**
	 * Sets visibility by level thresholds at steps of ten, from below 11 up to 91 and above, then
	 * re-enables every level button and applies the current selection.
	 */
	public final void enter(int[] layout, int count) {
		// The code below indexes items up to 24, so the layout passed in must yield at least 25
		// items.
		super.enter(layout, count);
		// show the style buttons unlocked by the reached level and hide their locked counterparts
		if (GameStats.getInstance().level[GameStats.getInstance().selectedSlot] < 11) {
			items[4].setVisible(false);
			items[5].setVisible(false);
			items[6].setVisible(false);
			items[7].setVisible(false);
			items[8].setVisible(false);
			items[9].setVisible(false);
			items[10].setVisible(false);
			items[11].setVisible(false);
			items[12].setVisible(false);
			items[13].setVisible(true);
			items[14].setVisible(true);
			items[15].setVisible(true);
			items[16].setVisible(true);
			items[17].setVisible(true);
			items[18].setVisible(true);
			items[19].setVisible(true);
			items[20].setVisible(true);
			items[21].setVisible(true);
		} else if (GameStats.getInstance().level[GameStats.getInstance().selectedSlot] < 21) {
			items[4].setVisible(false);
			items[5].setVisible(false);
			items[6].setVisible(false);
			items[7].setVisible(false);
			items[8].setVisible(false);
			items[9].setVisible(false);
			items[10].setVisible(true);
			items[19].setVisible(false);
			items[11].setVisible(false);
			items[12].setVisible(false);
		} else if (GameStats.getInstance().level[GameStats.getInstance().selectedSlot] < 31) {
			items[4].setVisible(true);
			items[13].setVisible(false);
			items[5].setVisible(false);
			items[6].setVisible(false);
			items[7].setVisible(false);
			items[8].setVisible(false);
			items[9].setVisible(false);
			items[10].setVisible(true);
			items[19].setVisible(false);
			items[11].setVisible(false);
			items[12].setVisible(false);
		} else if (GameStats.getInstance().level[GameStats.getInstance().selectedSlot] < 41) {
			items[4].setVisible(true);
			items[13].setVisible(false);
			items[5].setVisible(false);
			items[6].setVisible(false);
			items[7].setVisible(false);
			items[8].setVisible(false);
			items[9].setVisible(false);
			items[10].setVisible(true);
			items[19].setVisible(false);
			items[11].setVisible(true);
			items[20].setVisible(false);
			items[12].setVisible(false);
		} else if (GameStats.getInstance().level[GameStats.getInstance().selectedSlot] < 51) {
			items[4].setVisible(true);
			items[13].setVisible(false);
			items[5].setVisible(true);
			items[14].setVisible(false);
			items[6].setVisible(false);
			items[7].setVisible(false);
			items[8].setVisible(false);
			items[9].setVisible(false);
			items[10].setVisible(true);
			items[19].setVisible(false);
			items[11].setVisible(true);
			items[20].setVisible(false);
			items[12].setVisible(false);
		} else if (GameStats.getInstance().level[GameStats.getInstance().selectedSlot] < 61) {
			items[4].setVisible(true);
			items[13].setVisible(false);
			items[5].setVisible(true);
			items[14].setVisible(false);
			items[6].setVisible(false);
			items[7].setVisible(false);
			items[8].setVisible(false);
			items[9].setVisible(false);
			items[10].setVisible(true);
			items[19].setVisible(false);
			items[11].setVisible(true);
			items[20].setVisible(false);
			items[12].setVisible(true);
			items[21].setVisible(false);
		} else if (GameStats.getInstance().level[GameStats.getInstance().selectedSlot] < 71) {
			items[4].setVisible(true);
			items[13].setVisible(false);
			items[5].setVisible(true);
			items[14].setVisible(false);
			items[6].setVisible(true);
			items[15].setVisible(false);
			items[7].setVisible(false);
			items[8].setVisible(false);
			items[9].setVisible(false);
			items[10].setVisible(true);
			items[19].setVisible(false);
			items[11].setVisible(true);
			items[20].setVisible(false);
			items[12].setVisible(true);
			items[21].setVisible(false);
		} else if (GameStats.getInstance().level[GameStats.getInstance().selectedSlot] < 81) {
			items[4].setVisible(true);
			items[13].setVisible(false);
			items[5].setVisible(true);
			items[14].setVisible(false);
			items[6].setVisible(true);
			items[15].setVisible(false);
			items[7].setVisible(true);
			items[16].setVisible(false);
			items[8].setVisible(false);
			items[9].setVisible(false);
			items[10].setVisible(true);
			items[19].setVisible(false);
			items[11].setVisible(true);
			items[20].setVisible(false);
			items[12].setVisible(true);
			items[21].setVisible(false);
		} else if (GameStats.getInstance().level[GameStats.getInstance().selectedSlot] < 91) {
			items[4].setVisible(true);
			items[13].setVisible(false);
			items[5].setVisible(true);
			items[14].setVisible(false);
			items[6].setVisible(true);
			items[15].setVisible(false);
			items[7].setVisible(true);
			items[16].setVisible(false);
			items[8].setVisible(true);
			items[17].setVisible(false);
			items[9].setVisible(false);
			items[10].setVisible(true);
			items[19].setVisible(false);
			items[11].setVisible(true);
			items[20].setVisible(false);
			items[12].setVisible(true);
			items[21].setVisible(false);
		} else {
			// Level 91 and above shows all nine unlocked buttons and hides every locked
			// counterpart.
			items[4].setVisible(true);
			items[5].setVisible(true);
			items[6].setVisible(true);
			items[7].setVisible(true);
			items[8].setVisible(true);
			items[9].setVisible(true);
			items[10].setVisible(true);
			items[11].setVisible(true);
			items[12].setVisible(true);
			items[13].setVisible(false);
			items[14].setVisible(false);
			items[15].setVisible(false);
			items[16].setVisible(false);
			items[17].setVisible(false);
			items[18].setVisible(false);
			items[19].setVisible(false);
			items[20].setVisible(false);
			items[21].setVisible(false);
		}
		// Clear any highlight left from an earlier visit before disabling only the remembered
		// selection.
		for (int i = 3; i < 22; i++) {
			items[i].setDisabled(false);
		}
		items[selectedIndex].setDisabled(true);
		// Confirm (23) and buy (24) start hidden. applySelection then shows whichever one the
		// remembered selection allows, for example 24 when selectedIndex is 22 or 23 when it is 3.
		items[23].setVisible(false);
		items[24].setVisible(false);
		applySelection();
	}

	public final void update() {
		// A hidden screen ignores input entirely, so the selection and the saves only change while
		// it is shown.
		if (!visible) {
			return;
		}
		for (int i = 0; i < itemCount; i++) {
			if (items[i] != null && GameCanvas2.isWidgetReady(items[i])) {
				// Buttons 2, 23 and 24 act on the current selection, so moving the highlight to
				// them would break the bowStyle calculation in case 23.
				if (i != 2 && i != 23 && i != 24) {
					// Move the disabled marker from the old selection to the new one before the
					// switch, so the cases below and the check after the loop see the new index.
					items[selectedIndex].setDisabled(false);
					items[i].setDisabled(true);
					selectedIndex = i;
				}
				// Cases 4 to 21 come in pairs that share one body, so the unlocked and the locked
				// button of a style act the same once clicked.
				switch (i) {
				case 2: {
					// Back button: refresh the upgrade menu and close without changing bowStyle.
					UpgradeMenu.getInstance().refreshButtons();
					super.hide();
					break;
				}
				case 3: {
					// The default style has no level requirement, so confirm is always offered for
					// it.
					spriteFrame = 28;
					secondaryFrame = -1;
					SaveGameStore.getInstance().open();
					// Button 3 re-shows confirm and hides buy explicitly, because an earlier
					// selection of item 22 may have swapped them.
					items[23].setVisible(true);
					items[24].setVisible(false);
					UpgradeMenu.getInstance().refreshButtons();
					break;
				}
				case 4:
				case 13: {
					spriteFrame = 42;
					// Item 23 is hidden while the level is under this style's threshold, so a
					// locked style cannot be confirmed.
					if (GameStats.getInstance().level[GameStats.getInstance().selectedSlot] < 21) {
						secondaryFrame = 19;
						items[23].setVisible(false);
						break;
					}
					secondaryFrame = -1;
					items[23].setVisible(true);
					break;
				}
				// The remaining pairs repeat the pattern of items 4 and 13, each with its own
				// level threshold and locked-state icon; the thresholds match the visibility
				// branches in enter.
				case 5:
				case 14: {
					spriteFrame = 36;
					if (GameStats.getInstance().level[GameStats.getInstance().selectedSlot] < 41) {
						secondaryFrame = 23;
						items[23].setVisible(false);
						break;
					}
					secondaryFrame = -1;
					items[23].setVisible(true);
					break;
				}
				case 6:
				case 15: {
					spriteFrame = 44;
					if (GameStats.getInstance().level[GameStats.getInstance().selectedSlot] < 61) {
						secondaryFrame = 22;
						items[23].setVisible(false);
						break;
					}
					secondaryFrame = -1;
					items[23].setVisible(true);
					break;
				}
				case 7:
				case 16: {
					spriteFrame = 45;
					if (GameStats.getInstance().level[GameStats.getInstance().selectedSlot] < 71) {
						secondaryFrame = 21;
						items[23].setVisible(false);
						break;
					}
					secondaryFrame = -1;
					items[23].setVisible(true);
					break;
				}
				case 8:
				case 17: {
					spriteFrame = 0;
					if (GameStats.getInstance().level[GameStats.getInstance().selectedSlot] < 81) {
						secondaryFrame = 20;
						items[23].setVisible(false);
						break;
					}
					secondaryFrame = -1;
					items[23].setVisible(true);
					break;
				}
				case 9:
				case 18: {
					spriteFrame = 1;
					if (GameStats.getInstance().level[GameStats.getInstance().selectedSlot] < 91) {
						secondaryFrame = 17;
						items[23].setVisible(false);
						break;
					}
					secondaryFrame = -1;
					items[23].setVisible(true);
					break;
				}
				case 10:
				case 19: {
					spriteFrame = 7;
					// This pair has the lowest threshold, 11, which matches the first branch of
					// enter.
					if (GameStats.getInstance().level[GameStats.getInstance().selectedSlot] < 11) {
						secondaryFrame = 16;
						items[23].setVisible(false);
						break;
					}
					secondaryFrame = -1;
					items[23].setVisible(true);
					break;
				}
				case 11:
				case 20: {
					spriteFrame = 5;
					if (GameStats.getInstance().level[GameStats.getInstance().selectedSlot] < 31) {
						secondaryFrame = 18;
						items[23].setVisible(false);
						break;
					}
					secondaryFrame = -1;
					items[23].setVisible(true);
					break;
				}
				case 12:
				case 21: {
					spriteFrame = 3;
					if (GameStats.getInstance().level[GameStats.getInstance().selectedSlot] < 51) {
						secondaryFrame = 24;
						items[23].setVisible(false);
						break;
					}
					secondaryFrame = -1;
					items[23].setVisible(true);
					break;
				}
				case 22: {
					// Item 22 has no level check; instead of confirm it offers the paid option on
					// button 24.
					spriteFrame = 40;
					secondaryFrame = -1;
					items[23].setVisible(false);
					items[24].setVisible(true);
					SaveGameStore.getInstance().open();
					UpgradeMenu.getInstance().refreshButtons();
					break;
				}
				case 23: {
					// The stored style follows the highlighted index: item 3 stores 1, item 4
					// stores 2 and item 12 stores 10, the range that paint's tier switch handles.
					GameStats.getInstance().bowStyle[GameStats.getInstance().selectedSlot] = 1
							+ (selectedIndex - 3);
					SaveGameStore.getInstance().open();
					UpgradeMenu.getInstance().refreshButtons();
					super.hide();
					break;
				}
				case 24:
					// the special option costs 250
					if (GameStats.getInstance().gems[GameStats.getInstance().selectedSlot] >= 250) {
						// Example: with 300 gems this stores style 11 and leaves 50; paint's tier
						// switch has no case for 11, so bonusTier stays 0.
						GameStats.getInstance().bowStyle[GameStats.getInstance().selectedSlot] = 11;
						GameStats.getInstance().gems[GameStats.getInstance().selectedSlot] -= 250;
						SaveGameStore.getInstance().open();
						UpgradeMenu.getInstance().refreshButtons();
						super.hide();
					}
					// With fewer than 250 gems the tap changes nothing and the screen stays open.
					break;
				}
			}
		}
		// The buy button can stay visible only while item 22 is selected; any other selection
		// hides it again after the loop.
		if (selectedIndex != 22) {
			items[24].setVisible(false);
		}
	}

	public final void paint(Painter g) {
		if (!visible) {
			return;
		}
		super.paint(g);
		// The style icon is always drawn; the locked-state icon only when a locked style is
		// selected.
		GameCanvas2.iconSprites.drawSequence(g, spriteFrame, SpriteLayouts.leftPosition[0],
				SpriteLayouts.leftPosition[1]);
		if (secondaryFrame != -1) {
			GameCanvas2.iconSprites.drawSequence(g, secondaryFrame,
					SpriteLayouts.rightPosition[0], SpriteLayouts.rightPosition[1]);
		}
		// Level 1 to 10 gives tier 1, 11 to 20 gives tier 2, and so on; level 95 gives 10 and is
		// capped there.
		int rateTier = ((GameStats.getInstance().level[GameStats.getInstance().selectedSlot] - 1) / 10) + 1;
		// With bonusTier left at 0 by an unmapped style, the marker below blinks for every level
		// of 11 or more.
		int bonusTier = 0;
		// Maps the stored bowStyle to its tier; for example 8 maps to 2. Values outside 1 to 10
		// leave bonusTier at 0.
		switch (GameStats.getInstance().bowStyle[GameStats.getInstance().selectedSlot]) {
			case 1:
				bonusTier = 1;
				break;
			case 2:
				bonusTier = 3;
				break;
			case 3:
				bonusTier = 5;
				break;
			case 4:
				bonusTier = 7;
				break;
			case 5:
				bonusTier = 8;
				break;
			case 6:
				bonusTier = 9;
				break;
			case 7:
				bonusTier = 10;
				break;
			case 8:
				bonusTier = 2;
				break;
			case 9:
				bonusTier = 4;
				break;
			case 10:
				bonusTier = 6;
				break;
		}
		// The cap keeps the slot indices at most 16 and 17. Level 0 also gives tier 1, because -1
		// / 10 truncates to 0 in Java.
		if (rateTier > 10) {
			rateTier = 10;
		}
		// blink the marker of the newest unlocked level while it is not chosen
		if (rateTier > 1 && bonusTier < rateTier && System.currentTimeMillis() % 1000 < 500) {
			// Slot entries are x,y pairs. Level 35 gives tier 4, and with bowStyle 8 at bonusTier
			// 2 the marker blinks at slotPositions[4] and [5]; rateTier > 1 keeps the index
			// non-negative.
			GameCanvas2.menuSprite.drawSequence(g, 142, SpriteLayouts.slotPositions[(rateTier - 2) << 1],
					SpriteLayouts.slotPositions[((rateTier - 2) << 1) + 1]);
		}
	}

	public final void hide() {
		super.hide();
	}

	/**
	 * Replays update's per-item visual state for selectedIndex when the screen is entered, without
	 * saving, refreshing the upgrade menu or changing bowStyle.
	 */
	private void applySelection() {
		switch (selectedIndex) {
			case 2:
				super.hide();
				break;
			case 3:
				spriteFrame = 28;
				secondaryFrame = -1;
				items[23].setVisible(true);
				items[24].setVisible(false);
				break;
			// These thresholds and frames must stay in step with the matching cases in update, or
			// entering the screen would show a different state than tapping the same button.
			case 4:
			case 13:
				spriteFrame = 42;
				if (GameStats.getInstance().level[GameStats.getInstance().selectedSlot] < 21) {
					secondaryFrame = 19;
					items[23].setVisible(false);
					break;
				}
				secondaryFrame = -1;
				items[23].setVisible(true);
				break;
			case 5:
			case 14:
				spriteFrame = 36;
				if (GameStats.getInstance().level[GameStats.getInstance().selectedSlot] < 41) {
					secondaryFrame = 23;
					items[23].setVisible(false);
					break;
				}
				secondaryFrame = -1;
				items[23].setVisible(true);
				break;
			case 6:
			case 15:
				spriteFrame = 44;
				if (GameStats.getInstance().level[GameStats.getInstance().selectedSlot] < 61) {
					secondaryFrame = 22;
					items[23].setVisible(false);
					break;
				}
				secondaryFrame = -1;
				items[23].setVisible(true);
				break;
			case 7:
			case 16:
				spriteFrame = 45;
				if (GameStats.getInstance().level[GameStats.getInstance().selectedSlot] < 71) {
					secondaryFrame = 21;
					items[23].setVisible(false);
					break;
				}
				secondaryFrame = -1;
				items[23].setVisible(true);
				break;
			case 8:
			case 17:
				spriteFrame = 0;
				if (GameStats.getInstance().level[GameStats.getInstance().selectedSlot] < 81) {
					secondaryFrame = 20;
					items[23].setVisible(false);
					break;
				}
				secondaryFrame = -1;
				items[23].setVisible(true);
				break;
			case 9:
			case 18:
				spriteFrame = 1;
				if (GameStats.getInstance().level[GameStats.getInstance().selectedSlot] < 91) {
					secondaryFrame = 17;
					items[23].setVisible(false);
					break;
				}
				secondaryFrame = -1;
				items[23].setVisible(true);
				break;
			case 10:
			case 19:
				spriteFrame = 7;
				if (GameStats.getInstance().level[GameStats.getInstance().selectedSlot] < 11) {
					secondaryFrame = 16;
					items[23].setVisible(false);
					break;
				}
				secondaryFrame = -1;
				items[23].setVisible(true);
				break;
			case 11:
			case 20:
				spriteFrame = 5;
				if (GameStats.getInstance().level[GameStats.getInstance().selectedSlot] < 31) {
					secondaryFrame = 18;
					items[23].setVisible(false);
					break;
				}
				secondaryFrame = -1;
				items[23].setVisible(true);
				break;
			case 12:
			case 21:
				spriteFrame = 3;
				if (GameStats.getInstance().level[GameStats.getInstance().selectedSlot] < 51) {
					secondaryFrame = 24;
					items[23].setVisible(false);
					break;
				}
				secondaryFrame = -1;
				items[23].setVisible(true);
				break;
			case 22:
				spriteFrame = 40;
				secondaryFrame = -1;
				items[23].setVisible(false);
				items[24].setVisible(true);
				break;
			// Any other index leaves both sprite fields as they were and keeps buttons 23 and 24
			// hidden as enter left them.
			default:
				break;
		}
	}
}
