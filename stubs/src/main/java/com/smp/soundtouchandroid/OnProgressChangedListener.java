// Stand-in for SoundTouch for Android (com.smp.soundtouchandroid, not served): the work is done in plain Java.
package com.smp.soundtouchandroid;

/**
 * 处理进度的回调，都在主线程调用
 */
public interface OnProgressChangedListener {

    // currentPercentage: 0..1；position: 原文件中的位置(毫秒)
    void onProgressChanged(int track, double currentPercentage, long position);

    void onTrackEnd(int track);

    void onExceptionThrown(String string);
}
