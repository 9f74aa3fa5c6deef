/*
 * An image view that keeps a checked flag and, while it is set, adds state_checked to its drawable
 * state so that a state-list drawable can swap the picture. setChecked and toggle refresh the
 * drawable state only when the flag actually changes, and onCreateDrawableState merges the extra
 * state in.
 */
package com.brataren.moyinbianshengqi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 可选中的 ImageView，选中时带 state_checked，图片用 selector 切换
 */
public class ImageViewCheckable extends AppCompatImageView implements Checkable {

    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};
    private boolean mChecked;

    public ImageViewCheckable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setChecked(boolean checked) {
        if (mChecked != checked) {
            mChecked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Asks the parent for one spare slot so that mergeDrawableStates has room for
        // state_checked; without the +1 the merge could run past the array.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }
}
