import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * MIDlet entry point; keeps itself and the game canvas in statics so other classes can reach them
 * without passing references.
 */
public class Defender
        extends MIDlet {
    public static Defender instance;
    public static GameCanvas2 gameLoop;
    public Display display;
    public static PaymentManager menu;

    public Defender()
    {
        try{
            this.instance = this;
            this.gameLoop = GameCanvas2.getInstance();
            GameCanvas2.midlet = this;
        }catch(Exception e){}
    }

    /**
     * Starts the game loop thread before showing the canvas, then builds the payment manager; any
     * exception is swallowed, leaving the screen as it was. A resume after pauseApp calls this
     * again: it shows the canvas, and the loop and the payment manager carry on.
     */
    public void startApp()
    {
        try{
            boolean resumed = this.display != null;
            this.display = Display.getDisplay(this);
            if (!resumed) {
                new Thread(this.gameLoop).start();
            }
            this.display.setCurrent(this.gameLoop);
            if (!resumed) {
                this.menu=new PaymentManager(this);
            }
        }
        catch (Exception e){}
    }

    public void pauseApp()
    {
    }

    public void destroyApp(boolean unconditional)
    {
        // Clears the current displayable after a collection so the canvas is no longer shown when
        // the MIDlet is destroyed.
        System.gc();
        Display.getDisplay(this.instance).setCurrent(null);
    }
}
