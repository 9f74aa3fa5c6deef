// Stand-in for the EasyFloat library (not served): fades a floating window in when it shows and
// out before it is removed.
package com.lzf.easyfloat.anim;

import android.view.View;

public class DefaultAnimator {

    private static final long DURATION = 300;

    public void enterAnim(View view) {
        view.setAlpha(0f);
        view.animate().alpha(1f).setDuration(DURATION).start();
    }

    public void exitAnim(View view, Runnable end) {
        view.animate().alpha(0f).setDuration(DURATION).withEndAction(end).start();
    }
}
