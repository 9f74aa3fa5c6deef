// Stand-in for the EasyPhotos library (not served): how the album loads its images (the app
// supplies a Glide one). Here the device's own picker shows them, so createAlbum needs it no further.
package com.huantansheng.easyphotos.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.NonNull;

public interface ImageEngine {
    void loadPhoto(@NonNull Context context, @NonNull String photoPath, @NonNull ImageView imageView);

    void loadGifAsBitmap(@NonNull Context context, @NonNull String gifPath, @NonNull ImageView imageView);

    void loadGif(@NonNull Context context, @NonNull String gifPath, @NonNull ImageView imageView);

    Bitmap getCacheBitmap(@NonNull Context context, @NonNull String imagePath, int maxWidth, int maxHeight) throws Exception;
}
