/*
 * Links the map screen to the repository and billing. The screen reports download events, and the
 * presenter turns them into dialog, progress, error and open-world calls on MapView. init must run
 * before handleBack, because init creates the CompositeDisposable that handleBack disposes.
 */
package lib.maps.core.ui.presenter.map;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import lib.maps.core.data.DataRepository;
import lib.maps.core.helpers.billing.BillingHelper;

import java.io.File;

public class MapPresenter {

    public MapView view;
    public DataRepository repository;
    public BillingHelper billingHelper;
    public CompositeDisposable disposables;

    public MapPresenter(MapView view, DataRepository repository, BillingHelper billingHelper) {
        this.view = view;
        this.repository = repository;
        this.billingHelper = billingHelper;
    }

    public void init() {
        disposables = new CompositeDisposable();
    }

    /** Stops a running download and closes the screen. */
    public void handleBack() {
        // Disposes every subscription added so far; anything added later is disposed at once.
        disposables.dispose();
        view.finish();
    }

    public void onDownloadStarted(Disposable disposable) {
        view.showDownloadDialog();
    }

    public void onDownloadProgress(int progress) {
        view.setDownloadProgress(progress);
    }

    public void onDownloadError(Throwable error) {
        view.showDownloadError();
    }

    public void onDownloadComplete(File file) {
        // Passes the absolute path of the finished world file.
        view.openMcworld(file.getAbsolutePath());
    }
}
