/*
 * Stand-in for the Nokia In-App Payment API, which no package registry serves: a billing
 * stand-in with only the members the game calls. See NPayManager.
 */
package com.nokia.payment;

public class PurchaseData {
    private final String productId;
    private final int status;

    public PurchaseData(String productId, int status) {
        this.productId = productId;
        this.status = status;
    }

    public String getProductId() {
        return productId;
    }

    public int getStatus() {
        return status;
    }
}
