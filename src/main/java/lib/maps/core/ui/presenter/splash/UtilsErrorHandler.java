/*
 * As an RxJava error Consumer, it turns any utils failure, network or parse, into the normal
 * navigation through the presenter's view and skips the billing check.
 */
package lib.maps.core.ui.presenter.splash;

import io.reactivex.functions.Consumer;

/**
 * Without the utils the app still opens.
 */
public class UtilsErrorHandler implements Consumer<Throwable> {

    public final SplashPresenter presenter;

    public UtilsErrorHandler(SplashPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Throwable error) {
        presenter.view.scheduleNavigation();
    }
}
