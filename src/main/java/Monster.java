/*
 * Holds health and mana, plus two Vectors it fills: Missile objects from addShot and Spell copies
 * from addEffect. The constructor adjusts the cooldown base, size level, start frame and variant
 * by kind before it derives size and cooldown from them. addShot turns a target point into an
 * angle, then into a direction band from 0 to 18, and queues a Missile from originX/originY toward
 * the target. takeDamage lowers health and flags destroyed at zero.
 */
import java.util.Vector;

/**
 * The player's castle: health, mana, the shots it fires from originX/originY, and the spells it
 * casts.
 */
final class Monster {
	private int kind;
	int size;
	int health;
	int maxHealth;
	int mana;
	int maxMana;
	int reward;
	int originX;
	int originY;
	int radius;
	double speedFactor;
	double baseDistance;
	int stepCount;
	int stepDelay;
	private int angleDeg;
	int direction;
	Vector shots;
	long spawnTime;
	int cooldown;
	boolean aiming;
	boolean destroyed;
	Vector waypoints;
	Vector effects;
	int respawnDelay;
	long lastUpdate;
	boolean damaged;
	AnimatedSprite sprite;
	private int typeIndex;
	int frame;
	int variant;

	Monster(int kindIndex, int sizeLevel, int health, int maxHealth, int mana, int maxMana, int unused2, int unused3,
			int unused4, int unused5, int unused6, int unused7, int unused8, int cooldownBase, int variantIndex,
			int startFrame, int unused11) {
		kind = kindIndex;
		this.health = health;
		this.maxHealth = maxHealth;
		this.mana = mana;
		this.maxMana = maxMana;
		originX = 5;
		originY = 120;
		radius = 40;
		speedFactor = 5.0;
		baseDistance = 120.0;
		stepCount = 5;
		stepDelay = 120;
		angleDeg = 0;
		shots = new Vector();
		aiming = false;
		destroyed = false;
		direction = 0;
		reward = 1;
		respawnDelay = 1000;
		spawnTime = System.currentTimeMillis();
		lastUpdate = System.currentTimeMillis();
		waypoints = new Vector();
		effects = new Vector();
		// The per-kind changes apply to the local parameters before the formulas below use them.
		// For example, kind 5 adds 4 to cooldownBase, 3 to sizeLevel and 1 to startFrame; a kind
		// outside 0 to 10 leaves them unchanged with typeIndex 0.
		switch (kind) {
			case 0:
				typeIndex = 0;
				break;
			case 1:
				typeIndex = 1;
				cooldownBase += 2;
				startFrame++;
				break;
			case 2:
				typeIndex = 2;
				cooldownBase += 4;
				startFrame += 2;
				break;
			case 3:
				typeIndex = 3;
				cooldownBase += 6;
				startFrame += 3;
				break;
			case 4:
				typeIndex = 7;
				cooldownBase += 3;
				sizeLevel += 2;
				startFrame++;
				break;
			case 5:
				typeIndex = 8;
				cooldownBase += 4;
				sizeLevel += 3;
				startFrame++;
				break;
			case 6:
				typeIndex = 9;
				cooldownBase += 5;
				sizeLevel += 4;
				startFrame += 2;
				break;
			case 7:
				typeIndex = 4;
				sizeLevel++;
				break;
			case 8:
				typeIndex = 5;
				sizeLevel += 5;
				variantIndex++;
				break;
			case 9:
				typeIndex = 6;
				sizeLevel += 7;
				variantIndex += 2;
				break;
			case 10:
				typeIndex = 10;
				break;
		}
		sprite = GameCanvas2.monsterSprite;
		// Example: sizeLevel 1 for kind 9 becomes 8, giving size 24 + 32 = 56.
		size = 24 + (sizeLevel * 4);
		// Example: cooldownBase 0 gives 600 - 85 = 515, and kind 3 raises the base to 6, giving
		// 455. A base of 42 or more falls below 100 and is clamped.
		cooldown = 600 - ((17 + (cooldownBase * 2)) * 5);
		if (cooldown < 100) {
			cooldown = 100;
		}
		frame = startFrame;
		variant = variantIndex;
	}

	/**
	 * At zero health the value is clamped to 0 and destroyed is set; aiming is not touched here.
	 */
	final void takeDamage(int amount) {
		// damaged is set on every call, even when health was already 0.
		health -= amount;
		if (health <= 0) {
			health = 0;
			destroyed = true;
		}
		damaged = true;
	}

	public final void addShot(int targetX, int targetY) {
		// The clamp keeps dx at least 10, so the slope never divides by zero and the target is
		// never behind the origin.
		if (targetX < originX + 10) {
			targetX = originX + 10;
		}
		double dx = (double) (targetX - originX);
		double slope = (double) (targetY - originY) / dx;
		Tokenizer tokenizer = new Tokenizer(Double.toString(slope));
		tokenizer.atan();
		double radians = Float.valueOf(tokenizer.toString()).floatValue();
		angleDeg = (int) ((radians * 180.0) / 3.1416);
		// pick the shot direction frame from the angle in 10 degree steps
		if (angleDeg < -5 && angleDeg > -15) {
			direction = 10;
		}
		if (angleDeg <= -15 && angleDeg > -25) {
			direction = 11;
		}
		if (angleDeg <= -25 && angleDeg > -35) {
			direction = 12;
		}
		if (angleDeg <= -35 && angleDeg > -45) {
			direction = 13;
		}
		if (angleDeg <= -45 && angleDeg > -55) {
			direction = 14;
		}
		if (angleDeg <= -55 && angleDeg > -65) {
			direction = 15;
		}
		if (angleDeg <= -65 && angleDeg > -75) {
			direction = 16;
		}
		if (angleDeg <= -75 && angleDeg > -85) {
			direction = 17;
		}
		if (angleDeg <= -85 && angleDeg > -95) {
			direction = 18;
		}
		if (angleDeg < 5 && angleDeg >= -5) {
			direction = 0;
		}
		if (angleDeg < 15 && angleDeg >= 5) {
			direction = 1;
		}
		if (angleDeg < 25 && angleDeg >= 15) {
			direction = 2;
		}
		if (angleDeg < 35 && angleDeg >= 25) {
			direction = 3;
		}
		if (angleDeg < 45 && angleDeg >= 35) {
			direction = 4;
		}
		if (angleDeg < 55 && angleDeg >= 45) {
			direction = 5;
		}
		if (angleDeg < 65 && angleDeg >= 55) {
			direction = 6;
		}
		if (angleDeg < 75 && angleDeg >= 65) {
			direction = 7;
		}
		if (angleDeg < 85 && angleDeg >= 75) {
			direction = 8;
		}
		if (angleDeg < 95 && angleDeg >= 85) {
			direction = 9;
		}
		Missile missile;
		(missile = new Missile(originX, originY, 10, 10, direction, 20, 420, typeIndex)).setTarget(targetX, targetY);
		shots.addElement(missile);
	}

	public final void addEffect(Spell spell) {
		// The copy constructor takes sprite.copy() instead of the caller's sprite reference.
		Spell newSpell = new Spell(spell);
		effects.addElement(newSpell);
	}
}
