/*
 * Walks two public folders to build a newest-first list of image files, shows them in a grid, and
 * keeps a list of selected paths that taps toggle. mMaxTotal caps the selection. mSelected drives
 * both the check marks the adapter draws and the done button's label and enabled state. The done
 * button returns the selection as the result. The folder scan runs synchronously on the main
 * thread during onCreate.
 */
package com.branebex.chatpet.view.photopicker;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.branebex.chatpet.R;
import com.branebex.chatpet.ui.base.BaseActivity;
import com.branebex.chatpet.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Picks image files found under the public Pictures and DCIM folders; returns "select_result"
 * (ArrayList of paths) and "select_result_Original" (false). The show-camera extra is ignored.
 */
public class PhotoPickerActivity extends BaseActivity {
    public static final String EXTRA_SELECT_MODEL = "select_model";
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_MAX_TOTAL = "max_total";
    public static final String EXTRA_SELECTED_PATHS = "selected_paths";
    private static final String[] IMAGE_TYPES = {"jpg", "jpeg", "png", "webp", "gif"};

    private final List<File> mFiles = new ArrayList<>();
    private final ArrayList<String> mSelected = new ArrayList<>();
    private int mMaxTotal;
    private Button mDone;
    private BaseAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_picker);
        setTitle(R.string.photo_picker_title);
        // The SINGLE model forces a cap of 1 whatever max total says; any other or missing model
        // reads max total, which defaults to 9.
        mMaxTotal = getIntent().getSerializableExtra(EXTRA_SELECT_MODEL) == SelectModel.SINGLE
                ? 1 : getIntent().getIntExtra(EXTRA_MAX_TOTAL, 9);
        // Paths passed in count toward the cap, and they show as checked only where the scan finds
        // a file with the same path.
        ArrayList<String> selected = getIntent().getStringArrayListExtra(EXTRA_SELECTED_PATHS);
        if (selected != null) {
            mSelected.addAll(selected);
        }
        // Both scans append to mFiles, and the sort that follows interleaves the two folders by
        // modification time.
        findFiles(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), IMAGE_TYPES, mFiles);
        findFiles(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), IMAGE_TYPES, mFiles);
        sortNewestFirst(mFiles);

        GridView grid = findViewById(R.id.gv_photo_picker);
        grid.setEmptyView(findViewById(R.id.tv_photo_picker_empty));
        mAdapter = new PhotoAdapter();
        grid.setAdapter(mAdapter);
        // The grid position indexes mFiles directly; this holds because the adapter presents
        // mFiles in the same order.
        grid.setOnItemClickListener((parent, view, position, id) -> toggle(mFiles.get(position).getPath()));
        mDone = findViewById(R.id.btn_photo_picker_done);
        mDone.setOnClickListener(v -> {
            Intent data = new Intent();
            data.putStringArrayListExtra("select_result", mSelected);
            data.putExtra("select_result_Original", false);
            setResult(RESULT_OK, data);
            finish();
        });
        // Sets the label up front, so the button starts disabled when no paths were passed in.
        updateDone();
    }

    /**
     * Adds to out every file under dir (recursively, hidden names skipped) whose extension is one of types.
     */
    public static void findFiles(File dir, String[] types, List<File> out) {
        // A null dir, or one that listFiles cannot list (not a directory, or an I/O error), yields
        // null and ends this branch quietly.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Lower-casing with a fixed locale makes extension checks match names such as
            // PHOTO.JPG, and keeps locale-specific case rules out of it.
            String name = file.getName().toLowerCase(Locale.US);
            // Hidden entries are skipped before the directory check, so hidden folders are never
            // descended into.
            if (name.startsWith(".")) {
                continue;
            }
            if (file.isDirectory()) {
                findFiles(file, types, out);
            } else {
                for (String type : types) {
                    // The leading dot is required, so a name that is just png does not match;
                    // break keeps a file from being added twice.
                    if (name.endsWith("." + type)) {
                        out.add(file);
                        break;
                    }
                }
            }
        }
    }

    public static void sortNewestFirst(List<File> files) {
        // Comparing b to a sorts by descending lastModified; Long.compare avoids the overflow that
        // a subtraction cast to int could cause.
        Collections.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
    }

    private void toggle(String path) {
        // A selected path is always removed, even at the cap, so the user can swap choices. For
        // example, with mMaxTotal 3 and three chosen, tapping a fourth file only shows the limit
        // toast and changes nothing.
        if (mSelected.contains(path)) {
            mSelected.remove(path);
        } else if (mSelected.size() >= mMaxTotal) {
            ToastUtil.showToast(this, getString(R.string.photo_picker_max, mMaxTotal));
            return;
        } else {
            mSelected.add(path);
        }
        mAdapter.notifyDataSetChanged();
        updateDone();
    }

    /**
     * The label gets the count and the cap, for example 2 and 9; the button is enabled only while
     * at least one path is chosen.
     */
    private void updateDone() {
        mDone.setText(getString(R.string.photo_picker_done, mSelected.size(), mMaxTotal));
        mDone.setEnabled(!mSelected.isEmpty());
    }

    private class PhotoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mFiles.size();
        }

        @Override
        public Object getItem(int position) {
            return mFiles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as it is; the image and the check mark are set on every
            // call, so a reused row never keeps the previous file's state.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.activity_photo_picker_item, parent, false);
            }
            File file = mFiles.get(position);
            ImageView image = convertView.findViewById(R.id.iv_photo_picker_item);
            Glide.with(PhotoPickerActivity.this).load(file).centerCrop().into(image);
            convertView.findViewById(R.id.tv_photo_picker_check)
                    .setVisibility(mSelected.contains(file.getPath()) ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
