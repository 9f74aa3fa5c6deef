/*
 * Binds LoginActivity's seven views by id and routes clicks on the code button and the login
 * button to onViewClicked, and unbind undoes all of it. view2 and view3 keep the two clickable
 * views, so unbind can still remove their listeners after the target's fields have been nulled.
 */
package com.brataren.moyinbianshengqi.ui.splash;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brataren.moyinbianshengqi.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View view2;

  private View view3;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the decor view as the root, so any view in the activity's window can be found.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.loginToolbar = Utils.findRequiredViewAsType(source, R.id.login_toolbar, "field 'loginToolbar'", Toolbar.class);
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'editPhone'", EditText.class);
    // findRequiredView throws when the id is missing, naming both the field and the click method
    // in the message.
    view = Utils.findRequiredView(source, R.id.pwd_86, "field 'pwd86' and method 'onViewClicked'");
    target.pwd86 = Utils.castView(view, R.id.pwd_86, "field 'pwd86'", TextView.class);
    view2 = view;
    // DebouncingOnClickListener filters repeat clicks that land in quick succession, on top of the
    // isFastClick check inside onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.editPwd = Utils.findRequiredViewAsType(source, R.id.edit_pwd, "field 'editPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login_button, "field 'loginButton' and method 'onViewClicked'");
    target.loginButton = Utils.castView(view, R.id.login_button, "field 'loginButton'", Button.class);
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.agreementText = Utils.findRequiredViewAsType(source, R.id.login_agreement_text, "field 'agreementText'", TextView.class);
    target.ckCheck = Utils.findRequiredViewAsType(source, R.id.ck_agreement, "field 'ckCheck'", CheckBox.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Calling unbind twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginToolbar = null;
    target.editPhone = null;
    target.pwd86 = null;
    target.editPwd = null;
    target.loginButton = null;
    target.agreementText = null;
    target.ckCheck = null;

    // Listeners are removed through the saved views, since the target's fields are already null at
    // this point.
    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
  }
}
