/*
 * Fills VoiceFragment's three view fields from the inflated layout by id, failing when a view is
 * missing or has another type. unbind sets the fields to null again and clears target, so calling
 * unbind a second time throws IllegalStateException.
 */
package com.brataren.moyinbianshengqi.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brataren.moyinbianshengqi.R;

public class VoiceFragment_ViewBinding implements Unbinder {
  private VoiceFragment target;

  public VoiceFragment_ViewBinding(VoiceFragment target, View source) {
    this.target = target;

    target.searchLayout = Utils.findRequiredViewAsType(source, R.id.home_search_layout, "field 'searchLayout'", LinearLayout.class);
    target.homeList1 = Utils.findRequiredViewAsType(source, R.id.home_list, "field 'homeList1'", RecyclerView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.home_banner, "field 'banner'", ImageView.class);
  }

  @Override
  public void unbind() {
    VoiceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchLayout = null;
    target.homeList1 = null;
    target.banner = null;
  }
}
