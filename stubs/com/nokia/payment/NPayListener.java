/*
 * Stand-in for the Nokia In-App Payment API, which no package registry serves: a billing
 * stand-in with only the members the game calls. See NPayManager.
 */
package com.nokia.payment;

public interface NPayListener {
    void productDataReceived(ProductData[] products);

    void purchaseCompleted(PurchaseData purchase);
}
