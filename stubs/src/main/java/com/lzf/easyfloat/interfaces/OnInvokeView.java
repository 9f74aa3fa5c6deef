// Stand-in for the EasyFloat library (not served): receives the floating window's view once it
// is inflated, to set it up.
package com.lzf.easyfloat.interfaces;

import android.view.View;

public interface OnInvokeView {
    void invoke(View view);
}
