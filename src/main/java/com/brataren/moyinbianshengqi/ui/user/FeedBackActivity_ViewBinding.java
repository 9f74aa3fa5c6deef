/*
 * Connects FeedBackActivity's annotated fields, including the EditText that holds the feedback
 * text, to views in its layout, and clears them on unbind. The one-argument form looks the views
 * up under the window's decor view.
 */
package com.brataren.moyinbianshengqi.ui.user;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brataren.moyinbianshengqi.R;

public class FeedBackActivity_ViewBinding implements Unbinder {
    private FeedBackActivity target;

    @UiThread
    public FeedBackActivity_ViewBinding(FeedBackActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FeedBackActivity_ViewBinding(FeedBackActivity target, View source) {
        this.target = target;

        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.helpTitle = Utils.findRequiredViewAsType(source, R.id.help_title, "field 'helpTitle'", TextView.class);
        // helpContent must be an EditText in the layout; a plain TextView at this id fails the
        // type check and throws.
        target.helpContent = Utils.findRequiredViewAsType(source, R.id.help_content, "field 'helpContent'", EditText.class);
        target.helpCommit = Utils.findRequiredViewAsType(source, R.id.help_commit, "field 'helpCommit'", TextView.class);

    }

    @Override
    public void unbind() {
        FeedBackActivity target = this.target;
        // Unbinding twice throws, since the first call sets target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Setting the fields to null drops the activity's references to its views after unbind.
        target.toolbarTitle = null;
        target.toolbar = null;
        target.helpTitle = null;
        target.helpContent = null;
        target.helpCommit = null;
    }
}
