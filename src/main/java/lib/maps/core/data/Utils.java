/*
 * Carries the server's billing flag into SplashPresenter.onUtilsLoaded.
 */
package lib.maps.core.data;

/**
 * Whether the start offers billing.
 */
public class Utils {

    public final boolean billing;

    public Utils(boolean billing) {
        this.billing = billing;
    }
}
