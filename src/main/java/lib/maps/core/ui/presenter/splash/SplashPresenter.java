/*
 * Decides where the splash screen goes once the server's utils arrive. It opens billing only when
 * the utils ask for it and the store reports no purchase; otherwise it asks for the scheduled
 * navigation.
 */
package lib.maps.core.ui.presenter.splash;

import io.reactivex.disposables.CompositeDisposable;

import lib.maps.core.data.DataRepository;
import lib.maps.core.data.Utils;
import lib.maps.core.helpers.billing.BillingHelper;

public class SplashPresenter {

    public SplashView view;
    public DataRepository repository;
    public BillingHelper billingHelper;
    public CompositeDisposable disposables = new CompositeDisposable();

    public SplashPresenter(SplashView view, DataRepository repository, BillingHelper billingHelper) {
        this.view = view;
        this.repository = repository;
        this.billingHelper = billingHelper;
    }

    /** Billing when the start offers it and nothing is bought, else the main screen. */
    public void onUtilsLoaded(Utils utils) {
        // Because && short-circuits, isPurchased is only consulted when billing is true.
        if (utils.billing && !billingHelper.isPurchased()) {
            view.openBilling();
        } else {
            view.scheduleNavigation();
        }
    }
}
