/*
 * Shows one info page, chosen by the page extra, as its title, a blank line and its text, taken
 * from the same index of two string arrays.
 */
package com.solvavan.hurenetr.ui.activity.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.parkour.maps.spiral.mod.jump.house.block.R;

/**
 * An info page: 0 help, 1 terms of use, 2 privacy policy.
 */
public class InfoActivity extends AppCompatActivity {

    public static void start(Context context, int page) {
        context.startActivity(new Intent(context, InfoActivity.class).putExtra("page", page));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);

        // A missing extra gives page 0; an index past either array's length throws
        // ArrayIndexOutOfBoundsException in onCreate.
        int page = getIntent().getIntExtra("page", 0);
        TextView text = findViewById(R.id.activity_info_text);
        text.setText(getResources().getStringArray(R.array.info_titles)[page] + "\n\n"
                + getResources().getStringArray(R.array.info_texts)[page]);
    }
}
