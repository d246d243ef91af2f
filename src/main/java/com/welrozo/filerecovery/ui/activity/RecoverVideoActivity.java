/*
 * Scans device storage for video files, groups them into per-folder albums in the static
 * mAlbumVideo list, and then opens either an album screen or a no-file screen. The start button
 * launches a background ScanAsyncTask. When Utils.isRorAbove() holds, the task reads MediaStore;
 * otherwise it walks storage roots and the external storage root recursively, matching file
 * extensions. Progress text counts each video found. Stopping asks for confirmation through a
 * dialog, then cancels the task and clears the list. Only one scan runs at a time, and back is
 * refused while one is running.
 */
package com.welrozo.filerecovery.ui.activity;

import android.app.Dialog;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.os.EnvironmentCompat;

import com.skyfishjy.library.RippleBackground;
import com.welrozo.filerecovery.R;
import com.welrozo.filerecovery.model.modul.recoveryvideo.AlbumVideoActivity;
import com.welrozo.filerecovery.model.modul.recoveryvideo.Model.AlbumVideo;
import com.welrozo.filerecovery.model.modul.recoveryvideo.Model.VideoModel;
import com.welrozo.filerecovery.utilts.Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the click listener for the screen's two buttons and for the dialog's yes/no buttons,
 * routing each click by view id.
 */
