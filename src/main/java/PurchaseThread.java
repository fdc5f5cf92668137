/**
 * Runs the purchase on its own thread so the caller is not blocked while it waits.
 */
final class PurchaseThread extends Thread {

    //Additional objects.
    private final PaymentManager billing;
    private final String productId;


    //Constructor.
    PurchaseThread(final PaymentManager billing, final String productId) {
        this.billing   = billing;
        this.productId = productId;
    }

    //This method is called on a different thread.
    public final void run() {
        try {
            //Purchase the product.
            PaymentManager.getPayManager(billing).purchaseProduct(productId);
        }
        catch (final Exception e) {
            // Any failure is only printed; the caller gets no signal that the purchase failed.
            e.printStackTrace();
        }
    }

}
