/*
 * A draggable horizontal bar drawn as a grey track, a filled part and a white round thumb, with
 * the thumb's x mapped from progress between 0 and max. Touches turn the finger's x into a
 * progress value through progressAt and hand it to setProgress, which clamps it, redraws and calls
 * the listener. Lifting the finger also sends a finish callback. The mode flag is only passed
 * along in both callbacks, and setMode just redraws.
 */
package com.brataren.moyinbianshengqi.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 可拖动的水平进度条。max、progress 取布局里的 android:max、android:progress。
 * 回调的 boolean 参数是当前模式：true 语调/语速，false 音量。
 */
public class ZzHorizontalProgressBarPlus extends View {

    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rectF = new RectF();

    private int max;
    private int progress;
    //true 语调/语速，false 音量
    private boolean mode = true;
    private OnProgressChangedListener onProgressChangedListener;

    public ZzHorizontalProgressBarPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads android:max and android:progress as index 0 and 1 of this array, defaulting to 100
        // and 0; progress read here is not clamped against max.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.max, android.R.attr.progress});
        max = a.getInt(0, 100);
        progress = a.getInt(1, 0);
        a.recycle();
        bgPaint.setColor(Color.parseColor("#4A4950"));
        progressPaint.setColor(Color.parseColor("#8F6BFF"));
        thumbPaint.setColor(Color.WHITE);
    }

    public void setMode(boolean mode) {
        this.mode = mode;
        invalidate();
    }

    public void setMax(int max) {
        this.max = max;
        // Lowering max pulls progress down with it, but unlike setProgress this does not call the
        // listener.
        if (progress > max) {
            progress = max;
        }
        invalidate();
    }

    /**
     * 设置进度并回调 onProgressChanged
     */
    public void setProgress(int progress) {
        // Clamps into 0..max; with max 100, setProgress(130) stores 100 and reports 100. The
        // listener is called even when the value did not change.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
        if (onProgressChangedListener != null) {
            onProgressChangedListener.onProgressChanged(this, getId(), this.progress, mode);
        }
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.onProgressChangedListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The thumb radius is half the content height, and the track runs between the thumb
        // centres at either end, so the thumb never overhangs the padding.
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = height / 2;
        float centerY = getPaddingTop() + radius;
        float start = getPaddingLeft() + radius;
        float end = getWidth() - getPaddingRight() - radius;
        // The track is a third of the thumb radius thick on each side of the centre line.
        float barHalf = radius / 3;
        // The thumb sits at start plus the track length times progress/max, with max floored at 1
        // so that 0 cannot divide; with start 20, end 220 and progress 25 of 100 it lands at 70.
        float thumbX = start + (end - start) * progress / Math.max(max, 1);
        //底条
        rectF.set(start, centerY - barHalf, end, centerY + barHalf);
        canvas.drawRoundRect(rectF, barHalf, barHalf, bgPaint);
        //进度
        rectF.set(start, centerY - barHalf, thumbX, centerY + barHalf);
        canvas.drawRoundRect(rectF, barHalf, barHalf, progressPaint);
        //滑块
        canvas.drawCircle(thumbX, centerY, radius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking the drag away; the hold is released again
                // on up or cancel.
                getParent().requestDisallowInterceptTouchEvent(true);
                setProgress(progressAt(event.getX()));
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                int p = progressAt(event.getX());
                // Move and up call setProgress only when the value changes, while down always
                // calls it.
                if (p != progress) {
                    setProgress(p);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    //拖动结束
                    if (onProgressChangedListener != null) {
                        // The finish callback comes after the last progress update of the gesture,
                        // carrying the final value.
                        onProgressChangedListener.onProgressChangedFinish(this, getId(), progress, mode);
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture only releases the parent and sends no finish callback.
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
        }
        return super.onTouchEvent(event);
    }

    //触点 x 换算成进度
    private int progressAt(float x) {
        float radius = (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float start = getPaddingLeft() + radius;
        float width = getWidth() - getPaddingRight() - radius - start;
        // Uses the same geometry as onDraw: the fraction of x along the track, clamped to 0..1,
        // times max and rounded. With start 20, width 200, x 70 and max 100 this gives 0.25, so
        // 25.
        return Math.round(Math.max(0, Math.min(1, (x - start) / width)) * max);
    }

    public interface OnProgressChangedListener {
        //进度变化，拖动中和 setProgress 都会回调
        void onProgressChanged(ZzHorizontalProgressBarPlus progressBar, int id, int progress, boolean voiceMode);

        //拖动结束(抬手)
        void onProgressChangedFinish(ZzHorizontalProgressBarPlus progressBar, int id, int progress, boolean voiceMode);
    }
}
