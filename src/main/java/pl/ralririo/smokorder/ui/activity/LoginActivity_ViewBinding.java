/*
 * Connects LoginActivity's form to its fields. The two-argument constructor finds each view by id
 * under a source view, stores it on the activity and attaches a debounced listener that calls
 * loginButton. unbind reverses this by clearing the fields and the listener. The one-argument
 * constructor needs the layout to be set already. Call unbind at most once, because a second call
 * throws IllegalStateException.
 */
package pl.ralririo.smokorder.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.ralririo.smokorder.R;

/**
 * Binds the login form's views to the activity's fields and routes the sign-in button's clicks
 * to loginButton.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Kept only so that unbind can remove the listener from the same view.
   */
  private View emailSignInButtonClickable;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Looks views up under the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException naming the field if the id is absent; the typed lookup also
    // fails when the view has another class.
    target.mCompanyView = Utils.findRequiredViewAsType(source, R.id.company, "field 'mCompanyView'", EditText.class);
    target.mUserView = Utils.findRequiredViewAsType(source, R.id.user, "field 'mUserView'", EditText.class);
    target.mPasswordView = Utils.findRequiredViewAsType(source, R.id.password, "field 'mPasswordView'", EditText.class);
    view = Utils.findRequiredView(source, R.id.email_sign_in_button, "field 'email_sign_in_button' and method 'loginButton'");
    target.email_sign_in_button = Utils.castView(view, R.id.email_sign_in_button, "field 'email_sign_in_button'", Button.class);
    emailSignInButtonClickable = view;
    // DebouncingOnClickListener ignores further clicks until the main thread runs its reset, so a
    // fast double tap calls loginButton once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginButton();
      }
    });
    // This field receives the view whose id is login_progress.
    target.mLoginFormView = Utils.findRequiredView(source, R.id.login_progress, "field 'mLoginFormView'");
    target.cbRememberPassword = Utils.findRequiredViewAsType(source, R.id.login_checkbox, "field 'cbRememberPassword'", CheckBox.class);
    target.tvDeviceId = Utils.findRequiredViewAsType(source, R.id.tv_device_id, "field 'tvDeviceId'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // Clearing target before the fields makes a second unbind fail at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCompanyView = null;
    target.mUserView = null;
    target.mPasswordView = null;
    target.email_sign_in_button = null;
    target.mLoginFormView = null;
    target.cbRememberPassword = null;
    target.tvDeviceId = null;

    // Without this, the button keeps a listener that still refers to the activity.
    emailSignInButtonClickable.setOnClickListener(null);
    emailSignInButtonClickable = null;
  }
}
