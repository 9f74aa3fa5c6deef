/*
 * Connects CancelActivity's annotated view fields to views in its layout and releases them again.
 * The one-argument constructor searches the window's decor view, and unbind clears the fields so
 * that a second call fails.
 */
package com.brataren.moyinbianshengqi.ui.user;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brataren.moyinbianshengqi.R;

public class CancelActivity_ViewBinding implements Unbinder {
    private CancelActivity target;

    @UiThread
    public CancelActivity_ViewBinding(CancelActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CancelActivity_ViewBinding(CancelActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent from the layout or the view is not of the
        // requested class, and the message names the field.
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.cancelPhone = Utils.findRequiredViewAsType(source, R.id.cancel_phone, "field 'cancelPhone'", TextView.class);
        target.cancelTime = Utils.findRequiredViewAsType(source, R.id.cancel_time, "field 'cancelTime'", TextView.class);
        target.cancelBut = Utils.findRequiredViewAsType(source, R.id.cancel_but, "field 'cancelBut'", TextView.class);

    }

    @Override
    public void unbind() {
        CancelActivity target = this.target;
        // A null target means unbind already ran; throwing here, rather than returning, reports
        // the repeated call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.toolbarTitle = null;
        target.toolbar = null;
        target.cancelPhone = null;
        target.cancelTime = null;
        target.cancelBut = null;
    }
}
