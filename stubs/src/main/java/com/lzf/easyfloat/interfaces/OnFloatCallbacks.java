// Stand-in for the EasyFloat library (not served): events of a floating window.
package com.lzf.easyfloat.interfaces;

import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface OnFloatCallbacks {
    void createdResult(boolean isCreated, @Nullable String msg, @Nullable View view);

    void show(@NonNull View view);

    void hide(@NonNull View view);

    void dismiss();

    /** Every touch on the window, before it is handled. */
    void touchEvent(@NonNull View view, @NonNull MotionEvent event);

    void drag(@NonNull View view, @NonNull MotionEvent event);

    void dragEnd(@NonNull View view);
}
