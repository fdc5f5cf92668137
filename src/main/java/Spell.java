/*
 * An elemental effect at x/y. Its element string, "Fire", "Ice" or "Light", picks both its
 * animation sequence and the per-slot GameStats boost that scales its damage. advance steps the
 * animation; when the sprite finishes, it is reset and expired is set. strikeTargets hits every
 * enemy in range.
 */
import java.util.Enumeration;
import java.util.Vector;

final class Spell {
	int x;
	int y;
	String element;
	int range;
	int baseDamage;
	int damageBonus;
	long createdTime;
	long lifetime;
	boolean expired;
	boolean active;
	AnimatedSprite sprite;

	Spell(int x, int y, String element, int range, int baseDamage, int damageBonus, long lifetime) {
		this.x = x;
		this.y = y;
		this.element = element;
		sprite = GameCanvas2.spellSprites;
		createdTime = System.currentTimeMillis();
		this.lifetime = lifetime;
		expired = false;
		active = true;
		this.range = range;
		this.baseDamage = baseDamage;
		this.damageBonus = damageBonus;
	}

	Spell(Spell other) {
		x = other.x;
		y = other.y;
		element = other.element;
		sprite = other.sprite.copy();
		createdTime = other.createdTime;
		lifetime = other.lifetime;
		expired = other.expired;
		active = other.active;
		range = other.range;
		baseDamage = other.baseDamage;
		damageBonus = other.damageBonus;
	}

	public final void advance() {
		// Any other element string leaves the sprite on its current sequence.
		if (element.equals("Fire")) {
			sprite.setSequence(0);
		}
		if (element.equals("Ice")) {
			sprite.setSequence(3);
		}
		if (element.equals("Light")) {
			sprite.setSequence(7);
		}
		sprite.advance(0);
		if (sprite.isFinished()) {
			sprite.reset();
			expired = true;
		}
	}

	public final void strikeTargets(Vector enemies) {
		Enumeration enemyEnum = enemies.elements();
		while (enemyEnum.hasMoreElements()) {
			Enemy enemy = (Enemy) enemyEnum.nextElement();

			Enemy hitEnemy = enemy;
			int sourceX = x;
			int sourceY = y;
			int reach = range;

			int spellY = sourceY;
			int spellX = sourceX;
			Enemy enemyRef = enemy;
			// The enemy centre uses integer halves, so a width of 15 gives posX + 7; an enemy
			// counts as in range only when the distance is strictly below range.
			int centerY = enemyRef.posY + (enemyRef.height / 2);
			int centerX = enemyRef.posX + (enemyRef.width / 2);

			double dist = Enemy.distance(
					(double) centerX,
					(double) centerY,
					(double) spellX,
					(double) spellY
			);

			boolean inRange = dist < reach;

			if (inRange) {
				int totalDamage = 0;
				// Example: baseDamage 10, damageBonus 3 and fireBoost 2 give 16. An unknown
				// element deals 0, but takeHit is still called.
				if (element.equals("Fire")) {
					totalDamage = baseDamage + (damageBonus * GameStats.getInstance().fireBoost[GameStats.getInstance().selectedSlot]);
				}
				if (element.equals("Ice")) {
					totalDamage = baseDamage + (damageBonus * GameStats.getInstance().iceBoost[GameStats.getInstance().selectedSlot]);
				}
				if (element.equals("Light")) {
					totalDamage = baseDamage + (damageBonus * GameStats.getInstance().lightBoost[GameStats.getInstance().selectedSlot]);
				}
				hitEnemy.takeHit(1, totalDamage, 0, 0);
			}
		}
	}
}
