/**
 * Single shared store of player progress. Most fields are three-element arrays indexed by save
 * slot, so one slot's values are read across arrays at the same index, and selectedSlot picks that
 * index (Enemy adds its reward to gold at it). resetSlot restores one slot to the same defaults as
 * the initializers. The scalar counters below are not per slot.
 */
final class GameStats
{
    private static GameStats instance = null;
    /**
     * Index into every per-slot array; it must stay 0 to 2.
     */
    int selectedSlot = 0;

    int[] slotUsed = { 0, 0, 0 };
    int[] level = { 1, 1, 1 };
    int[] gold = { 100, 100, 100 };
    int[] gems = { 5, 5, 5 };
    int[] bonusAmount = { 0, 0, 0 };
    int[] bowStyle = { 1, 1, 1 };
    int[] fireTier = { 1, 1, 1 };
    int[] iceTier = { 0, 0, 0 };
    int[] lightTier = { 0, 0, 0 };
    int[] healthBoost = { 1, 1, 1 };
    int[] manaBoost = { 1, 1, 1 };
    int[] bowDamageBoost = { 1, 1, 1 };
    int[] bowRateBoost = { 1, 1, 1 };
    int[] fireBoost = { 1, 1, 1 };
    int[] iceBoost = { 0, 0, 0 };
    int[] lightBoost = { 0, 0, 0 };
    /**
     * A value of -1 marks an upgrade that is still locked.
     */
    int[] knockbackBoost = { -1, -1, -1 };
    int[] critBoost = { -1, -1, -1 };
    int[] fireTier2Extra = { -1, -1, -1 };
    int[] iceTier2Extra = { -1, -1, -1 };
    int[] lightTier2Extra = { -1, -1, -1 };
    int[] targetF = { -1, -1, -1 };
    int[] fireTier3Extra = { -1, -1, -1 };
    int[] iceTier3Extra = { -1, -1, -1 };
    int[] lightTier3Extra = { -1, -1, -1 };

    /**
     * Single values shared by all slots; resetSlot does not clear them.
     */
    int totalKills = 0;
    int totalGold = 0;
    int totalTowers = 0;
    int wavesSurvived = 0;
    int highScore = 0;
    int coins = 0;
    int lives = 0;
    int score = 0;
    int combo = 0;

    public static GameStats getInstance()
    {
        if (instance == null) {
            instance = new GameStats();
        }
        return instance;
    }

    /**
     * Slot must be 0 to 2. These values must be kept equal to the field initializers so that a
     * reset slot looks like a fresh one. The scalar counters are left untouched.
     */
    public final void resetSlot(int slot)
    {
        this.slotUsed[slot] = 0;
        this.level[slot] = 1;
        this.gold[slot] = 100;
        this.gems[slot] = 5;
        this.bonusAmount[slot] = 0;
        this.bowStyle[slot] = 1;
        this.fireTier[slot] = 1;
        this.iceTier[slot] = 0;
        this.lightTier[slot] = 0;
        this.healthBoost[slot] = 1;
        this.manaBoost[slot] = 1;
        this.bowDamageBoost[slot] = 1;
        this.bowRateBoost[slot] = 1;
        this.fireBoost[slot] = 1;
        this.iceBoost[slot] = 0;
        this.lightBoost[slot] = 0;
        this.knockbackBoost[slot] = -1;
        this.critBoost[slot] = -1;
        this.fireTier2Extra[slot] = -1;
        this.iceTier2Extra[slot] = -1;
        this.lightTier2Extra[slot] = -1;
        this.targetF[slot] = -1;
        this.fireTier3Extra[slot] = -1;
        this.iceTier3Extra[slot] = -1;
        this.lightTier3Extra[slot] = -1;
    }
}
