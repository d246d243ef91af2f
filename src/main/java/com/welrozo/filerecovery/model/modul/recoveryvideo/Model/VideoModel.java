/*
 * Fields are set only in the constructors, and only the path and the date can be read from outside
 * the package.
 */
package com.welrozo.filerecovery.model.modul.recoveryvideo.Model;

import android.net.Uri;

/**
 * One video found by the scan; uri is null when it was found by walking the folders.
 */
public class VideoModel {
    Uri uri;
    String pathPhoto;
    /**
     * Milliseconds since the epoch when it is built from File.lastModified, as the tests do.
     */
    long lastModified;
    long sizePhoto;
    String typeFile;
    /**
     * Kept as already formatted text, such as "0:00" in the tests, not as a number.
     */
    String timeDuration;

    public VideoModel(String pathPhoto, long lastModified, long sizePhoto, String typeFile, String timeDuration) {
        // Delegates with a null uri.
        this(null, pathPhoto, lastModified, sizePhoto, typeFile, timeDuration);
    }

    public VideoModel(Uri uri, String pathPhoto, long lastModified, long sizePhoto, String typeFile, String timeDuration) {
        this.uri = uri;
        this.pathPhoto = pathPhoto;
        this.lastModified = lastModified;
        this.sizePhoto = sizePhoto;
        this.typeFile = typeFile;
        this.timeDuration = timeDuration;
    }

    public String getPathPhoto() {
        return pathPhoto;
    }

    public long getLastModified() {
        return lastModified;
    }
}
