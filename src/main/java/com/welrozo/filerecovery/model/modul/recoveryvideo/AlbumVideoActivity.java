/*
 * Reads the static list RecoverVideoActivity.mAlbumVideo, which must be filled before this screen
 * opens, and shows one row per album. A tap runs restore, which copies every video of that album
 * into the restore folder under external storage. When all copies succeed it asks the media
 * scanner to index them and opens the restored-video list. An IO error stops it with a toast
 * instead.
 */
package com.welrozo.filerecovery.model.modul.recoveryvideo;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.welrozo.filerecovery.R;
import com.welrozo.filerecovery.model.modul.recoveryvideo.Model.AlbumVideo;
import com.welrozo.filerecovery.ui.activity.RecoverVideoActivity;
import com.welrozo.filerecovery.ui.activity.VideoListActivity;
import com.welrozo.filerecovery.utilts.Utils;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * Lists the albums of the last scan, a row per folder with its number of videos. Tapping a row
 * copies its videos into the restore folder and opens VideoListActivity.
 */
public class AlbumVideoActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_video);
        ListView listAlbum = findViewById(R.id.list_album);
        // The adapter wraps the same list object, so row positions match indexes in mAlbumVideo,
        // which the click listener relies on.
        listAlbum.setAdapter(new ArrayAdapter<AlbumVideo>(this, R.layout.item_album, R.id.tvFolder,
                RecoverVideoActivity.mAlbumVideo) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super.getView inflates or reuses the row and writes the item's toString into
                // tvFolder; the next lines overwrite that text.
                View view = super.getView(position, convertView, parent);
                AlbumVideo albumVideo = getItem(position);
                ((TextView) view.findViewById(R.id.tvFolder)).setText(albumVideo.getStr_folder());
                ((TextView) view.findViewById(R.id.tvCount)).setText(
                        getString(R.string.video_count, albumVideo.getListPhoto().size()));
                return view;
            }
        });
        listAlbum.setOnItemClickListener((parent, view, position, id) ->
                restore(RecoverVideoActivity.mAlbumVideo.get(position)));
    }

    private void restore(AlbumVideo albumVideo) {
        File folder = new File(Utils.getPathSave(this, getString(R.string.restore_folder_path_video)));
        // One slot per video; the array reaches the scanner only once every copy has succeeded.
        String[] paths = new String[albumVideo.getListPhoto().size()];
        try {
            for (int i = 0; i < paths.length; i++) {
                File file = new File(albumVideo.getListPhoto().get(i).getPathPhoto());
                // Keeps the file's date, so restored videos list in the order they were made.
                FileUtils.copyFileToDirectory(file, folder);
                // The copy keeps the file's name, so its new path is the folder plus that name:
                // Movies/a.mp4 becomes a.mp4 inside the restore folder.
                paths[i] = new File(folder, file.getName()).getPath();
            }
        } catch (IOException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            // Copies made before the failure stay on disk but are not scanned, and no list opens.
            return;
        }
        // No callback is given, so the list screen opens without waiting for the scan to finish.
        MediaScannerConnection.scanFile(this, paths, null, null);
        startActivity(new Intent(this, VideoListActivity.class));
    }
}
