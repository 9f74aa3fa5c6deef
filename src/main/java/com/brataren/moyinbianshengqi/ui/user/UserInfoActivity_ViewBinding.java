/*
 * Binds the four @BindView fields of UserInfoActivity to views looked up by id, and clears them
 * again. The one-argument constructor searches the window's decor view. findRequiredViewAsType
 * fails when an id is missing or has the wrong view type. unbind nulls the fields and may run only
 * once.
 */
package com.brataren.moyinbianshengqi.ui.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brataren.moyinbianshengqi.R;

public class UserInfoActivity_ViewBinding implements Unbinder {
  private UserInfoActivity target;

  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserInfoActivity_ViewBinding(UserInfoActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'title'", TextView.class);
    target.editList = Utils.findRequiredViewAsType(source, R.id.edit_list, "field 'editList'", ListView.class);
    target.editHead = Utils.findRequiredViewAsType(source, R.id.info_user_icon, "field 'editHead'", ImageView.class);
  }

  @Override
  public void unbind() {
    UserInfoActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.title = null;
    target.editList = null;
    target.editHead = null;
  }
}
