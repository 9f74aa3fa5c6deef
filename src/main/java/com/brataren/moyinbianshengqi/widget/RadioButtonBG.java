/*
 * A radio button that, while unchecked, fills a dark #313035 background clipped to a shape with
 * mixed corner radii, then lets AppCompatRadioButton draw itself on top; when checked it draws
 * only the normal button. Which corners are rounded depends on the mode, which initAttr sets from
 * XML or setmMode sets later, and both setChecked and setmMode invalidate so the view redraws.
 */
package com.brataren.moyinbianshengqi.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.brataren.moyinbianshengqi.R;
import com.brataren.moyinbianshengqi.utils.MyUtils;

public class RadioButtonBG extends AppCompatRadioButton {

    //控件的宽度以及高度
    private int mWidth=0;
    private int mHeight=0;
    //画笔 path
    private Paint mPaint;
    private Path mPath;


    //分两种模式
    public enum ShowMode{
        MODE_2,MODE_3
    }

    //模式
    private ShowMode mMode=ShowMode.MODE_2;

    //这是圆角半径
    private int cornerRadius;
    //这是大个半径
    private int bigRadius;

    //数组
    private float[] radiusArray=null;
    /**
     * Radius pairs run top-left, top-right, bottom-right, bottom-left. radiusArray rounds top-left
     * by 4dp and bottom-right by 17dp; radiusArray1 rounds top-right by 4dp and bottom-left by
     * 17dp; the other corners stay square.
     */
    private float[] radiusArray1=null;

    public RadioButtonBG(Context context) {
        // Without attributes, initAttr is not called, so the mode stays MODE_2.
        super(context);
        mPaint = init(context);
    }

    public RadioButtonBG(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = init(context);
        initAttr(context,attrs);
    }

    public RadioButtonBG(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = init(context);
        initAttr(context,attrs);
    }

    public void setmMode(ShowMode mode) {
        this.mMode = mode;
        invalidate();
    }

    /**获取属性*/
    private void initAttr(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RadioButtonBG);
        // A value of 2, which is also the default when the attribute is absent, selects MODE_3;
        // any other value selects MODE_2.
        int showMode = typedArray.getInt(R.styleable.RadioButtonBG_showMode, 2);
        if (showMode==2) mMode=ShowMode.MODE_3;
        else mMode=ShowMode.MODE_2;
        typedArray.recycle();
    }

    /**初始化属性*/
    private Paint init(Context context) {
        // Besides returning the paint, this fills mPath and the radius fields, which is why every
        // constructor calls it.
        mPath = new Path();
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#313035"));

        //圆角半径
        cornerRadius = MyUtils.Custom.dip2px(context, 4);
        bigRadius= MyUtils.Custom.dip2px(context, 17);
        radiusArray=new float[]{cornerRadius,cornerRadius,0,0,bigRadius,bigRadius,0,0};
        radiusArray1=new float[]{0,0,cornerRadius,cornerRadius,0,0,bigRadius,bigRadius};
        return paint;
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (mWidth!=getWidth()){
            mWidth = getWidth();
        }
        if (mHeight!=getHeight()){
            mHeight = getHeight();
        }

        //未选中时按模式裁剪圆角并绘制背景
        if (!isChecked()) {
            mPath.reset();
            // MODE_2 uses radiusArray1 and MODE_3 uses radiusArray. The clip is not restored, so
            // super.onDraw below is also confined to this shape.
            mPath.addRoundRect(0, 0, mWidth, mHeight, mMode == ShowMode.MODE_2 ? radiusArray1 : radiusArray, Path.Direction.CW);
            canvas.clipPath(mPath);
            canvas.drawRect(0, 0, mWidth, mHeight, mPaint);
        }

        //最后执行super.onDraw()绘制按钮本身
        super.onDraw(canvas);
    }


}
