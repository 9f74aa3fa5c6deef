/*
 * Connects UserFragment's annotated view fields to the views of its inflated layout, and routes
 * clicks on the profile link and the membership button to onViewClicked. The constructor fills
 * every field and fails through Utils when a required view is missing or has the wrong type.
 * unbind undoes this by clearing the fields and detaching both listeners.
 */
package com.brataren.moyinbianshengqi.ui.user;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brataren.moyinbianshengqi.R;

public class UserFragment_ViewBinding implements Unbinder {
  private UserFragment target;

  /**
   * Kept so that unbind can remove this view's click listener.
   */
  private View userLaunchToInfoView;

  private View vipFunctionView;

  public UserFragment_ViewBinding(final UserFragment target, View source) {
    this.target = target;

    target.userList = Utils.findRequiredViewAsType(source, R.id.user_list, "field 'userList'", ListView.class);
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", ImageView.class);
    target.userNickName = Utils.findRequiredViewAsType(source, R.id.user_nick_name, "field 'userNickName'", TextView.class);
    target.userSignature = Utils.findRequiredViewAsType(source, R.id.user_signature, "field 'userSignature'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.user_launch_to_info, "field 'userLaunchToInfo' and method 'onViewClicked'");
    target.userLaunchToInfo = Utils.castView(view, R.id.user_launch_to_info, "field 'userLaunchToInfo'", TextView.class);
    userLaunchToInfoView = view;
    // Butter Knife's DebouncingOnClickListener ignores taps that follow too closely before calling
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.vipStatus = Utils.findRequiredViewAsType(source, R.id.vip_status, "field 'vipStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.vip_function, "field 'vipFunction' and method 'onViewClicked'");
    target.vipFunction = Utils.castView(view, R.id.vip_function, "field 'vipFunction'", Button.class);
    vipFunctionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.vipLayout = Utils.findRequiredViewAsType(source, R.id.vip_layout, "field 'vipLayout'", RelativeLayout.class);
    target.vipImg = Utils.findRequiredViewAsType(source, R.id.user_vip_img, "field 'vipImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    UserFragment target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userList = null;
    target.userIcon = null;
    target.userNickName = null;
    target.userSignature = null;
    target.userLaunchToInfo = null;
    target.vipStatus = null;
    target.vipFunction = null;
    target.vipLayout = null;
    target.vipImg = null;

    // Removing the listeners stops these views from holding the fragment through the anonymous
    // classes.
    userLaunchToInfoView.setOnClickListener(null);
    userLaunchToInfoView = null;
    vipFunctionView.setOnClickListener(null);
    vipFunctionView = null;
  }
}
