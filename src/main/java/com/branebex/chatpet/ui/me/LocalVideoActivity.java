/*
 * Scans three public media folders into one list of files with the listed extensions. The list is
 * sorted newest first and shown as file name plus formatted size. A tapped row's position indexes
 * back into that list, so rows must be built from mFiles after sorting. Tapping measures the
 * duration of only that file and returns it as a one-element JSON list.
 */
package com.branebex.chatpet.ui.me;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.Formatter;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.branebex.chatpet.R;
import com.branebex.chatpet.bean.VideoFile;
import com.branebex.chatpet.ui.base.BaseActivity;
import com.branebex.chatpet.view.photopicker.PhotoPickerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists the video files under the public Movies, DCIM and Pictures folders; tapping one returns
 * "video_list" = JSON list with that one VideoFile (path, size, duration in seconds). The "action" and "multi_select" extras are ignored.
 */
public class LocalVideoActivity extends BaseActivity {
    private static final String[] VIDEO_TYPES = {"mp4", "3gp", "mkv", "mov", "webm"};
    /**
     * Filled by the three scans in turn; row positions in the ListView index into this list.
     */
    private final List<File> mFiles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_video);
        setTitle(R.string.local_video_title);
        PhotoPickerActivity.findFiles(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), VIDEO_TYPES, mFiles);
        PhotoPickerActivity.findFiles(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), VIDEO_TYPES, mFiles);
        PhotoPickerActivity.findFiles(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), VIDEO_TYPES, mFiles);
        // Sorting must come before the rows are built, or positions would point at the wrong
        // files.
        PhotoPickerActivity.sortNewestFirst(mFiles);
        List<String> rows = new ArrayList<>();
        for (File file : mFiles) {
            rows.add(file.getName() + "  " + Formatter.formatFileSize(this, file.length()));
        }
        ListView listView = findViewById(R.id.lv_local_video);
        listView.setEmptyView(findViewById(R.id.tv_local_video_empty));
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            File file = mFiles.get(position);
            VideoFile video = new VideoFile();
            video.setFilePath(file.getPath());
            video.setFileSize(file.length());
            // Duration is measured only on tap, so the scan never opens every file.
            video.setFileLength(videoDuration(file.getPath()));
            Intent data = new Intent();
            // The result is always a one-element list, even though the key holds a list.
            data.putExtra("video_list", JSON.toJSONString(Collections.singletonList(video)));
            setResult(RESULT_OK, data);
            finish();
        });
    }

    /** The video's duration in whole seconds, 0 when the file gives none. */
    private static long videoDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // Rounds milliseconds to the nearest second: 1499 ms gives 1, and 1500 ms gives 2.
            return ms == null ? 0 : (Long.parseLong(ms) + 500) / 1000;
        } catch (RuntimeException e) {
            return 0;
        } finally {
            // Wrapped so that an exception from release() cannot replace the value being returned.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
