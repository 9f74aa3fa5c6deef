/*
 * Binds ChangerActivity's view fields to views in its layout by id and sends clicks on the right
 * toolbar image and the save text to the activity's onViewClicked. The constructor fills every
 * field at once and throws if an id is missing or a view has an unexpected type. unbind reverses
 * this: it nulls the same fields and detaches both click listeners. It may run only once per
 * instance.
 */
package com.brataren.moyinbianshengqi.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ckr.pageview.view.PageView;
import com.brataren.moyinbianshengqi.R;
import com.brataren.moyinbianshengqi.widget.RadioButtonBG;
import com.brataren.moyinbianshengqi.widget.ZzHorizontalProgressBarPlus;

public class ChangerActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets it to null, which is how a second unbind call is detected.
   */
  private ChangerActivity target;

  /**
   * Kept apart from target.rImage because unbind nulls the activity's fields before it removes
   * this view's listener.
   */
  private View rImageClick;

  private View mSaveClick;

  /**
   * Uses the window's decor view as the search root, so each id is looked up across the whole
   * activity window.
   */
  public ChangerActivity_ViewBinding(ChangerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChangerActivity_ViewBinding(final ChangerActivity target, View source) {
    this.target = target;

    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    View view;
    // findRequiredView and castView are used here instead of findRequiredViewAsType because the
    // raw View is also needed to attach the click listener. The message names both the field and
    // the method for the error raised when the id is absent.
    view = Utils.findRequiredView(source, R.id.toolbar_right_img, "field 'rImage' and method 'onViewClicked'");
    target.rImage = Utils.castView(view, R.id.toolbar_right_img, "field 'rImage'", ImageView.class);
    rImageClick = view;
    // The same onViewClicked receives clicks from both the toolbar image and the save text, so it
    // must tell them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.proBar2 = Utils.findRequiredViewAsType(source, R.id.progressbar_2, "field 'proBar2'", ZzHorizontalProgressBarPlus.class);
    target.proBar1 = Utils.findRequiredViewAsType(source, R.id.progressbar_1, "field 'proBar1'", ZzHorizontalProgressBarPlus.class);
    target.mRg = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'mRg'", RadioGroup.class);
    target.mRb1 = Utils.findRequiredViewAsType(source, R.id.rb_1, "field 'mRb1'", RadioButtonBG.class);
    target.mRb2 = Utils.findRequiredViewAsType(source, R.id.rb_2, "field 'mRb2'", RadioButtonBG.class);
    target.pList = Utils.findRequiredViewAsType(source, R.id.pageView, "field 'pList'", PageView.class);
    view = Utils.findRequiredView(source, R.id.tv_sound_save, "field 'mSave' and method 'onViewClicked'");
    target.mSave = Utils.castView(view, R.id.tv_sound_save, "field 'mSave'", TextView.class);
    mSaveClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.soundPlay = Utils.findRequiredViewAsType(source, R.id.sound_play, "field 'soundPlay'", ImageView.class);
    target.soundTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'soundTime'", TextView.class);
    target.num1 = Utils.findRequiredViewAsType(source, R.id.tv_num1, "field 'num1'", TextView.class);
    target.num2 = Utils.findRequiredViewAsType(source, R.id.tv_num2, "field 'num2'", TextView.class);
    target.tx1 = Utils.findRequiredViewAsType(source, R.id.tv_tx1, "field 'tx1'", TextView.class);
    target.tx2 = Utils.findRequiredViewAsType(source, R.id.tv_tx2, "field 'tx2'", TextView.class);
  }

  @Override
  public void unbind() {
    ChangerActivity target = this.target;
    // Clearing this.target first makes a repeated call fail here instead of reaching the
    // already-nulled click views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.toolbar = null;
    target.rImage = null;
    target.proBar2 = null;
    target.proBar1 = null;
    target.mRg = null;
    target.mRb1 = null;
    target.mRb2 = null;
    target.pList = null;
    target.mSave = null;
    target.soundPlay = null;
    target.soundTime = null;
    target.num1 = null;
    target.num2 = null;
    target.tx1 = null;
    target.tx2 = null;

    rImageClick.setOnClickListener(null);
    rImageClick = null;
    mSaveClick.setOnClickListener(null);
    mSaveClick = null;
  }
}
