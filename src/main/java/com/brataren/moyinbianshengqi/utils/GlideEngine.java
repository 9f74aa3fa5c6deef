/*
 * Supplies EasyPhotos with image loading backed by Glide through one lazily created shared
 * instance. Photos and animated GIFs load into ImageViews with a cross-fade, a GIF can also be
 * shown as a still bitmap, and getCacheBitmap fetches a bitmap synchronously at a requested size.
 */
package com.brataren.moyinbianshengqi.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.huantansheng.easyphotos.engine.ImageEngine;

/**
 *文件名称: GlideEngine <br>
 * 类描述: glide图片加载引擎 <br>
 */

public class GlideEngine implements ImageEngine {
    private static GlideEngine instance = null;

    private GlideEngine() {
    }

    /**
     * Lazy double-checked creation under the class lock; the private constructor makes this the
     * only way to obtain the engine.
     */
    public static GlideEngine getInstance() {
        if (instance == null) {
            synchronized (GlideEngine.class) {
                if (instance == null) {
                    instance = new GlideEngine();
                }
            }
        }
        return instance;
    }

    @Override
    public void loadPhoto(@NonNull Context context, @NonNull String photoPath, @NonNull ImageView imageView) {
        Glide.with(context)
                .load(photoPath)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    @Override
    public void loadGifAsBitmap(@NonNull Context context, @NonNull String gifPath, @NonNull ImageView imageView) {
        // asBitmap decodes the GIF as a still image, so only its first frame is shown and no
        // animation runs.
        Glide.with(context)
                .asBitmap()
                .load(gifPath)
                .into(imageView);
    }

    @Override
    public void loadGif(@NonNull Context context, @NonNull String gifPath, @NonNull ImageView imageView) {
        // asGif keeps the animation and uses the same cross-fade as loadPhoto.
        Glide.with(context)
                .asGif()
                .load(gifPath)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    @Override
    public Bitmap getCacheBitmap(@NonNull Context context, @NonNull String imagePath, int maxWidth, int maxHeight) throws Exception {
        // submit with the given bounds followed by get blocks until the bitmap is decoded, and
        // Glide refuses get on the main thread, so callers must run this in the background; load
        // errors come out of get as exceptions passed on by the throws clause.
        return Glide.with(context)
                .asBitmap()
                .load(imagePath)
                .submit(maxWidth, maxHeight)
                .get();
    }
}
