/*
 * What SplashPresenter can ask the splash screen to do next.
 */
package lib.maps.core.ui.presenter.splash;

public interface SplashView {

    void scheduleNavigation();

    void openBilling();
}
