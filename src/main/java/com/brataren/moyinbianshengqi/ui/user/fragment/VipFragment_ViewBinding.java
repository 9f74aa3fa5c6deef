/*
 * Wires VipFragment's views and click handler. The constructor looks up each required view in the
 * inflated layout and stores it in the fragment's fields. unbind reverses this, clearing the
 * fields and the button listener.
 */
package com.brataren.moyinbianshengqi.ui.user.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brataren.moyinbianshengqi.R;
import com.brataren.moyinbianshengqi.widget.VipSetView;

public class VipFragment_ViewBinding implements Unbinder {
  private VipFragment target;

  /**
   * The pay button is kept so that unbind can detach its click listener.
   */
  private View view7f080194;

  public VipFragment_ViewBinding(final VipFragment target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or the view has another type, so a layout
    // without these ids fails at binding time.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'title'", TextView.class);
    target.vipSetView = Utils.findRequiredViewAsType(source, R.id.open_vip_type, "field 'vipSetView'", VipSetView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.pay_button, "field 'pBnt' and method 'onViewClicked'");
    target.pBnt = Utils.castView(view, R.id.pay_button, "field 'pBnt'", Button.class);
    view7f080194 = view;
    // ButterKnife's debouncing listener filters rapid repeat clicks before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    VipFragment target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.title = null;
    target.vipSetView = null;
    target.pBnt = null;

    view7f080194.setOnClickListener(null);
    view7f080194 = null;
  }
}
