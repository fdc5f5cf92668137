/**
 * Holds one number as text. CLDC has no Math.atan, so atan() works it out from sqrt alone.
 */
final class Tokenizer {
    private double value;

    Tokenizer(String text) {
        value = Double.parseDouble(text);
    }

    //Replace the number with its arctangent in radians.
    final void atan() {
        double x = value;
        // For |x| > 1, atan(x) = ±π/2 - atan(1/x) keeps the series argument within [-1, 1].
        boolean invert = x > 1.0 || x < -1.0;
        if (invert) {
            x = 1.0 / x;
        }
        // Each halving keeps atan(x) = 2 * atan(x / (1 + sqrt(1 + x * x))); the series is then short.
        x = x / (1.0 + Math.sqrt(1.0 + x * x));
        // Two halvings: x = 1 becomes 0.414, then 0.199.
        x = x / (1.0 + Math.sqrt(1.0 + x * x));
        double term = x;
        double sum = 0.0;
        // Ten odd terms, 1 to 19.
        for (int n = 1; n < 20; n += 2) {
            sum += term / n;
            term = -term * x * x;
        }
        // Undoes the two halvings.
        sum *= 4.0;
        if (invert) {
            sum = (value > 0.0 ? Math.PI / 2 : -Math.PI / 2) - sum;
        }
        value = sum;
    }

    public final String toString() {
        return Double.toString(value);
    }
}
