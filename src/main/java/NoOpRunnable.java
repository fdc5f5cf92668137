/**
 * Callback that does nothing; the manager argument is ignored.
 */
final class NoOpRunnable implements Runnable {
    NoOpRunnable(PaymentManager mgr) {
    }

    public final void run() {
    }
}
