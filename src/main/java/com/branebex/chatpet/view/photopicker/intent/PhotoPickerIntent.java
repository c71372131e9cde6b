/*
 * Typed setters, each storing one extra under the keys PhotoPickerActivity reads, so callers set
 * options on the intent before starting it.
 */
package com.branebex.chatpet.view.photopicker.intent;

import android.content.Context;
import android.content.Intent;

import com.branebex.chatpet.view.photopicker.PhotoPickerActivity;
import com.branebex.chatpet.view.photopicker.SelectModel;

import java.util.ArrayList;

/**
 * Opens PhotoPickerActivity; the settings travel as extras.
 */
public class PhotoPickerIntent extends Intent {

    public PhotoPickerIntent(Context context) {
        super(context, PhotoPickerActivity.class);
    }

    public void setSelectModel(SelectModel model) {
        // The enum travels as a Serializable, and enum deserialization yields the same constant,
        // so the activity's == comparison holds.
        putExtra(PhotoPickerActivity.EXTRA_SELECT_MODEL, model);
    }

    public void setShowCarema(boolean show) {
        putExtra(PhotoPickerActivity.EXTRA_SHOW_CAMERA, show);
    }

    public void setMaxTotal(int total) {
        putExtra(PhotoPickerActivity.EXTRA_MAX_TOTAL, total);
    }

    public void setSelectedPaths(ArrayList<String> paths) {
        putStringArrayListExtra(PhotoPickerActivity.EXTRA_SELECTED_PATHS, paths);
    }
}
