/*
 * Models one attacker: it parses its definition, moves toward targets with capped steps on each
 * axis, attacks the Monster on a timer and draws its sprite, health bar and flash overlay.
 * update(Monster) advances one step and drives every state change. takeHit lowers health and may
 * move the enemy to another lane list on LevelScreen. moveTo and dashTo set the target and
 * velocity that update then follows. Type selects the behaviour: 4 fires Missile bullets instead
 * of striking, 5 and 6 jump between lanes, and 6 also casts with a second animation.
 */
import java.util.Enumeration;
import java.util.Vector;

final class Enemy
{
    int type;
    private String spriteName;
    /**
     * Stopping margin in pixels: the enemy halts this far past its x target, and enters state 0
     * once it is this close to the monster.
     */
    private int range;
    private String soundName;
    /**
     * Bounds for the gold paid out when the death animation finishes.
     */
    private int rewardMin;
    private int rewardMax;
    private int baseHealth;
    private int baseMaxHealth;
    int originX;
    int originY;
    /**
     * The parsing constructor reads none of health, maxHealth, damage, speed, attackDelay or lane,
     * so they start at zero there; package access lets other code set them.
     */
    int health;
    int maxHealth;
    int pathX;
    int pathY;
    int damage;
    int animStart;
    int animEnd;
    int speed;
    int offsetX;
    int offsetY;
    int attackDelay;
    int extraDelay;
    int lane;
    int posX;
    int posY;
    int width;
    int height;
    /**
     * Sub-pixel position that movement accumulates into; posX and posY are its truncation and are
     * refreshed only while the enemy is alive.
     */
    double realX;
    double realY;
    private double velocityX;
    private double velocityY;
    /**
     * Movement goal; moveTo or dashTo sets the velocity toward it.
     */
    private int targetX;
    private int targetY;
    boolean finished;
    boolean dead;
    private boolean flashing;
    private long flashStart;
    private long flashDuration;
    private long lastActionTime;
    /**
     * Strikes landed in state 7; after more than three the enemy jumps away and this count resets.
     */
    private int hitCount=0;
    private AnimatedSprite animation;
    private AnimatedSprite secondaryAnimation;
    /**
     * Drives update: 1 approaches until within range, 0 attacks on a timer, 2 plays the death
     * animation, 4 returns to 0 when its animation ends, and 5 to 8 are the jumping types' moves.
     */
    private int state;
    private boolean healthBarVisible;
    private long healthBarShownAt;
    private long healthBarDuration;
    /**
     * Bullets fired by type 4; null for every other type.
     */
    private Vector bullets;
    private Missile healthBar;

    /**
     * Takes seven comma-separated definition strings and trims each entry of the caller's array in
     * place: [0] type, sprite name, range, sound name, reward min and max; [1] width, height; [2]
     * base health, base max health; [3] origin x, y; [4] path x, y; [5] animation start, end; [6]
     * offset x, y. There must be no spaces around the commas, because split does not trim the
     * pieces and parseInt rejects them.
     */
    Enemy(String[] args)
    {
        for (int i = 0; i < args.length; i++) {
            args[i] = args[i].trim();
        }
        String[] kv = split(args[0], ",");

        this.type = Integer.parseInt(kv[0]);
        this.spriteName = kv[1];
        this.range = Integer.parseInt(kv[2]);
        this.soundName = kv[3];
        this.rewardMin = Integer.parseInt(kv[4]);
        this.rewardMax = Integer.parseInt(kv[5]);

        kv = split(args[1], ",");
        this.width = Integer.parseInt(kv[0]);
        this.height = Integer.parseInt(kv[1]);

        kv = split(args[2], ",");
        this.baseHealth = Integer.parseInt(kv[0]);
        this.baseMaxHealth = Integer.parseInt(kv[1]);

        kv = split(args[3], ",");
        this.originX = Integer.parseInt(kv[0]);
        this.originY = Integer.parseInt(kv[1]);

        kv = split(args[4], ",");
        this.pathX = Integer.parseInt(kv[0]);
        this.pathY = Integer.parseInt(kv[1]);

        kv = split(args[5], ",");
        this.animStart = Integer.parseInt(kv[0]);
        this.animEnd = Integer.parseInt(kv[1]);

        kv = split(args[6], ",");
        this.offsetX = Integer.parseInt(kv[0]);
        this.offsetY = Integer.parseInt(kv[1]);
        // Shares the sprite object that GameCanvas2 holds for this type. Type must be 1 to 6,
        // because any other value leaves animation null.
        switch (this.type) {
            case 1:
                this.animation = GameCanvas2.enemySprite1;
                break;
            case 2:
                this.animation = GameCanvas2.enemySprite2;
                break;
            case 3:
                this.animation = GameCanvas2.enemySprite3;
                break;
            case 4:
                this.animation = GameCanvas2.enemySprite4;
                this.bullets = new Vector();
                break;
            case 5:
                this.animation = GameCanvas2.enemySprite5;
                break;
            case 6:
                this.animation = GameCanvas2.enemySprite6;
                this.secondaryAnimation = GameCanvas2.spellSprites;
        }
        this.state = 1;
        this.healthBarVisible = false;
        this.healthBarDuration = 1000L;
        this.lastActionTime = 0L;
        this.finished = false;
        this.dead = false;
        this.flashing = false;
        this.flashStart = 0L;
        this.flashDuration = 2000L;

        // Built while posX and posY are still zero.
        this.healthBar = new Missile(this.posX - 20, this.posY + this.height - 20, 10, 10, 0, 5, 360, 11);
    }

