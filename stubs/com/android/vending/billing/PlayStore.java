/*
 * Purchases succeed only while the static paid flag is set and before disconnect.
 */
package com.android.vending.billing;

/**
 * Stand-in for Google Play billing, not rebuilt: nothing is bought, a purchase fails. Only tests
 * set paid.
 */
public class PlayStore {

    public static boolean paid;

    public boolean connected = true;

    public boolean isPurchased() {
        return connected && paid;
    }

    public boolean purchase() {
        return isPurchased();
    }

    public void disconnect() {
        connected = false;
    }
}
