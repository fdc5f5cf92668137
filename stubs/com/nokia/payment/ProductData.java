/*
 * Stand-in for the Nokia In-App Payment API, which no package registry serves: a billing
 * stand-in with only the members the game calls. See NPayManager.
 */
package com.nokia.payment;

public class ProductData {
    private final boolean valid;
    private final String localizedPrice;
    private final String currency;

    public ProductData(boolean valid, String localizedPrice, String currency) {
        this.valid = valid;
        this.localizedPrice = localizedPrice;
        this.currency = currency;
    }

    public boolean isValid() {
        return valid;
    }

    public String getLocalizedPrice() {
        return localizedPrice;
    }

    public String getCurrency() {
        return currency;
    }
}
