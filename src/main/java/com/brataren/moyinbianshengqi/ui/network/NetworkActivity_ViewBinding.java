/*
 * Binds NetworkActivity's toolbar and WebView by view id and clears both fields again on unbind.
 */
package com.brataren.moyinbianshengqi.ui.network;

import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brataren.moyinbianshengqi.R;

public class NetworkActivity_ViewBinding implements Unbinder {
  private NetworkActivity target;

  public NetworkActivity_ViewBinding(NetworkActivity target) {
    // The one-argument form searches the activity's whole window by using its decor view as the
    // root.
    this(target, target.getWindow().getDecorView());
  }

  public NetworkActivity_ViewBinding(NetworkActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mWeb = Utils.findRequiredViewAsType(source, R.id.load_network, "field 'mWeb'", WebView.class);
  }

  @Override
  public void unbind() {
    NetworkActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.mWeb = null;
  }
}
