/*
 * Lists the bundled maps by title, then opens the map screen for the tapped one or the settings
 * screen from its button. Titles go into the adapter in the same order as the maps list, so a list
 * position indexes straight into maps.
 */
package com.solvavan.hurenetr.ui.activity.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.solvavan.hurenetr.app.App;
import com.solvavan.hurenetr.data.model.Map;
import com.solvavan.hurenetr.ui.activity.map.MapActivity;
import com.solvavan.hurenetr.ui.activity.settings.SettingsActivity;
import com.parkour.maps.spiral.mod.jump.house.block.R;

import java.util.List;

/**
 * Lists the maps.
 */
public class MainActivity extends AppCompatActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // On its first call getMaps parses the bundled JSON on this, the main, thread, and throws
        // IllegalStateException if that fails.
        List<Map> maps = ((App) getApplicationContext()).getRepository().getMaps();
        ArrayAdapter<String> titles = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        for (Map map : maps) titles.add(map.getTitle());

        ListView list = findViewById(R.id.activity_main_list);
        list.setAdapter(titles);
        // position is valid for maps because the adapter was filled from maps in the same order.
        list.setOnItemClickListener((parent, view, position, id) -> MapActivity.start(this, maps.get(position)));
        findViewById(R.id.activity_main_btn_settings).setOnClickListener(view -> SettingsActivity.start(this));
    }
}
