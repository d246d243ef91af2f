// Stand-in for the device's media store, which the host (Robolectric) lacks. On each query it
// indexes the video files under external storage, as the device's media scanner would, into an
// in-memory SQLite table with the MediaStore columns that the app asks for, and runs the query
// there. Register it for the authority "media".
package com.welrozo.filerecovery.stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;

import com.welrozo.filerecovery.Common;

import java.io.File;

public class MediaStoreProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY, _data TEXT, _size INTEGER, _display_name TEXT,"
                + " date_modified INTEGER, duration INTEGER, bucket_display_name TEXT, bucket_id INTEGER,"
                + " datetaken INTEGER, relative_path TEXT)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Rebuilt on every query, unlike the real media store, which keeps its index.
        db.delete("video", null, null);
        index(Environment.getExternalStorageDirectory());
        // The uri is ignored: every uri here answers from the video table, unlike the real store.
        return db.query("video", projection, selection, selectionArgs, null, null, sortOrder);
    }

    private void index(File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        String root = Environment.getExternalStorageDirectory().getPath();
        for (File file : files) {
            if (file.isDirectory()) {
                index(file);
            } else if (Common.isVideoFile(file.getPath())) {
                ContentValues values = new ContentValues();
                values.put("_data", file.getPath());
                values.put("_size", file.length());
                values.put("_display_name", file.getName());
                values.put("date_modified", file.lastModified() / 1000);
                values.put("duration", duration(file));
                values.put("bucket_display_name", folder.getName());
                values.put("bucket_id", folder.getPath().toLowerCase().hashCode());
                values.put("datetaken", file.lastModified());
                values.put("relative_path", (folder.getPath() + "/").substring(root.length() + 1));
                db.insert("video", null, values);
            }
        }
    }

    private static long duration(File file) {
        try (MediaMetadataRetriever retriever = new MediaMetadataRetriever()) {
            retriever.setDataSource(file.getPath());
            return Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Inserts nothing and returns null, where the real store adds a row.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
