/*
 * Holds one folder's path, a date and the videos found there. Nothing is defaulted, so
 * getListPhoto returns null until setListPhoto is called.
 */
package com.welrozo.filerecovery.model.modul.recoveryvideo.Model;

import java.util.ArrayList;

/**
 * The videos found in one folder.
 */
public class AlbumVideo {
    String str_folder;
    long lastModified;
    /**
     * Returned as is, not copied, so changes made through the getter change the album itself.
     */
    ArrayList<VideoModel> listPhoto;

    public String getStr_folder() {
        return str_folder;
    }

    public void setStr_folder(String str_folder) {
        this.str_folder = str_folder;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public ArrayList<VideoModel> getListPhoto() {
        return listPhoto;
    }

    public void setListPhoto(ArrayList<VideoModel> listPhoto) {
        this.listPhoto = listPhoto;
    }
}