    /**
     * Clones a template enemy. The animations are copied so that each instance advances its own
     * frames. The bullet list starts empty rather than being shared, and hitCount, flashStart and
     * healthBarShownAt start at zero.
     */
    Enemy(Enemy other)
    {
        this.type = other.type;
        this.spriteName = other.spriteName;
        this.range = other.range;
        this.soundName = other.soundName;
        this.rewardMin = other.rewardMin;
        this.rewardMax = other.rewardMax;
        this.baseHealth = other.baseHealth;
        this.baseMaxHealth = other.baseMaxHealth;
        this.originX = other.originX;
        this.originY = other.originY;
        this.health = other.health;
        this.maxHealth = other.maxHealth;
        this.pathX = other.pathX;
        this.pathY = other.pathY;
        this.damage = other.damage;
        this.animStart = other.animStart;
        this.animEnd = other.animEnd;
        this.speed = other.speed;
        this.offsetX = other.offsetX;
        this.offsetY = other.offsetY;
        this.attackDelay = other.attackDelay;
        this.extraDelay = other.extraDelay;
        this.lane = other.lane;
        this.posX = other.posX;
        this.posY = other.posY;
        this.width = other.width;
        this.height = other.height;
        this.realX = other.realX;
        this.realY = other.realY;
        this.velocityX = other.velocityX;
        this.velocityY = other.velocityY;
        this.targetX = other.targetX;
        this.targetY = other.targetY;
        this.finished = other.finished;
        this.dead = other.dead;
        this.flashing = other.flashing;
        this.flashDuration = other.flashDuration;

        this.animation = other.animation.copy();
        // Only type 6 has a secondary animation to copy.
        if (this.type==6){
            this.secondaryAnimation = other.secondaryAnimation.copy();
        }
        if (this.type == 4)
            this.bullets = new Vector();
        this.state = other.state;
        this.healthBarVisible = other.healthBarVisible;
        this.healthBarDuration = other.healthBarDuration;
        this.lastActionTime = other.lastActionTime;

        this.healthBar = new Missile(other.healthBar);
    }

