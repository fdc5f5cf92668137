/**
 * Shared game totals plus per-slot arrays with three entries, one per save slot.
 */
final class GameStats
{
    private static GameStats instance = null;
    int selectedSlot = 0;

    /**
     * Every array here must keep the defaults restored by resetSlot; change both together.
     */
    int[] count = { 0, 0, 0 };
    int[] rate = { 1, 1, 1 };
    int[] price = { 100, 100, 100 };
    int[] maxCount = { 5, 5, 5 };
    int[] bonusAmount = { 0, 0, 0 };
    int[] bonusRate = { 1, 1, 1 };
    int[] bonusLevel = { 1, 1, 1 };
    int[] spent = { 0, 0, 0 };
    int[] refund = { 0, 0, 0 };
    int[] costScale = { 1, 1, 1 };
    int[] damageBoost = { 1, 1, 1 };
    int[] rangeBoost = { 1, 1, 1 };
    int[] speedBoost = { 1, 1, 1 };
    int[] fireRateBoost = { 1, 1, 1 };
    int[] extraLives = { 0, 0, 0 };
    int[] extraGold = { 0, 0, 0 };
    /**
     * A value of -1 marks an unset target.
     */
    int[] targetA = { -1, -1, -1 };
    int[] targetB = { -1, -1, -1 };
    int[] targetC = { -1, -1, -1 };
    int[] targetD = { -1, -1, -1 };
    int[] targetE = { -1, -1, -1 };
    int[] targetF = { -1, -1, -1 };
    int[] targetG = { -1, -1, -1 };
    int[] targetH = { -1, -1, -1 };
    int[] targetI = { -1, -1, -1 };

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
     * Restores one slot to the same defaults as the field initializers; slot must be 0 to 2.
     */
    public final void resetSlot(int slot)
    {
        this.count[slot] = 0;
        this.rate[slot] = 1;
        this.price[slot] = 100;
        this.maxCount[slot] = 5;
        this.bonusAmount[slot] = 0;
        this.bonusRate[slot] = 1;
        this.bonusLevel[slot] = 1;
        this.spent[slot] = 0;
        this.refund[slot] = 0;
        this.costScale[slot] = 1;
        this.damageBoost[slot] = 1;
        this.rangeBoost[slot] = 1;
        this.speedBoost[slot] = 1;
        this.fireRateBoost[slot] = 1;
        this.extraLives[slot] = 0;
        this.extraGold[slot] = 0;
        this.targetA[slot] = -1;
        this.targetB[slot] = -1;
        this.targetC[slot] = -1;
        this.targetD[slot] = -1;
        this.targetE[slot] = -1;
        this.targetF[slot] = -1;
        this.targetG[slot] = -1;
        this.targetH[slot] = -1;
        this.targetI[slot] = -1;
    }
}
