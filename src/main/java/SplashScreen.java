final class SplashScreen extends Panel {

    //The splash screen's single instance.
    private static SplashScreen instance = null;

    //The logo and start time.
    private PictureHolder logo = null;
    private long startTime;


    //Return the splash screen instance.
    public static SplashScreen getInstance() {
        if (instance == null) {
            instance = new SplashScreen();
        }
        return instance;
    }

    //Initialize the logo.
    public final void releaseItems() {
        try {
            BinaryResource.loadIndex(2, false);
            // Any load failure is ignored and logo stays null, so paint then throws.
            logo = new PictureHolder(BinaryResource.readEntry(0, true));
            BinaryResource.unload();
        }
        catch (final Exception e) {
        }
        startTime = System.currentTimeMillis();
        //Close the save game store.
        SaveGameStore.getInstance().close();
    }

    //Automatically move to the next screen after a certain period of time.
    public final void update() {
        // After three seconds the next scene is set; this repeats each update until the scene
        // changes.
        if (System.currentTimeMillis() - startTime > 3000L) {
            GameCanvas2.getInstance().setScene(1);
        }
    }

    //Draw the logo.
    public final void paint(final Painter g) {
        g.setColor(0);
        g.fillRect(0, 0, 400, 240);
        // The logo is centred on the point held in Dimensions.SCREEN_CENTER.
        g.drawImage(logo, Dimensions.SCREEN_CENTER[0] - (logo.getWidth() >> 1), Dimensions.SCREEN_CENTER[1] - (logo.getHeight() >> 1), 0);
    }

    //Dump the logo.
    public final void hide() {
        // After hide paint cannot run until releaseItems loads the logo again.
        logo = null;
    }

}