public class RecoverVideoActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView centerImage;
    ScanAsyncTask mScanAsyncTask;
    private RippleBackground rippleBackground;
    private Dialog scanDialog;
    /**
     * Public and static, filled by the background task; emptied before every new scan and when a
     * scan is stopped.
     */
    public static ArrayList<AlbumVideo> mAlbumVideo = new ArrayList<>();
    Button startScan;
    TextView pleaseWait;
    Button stopScan;
    TextView tvNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recover_video);
        // The dialog is built before any listener is set, because stop_scan only shows it and
        // never creates it.
        scanDialog();
        rippleBackground = findViewById(R.id.content);
        // The ripple stays still until a scan starts.
        rippleBackground.stopRippleAnimation();

        tvNumber = findViewById(R.id.tvNumber);
        pleaseWait = findViewById(R.id.please_wait);
        centerImage = findViewById(R.id.centerImage);
        startScan = findViewById(R.id.start_scanning);
        stopScan = findViewById(R.id.stop_scan);


        startScan.setOnClickListener(this);
        stopScan.setOnClickListener(this);
    }

    private void scanDialog() {
        this.scanDialog = new Dialog(this, R.style.Theme_Dialog);
        this.scanDialog.setContentView(R.layout.scan_layout);
        this.scanDialog.findViewById(R.id.yes).setOnClickListener(this);
        this.scanDialog.findViewById(R.id.no).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.no:
                // Declining only closes the dialog, and the running scan goes on.
                scanDialog.dismiss();
                return;
            case R.id.start_scanning:
                centerImage.setVisibility(View.VISIBLE);
                startScan.setVisibility(View.INVISIBLE);
                stopScan.setVisibility(View.VISIBLE);
                rippleBackground.startRippleAnimation();
                // Type 0 is the only value doInBackground scans for; any other value just waits
                // out the fixed delays.
                scanType(0);
                return;
            case R.id.stop_scan:
                scanDialog.show();
                return;
            case R.id.yes:
                hideButtons();
                this.scanDialog.dismiss();
                rippleBackground.stopRippleAnimation();
                // cancel(true) interrupts the worker thread, which ends a pending Thread.sleep,
                // while the loops stop by polling isCancelled(). A cancelled AsyncTask does not
                // get onPostExecute, so neither result screen opens.
                this.mScanAsyncTask.cancel(true);
                this.mScanAsyncTask = null;
                // Discards any albums collected before the stop.
                mAlbumVideo.clear();
                return;
            default:
                return;
        }
    }

    /**
     * Restores the idle layout; called both after a confirmed stop and when a scan finishes.
     */
    private void hideButtons() {
        startScan.setVisibility(View.VISIBLE);
        stopScan.setVisibility(View.INVISIBLE);
        centerImage.setVisibility(View.INVISIBLE);
        tvNumber.setVisibility(View.INVISIBLE);
        pleaseWait.setVisibility(View.INVISIBLE);
        rippleBackground.stopRippleAnimation();

    }

    public void scanType(int type) {
        // A finished or cancelled task is replaced by a new instance, because an AsyncTask can be
        // executed only once.
        if (mScanAsyncTask != null && mScanAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
            Toast.makeText(this, getString(R.string.scan_wait), Toast.LENGTH_LONG).
                    show();
        } else {
            pleaseWait.setVisibility(View.VISIBLE);
            // Cleared before starting so that a previous scan's albums are not mixed into the new
            // result.
            mAlbumVideo.clear();
            tvNumber.setVisibility(View.VISIBLE);
            tvNumber.setText(getString(R.string.analyzing));
            mScanAsyncTask = new ScanAsyncTask(type);
            mScanAsyncTask.execute();
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving is refused while the scan runs, so the task is not left working after finish.
        if (mScanAsyncTask != null && mScanAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
            Toast.makeText(this, getString(R.string.scan_wait), Toast.LENGTH_LONG).
                    show();
        } else {
            finish();
        }
    }

    /**
     * number counts every video found across all folders and drives the progress text.
     */
    public class ScanAsyncTask extends AsyncTask<Void, Integer, Void> {
        /**
         * Only 0 makes doInBackground scan.
         */
        int typeScan = 0;
        int number = 0;

        public ScanAsyncTask(int typeScan) {
            this.typeScan = typeScan;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Reset on the UI thread before doInBackground starts counting.
            number = 0;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            tvNumber.setText("");
            hideButtons();
            // An empty result opens NoFileActiviy; any album at all opens AlbumVideoActivity.
            if (mAlbumVideo.size() == 0) {
                Intent intent = new Intent(getApplicationContext(), NoFileActiviy.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getApplicationContext(), AlbumVideoActivity.class);
                startActivity(intent);
            }

        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // values[0] is the latest count, so after the third video the text reads "Files: 3".
            tvNumber.setText("Files: " + values[0]);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Fixed pauses of 2 s before and 3 s after the scan make even an empty scan take
                // at least 5 s; an interrupt from cancel(true) cuts a pause short.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            String root = Environment.getExternalStorageDirectory().getAbsolutePath();
            if (typeScan == 0) {
                if (Utils.isRorAbove()) {
                    // Here albums come from MediaStore buckets rather than from a walk of the file
                    // system.
                    videosUsingMediaStore();
                } else {
                    try {
                        // Roots from getExternalStorageDirectories are walked first, then the
                        // primary external root. Any exception ends the rest of the walk silently,
                        // and albums already added are kept.
                        getSdCardVideo();
                        checkFileOfDirectoryVideo(root, Utils.getFileList(root));
                    } catch (Exception e) {
                    }
                }
                // Albums are ordered newest first: comparing o2 to o1 reverses the order, so
                // lastModified values 100 and 200 end up as 200, 100.
                Collections.sort(mAlbumVideo, new Comparator<AlbumVideo>() {
                    public int compare(AlbumVideo o1, AlbumVideo o2) {
                        return Long.valueOf(o2.getLastModified())
                                .compareTo(Long.valueOf(o1.getLastModified()));
                    }
                });

            }
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Depth-first walk. Each subdirectory is recursed into as soon as it is met in the
         * listing; each call collects its own folder's videos in its own listVideo. The walk
         * stops once the task is cancelled.
         */
        public void checkFileOfDirectoryVideo(String strFolder, File[] listFile) {
            ArrayList<VideoModel> listVideo = new ArrayList<>();
            if (listFile != null) {
                for (int i = 0; i < listFile.length && !isCancelled(); i++) {
                    if (listFile[i].isDirectory()) {
                        String pathDirectory = listFile[i].getPath();
                        File[] fileList = Utils.getFileList(listFile[i].getPath());
                        // Empty or unreadable subfolders are skipped without recursing into them.
                        if (pathDirectory != null && fileList != null && fileList.length > 0) {
                            checkFileOfDirectoryVideo(pathDirectory, fileList);
                        }
                    } else if (listFile[i].getPath().endsWith(".3gp") || listFile[i].getPath().endsWith(".mp4") ||
                            listFile[i].getPath().endsWith(".mkv") || listFile[i].getPath().endsWith(".flv")) {
                        // Matching uses endsWith on the path, which is case-sensitive, so
                        // "clip.MP4" is not picked up.
                        File file = new File(listFile[i].getPath());
                        // Takes the text after the last dot; for example "/x/clip.mp4" gives
                        // "mp4".
                        String extensionFile = listFile[i].getPath().substring(listFile[i].getPath().lastIndexOf(".") + 1);
                        // Stays 0 if the source cannot be read or the duration is null, since
                        // Long.parseLong(null) throws NumberFormatException.
                        long time = 0;
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        try {
                            retriever.setDataSource(file.getPath());
                            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                            time = Long.parseLong(duration);
                        } catch (Exception e) {
                        } finally {
                            try {
                                // Released in finally so the native retriever is freed whether or
                                // not the metadata was read.
                                retriever.release();
                            } catch (IOException e) {
                            }
                        }

                        listVideo.add(new VideoModel(listFile[i].getPath(), file.lastModified(), file.length(), extensionFile, Utils.convertDuration(time)));
                        // Pre-increment, so the first video found publishes 1.
                        publishProgress(++number);
                    }
                }
                // A folder becomes an album only if the task is not cancelled, the folder holds
                // videos directly, and its path does not contain the save path for restored
                // videos. Videos in a subfolder belong only to that subfolder's album.
                if (!isCancelled() && listVideo.size() != 0 && !strFolder.contains(Utils.getPathSave(RecoverVideoActivity.this, getString(R.string.restore_folder_path_video)))) {
                    AlbumVideo albumVideo = new AlbumVideo();
                    albumVideo.setStr_folder(strFolder);
                    File file = new File(strFolder);
                    // The album date is the folder's own modification time, not that of its newest
                    // video.
                    albumVideo.setLastModified(file.lastModified());
                    Collections.sort(listVideo
                            , (ModelA, ModelB) -> Long.valueOf(ModelB.getLastModified())
                            .compareTo(Long.valueOf(ModelA.getLastModified())));
                    // A copy, because listVideo is cleared right after.
                    albumVideo.setListPhoto((ArrayList<VideoModel>) listVideo.clone());
                    mAlbumVideo.add(albumVideo);
                }
                // Clearing does not touch the album, which holds the clone.
                listVideo.clear();
            }
        }

        /**
         * Walks each reported root that exists; a null listFiles() result is handled by
         * checkFileOfDirectoryVideo.
         */
        public void getSdCardVideo() {
            String[] storageDirectories = getExternalStorageDirectories();
            if (storageDirectories != null && storageDirectories.length > 0) {
                for (String folder : storageDirectories) {
                    File file = new File(folder);
                    if (file.exists()) {
                        File listFile[] = file.listFiles();
                        checkFileOfDirectoryVideo(folder, listFile);
                    }
                }
            }
        }

        /**
         * Builds root paths by cutting each app-specific external directory at "/Android"; for
         * example "/storage/sdcard1/Android/data/app/files" gives "/storage/sdcard1". Only KitKat
         * and later add entries here.
         */
        public String[] getExternalStorageDirectories() {
            List<String> results = new ArrayList<>();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                File[] externalDirs = getExternalFilesDirs(null);
                if (externalDirs != null && externalDirs.length > 0) {
                    for (File file : externalDirs) {
                        if (file != null) {
                            String[] pathParts = file.getPath().split("/Android");
                            if (pathParts != null && pathParts.length > 0) {
                                String rootPath = pathParts[0];
                                boolean mounted = false;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    // From Lollipop on, an entry is kept only if it is removable,
                                    // so built-in storage is left out here; the primary root is
                                    // walked separately in doInBackground.
                                    mounted = Environment.isExternalStorageRemovable(file);
                                } else {
                                    // On KitKat, any mounted directory is kept, including primary
                                    // storage.
                                    mounted = Environment.MEDIA_MOUNTED.equals(EnvironmentCompat.getStorageState(file));
                                }

                                if (mounted) {
                                    results.add(rootPath);
                                }
                            }
                        }
                    }
                }
            }

            // Fallback when no root was found: reads the shell's mount table filtered to vold
            // block devices.
            if (results.isEmpty()) {
                String output = "";
                InputStream in = null;
                try {
                    final Process process = new ProcessBuilder().command("sh", "-c", "mount | grep /dev/block/vold")
                            .redirectErrorStream(true).start();
                    // The output is read only after the process has exited.
                    process.waitFor();
                    in = process.getInputStream();
                    byte[] re = new byte[1024];
                    int read;
                    while ((read = in.read(re)) != -1) {
                        // Each chunk read is decoded separately and appended.
                        output = output + new String(re, 0, read);
                    }
                    in.close();
                } catch (Exception ex) {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                        }
                    }
                }

                if (!output.trim().isEmpty()) {
                    String devicePoints[] = output.split("\n");
                    if (devicePoints.length > 0) {
                        for (String voldPoint : devicePoints) {
                            // Takes the third space-separated field of each line as a root; in a
                            // line such as "dev on /mnt/x type vfat", that field is "/mnt/x".
                            results.add(voldPoint.split(" ")[2]);
                        }
                    }
                }
            }

            // Copies the list into an array, which is empty when nothing was found.
            String[] storageDirectories = new String[results.size()];
            for (int i = 0; i < results.size(); ++i) {
                storageDirectories[i] = results.get(i);
            }
            return storageDirectories;

        }

        /**
         * Groups MediaStore video rows by bucket display name. Buckets in different directories
         * that share a name are merged into one album.
         */
        private void videosUsingMediaStore() {
            String[] projection = {
                    MediaStore.Video.Media._ID,
                    MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media.SIZE,
                    MediaStore.Video.Media.DISPLAY_NAME,
                    MediaStore.Video.Media.DATE_MODIFIED,
                    MediaStore.Video.Media.DURATION,
                    MediaStore.Video.Media.BUCKET_DISPLAY_NAME,  //The bucket dir name
                    MediaStore.Video.Media.BUCKET_ID,    //The bucket dir id
                    MediaStore.Images.ImageColumns.DATE_TAKEN,
            };

            String selection = null;
            String[] selectionArgs = null;
            Uri queryUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            // The query's bucket ordering is lost in the HashMap; final album order comes from the
            // sort in doInBackground.
            Cursor c =
                    getContentResolver().query(queryUri, projection,
                            selection, selectionArgs,
                            MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " DESC");
            HashMap<String, ArrayList<VideoModel>> list = new HashMap<>();

            while (!isCancelled() && c.moveToNext()) {
                final long size = c.getLong(c.getColumnIndex(MediaStore.Video.Media.SIZE));
                final String photoPath = c.getString(c.getColumnIndex(MediaStore.Video.Media.DATA));
                final String folderPath = c.getString(c.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
                final long dateModifiedOld = c.getLong(c.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED));
                final long duration = c.getLong(c.getColumnIndex(MediaStore.Video.Media.DURATION));
                Uri uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        c.getInt(c.getColumnIndex(MediaStore.Images.Media._ID)));

                // The first row of a bucket creates its list; later rows append to the same list.
                ArrayList<VideoModel> photos = list.get(folderPath);
                if (photos == null) {
                    photos = new ArrayList<VideoModel>();
                }
                File file = new File(photoPath);
                String extensionFile = file.getPath().substring(file.getPath().lastIndexOf(".") + 1);
                photos.add(new VideoModel(uri,
                        photoPath, dateModifiedOld, size, extensionFile, String.valueOf(duration)));
                list.put(folderPath, photos);
                publishProgress(++number);
            }
            c.close();
            // A cancelled scan adds no albums.
            if (isCancelled()) {
                return;
            }
            for (Map.Entry<String, ArrayList<VideoModel>> entry : list.entrySet()) {
                final String folderPath = entry.getKey();
                ArrayList<VideoModel> videoModelList = entry.getValue();
                if (videoModelList.isEmpty() || folderPath == null
                        || Utils.getVideoPathSave(getString(R.string.restore_folder_path_video)).endsWith("/" + folderPath)) {
                    continue;
                }
                AlbumVideo albumVideo = new AlbumVideo();
                albumVideo.setStr_folder(folderPath);
                // The album date is taken from the parent directory of the list's first video,
                // read before sorting.
                File file = new File(videoModelList.get(0).getPathPhoto()).getParentFile();
                albumVideo.setLastModified(file.lastModified());
                // Sorts newest first; equal timestamps compare as 0.
                Collections.sort(videoModelList, (ModelA, ModelB) -> {
                    if (ModelA.getLastModified() < ModelB.getLastModified()) return 1;
                    else if (ModelA.getLastModified() == ModelB.getLastModified()) {
                        return 0;
                    } else return -1;
                });
                albumVideo.setListPhoto(videoModelList);
                mAlbumVideo.add(albumVideo);
            }
        }
    }
}
