/*
 * Fills two text views from the intent: the userName extra as the place name, and the coordinates
 * formatted through the map_position string.
 */
package com.branebex.chatpet.ui.map;

import android.os.Bundle;
import android.widget.TextView;

import com.branebex.chatpet.R;
import com.branebex.chatpet.ui.base.BaseActivity;

/**
 * Stand-in for the map vendor's map screen: shows the place name ("userName") and the
 * "latitude"/"longitude" extras as text.
 */
public class MapActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        setTitle(R.string.map_title);
        TextView name = findViewById(R.id.tv_map_name);
        TextView position = findViewById(R.id.tv_map_position);
        name.setText(getIntent().getStringExtra("userName"));
        // Each coordinate defaults to 0 when its extra is absent, so a missing position reads as 0
        // and 0.
        position.setText(getString(R.string.map_position,
                getIntent().getDoubleExtra("latitude", 0), getIntent().getDoubleExtra("longitude", 0)));
    }
}
