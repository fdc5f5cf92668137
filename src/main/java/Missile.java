/*
 * A projectile moves in a straight line toward a target at a fixed speed. It is marked done when
 * its age passes its lifetime or when it hits an enemy. Until setTarget is called its velocity is
 * zero, so update does not move it. update then advances exact double coordinates and truncates
 * them into x and y, and hitTarget tests that point against each enemy's box. Type 11 draws the
 * spell animation and, when paused, plays a closing sequence before finishing; the other types
 * draw the frame number held in range from a single shared sprite.
 */
import java.util.Enumeration;
import java.util.Vector;

final class Missile {

    //The missile's properties.
    private int type;
    int x;
    int y;
    private int hitWidth;
    private int hitHeight;
    private int speed;
    private int range;
    private int targetX;
    private int targetY;
    /**
     * The position is kept as doubles so fractional steps accumulate; x and y are truncated from
     * these on each update.
     */
    private double exactX;
    private double exactY;
    private double velocityX;
    private double velocityY;
    private AnimatedSprite behavior;
    /**
     * Age grows by speed on each unpaused update, and once it exceeds lifetime the missile is
     * done. Example: speed 4 and lifetime 100 end it on update 26, at age 104.
     */
    private int age;
    private int lifetime;
    boolean done;
    /**
     * Stops movement and aging; for type 11 it also plays the closing sequence until that
     * finishes.
     */
    boolean paused;


    //Copy constructor.
    Missile(final Missile missile) {
        this.x          = missile.x;
        this.y          = missile.y;
        this.hitWidth   = missile.hitWidth;
        this.hitHeight  = missile.hitHeight;
        this.range      = missile.range;
        this.speed      = missile.speed;
        this.targetX    = missile.targetX;
        this.targetY    = missile.targetY;
        this.exactX     = missile.exactX;
        this.exactY     = missile.exactY;
        this.done       = missile.done;
        this.paused     = missile.paused;
        this.age        = missile.age;
        this.lifetime   = missile.lifetime;
        this.type       = missile.type;
        this.behavior   = missile.behavior.copy();
    }

    //The constructor that sets up the missile.
    Missile(final int startX, final int startY, final int width, final int height, final int range, final int speed, final int lifetime, final int type) {
        this.x          = startX;
        this.y          = startY;
        this.hitWidth   = 10;
        this.hitHeight  = 10;
        this.range      = range;
        this.speed      = speed;
        this.targetX    = startX;
        this.targetY    = startY;
        this.exactX     = startX;
        this.exactY     = startY;
        this.done       = false;
        this.paused     = false;
        this.age        = 0;
        this.lifetime   = lifetime;
        this.type         = type;
        // Type 11 gets the result of spellSprites.copy(). Types 0 to 10 all reference the same
        // missileSprite, and any other type leaves behavior null.
        switch (this.type) {
            case 0:
                this.behavior = GameCanvas2.missileSprite;
                break;
            case 11:
                this.behavior = GameCanvas2.spellSprites.copy();
                break;
            case 1:
                this.behavior = GameCanvas2.missileSprite;
                break;
            case 2:
				this.behavior = GameCanvas2.missileSprite;
                break;
            case 3:
                this.behavior = GameCanvas2.missileSprite;
                break;
            case 4:
				this.behavior = GameCanvas2.missileSprite;
                break;
            case 5:
                this.behavior = GameCanvas2.missileSprite;
                break;
            case 6:
				this.behavior = GameCanvas2.missileSprite;
                break;
            case 7:
				this.behavior = GameCanvas2.missileSprite;
                break;
            case 8:
				this.behavior = GameCanvas2.missileSprite;
                break;
            case 9:
				this.behavior = GameCanvas2.missileSprite;
                break;
            case 10:
				this.behavior = GameCanvas2.missileSprite;
                break;
        }
    }

    //Draw the missile on the screen.
    public final void draw(final Painter g) {
        if (type == 11) {
            behavior.drawAnimation(g, x, y, 0);
        }
        else {
            behavior.drawSequence(g, range, x, y);
        }
    }

    //Update the missile.
    public final void update() {
        if (!paused) {
            exactX += velocityX;
            exactY += velocityY;
            // The cast truncates toward zero: exactX 12.9 gives x 12.
            x = (int)exactX;
            y = (int)exactY;
            age += speed;
        }
        // Checked even while paused, although age does not change then.
        if (age > lifetime) {
            done = true;
        }
        if (type == 11) {
            if (paused) {
                // A paused type 11 plays sequence 6, and when that finishes the missile ends done
                // and unpaused.
                behavior.setSequence(6);
                behavior.advance(0);
                if (behavior.isFinished()) {
                    paused = false;
                    done   = true;
                }
            }
            else {
                behavior.setSequence(4);
                behavior.advance(-1);
            }
        }
    }

    //Change the missile's current target.
    public final void setTarget(final int newTargetX, final int newTargetY) {
        this.targetX = newTargetX;
        this.targetY = newTargetY;
        final double centerX      = this.targetX;
        final double centerY      = this.targetY;
        // Velocity is the unit direction to the target times speed. Example: from (0,0) to (30,40)
        // the distance is 50, and speed 5 gives velocity (3,4).
        final float distance      = (float)Math.sqrt((centerX - this.x ) * (centerX - this.x ) + (centerY - this.y ) * (centerY - this.y ));
        this.velocityX            = (this.speed  * (this.targetX - this.x )) / distance;
        this.velocityY            = (this.speed  * (this.targetY - this.y )) / distance;
    }

    //Check if the missile has hit a certain target.
    public final void hitTarget(final int x, final Vector enemies, final int deathAnim, final int slowPct) {
        // Enemies are tested in order, and a box includes its edges. The first live enemy
        // containing the point takes the hit, a sound plays and the search stops, so one missile
        // damages at most one enemy. Once done, no enemy is hit.
        for (final Enumeration iter = enemies.elements(); iter.hasMoreElements();) {
            final Enemy current = (Enemy)iter.nextElement();
            boolean haveHit = false;
            if (!this.done) {
                haveHit = (current.posX <= this.x && current.posY <= this.y && current.posX + current.width >= this.x && current.posY + current.height >= this.y);
            }
            if (haveHit) {
                if (!current.dead) {
                    // The x passed here is the method's parameter, not the missile's position.
                    current.takeHit(0, x, deathAnim, slowPct);
                    GameCanvas2.playSound(2);
                    this.done = true;
                    return;
                }
            }
        }

    }

}
