/*
 * Asks the shared BdLocationHelper for a location, shows the address and coordinates it holds at
 * that moment, and returns them when the confirm button is tapped.
 */
package com.branebex.chatpet.ui.map;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.branebex.chatpet.MyApplication;
import com.branebex.chatpet.R;
import com.branebex.chatpet.helper.BdLocationHelper;
import com.branebex.chatpet.ui.base.BaseActivity;

/**
 * Shows the current location and returns it: extras latitude, longitude (double), address.
 */
public class MapPickerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_picker);
        setTitle(R.string.map_picker_title);
        final BdLocationHelper helper = MyApplication.getInstance().getBdLocationHelper();
        helper.requestLocation();
        // The address is read once, right after the request, and this same string is returned on
        // confirm.
        final String address = helper.getAddress();
        TextView location = findViewById(R.id.tv_map_picker_location);
        // Coordinates are shown only when the helper reports a location update; otherwise the
        // no-location text appears.
        if (helper.isLocationUpdate()) {
            location.setText(address + "\n" + getString(R.string.map_position, helper.getLatitude(), helper.getLongitude()));
        } else {
            location.setText(R.string.map_picker_no_location);
        }
        findViewById(R.id.btn_map_picker_ok).setOnClickListener(v -> {
            Intent data = new Intent();
            // Latitude and longitude are read again at click time, unlike the address captured in
            // onCreate; confirm returns them even when no update was reported.
            data.putExtra("latitude", helper.getLatitude());
            data.putExtra("longitude", helper.getLongitude());
            data.putExtra("address", address);
            setResult(RESULT_OK, data);
            finish();
        });
    }
}
