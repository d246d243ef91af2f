/*
 * Static helpers shared by the scan and restore screens; none of them keeps state.
 */
package com.welrozo.filerecovery.utilts;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

public class Utils {
    public static boolean isRorAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    /**
     * The folder's listing, or null when it can't be read.
     */
    public static File[] getFileList(String path) {
        return new File(path).listFiles();
    }

    /**
     * Milliseconds as "m:ss", or as "h:mm:ss" from an hour on.
     */
    public static String convertDuration(long duration) {
        // Integer division drops the leftover milliseconds: 59_999 gives 0:59, and 3_725_000 gives
        // 1:02:05.
        long seconds = duration / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        // Minutes are not padded: 65_000 gives 1:05.
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * The absolute restore folder: external storage plus the given name.
     */
    public static String getVideoPathSave(String name) {
        return new File(Environment.getExternalStorageDirectory(), name).getAbsolutePath();
    }

    public static String getPathSave(Context context, String name) {
        // The context is not used, so the result depends only on the name.
        return getVideoPathSave(name);
    }
}
