/*
 * Settings screen that draws edge to edge and pads its root layout by the navigation bar height so
 * content stays clear of the bar. Each of three buttons opens InfoActivity with its own index. A
 * BillingHelper is created in onCreate and released in onDestroy.
 */
package com.solvavan.hurenetr.ui.activity.settings;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import lib.maps.core.helpers.billing.BillingHelper;

import com.solvavan.hurenetr.ui.activity.info.InfoActivity;
import com.parkour.maps.spiral.mod.jump.house.block.R;

import java.util.Objects;

public class SettingsActivity extends AppCompatActivity {

    public BillingHelper billingHelper;

    public static void start(Context context){
        Intent intent = new Intent(context, SettingsActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // FLAG_LAYOUT_NO_LIMITS lets the window extend under the system bars, which is why the
        // padding below is added by hand.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        ConstraintLayout parentLayout = findViewById(R.id.layout_settings);
        final Resources resources = getResources();
        // getIdentifier returns 0 when the system resource is absent, so such a device is treated
        // as having no navigation bar and gets no extra padding.
        final int ID_SHOW_NAV_BAR = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean hasNavBar = false;

        if (ID_SHOW_NAV_BAR > 0) {
            hasNavBar = resources.getBoolean(ID_SHOW_NAV_BAR);
        }

        if(hasNavBar) {
            int navHeight = 0;
            int orientation = resources.getConfiguration().orientation;
            // Example: a height of 126 px in portrait with a bottom padding of 16 makes the bottom
            // padding 142, while left, top and right stay as laid out.
            final int ID_NAV_BAR_HEIGHT = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            if (ID_NAV_BAR_HEIGHT > 0) {
                navHeight = resources.getDimensionPixelSize(ID_NAV_BAR_HEIGHT);
            }
            // In landscape the height goes to the right padding instead, and from API 24 that is
            // skipped in multi-window mode; any other orientation value leaves the padding
            // untouched.
            switch (orientation) {
                case Configuration.ORIENTATION_LANDSCAPE:
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        parentLayout.setPadding(parentLayout.getPaddingLeft(), parentLayout.getPaddingTop(),
                                parentLayout.getPaddingRight() + navHeight, parentLayout.getPaddingBottom());
                    } else {
                        if (!isInMultiWindowMode()) {
                            parentLayout.setPadding(parentLayout.getPaddingLeft(), parentLayout.getPaddingTop(),
                                    parentLayout.getPaddingRight() + navHeight, parentLayout.getPaddingBottom());
                        }
                    }
                    break;
                case Configuration.ORIENTATION_PORTRAIT:

                    parentLayout.setPadding(parentLayout.getPaddingLeft(), parentLayout.getPaddingTop(),
                            parentLayout.getPaddingRight(), parentLayout.getPaddingBottom() + navHeight);

                    break;
            }
        }

        Toolbar toolbar = findViewById(R.id.activity_settings_toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        // Empty title so the toolbar shows only the back icon.
        setTitle("");
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowHomeEnabled(true);

        Button settingsHelpBtn = findViewById(R.id.settings_btn_help);
        Button settingsPrivacyPolicyBtn = findViewById(R.id.settings_btn_privacy_policy);
        Button settingsTermsOfUse = findViewById(R.id.settings_btn_terms_of_use);

        // Help passes 0, privacy policy 2 and terms of use 1; these indices must match what
        // InfoActivity expects.
        settingsHelpBtn.setOnClickListener(view -> InfoActivity.start(this, 0));
        settingsPrivacyPolicyBtn.setOnClickListener(view -> InfoActivity.start(this, 2));
        settingsTermsOfUse.setOnClickListener(view -> InfoActivity.start(this, 1));

        billingHelper = new BillingHelper(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Here the helper is released after super.onDestroy, unlike the map and splash screens,
        // which release it before.
        if(billingHelper != null) billingHelper.release();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow reuses the default back handling, which finishes this activity.
        onBackPressed();

        return true;
    }

}
