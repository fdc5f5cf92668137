/*
 * Stand-in for the Nokia In-App Payment API, which no package registry serves: a billing
 * stand-in with only the members the game calls. See NPayManager.
 */
package com.nokia.payment;

public class NPayException extends Exception {
    public NPayException(String message) {
        super(message);
    }
}
