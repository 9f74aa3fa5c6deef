// Stand-in for the EasyPhotos library (not served): one picked photo.
package com.huantansheng.easyphotos.models.album.entity;

public class Photo {
    /** The image file the app can read and upload. */
    public String path;

    public Photo(String path) {
        this.path = path;
    }
}
