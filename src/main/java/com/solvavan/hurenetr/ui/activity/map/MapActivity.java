/*
 * Shows one map's title, description and image pager, and on the install button leads the user
 * through storage permission, a check that the target game package is installed, a purchase check,
 * a connection check and finally a download or direct open of a .mcworld file. The activity is
 * also the MapView for a MapPresenter built in onCreate, and startDownload reaches into that
 * presenter's billing helper, repository, disposables and view to drive the download. Progress,
 * errors and completion come back through the presenter into setDownloadProgress,
 * showDownloadError and openMcworld, which share the dialog fields created by showDownloadDialog.
 */
package com.solvavan.hurenetr.ui.activity.map;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import lib.maps.core.data.DataRepository;
import lib.maps.core.helpers.ViewHelper;
import lib.maps.core.helpers.billing.BillingHelper;
import lib.maps.core.ui.adapter.MapImagesAdapter;
import lib.maps.core.ui.presenter.map.MapPresenter;
import lib.maps.core.ui.presenter.map.MapView;

import com.github.lzyzsd.circleprogress.CircleProgress;
import com.solvavan.hurenetr.app.App;
import com.solvavan.hurenetr.data.model.Map;
import com.solvavan.hurenetr.ui.activity.billing.BillingActivity;
import com.parkour.maps.spiral.mod.jump.house.block.R;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Objects;

public class MapActivity extends AppCompatActivity implements MapView {

    /**
     * Assigned in onCreate; onDestroy, onBackPressed and startDownload all dereference it, so it
     * must be set before any of them run.
     */
    public MapPresenter presenter;

    /**
     * Built by showDownloadDialog together with dialogInfoText, dialogErrorIcon and progressView;
     * showDownloadError checks only this field and relies on the other three being assigned in the
     * same call.
     */
    public Dialog downloadDialog;
    public TextView dialogInfoText;
    public ImageView dialogErrorIcon;

    public CircleProgress progressView;

    public ConstraintLayout parentLayout;

    /**
     * Read from the launching intent under the same key that start writes.
     */
    public Map map;
    /**
     * Holds the map URL so the permission callback can restart the download after the user answers
     * the request.
     */
    public String filePath;

    /**
     * Starts for result with request code 304, the same code onActivityResult matches for screens
     * this one opens, so a 321 result can be passed back up a chain of such screens.
     */
    public static void start(Activity activity, Map map){
        Intent intent = new Intent(activity, MapActivity.class);
        intent.putExtra("ib_more_maps_key_map_intent", map);
        activity.startActivityForResult(intent, 304);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);

        Toolbar toolbar = findViewById(R.id.activity_map_toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);

        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowHomeEnabled(true);

        parentLayout = findViewById(R.id.activity_map_layout_parent);

        TextView mapTitle = findViewById(R.id.activity_map_title);
        TextView mapDescription = findViewById(R.id.activity_map_description);

        map = getIntent().getParcelableExtra("ib_more_maps_key_map_intent");

        if(map != null){
            mapTitle.setText(map.getTitle());
            mapDescription.setText(map.getDescription());
        }

        TextView instalBtn = findViewById(R.id.activity_map_btn_install);
        instalBtn.setOnClickListener(v -> {

            // The URL is saved before the permission check because, if permissions must be
            // requested, the download restarts from onRequestPermissionsResult using this field.
            filePath = map.getFileUrl();

            boolean allow = true;
            // Runtime storage permissions exist only from API 23; below that allow stays true and
            // the download starts at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED
                        || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {

                    allow = false;
                    // Leaving allow false defers the download to onRequestPermissionsResult, which
                    // resumes it only when both entries are granted.
                    requestPermissions(new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE},
                        54304);
                }
            }