    /**
     * Applies one hit. Skill 1 on types 5 and 6 first jumps the enemy to a random lane, and the
     * damage still applies afterwards. A bounceChance above zero may double the power and start
     * the flash, knockback pushes other types right, and health reaching zero sets state 2 and
     * dead. Every call shows the health bar for another second.
     */
    final void takeHit(int skill, int power, int bounceChance, int knockback)
    {
        // Skill 1 makes the jumping enemy types move to a random lane
        if ((skill==1) && ((this.type==5)||(this.type==6))){
            this.state = 5;
            int lane=BinaryResource.randomInt(5);
            // Moves this enemy from the LevelScreen list for its current lane to the list for the
            // new one, keeping lane and the lists in step; Vector.removeElement does nothing if
            // the element is absent.
            switch (this.lane) {
                case 0:
                    LevelScreen.getInstance().sprites0.removeElement(this);
                    break;
                case 1:
                    LevelScreen.getInstance().sprites1.removeElement(this);
                    break;
                case 2:
                    LevelScreen.getInstance().sprites2.removeElement(this);
                    break;
                case 3:
                    LevelScreen.getInstance().sprites3.removeElement(this);
                    break;
                case 4:
                    LevelScreen.getInstance().sprites4.removeElement(this);
                    break;
                case 5:
                    LevelScreen.getInstance().sprites5.removeElement(this);
                    break;
            }
            switch (lane) {
                case 0:
                    LevelScreen.getInstance().sprites0.addElement(this);
                    break;
                case 1:
                    LevelScreen.getInstance().sprites1.addElement(this);
                    break;
                case 2:
                    LevelScreen.getInstance().sprites2.addElement(this);
                    break;
                case 3:
                    LevelScreen.getInstance().sprites3.addElement(this);
                    break;
                case 4:
                    LevelScreen.getInstance().sprites4.addElement(this);
                    break;
                case 5:
                    LevelScreen.getInstance().sprites5.addElement(this);
            }
            this.lane = lane;
            if (this.type == 5){
                // Type 5 dashes at a fixed speed toward x 340; type 6 moves at its own speed to an
                // x between 200 and 320.
                dashTo(340, GameCanvas2.laneY[lane]);
            }else{
                moveTo(BinaryResource.randomRange(200,320), GameCanvas2.laneY[lane]);
            }
            
        }
        int chance;
        // The threshold is 10 + 5 * (bounceChance - 1), so 1 gives 10 and 3 gives 20, compared
        // against randomInt(100). On success the power doubles, so a power of 7 deals 14.
        if ((bounceChance > 0) && ((chance = BinaryResource.randomInt(100)) < 10 + 5 * (bounceChance - 1))) {
            power <<= 1;
            this.flashing = true;
            this.flashStart = System.currentTimeMillis();
        }
        this.health -= power;
        if ((knockback > 0) && ((this.type!=5)&&(this.type!=6)))
            this.realX += 8 + (knockback << 1);
        if (this.health <= 0) {
            // Clamped at zero so the health bar width never goes negative.
            this.health = 0;
            this.state = 2;
            this.dead = true;
        }
        this.healthBarVisible = true;
        this.healthBarShownAt = System.currentTimeMillis();
    }

    /**
     * Draws in layers: body sprite, then the type 6 spell effect, the type 4 bullets, the health
     * bar and finally the flash overlay.
     */
    final void draw(Painter painter)
    {
        // The anchor point is the horizontal centre of the box, 10 pixels above its bottom.
        this.animation.drawAnimation(painter, this.posX + this.width / 2, this.posY + this.height - 10, 0);
        if((this.type==6)&&(this.state==7)){
            if (this.animation.isFinished()){
                this.secondaryAnimation.drawAnimation(painter, this.posX+7, this.posY+22, 0);
            }
        }else if((this.type==6)&&(this.state==6)){
            this.secondaryAnimation.drawAnimation(painter, this.posX+7, this.posY-20, 0);
        }
        if ((this.type == 4) && (this.bullets != null)) {
            Enumeration e = this.bullets.elements();
            while (e.hasMoreElements()) {
                Missile missile;
                (missile = (Missile)e.nextElement()).draw(painter);
            }
        }
        if (this.healthBarVisible) {
            Painter gc = painter;
            Enemy e = this;
            // The bar spans half the enemy width, scaled by remaining health: width 40 with health
            // 15 of 30 gives 20 * 0.5 = 10 pixels.
            int width = (int)(e.width / 2.0F * ((float) e.health / e.maxHealth));
            int y = e.posY - 8;
            gc.setColor(7746335);
            // The frame is two pixels wider than a full bar, and the fill sits one pixel inside
            // it.
            gc.fillRect(e.posX + e.width / 4, y, e.width / 2 + 2, 5);
            gc.setColor(14374189);
            gc.fillRect(e.posX + e.width / 4 + 1, y + 1, width, 3);
        }
        if (this.flashing)
            GameCanvas2.menuSprite.drawSequence(painter, 223, this.posX, this.posY);
    }

