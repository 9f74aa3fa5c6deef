// Stand-in for the Kongzue Dialog v2 library (not served): the pick listener of BottomMenu.
package com.kongzue.dialog.listener;

public interface OnMenuItemClickListener {
    void onClick(String text, int index);
}
