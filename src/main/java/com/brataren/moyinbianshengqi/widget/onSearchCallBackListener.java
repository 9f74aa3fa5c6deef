/*
 * Callback with a back action and a search action taking text.
 */
package com.brataren.moyinbianshengqi.widget;

public interface onSearchCallBackListener {
    void Back();

    void Search(String s);
}