            if(allow) startDownload(filePath);
        });

        // The cast requires the application context to be an App instance.
        DataRepository downloader = ((App) getApplicationContext()).getRepository();
        BillingHelper billingHelper = new BillingHelper(this);
        presenter = new MapPresenter(this, downloader, billingHelper);
        presenter.init();

        // Without a map the pager gets no adapter, and the title and description keep their layout
        // text.
        if(map != null) {
            ViewPager viewPager = findViewById(R.id.activity_map_view_pager);
            MapImagesAdapter adapter = new MapImagesAdapter(this, map.getImages());
            viewPager.setAdapter(adapter);
        }

        ImageView logo = findViewById(R.id.activity_map_animate_model);
        ViewHelper.startAnimation(this, logo, R.anim.animate_model);
    }

    @Override
    public void onDestroy() {
        // The helper is read back from the presenter, which received it in onCreate.
        BillingHelper billingHelper = presenter.billingHelper;
        if (billingHelper != null) billingHelper.release();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the screen closes only if one of these calls
        // finishes it.
        BackNavigation.onBack();
        presenter.handleBack();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Sends the toolbar up arrow through the same path as the system back key.
        onBackPressed();

        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A 321 result from a screen started with request 304 is set as this activity's own
        // result, so it reaches whoever opened this activity once it finishes.
        if(requestCode == 304
            && resultCode == 321) {
            setResult(321);
        }
    }

    // Permissions result
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Both entries are checked because the request asked for write and then read; the download
        // restarts from the URL saved in filePath.
        if( grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

            if(!filePath.isEmpty()) startDownload(filePath);

        }
    }

    /**
     * Checks run in a fixed order, so a user without the purchase is sent to billing even when
     * offline, and a purchased user with no connection never reaches the file check even if the
     * world is already on disk.
     */
    public final void startDownload(String urlPath){

        Intent intent = new Intent(Intent.ACTION_VIEW);
        final PackageManager packageManager = getPackageManager();

        boolean hasMinecraft = false;
        // hasMinecraft becomes true only when getPackageInfo finds the hard-coded package; a
        // NameNotFoundException leaves it false and leads to the store branch.
        if (intent.resolveActivity(packageManager) != null) {
            try {
                packageManager.getPackageInfo("com.mojang.minecraftpe", PackageManager.GET_ACTIVITIES);
                hasMinecraft = true;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        if(hasMinecraft) {
            if (!presenter.billingHelper.isPurchased()) {
                presenter.view.openBilling();
            } else if (presenter.repository.hasNoConnection()) {
                presenter.view.showConnectionError();
            } else {
                // Example: a URL whose hashCode is -42 gives MAP-42.mcworld in the maps directory;
                // the same URL always yields the same name, which is what lets the exists check
                // skip a second download.
                File file = new File(presenter.repository.getMapsDirectory(),
                        "MAP" + urlPath.hashCode() + ".mcworld");
                // An already downloaded world is opened directly
                if (file.exists()) {
                    presenter.view.openMcworld(file.getAbsolutePath());
                } else {
                    // Added to presenter.disposables so the presenter can cancel it; the download
                    // runs on the io scheduler while the progress, error and completion callbacks
                    // arrive on the main thread, where they may touch views.
                    presenter.disposables.add(presenter.repository.downloadMap(urlPath, file)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe(disposable -> presenter.onDownloadStarted(disposable))
                            .subscribe(progress -> presenter.onDownloadProgress(progress),
                                    error -> presenter.onDownloadError(error),
                                    () -> presenter.onDownloadComplete(file)));
                }
            }
        } else {
            // setPackage targets the store app; if it is missing, ActivityNotFoundException opens
            // the same page as a web URL in any browser.
            try {
                Intent in = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.mojang.minecraftpe"));
                in.setPackage("com.android.vending");
                startActivity(in);
            } catch (ActivityNotFoundException ex) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.mojang.minecraftpe")));
            }
        }
    }

    @Override
    public void setDownloadProgress(int total) {
        // progressView is null until showDownloadDialog has run, and a value arriving before then
        // is dropped.
        if(progressView != null) progressView.setProgress(total);
    }

    @Override
    public void showDownloadDialog() {
        // Each call builds a new dialog and replaces the fields; setCancelable(false) keeps it up
        // until showDownloadError makes it cancelable or openMcworld dismisses it.
        downloadDialog = new Dialog(this);
        downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        downloadDialog.setContentView(R.layout.dialog_download);

        dialogInfoText = downloadDialog.findViewById(R.id.dialog_text_info_process);
        dialogErrorIcon = downloadDialog.findViewById(R.id.dialog_download_ic_error);
        dialogErrorIcon.setVisibility(View.GONE);

        progressView = downloadDialog.findViewById(R.id.dialog_circle_progress);
        progressView.setVisibility(View.VISIBLE);

        Objects.requireNonNull(downloadDialog.getWindow())
                .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        downloadDialog.setCancelable(false);
        downloadDialog.show();
    }

    @Override
    public void openMcworld(String filePath) {

        if(downloadDialog != null) downloadDialog.dismiss();

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The custom MIME type lets apps registered for it claim the intent, and the flags go with
        // the raw file Uri.
        intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/mcworld");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // Allows handing a file:// Uri to another app
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                // The method is looked up by reflection; if lookup or invoke fails the stack trace
                // is printed and startActivity is still attempted.
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        startActivity(intent);
    }

    @Override
    public void showDownloadError() {
        if(downloadDialog != null) {
            // Reuses the same dialog: the text switches to the error string, the progress circle
            // hides, the error icon shows and back can now dismiss it.
            dialogInfoText.setText(getResources().getString(R.string.text_download_error));
            progressView.setVisibility(View.GONE);
            dialogErrorIcon.setVisibility(View.VISIBLE);
            downloadDialog.setCancelable(true);
        }
    }

    @Override
    public void showConnectionError() {
        // Shown as a message attached to parentLayout rather than in a dialog.
        ViewHelper.showMessage(this, parentLayout, getResources().getString(R.string.text_internet_connection_error));
    }

    @Override
    public void openBilling() {
        // Passes false to BillingActivity.start, whereas SplashActivity passes true and finishes;
        // this screen stays open underneath.
        BillingActivity.start(this, false);
    }
}