    /**
     * Runs one step in this order: move, switch from approaching to attacking when in range, fire
     * timed attacks, advance the animation for the current state, move the type 4 bullets, then
     * expire the health bar and flash timers.
     */
    public final void update(Monster monster)
    {
        // Each axis steps only while the next step stays short of its goal. X aims at targetX +
        // range, so an enemy moving left with target 20 and range 30 stops just right of 50 and
        // never overshoots.
        if (this.velocityX > 0.0D) {
            if (this.realX + this.velocityX < this.targetX + this.range) {
                this.realX += this.velocityX;
            }
        }
        else if (this.realX + this.velocityX > this.targetX + this.range) {
            this.realX += this.velocityX;
        }
        if (this.velocityY > 0.0D) {
            if (this.realY + this.velocityY < this.targetY) {
                this.realY += this.velocityY;
            }
        }
        else if (this.realY + this.velocityY > this.targetY) {
            this.realY += this.velocityY;
        }
        // Once dead, the drawn position freezes even if realX still changes.
        if (!this.dead) {
            this.posX = ((int)this.realX);
            this.posY = ((int)this.realY);
        }
        // Example: with a monster origin of 20 and a range of 30, the enemy switches to attacking
        // once realX drops below 70.
        if ((this.realX - (monster.originX + 20) < this.range) &&
                (this.state == 1)) {
            this.state = 0;
        }
        long now;
        if (this.state == 0) {
            now = System.currentTimeMillis();
            // The first timed tick only starts the clock: while lastActionTime is still zero, no
            // damage is dealt.
            if (now - this.lastActionTime > this.attackDelay) {
                if (this.type != 4)
                    if (this.lastActionTime != 0L) {
                        monster.takeDamage(this.damage);
                        GameCanvas2.playSound(3);
                    }
                // Type 6 strikes once, then jumps toward x 340 on a random lane.
                if (this.type==6){
                    this.state = 5;
                    int lane=BinaryResource.randomInt(5);
                    dashTo(340, GameCanvas2.laneY[lane]);
                }
                if (this.type == 4) {
                    int originX = monster.originX;
                    int originY = this.posY;
                    Missile missile;
                    (missile = new Missile(this.posX - 20, this.posY + this.height - 20, 10, 10, 0, 8, 360, 11)).setTarget(originX, originY + this.height - 20);
                    this.bullets.addElement(missile);
                }
                this.lastActionTime = now;
            }
        }
        // State 7 deals damage every attackDelay; after four strikes hitCount exceeds 3, so the
        // enemy jumps to a random lane and the count resets.
        if (this.state == 7){
            now = System.currentTimeMillis();
            if (now - this.lastActionTime > this.attackDelay) {
                monster.takeDamage(this.damage);
                this.lastActionTime = now;
                hitCount+=1;
            }
            if (this.hitCount>3){
                this.state = 5;
                int lane=BinaryResource.randomInt(5);
                dashTo(340, GameCanvas2.laneY[lane]);
                this.hitCount=0;
            }
        }
        // Each state selects the animation sequence with its own number, except state 8, which
        // reuses sequence 1.
        switch (this.state) {
            case 0:
                this.animation.setSequence(0);
                this.animation.advance(-1);
                break;
            case 1:
                this.animation.setSequence(1);
                this.animation.advance(-1);
                break;
            case 2:
                this.animation.setSequence(2);
                this.animation.advance(0);
                if ((this.animation.isFinished())) {
                    this.finished = true;
                    // Reward is added to the gold entry of the selected save slot when the death
                    // animation ends; finished is set every frame after, so this can repeat while
                    // the enemy stays updated.
                    GameStats.getInstance().gold[GameStats.getInstance().selectedSlot] += BinaryResource.randomRange(this.rewardMin, this.rewardMax);
                    SaveGameStore.getInstance().open();
                }
                break;
            case 3:
                this.animation.setSequence(3);
                this.animation.advance(1);
                break;
            case 4:
                this.animation.setSequence(4);
                this.animation.advance(0);
                // State 4 falls back to attacking once its animation has played.
                if (this.animation.isFinished())
                    this.state = 0;
                break;
            case 5:
                this.animation.setSequence(5);
                if (this.type == 5) {
                    this.animation.advance(0);
                }
                else {
                    this.animation.advance(-1);
                }
                // Type 5 jumps until it passes x 320, then heads back toward x 20 in state 1.
                // Other types, once within 60 pixels of the target, pick one of three moves:
                // approach again (1), dash to x 250 and cast (6), or move to a random lane (8).
                if (this.type == 5) {
                    int x = this.posX;
                    if (x > 320) {
                        moveTo(20, this.posY);
                        this.state = 1;
                    }
                } else if (distance(this.posX, this.posY, this.targetX, this.targetY) < 60)
                        switch (BinaryResource.randomInt(3)) {
                            case 0:
                                moveTo(20, this.posY);
                                this.state = 1;
                                break;
                            case 1:
                                dashTo(250, this.posY);
                                this.state = 6;
                                break;
                            case 2:
                                int lane=BinaryResource.randomInt(5);
                                moveTo(BinaryResource.randomRange(200,320), GameCanvas2.laneY[lane]);
                                this.state=8;
                        }
                break;
            case 6:
                this.animation.setSequence(6);
                this.animation.advance(0);
                this.secondaryAnimation.setSequence(9);
                this.secondaryAnimation.advance(-1);
                // When the cast animation ends, the enemy either starts striking (7) or jumps
                // again after calling queueWave with 5 and a random number.
                if (this.animation.isFinished()){
                    switch (BinaryResource.randomInt(2)) {
                        case 0:
                            this.state = 7;
                            break;
                        case 1:
                            this.state = 5;
                            int waveNum =BinaryResource.randomInt(15);
                            LevelScreen.getInstance().queueWave(5, waveNum);
                    }
                }
                    
                
                break;
            case 7:
                this.animation.setSequence(7);
                this.animation.advance(0);
                if (this.animation.isFinished()){
                    this.secondaryAnimation.setSequence(5);
                    this.secondaryAnimation.advance(-1);
                }
                break;
            case 8:
                this.animation.setSequence(1);
                this.animation.advance(-1);
                // Arriving within 60 pixels hands control back to state 5, which picks the next
                // move.
                if (distance(this.posX, this.posY, this.targetX, this.targetY) < 60){
                    this.state=5;
                }
        }
        if ((this.type == 4) && (this.bullets != null)) {
            // From the end, so removing a finished bullet skips none of the others.
            for (int i = this.bullets.size() - 1; i >= 0; i--) {
                Missile missile;
                if ((missile = (Missile)this.bullets.elementAt(i)).done)
                    this.bullets.removeElement(missile);
                else {
                    int damage = this.damage;
                    Monster mon = monster;
                    Missile missile2 = missile;
                    // A bullet hits when its x lies between the monster origin and origin plus
                    // radius; setting paused keeps this check from dealing the same hit twice.
                    if (!missile.paused) {
                        int x = missile2.x;
                        if ((mon.originX <= x) && (mon.originX + mon.radius >= x)) {
                            mon.takeDamage(damage);
                            missile.paused = true;
                        }
                    }
                    missile.update();
                }
            }
        }
        // The bar hides 1000 ms after the last hit, and the flash ends 2000 ms after it started.
        if ((this.healthBarVisible) &&
                ((now = System.currentTimeMillis()) - this.healthBarShownAt > this.healthBarDuration)) {
            this.healthBarVisible = false;
        }
        if ((this.flashing) &&
                ((now = System.currentTimeMillis()) - this.flashStart > this.flashDuration))
            this.flashing = false;
    }

