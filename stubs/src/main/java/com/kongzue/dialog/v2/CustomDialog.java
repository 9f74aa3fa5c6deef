// Stand-in for the Kongzue Dialog v2 library (not served): CustomDialog shows a layout in a
// plain dialog window and hands the dialog and the layout's root view to the caller to bind.
package com.kongzue.dialog.v2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public class CustomDialog {

    private final Dialog dialog;

    private CustomDialog(Context context) {
        dialog = new Dialog(context);
    }

    public static CustomDialog show(Context context, int layoutId, BindView bindView) {
        CustomDialog customDialog = new CustomDialog(context);
        Dialog dialog = customDialog.dialog;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutId);
        // Only the layout's own background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View rootView = ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        bindView.onBind(customDialog, rootView);
        dialog.show();
        return customDialog;
    }

    /**
     * false: back and touches outside do not close the dialog.
     */
    public CustomDialog setCanCancel(boolean canCancel) {
        dialog.setCancelable(canCancel);
        dialog.setCanceledOnTouchOutside(canCancel);
        return this;
    }

    public void doDismiss() {
        dialog.dismiss();
    }

    public interface BindView {
        void onBind(CustomDialog dialog, View rootView);
    }
}
