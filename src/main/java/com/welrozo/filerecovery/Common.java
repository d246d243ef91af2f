/*
 * The suffix test is case-sensitive, so "clip.MP4" is not taken as a video.
 */
package com.welrozo.filerecovery;

public class Common {
    /**
     * True for the video files that the scan looks for.
     */
    public static boolean isVideoFile(String path) {
        return path.endsWith(".mp4") || path.endsWith(".3gp") || path.endsWith(".mkv") || path.endsWith(".flv");
    }
}
