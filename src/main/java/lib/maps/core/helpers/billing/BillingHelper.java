/*
 * Wraps one PlayStore per screen. isPurchased and purchase pass straight through, and release
 * disconnects that store, so the holder calls release when it is destroyed.
 */
package lib.maps.core.helpers.billing;

import android.app.Activity;

import com.android.vending.billing.PlayStore;

/**
 * A screen's connection to the store, until release().
 */
public class BillingHelper {

    public final PlayStore store = new PlayStore();

    public BillingHelper(Activity activity) {
    }

    public boolean isPurchased() {
        return store.isPurchased();
    }

    public boolean purchase() {
        return store.purchase();
    }

    public void release() {
        store.disconnect();
    }
}
