/*
 * Binds ChangerFragment's six view fields to views under the fragment's root view. It sends clicks
 * from each of them to the fragment's single onViewClicked handler. The constructor throws when an
 * id is missing or a view has an unexpected type. Each bound view gets its own listener, and the
 * view is remembered in a private field so unbind can still detach it after the fragment's fields
 * are nulled. There is no single-argument constructor, so the caller must supply the inflated root
 * view.
 */
package com.brataren.moyinbianshengqi.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brataren.moyinbianshengqi.R;

public class ChangerFragment_ViewBinding implements Unbinder {
  /**
   * unbind clears this field. A null value marks the bindings as already released.
   */
  private ChangerFragment target;

  private View luruSoundClick;

  private View historyClick;

  private View helpClick;

  private View addClick;

  private View bannerClick;

  private View floatSwitchClick;

  /**
   * source is the fragment's layout root, and each lookup searches only below it.
   */
  public ChangerFragment_ViewBinding(final ChangerFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.sound_luru, "field 'luruSound' and method 'onViewClicked'");
    target.luruSound = Utils.castView(view, R.id.sound_luru, "field 'luruSound'", ImageView.class);
    luruSoundClick = view;
    // Every listener forwards to the same onViewClicked, which switches on the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_history, "field 'history' and method 'onViewClicked'");
    target.history = Utils.castView(view, R.id.iv_history, "field 'history'", ImageView.class);
    historyClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_help, "field 'help' and method 'onViewClicked'");
    target.help = Utils.castView(view, R.id.iv_help, "field 'help'", ImageView.class);
    helpClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add, "field 'add' and method 'onViewClicked'");
    target.add = Utils.castView(view, R.id.iv_add, "field 'add'", ImageView.class);
    addClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_banner, "field 'banner' and method 'onViewClicked'");
    target.banner = Utils.castView(view, R.id.iv_banner, "field 'banner'", ImageView.class);
    bannerClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The switch gets a click listener here in addition to the checked-change listener the
    // fragment sets. Its clicks reach onViewClicked, which has no branch for btn_switch.
    view = Utils.findRequiredView(source, R.id.btn_switch, "field 'floatSwitch' and method 'onViewClicked'");
    target.floatSwitch = Utils.castView(view, R.id.btn_switch, "field 'floatSwitch'", Switch.class);
    floatSwitchClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChangerFragment target = this.target;
    // A second call finds target already null and throws here, before touching the cleared click
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.luruSound = null;
    target.history = null;
    target.help = null;
    target.add = null;
    target.banner = null;
    target.floatSwitch = null;

    luruSoundClick.setOnClickListener(null);
    luruSoundClick = null;
    historyClick.setOnClickListener(null);
    historyClick = null;
    helpClick.setOnClickListener(null);
    helpClick = null;
    addClick.setOnClickListener(null);
    addClick = null;
    bannerClick.setOnClickListener(null);
    bannerClick = null;
    floatSwitchClick.setOnClickListener(null);
    floatSwitchClick = null;
  }
}
