/*
 * Connects UpdatePayPasswordActivity's annotated fields to views found under the source view and
 * routes their clicks to the activity's handler methods. The constructor looks up each required
 * view, failing with the quoted field or method name when one is missing or has the wrong type. It
 * installs DebouncingOnClickListener instances that call toYanZhengMa, toGuanBi and toLogin. The
 * three view fields keep the clicked views so unbind can detach their listeners; unbind then nulls
 * the activity's fields and may run only once.
 */
package com.branebex.chatpet.ui.me.redpacket;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branebex.chatpet.R;

public class UpdatePayPasswordActivity_ViewBinding<T extends UpdatePayPasswordActivity> implements Unbinder {
  /**
   * Cleared by unbind; a null value means the bindings were already released.
   */
  protected T target;

  /**
   * The send_again_btn view, kept so unbind can remove its click listener.
   */
  private View view2131297973;

  /**
   * The main_content view, kept so unbind can remove its click listener.
   */
  private View view2131297374;

  /**
   * The login_btn view, kept so unbind can remove its click listener.
   */
  private View view2131297339;

  @UiThread
  public UpdatePayPasswordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mPhoneNumberEdit = Utils.findRequiredViewAsType(source, R.id.phone_numer_edit, "field 'mPhoneNumberEdit'", TextView.class );
    target.tv_prefix = Utils.findRequiredViewAsType(source, R.id.tv_prefix, "field 'tv_prefix'", TextView.class );
    target.mPasswordEdit = Utils.findRequiredViewAsType(source, R.id.password_edit, "field 'mPasswordEdit'", EditText.class );
    target.mConfirmPasswordEdit = Utils.findRequiredViewAsType(source, R.id.confirm_password_edit, "field 'mConfirmPasswordEdit'", EditText.class );
    // send_again_btn is looked up once and serves both as the mSendAgainBtn field and as the click
    // source for toYanZhengMa.
    view = Utils.findRequiredView(source, R.id.send_again_btn, "field 'mSendAgainBtn' and method 'toYanZhengMa'");
    target.mSendAgainBtn = Utils.castView(view, R.id.send_again_btn, "field 'mSendAgainBtn'", Button.class );
    view2131297973 = view;
    // The debouncing listener ignores a second click that arrives before the next frame, so one
    // quick double tap triggers one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toYanZhengMa();
      }
    });
    target.et_yanzhengma = Utils.findRequiredViewAsType(source, R.id.et_yanzhengma, "field 'et_yanzhengma'", EditText.class );
    view = Utils.findRequiredView(source, R.id.main_content, "method 'toGuanBi'");
    view2131297374 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toGuanBi();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_btn, "method 'toLogin'");
    view2131297339 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toLogin();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws IllegalStateException instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPhoneNumberEdit = null;
    target.tv_prefix = null;
    target.mPasswordEdit = null;
    target.mConfirmPasswordEdit = null;
    target.mSendAgainBtn = null;
    target.et_yanzhengma = null;

    // Each listener is removed before its view reference is dropped, so the views stop holding the
    // target through their listeners.
    view2131297973.setOnClickListener(null);
    view2131297973 = null;
    view2131297374.setOnClickListener(null);
    view2131297374 = null;
    view2131297339.setOnClickListener(null);
    view2131297339 = null;

    this.target = null;
  }
}
