/*
 * Loads an image from a URL or a drawable resource into an ImageView with rounded corners of the
 * given pixel radius; both overloads build the same Glide request.
 */
package com.brataren.moyinbianshengqi.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * glide 圆角图片
 */
public class GlideUtils {

    /**
     * 网络图片，radius 为圆角半径(px)
     */
    public static void loadCornersImage(Context context, String url, ImageView imageView, int radius) {
        // Because bitmapTransform sets a transformation, Glide adds no scale-type crop of its own,
        // so corners are rounded on the uncropped bitmap.
        Glide.with(context)
                .load(url)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(radius)))
                .into(imageView);
    }

    /**
     * 本地资源图片
     */
    public static void loadCornersImage(Context context, int resId, ImageView imageView, int radius) {
        Glide.with(context)
                .load(resId)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(radius)))
                .into(imageView);
    }
}
