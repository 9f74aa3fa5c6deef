// Stand-in for the Kongzue Dialog v2 library (not served): BottomMenu shows a list of texts at
// the bottom of the screen; a pick closes it and reports the text and its index.
package com.kongzue.dialog.v2;

import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.listener.OnMenuItemClickListener;

import java.util.List;

public class BottomMenu {

    private final Dialog dialog;

    private BottomMenu(AppCompatActivity activity, List<String> menuText, OnMenuItemClickListener listener,
                       boolean isShowCancelButton, String cancelButtonCaption) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < menuText.size(); i++) {
            final int index = i;
            TextView item = item(activity, menuText.get(i));
            item.setOnClickListener(v -> {
                dialog.dismiss();
                listener.onClick(menuText.get(index), index);
            });
            list.addView(item);
        }
        if (isShowCancelButton) {
            // A grey gap sets the cancel row apart from the menu.
            View gap = new View(activity);
            gap.setBackgroundColor(Color.parseColor("#EEEEEE"));
            list.addView(gap, ViewGroup.LayoutParams.MATCH_PARENT, dp(activity, 8));
            TextView cancel = item(activity, cancelButtonCaption);
            cancel.setOnClickListener(v -> dialog.dismiss());
            list.addView(cancel);
        }
        dialog.setContentView(list);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public static BottomMenu build(AppCompatActivity activity, List<String> menuText, OnMenuItemClickListener listener,
                                   boolean isShowCancelButton, String cancelButtonCaption) {
        return new BottomMenu(activity, menuText, listener, isShowCancelButton, cancelButtonCaption);
    }

    public void showDialog() {
        dialog.show();
    }

    private static TextView item(AppCompatActivity activity, String text) {
        TextView tv = new TextView(activity);
        tv.setText(text);
        tv.setTextSize(16);
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setGravity(Gravity.CENTER);
        int pad = dp(activity, 14);
        tv.setPadding(pad, pad, pad, pad);
        tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return tv;
    }

    private static int dp(AppCompatActivity activity, int dp) {
        return Math.round(dp * activity.getResources().getDisplayMetrics().density);
    }
}
