/*
 * A placed tower is built from a comma-separated definition line and has a build countdown and a
 * firing animation. The constructor parses twelve fields from the first string. update counts one
 * tick per 200 ms until maxTicks; at that point it plays a sound and, while TutorialProgress
 * reports step 1 incomplete, selects an option on the level's effect layer. On later calls it sets
 * finished. While animating is set, update picks a sequence by tower name and clears the flag once
 * the animation ends.
 */
import java.util.Vector;

final class Tower {

    //The tower's properties.
    int baseX;
    int baseY;
    int width;
    int height;
    String name;
    int cost;
    int damage;
    int attackRange;
    int level;
    int fireDelay;
    private int frameCount;
    /**
     * Index of the last animation frame: frameStart plus frameStep for each frame after the first.
     */
    int lastFrame;
    private int frameStart;
    private int frameStep;

    //Properties used to determine when the tower has finished firing.
    int tick;
    int maxTicks;
    boolean finished;

    //Fire and idle properties.
    boolean firing;
    boolean idle;
    boolean animating;

    int kills;
    int ammo;

    //Timing information.
    long lastTickTime;

    //The tower's animation.
    AnimatedSprite animation;


    //Constructor.
    Tower(String[] values) {
        // Trims every entry in place, so the caller's array is changed too.
        for (int i = 0; i < values.length; ++i) {
            values[i] = values[i].trim();
        }
        // Only the first string is parsed. It needs at least twelve fields, with numbers in fields
        // 1 to 11, or parsing throws.
        final String[] results = splitFields(values[0], ",");
        //Tower name and data.
        name         = results[0];
        cost         = Integer.parseInt(results[1]);
        width        = Integer.parseInt(results[2]);
        height       = Integer.parseInt(results[3]);
        baseX        = width;
        baseY        = height;
        damage       = Integer.parseInt(results[4]);
        attackRange  = Integer.parseInt(results[5]);
        frameCount   = Integer.parseInt(results[6]);
        maxTicks     = Integer.parseInt(results[7]);
        level        = Integer.parseInt(results[8]);
        fireDelay    = Integer.parseInt(results[9]);
        frameStart   = Integer.parseInt(results[10]);
        frameStep    = Integer.parseInt(results[11]);
        // Example: start 10, step 2 and count 4 give lastFrame 16.
        lastFrame    = frameStart + frameStep * (frameCount - 1);
        tick         = 0;
        finished     = false;
        firing       = false;
        idle         = false;
        animating    = false;
        lastTickTime = System.currentTimeMillis();
        // A parsed tower refers to the spellSprites object directly, while the copy constructor
        // takes animation.copy() instead.
        animation    = GameCanvas2.spellSprites;
    }

    //Copy constructor.
    Tower(final Tower tower) {
        this.baseX        = tower.baseX;
        this.baseY        = tower.baseY;
        this.width        = tower.width;
        this.height       = tower.height;
        this.name         = tower.name;
        this.cost         = tower.cost;
        this.damage       = tower.damage;
        this.attackRange  = tower.attackRange;
        this.level        = tower.level;
        this.fireDelay    = tower.fireDelay;
        this.frameStart   = tower.frameStart;
        this.frameStep    = tower.frameStep;
        this.lastFrame    = tower.lastFrame;
        this.frameCount   = tower.frameCount;
        this.tick         = tower.tick;
        this.maxTicks     = tower.maxTicks;
        this.finished     = tower.finished;
        this.firing       = tower.firing;
        this.idle         = tower.idle;
        this.animating    = tower.animating;
        this.lastTickTime = tower.lastTickTime;
        this.animation    = tower.animation.copy();
    }

    //Update the tower.
    public final void update() {
        // A tick counts only when more than 200 ms have passed since the last, so maxTicks 5 takes
        // just over a second. finished is set one update after the last tick.
        if (this.tick < this.maxTicks) {
            final long currentTime = System.currentTimeMillis();
            if (currentTime - this.lastTickTime > 200L) {
                this.lastTickTime = currentTime;
                ++this.tick;
                if (this.tick >= this.maxTicks) {
                    GameCanvas2.playSound(5);
                    if (!TutorialProgress.getInstance().isCompleted(1)) {
                        LevelScreen.getInstance().effectLayer.selectOption(MapData.data, 5, 1);
                    }
                }
            }
        }
        else {
            this.finished = true;
        }
        if (this.animating) {
            // Names other than Fire, Ice and Light keep whatever sequence was set before.
            if (name.equals("Fire")) {
                animation.setSequence(0);
            }
            if (name.equals("Ice")) {
                animation.setSequence(3);
            }
            if (name.equals("Light")) {
                animation.setSequence(7);
            }
            animation.advance(0);
            if (animation.isFinished()) {
                // reset is called before animating clears, so the next animation does not continue
                // from the finished state.
                animation.reset();
                animating = false;
            }
        }
    }

    //Use the supplied delimiter to split a string into a list of values.
    private static String[] splitFields(final String line, final String delimiter) {
        // Splits on every occurrence. Adjacent delimiters give empty strings, and the remainder
        // after the last delimiter is always added: "a,,b" gives three fields, and a line without
        // the delimiter gives one. Fields themselves are not trimmed.
        final Vector vector = new Vector();
        String _line = line.trim();
        int index = _line.indexOf(delimiter);
        while (index >= 0) {
            vector.addElement(_line.substring(0, index));
            _line = _line.substring(index + delimiter.length());
            index = _line.indexOf(delimiter);
        }
        vector.addElement(_line);
        final String[] array = new String[vector.size()];
        if (vector.size() > 0) {
            for (int i = 0; i < vector.size(); ++i) {
                array[i] = (String)vector.elementAt(i);
            }
        }
        return array;
    }

}
