// Stand-in for the EasyPhotos library (not served): picks one image with the device's picker,
// writes it (cropped and compressed when asked) to a file of the app and returns that file's path.
package com.huantansheng.easyphotos.Builder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class AlbumBuilder {

    /** Longest side of a compressed image. */
    private static final int COMPRESS_SIZE = 1080;

    private final FragmentActivity activity;
    private boolean crop;
    private boolean compress;

    public AlbumBuilder(FragmentActivity activity) {
        this.activity = activity;
    }

    /** Cuts the picked image to the square in its middle. */
    public AlbumBuilder isCrop(boolean crop) {
        this.crop = crop;
        return this;
    }

    /** Scales the picked image down and stores it as a smaller JPEG. */
    public AlbumBuilder isCompress(boolean compress) {
        this.compress = compress;
        return this;
    }

    /** The device's picker returns after one pick anyway. */
    public AlbumBuilder enableSingleCheckedBack(boolean singleCheckedBack) {
        return this;
    }

    public void start(SelectCallback callback) {
        PickFragment fragment = new PickFragment();
        fragment.builder = this;
        fragment.callback = callback;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }

    private File save(Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (compress) {
            options.inJustDecodeBounds = true;
            try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= COMPRESS_SIZE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
        }
        Bitmap bitmap;
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) {
            throw new IOException("not an image: " + uri);
        }
        if (crop) {
            int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
            bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        }
        File file = new File(activity.getCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, compress ? 80 : 100, out);
        }
        return file;
    }

    /** Opens the picker when added and hands the picked image back when it returns. */
    public static final class PickFragment extends Fragment {

        private static final int REQUEST_CODE = 0x0E41;
        AlbumBuilder builder;
        SelectCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (callback == null) {
                // Re-created by the system: nobody is waiting for the pick.
                remove();
                return;
            }
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_CODE);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode != REQUEST_CODE || callback == null) {
                return;
            }
            SelectCallback call = callback;
            callback = null;
            remove();
            // Going back from the picker picks nothing.
            if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
                return;
            }
            Uri uri = data.getData();
            File file;
            try {
                file = builder.save(uri);
            } catch (IOException e) {
                Toast.makeText(requireContext(), "图片读取失败", Toast.LENGTH_SHORT).show();
                return;
            }
            ArrayList<Photo> photos = new ArrayList<>();
            photos.add(new Photo(file.getAbsolutePath()));
            ArrayList<String> paths = new ArrayList<>();
            paths.add(file.getAbsolutePath());
            call.onResult(photos, paths, false);
        }

        private void remove() {
            requireActivity().getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
