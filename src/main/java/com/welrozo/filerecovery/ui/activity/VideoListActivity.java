/*
 * Shows recovered videos in a two-column grid and reloads them on every resume. When
 * Utils.isRorAbove() holds, it queries MediaStore for videos whose relative path or data path
 * contains the recovery folder; otherwise it lists the video save folder directly. An empty result
 * swaps the grid for a not-found layout.
 */
package com.welrozo.filerecovery.ui.activity;

import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrozo.filerecovery.Common;
import com.welrozo.filerecovery.R;
import com.welrozo.filerecovery.adapter.MediaAdapter;
import com.welrozo.filerecovery.utilts.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

public class VideoListActivity extends AppCompatActivity {
    File path;
    private RecyclerView recyclerView;
    private MediaAdapter adapter;
    private List<File> list;
    private RelativeLayout not_found_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        recyclerView = findViewById(R.id.recycler_view);
        not_found_layout = findViewById(R.id.not_found_layout);
        // The save folder is used only on the branch taken when Utils.isRorAbove() is false.
        path = new File(Utils.getVideoPathSave(getString(R.string.restore_folder_path_video)));
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume keeps the grid in line with files added or removed while the
        // screen was away.
        getList();
    }

    private void getList() {
        list = new ArrayList<>();
        list.clear();
        if (Utils.isRorAbove()) {
            String selection_path = null;
            // From Q on, the folder is matched against RELATIVE_PATH; below Q, it is matched
            // against the full DATA path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                selection_path = MediaStore.Video.VideoColumns.RELATIVE_PATH + " like ? ";
            } else {
                selection_path = MediaStore.Video.VideoColumns.DATA + " like ? ";
            }

            // Wildcards on both sides make this a substring match anywhere in the path.
            String[] selection_args = {"%" + "DCIM/MediaRecovery/DataRecovery" + "%"};
            Cursor cursor = VideoListActivity.this.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    null, selection_path, selection_args, MediaStore.Video.Media.DATE_MODIFIED + " DESC");
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                list.add(new File(path));
            }
            cursor.close();
        } else {
            if (path != null && path.exists()) {
                if (path.listFiles() != null) {
                    File[] files = path.listFiles();
                    // Orders the files newest first using the commons-io reverse last-modified
                    // comparator.
                    Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
                    for (File file :
                            files) {
                        // Skips hidden names, entries already listed, directories and files that
                        // Common.isVideoFile rejects.
                        if (!file.getName().startsWith(".")) {
                            if (!list.contains(file)) {
                                if (!file.isDirectory()) {
                                    if (Common.isVideoFile(file.getPath())) {
                                        list.add(file);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // A new adapter is built on each load. Any exception is only printed, leaving the grid as
        // it was.
        try {
            adapter = new MediaAdapter(VideoListActivity.this, list);
            recyclerView.setLayoutManager(new GridLayoutManager(VideoListActivity.this, 2));
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            checkAdapterSize();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Shows the grid when the adapter has at least one item, otherwise the not-found layout.
     */
    private void checkAdapterSize() {
        if (adapter.getItemCount() > 0) {
            not_found_layout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.GONE);
            not_found_layout.setVisibility(View.VISIBLE);
        }
    }
}
