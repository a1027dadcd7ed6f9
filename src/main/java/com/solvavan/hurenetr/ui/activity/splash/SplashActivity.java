/*
 * Splash screen that builds a SplashPresenter over the App repository and a new BillingHelper,
 * then on first start runs the repository's prepare step in the background and fetches remote
 * utils. scheduleNavigation and openBilling are its SplashView callbacks: the first moves to
 * MainActivity after 400 ms, the second opens billing, and both finish the splash. onDestroy
 * disposes both subscriptions, releases billing and cancels any pending navigation.
 */
package com.solvavan.hurenetr.ui.activity.splash;

import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import lib.maps.core.data.DataRepository;
import lib.maps.core.helpers.billing.BillingHelper;
import lib.maps.core.ui.presenter.splash.SplashPresenter;
import lib.maps.core.ui.presenter.splash.SplashView;
import lib.maps.core.ui.presenter.splash.UtilsErrorHandler;

import com.solvavan.hurenetr.app.App;
import com.solvavan.hurenetr.ui.activity.billing.BillingActivity;
import com.solvavan.hurenetr.ui.activity.main.MainActivity;
import com.parkour.maps.spiral.mod.jump.house.block.R;

public class SplashActivity extends AppCompatActivity implements SplashView {

    public SplashPresenter presenter;

    public Handler handler = new Handler();

    /**
     * Finishing right after the start call removes the splash from the back stack.
     */
    public Runnable navigateRunnable = () -> {
        MainActivity.start(this);
        finish();
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        DataRepository downloader = ((App) getApplicationContext()).getRepository();
        BillingHelper billingHelper = new BillingHelper(this);
        presenter = new SplashPresenter(this, downloader, billingHelper);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only the first onStart subscribes; onDestroy disposes.
        if (presenter.disposables.size() > 0) return;
        // prepare runs on io with no callbacks, so its outcome is not reported; the disposable is
        // still added so onDestroy can cancel it.
        Disposable prepareDisposable = presenter.repository.prepare()
                .subscribeOn(Schedulers.io()).subscribe();
        presenter.disposables.add(prepareDisposable);
        // Utils arrive on the main thread at onUtilsLoaded, and errors go to a UtilsErrorHandler
        // given the presenter.
        Disposable utilsDisposable = presenter.repository.remote.api.getUtils()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(utils -> presenter.onUtilsLoaded(utils), new UtilsErrorHandler(presenter));
        presenter.disposables.add(utilsDisposable);
    }

    @Override
    public void onDestroy() {
        presenter.disposables.dispose();
        BillingHelper billingHelper = presenter.billingHelper;
        if (billingHelper != null) billingHelper.release();
        // Removing the pending runnable keeps MainActivity from opening after the splash is
        // already destroyed.
        if(navigateRunnable != null) handler.removeCallbacks(navigateRunnable);
        super.onDestroy();
    }

    @Override
    public void scheduleNavigation() {
        handler.postDelayed(navigateRunnable, 400);
    }

    @Override
    public void openBilling() {
        BillingActivity.start(this, true);
        // Finishing means that back from billing does not return to the splash.
        finish();
    }
}
