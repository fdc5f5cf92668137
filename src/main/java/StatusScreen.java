/**
 * Singleton panel. paint draws run counters from GameStats and on every frame recomputes score as
 * totalTowers + wavesSurvived + highScore and combo as coins + lives. When pointerEvent is 1 and
 * item 0 is ready, update switches to scene 6, adds score to the selected slot's gold and combo to
 * its gems, then calls SaveGameStore.open, so the credited sums are whatever the last paint
 * computed. releaseItems rebinds the panel to FrameTable.frames with one item and plays music 13.
 */
final class StatusScreen extends Panel {
	private static StatusScreen instance = null;

	public static StatusScreen getInstance() {
		if (instance == null) {
			instance = new StatusScreen();
		}
		return instance;
	}

	public final void setItems(int[] layout, int count) {
		super.setItems(layout, count);
	}

	public final void releaseItems() {
		super.setItems(FrameTable.frames, 1);
		super.releaseItems();
		GameCanvas2.playMusic(13);
	}

	public final void update() {
		super.update();
		// Taps are acted on only when the canvas reports pointer event 1.
		if (GameCanvas2.pointerEvent != 1) {
			return;
		}
		for (int i = 0; i < this.itemCount; i++) {
			if (this.items[i] != null && GameCanvas2.isWidgetReady(this.items[i])) {
				switch (i) {
					case 0:
						GameCanvas2.getInstance().setScene(6);
						GameStats.getInstance().gold[GameStats.getInstance().selectedSlot] += GameStats.getInstance().score;
						GameStats.getInstance().gems[GameStats.getInstance().selectedSlot] += GameStats.getInstance().combo;
						SaveGameStore.getInstance().open();
						break;
					default:
						break;
				}
			}
		}
	}

	public final void paint(Painter g) {
		super.paint(g);
		// The sprite shows during the first half of each second, so it blinks.
		if (System.currentTimeMillis() % 1000 < 500) {
			GameCanvas2.menuSprite.drawSequence(g, 128, 0, 0);
		}
		// Shows level - 1.
		GameCanvas2.smallFont.drawAligned(g, "" + (GameStats.getInstance().level[GameStats.getInstance().selectedSlot] - 1), 220, 37,
				Painter.LEFT | Painter.TOP);
		GameCanvas2.smallFont.drawAligned(g, "" + GameStats.getInstance().totalKills, 212, 60,
				Painter.LEFT | Painter.TOP);
		GameCanvas2.smallFont.drawAligned(g, "" + GameStats.getInstance().totalGold, 212, 82,
				Painter.LEFT | Painter.TOP);
		GameCanvas2.smallFont.drawAligned(g, "" + GameStats.getInstance().totalTowers, 233, 109,
				Painter.LEFT | Painter.TOP);
		GameCanvas2.smallFont.drawAligned(g, "" + GameStats.getInstance().wavesSurvived, 233, 130,
				Painter.LEFT | Painter.TOP);
		GameCanvas2.smallFont.drawAligned(g, "" + GameStats.getInstance().highScore, 233, 151,
				Painter.LEFT | Painter.TOP);
		GameCanvas2.smallFont.drawAligned(g, "" + GameStats.getInstance().coins, 290, 130,
				Painter.LEFT | Painter.TOP);
		GameCanvas2.smallFont.drawAligned(g, "" + GameStats.getInstance().lives, 290, 151,
				Painter.LEFT | Painter.TOP);
		// Example: 3 towers, 5 waves and a high score of 100 give a score of 108.
		GameStats.getInstance().score = GameStats.getInstance().totalTowers
				+ GameStats.getInstance().wavesSurvived
				+ GameStats.getInstance().highScore;
		GameStats.getInstance().combo = GameStats.getInstance().coins
				+ GameStats.getInstance().lives;
		GameCanvas2.smallFont.drawAligned(g, "" + GameStats.getInstance().score, 233, 178,
				Painter.LEFT | Painter.TOP);
		GameCanvas2.smallFont.drawAligned(g, "" + GameStats.getInstance().combo, 290, 178,
				Painter.LEFT | Painter.TOP);
	}

	public final void hide() {
		super.hide();
	}
}
