/*
 * Binds HomeActivity's fields to views found by id and routes clicks on the four radio buttons to
 * onViewClicked. The constructor looks up each view with ButterKnife's required-view helpers,
 * which throw if an id is missing or has the wrong type. It keeps each clicked view so unbind can
 * remove its listener. unbind clears the activity's fields and listeners once; a second call
 * throws.
 */
package com.brataren.moyinbianshengqi.ui.home;

import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brataren.moyinbianshengqi.R;
import com.brataren.moyinbianshengqi.widget.NoScrollViewPager;

public class HomeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as released.
   */
  private HomeActivity target;

  private View voiceView;
  private View collectView;
  private View userView;
  private View changerView;

  public HomeActivity_ViewBinding(HomeActivity target) {
    // Searches from the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.home_viewpager, "field 'viewPager'", NoScrollViewPager.class);
    View view;
    view = Utils.findRequiredView(source, R.id.radio_voice, "field 'rBVoice' and method 'onViewClicked'");
    target.rBVoice = Utils.castView(view, R.id.radio_voice, "field 'rBVoice'", RadioButton.class);
    voiceView = view;
    // DebouncingOnClickListener drops clicks that arrive before its posted re-enable runs, so a
    // rapid double tap switches the page only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_collect, "field 'rBCollect' and method 'onViewClicked'");
    target.rBCollect = Utils.castView(view, R.id.radio_collect, "field 'rBCollect'", RadioButton.class);
    collectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_user, "field 'rBUser' and method 'onViewClicked'");
    target.rBUser = Utils.castView(view, R.id.radio_user, "field 'rBUser'", RadioButton.class);
    userView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_changer, "field 'rBchange' and method 'onViewClicked'");
    target.rBchange = Utils.castView(view, R.id.radio_changer, "field 'rBchange'", RadioButton.class);
    changerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.rBVoice = null;
    target.rBCollect = null;
    target.rBUser = null;
    target.rBchange = null;

    // Removing the listeners stops these views from holding the activity through their click
    // callbacks.
    voiceView.setOnClickListener(null);
    voiceView = null;
    collectView.setOnClickListener(null);
    collectView = null;
    userView.setOnClickListener(null);
    userView = null;
    changerView.setOnClickListener(null);
    changerView = null;
  }
}
