/*
 * Shows a buy and a close button over a BillingHelper that lives as long as the screen. A
 * successful purchase returns result 321 to the activity that started it with request code 304.
 * Close and back both finish with the default result, and when the screen was opened with
 * from_start they first open the main screen.
 */
package com.solvavan.hurenetr.ui.activity.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import lib.maps.core.helpers.billing.BillingHelper;

import com.solvavan.hurenetr.ui.activity.main.MainActivity;
import com.parkour.maps.spiral.mod.jump.house.block.R;

/**
 * Offers the purchase, which ends with result 321. Closing from the start opens the main screen.
 */
public class BillingActivity extends AppCompatActivity {

    public BillingHelper billingHelper;

    /**
     * Request code 304 lets the caller's onActivityResult tell this screen's result apart from
     * others.
     */
    public static void start(Activity activity, boolean fromStart) {
        activity.startActivityForResult(new Intent(activity, BillingActivity.class).putExtra("from_start", fromStart), 304);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billing);

        billingHelper = new BillingHelper(this);
        findViewById(R.id.activity_billing_btn_buy).setOnClickListener(view -> {
            // When purchase() returns false the screen stays open, so the user can try again or
            // close.
            if (billingHelper.purchase()) {
                setResult(321);
                finish();
            }
        });
        findViewById(R.id.activity_billing_btn_close).setOnClickListener(view -> onBackPressed());
    }

    @Override
    public void onBackPressed() {
        // from_start defaults to false, so a caller that passes nothing simply gets its own screen
        // back.
        if (getIntent().getBooleanExtra("from_start", false)) MainActivity.start(this);
        finish();
    }

    @Override
    public void onDestroy() {
        // Ends the helper's store connection; the helper must not be used after this.
        billingHelper.release();
        super.onDestroy();
    }
}
