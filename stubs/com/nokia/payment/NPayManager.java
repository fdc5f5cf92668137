/*
 * Billing stand-in for the Nokia In-App Payment API, which no package registry serves. It holds
 * only the members the game calls and always answers unpaid: the service is not available, every
 * product comes back invalid and every purchase comes back failed (status 1, never 0 or 2).
 */
package com.nokia.payment;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.midlet.MIDlet;

public class NPayManager {
    private NPayListener listener;

    public NPayManager(MIDlet midlet) {
    }

    public void setNPayListener(NPayListener listener) {
        this.listener = listener;
    }

    public boolean isNPayAvailable() {
        return false;
    }

    public void launchNPaySetup() throws ConnectionNotFoundException {
        throw new ConnectionNotFoundException("no payment enabler on this device");
    }

    public void getProductData(String[] productIds) throws NPayException {
        ProductData[] products = new ProductData[productIds.length];
        for (int i = 0; i < products.length; i++) {
            products[i] = new ProductData(false, null, null);
        }
        if (listener != null) {
            listener.productDataReceived(products);
        }
    }

    public void purchaseProduct(String productId) throws NPayException {
        if (listener != null) {
            listener.purchaseCompleted(new PurchaseData(productId, 1));
        }
    }
}
