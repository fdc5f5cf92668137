import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Test helper: MicroEmulator's own device (400x240) and an in-memory record store, with no window.
 */
final class Emulator {
    private static boolean started = false;

    /**
     * Every test class calls this, and the emulator and Defender are set up once per JVM.
     */
    static synchronized void start() {
        if (started) {
            return;
        }
        // Set before the emulator starts, so no window opens.
        System.setProperty("java.awt.headless", "true");
        EmulatorContext context = new EmulatorContext() {
            private final DisplayComponent component = new NoUiDisplayComponent();
            private final InputMethod input = new J2SEInputMethod();
            private final DeviceDisplay display = new J2SEDeviceDisplay(this);
            private final FontManager fonts = new J2SEFontManager();

            public DisplayComponent getDisplayComponent() { return component; }
            public InputMethod getDeviceInputMethod() { return input; }
            public DeviceDisplay getDeviceDisplay() { return display; }
            public FontManager getDeviceFontManager() { return fonts; }
            // The /N.bin files must be on the test classpath.
            public InputStream getResourceAsStream(String name) { return Emulator.class.getResourceAsStream(name); }
            public boolean platformRequest(String url) { return false; }
        };
        List args = new ArrayList();
        // Saves live in memory: they last across tests in one run and are gone after it.
        args.add("--rms");
        args.add("memory");
        args.add("--resizableDevice");
        args.add("400");
        args.add("240");
        // The host hands the MIDlet its JAD attributes; MIDlet-Version is the one the game reads.
        new Common(context) {
            {
                jad.getMainAttributes().putValue("MIDlet-Version", System.getProperty("midlet.version"));
            }
        }.initParams(args, null, J2SEDevice.class);
        started = true;
        // The next line reads Defender.instance, so the constructor has to set it.
        new Defender();
        Defender.instance.display = Display.getDisplay(Defender.instance);
        Defender.menu = new PaymentManager(Defender.instance);
        // Off-screen target the same size as the device, 400x240.
        graphics = Image.createImage(400, 240).getGraphics();
    }

    private static Graphics graphics;

    /** Runs the game loop's paint for n frames, as GameCanvas2.run does. */
    static void frames(int n) {
        for (int i = 0; i < n; i++) {
            GameCanvas2.getInstance().paint(graphics);
        }
    }

    /** The scene GameCanvas2 is showing. */
    static int current() {
        return ((Integer) get(GameCanvas2.class, "scene")).intValue();
    }

    /** Sets a private field, for the clocks and counters a test must not wait for. */
    static void set(Object target, String name, Object value) {
        try {
            // A Class target means a static field, read with a null instance.
            field(target, name).set(target instanceof Class ? null : target, value);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reads a private field. */
    static Object get(Object target, String name) {
        try {
            return field(target, name).get(target instanceof Class ? null : target);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static java.lang.reflect.Field field(Object target, String name) throws Exception {
        Class c = target instanceof Class ? (Class) target : target.getClass();
        // Only fields declared on the class itself; inherited ones are not found.
        java.lang.reflect.Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** A key down and up, with a frame after it. */
    static void key(int code) {
        GameCanvas2.getInstance().keyPressed(code);
        GameCanvas2.getInstance().keyReleased(code);
        frames(2);
    }

    /** Moves to a scene and runs frames until its screen has been set up and updated. */
    static void scene(int scene) {
        // Through scene 7, which shows nothing, so that a scene already showing is set up anew.
        GameCanvas2.getInstance().setScene(7);
        frames(2);
        GameCanvas2.getInstance().setScene(scene);
        frames(3);
    }

    /** A finger down and up on (x, y), a frame after each, as the platform delivers them. */
    static void tap(int x, int y) {
        GameCanvas2.getInstance().pointerPressed(x, y);
        frames(1);
        GameCanvas2.getInstance().pointerReleased(x, y);
        frames(4);
    }

    /** Loads every resource the way the loading screen does, from scene 1 through to scene 2. */
    static void load() {
        start();
        // A null menuSprite means loading has not run yet in this JVM.
        if (GameCanvas2.menuSprite == null) {
            // Music is off before any loading takes place.
            GameCanvas2.musicEnabled = false;
            scene(1);
            frames(60);
        }
    }
}