    /**
     * Sets the velocity so each step covers speed pixels along a straight line from posX, posY:
     * speed 2 from (100, 50) to (20, 50) gives distance 80 and velocity (-2, 0).
     */
    public final void moveTo(int x, int y)
    {
        this.targetX = x;
        this.targetY = y;
        float distance = distance(this.posX, this.posY, this.targetX, this.targetY);
        this.velocityX = (this.speed * (this.targetX - this.posX) / distance);
        this.velocityY = (this.speed * (this.targetY - this.posY) / distance);
    }

    /**
     * Works like moveTo but at a fixed 20 pixels per step: from (100, 50) to (340, 50) the
     * velocity is (20, 0).
     */
    private void dashTo(int x, int y) {
        this.targetX = x;
        this.targetY = y;
        float distance = distance(this.posX, this.posY, this.targetX, this.targetY);
        this.velocityX = ((20 * (this.targetX - this.posX)) / distance);
        this.velocityY = ((20 * (this.targetY - this.posY)) / distance);
    }

    public static float distance(double a, double b, double c, double d)
    {
        return (float)Math.sqrt((a - c) * (a - c) + (b - d) * (b - d));
    }

    /**
     * Trims the whole string, then splits on the separator as literal text rather than as a
     * pattern; the pieces keep their own spaces. The result always has at least one element: "3,4"
     * gives {"3", "4"}, "7" gives {"7"}, and "1,,2" gives an empty middle piece.
     */
    private static String[] split(String original, String regex)
    {
        Vector vector = new Vector();
        original = original.trim();
        int pos;
        if ((pos = original.indexOf(regex)) >= 0) {
            vector.addElement(original.substring(0, pos));
            for (original = original.substring(pos + regex.length()); (pos = original.indexOf(regex)) >= 0; original = original.substring(pos + regex.length()))
                vector.addElement(original.substring(0, pos));
        }

        vector.addElement(original);
        String[] result;
        if (vector.size() > 0) {
            result = new String[vector.size()];
            for (int i = 0; i < vector.size(); i++)
                result[i] = ((String)vector.elementAt(i));
        }
        else {
            result = new String[vector.size()];
        }

        return result;
    }

}
