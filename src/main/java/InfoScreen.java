/**
 * Singleton panel: releaseItems binds it to MenuLayout.menuLayout with three items and scales item
 * 2. paint draws widget 1's localized text with %s replaced by the MIDlet-Version application
 * property. update switches the canvas to scene 2 once widget 2 reports ready.
 */
final class InfoScreen extends Panel {
	private static InfoScreen instance = null;

	public static InfoScreen getInstance() {
		if (instance == null) {
			instance = new InfoScreen();
		}
		return instance;
	}

	public final void releaseItems() {
		setItems(MenuLayout.menuLayout, 3);
		super.releaseItems();
		items[2].scale(15);
	}

	public final void update() {
		super.update();
		for (int i = 0; i < itemCount; i++) {
			if (items[i] != null && GameCanvas2.isWidgetReady(items[i])) {
				switch (i) {
					case 2:
						GameCanvas2.getInstance().setScene(2);
						break;
					default:
						break;
				}
			}
		}
	}

	public final void paint(Painter g) {
		super.paint(g);
		GameCanvas2.getInstance();
		// insert the application version into the localized text
		String versionText = BinaryResource.replace(
				GameCanvas2.getString(BinaryResource.getWidgetId(this.itemTypes, 1)),
				"%s",
				"" + GameCanvas2.getMidlet().getAppProperty("MIDlet-Version"));
		Painter painter = g;
		// Position and anchor come from the same widget 1 entry as the string id, so the text
		// follows that widget's place in the layout.
		GameCanvas2.largeFont.drawAligned(painter, versionText, BinaryResource.getWidgetX(this.itemTypes, 1),
				BinaryResource.getWidgetY(this.itemTypes, 1), BinaryResource.getWidgetAnchor(this.itemTypes, 1));
	}

	public final void hide() {
		super.hide();
	}
}
