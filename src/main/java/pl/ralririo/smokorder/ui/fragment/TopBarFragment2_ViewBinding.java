/*
 * Binds TopBarFragment2's views by id and wires a tap on the user name to its logout method, then
 * releases both in unbind. The constructor throws when a required view is absent or of the wrong
 * type, and unbind throws if it is called a second time.
 */
package pl.ralririo.smokorder.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.ralririo.smokorder.R;

public class TopBarFragment2_ViewBinding implements Unbinder {
  private TopBarFragment2 target;

  /**
   * Kept only so unbind can detach the listener, which holds a reference to the fragment.
   */
  private View userClickView;

  @UiThread
  public TopBarFragment2_ViewBinding(final TopBarFragment2 target, View source) {
    this.target = target;

    View view;
    target.currentLocation = Utils.findRequiredViewAsType(source, R.id.currentLocation, "field 'currentLocation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user, "field 'user' and method 'logout'");
    target.user = Utils.castView(view, R.id.user, "field 'user'", TextView.class);
    userClickView = view;
    // The debouncing listener ignores further taps within the same frame, so a quick double tap
    // calls logout once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logout();
      }
    });
    target.locationStatusWrapper = Utils.findRequiredView(source, R.id.locationStatusWrapper, "field 'locationStatusWrapper'");
    target.locationStatus = Utils.findRequiredViewAsType(source, R.id.locationStatus, "field 'locationStatus'", ImageView.class);
    target.serverStatusWrapper = Utils.findRequiredView(source, R.id.serverStatusWrapper, "field 'serverStatusWrapper'");
    target.serverStatus = Utils.findRequiredViewAsType(source, R.id.serverStatus, "field 'serverStatus'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopBarFragment2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated unbind hit the null check above and
    // throw.
    this.target = null;

    target.currentLocation = null;
    target.user = null;
    target.locationStatusWrapper = null;
    target.locationStatus = null;
    target.serverStatusWrapper = null;
    target.serverStatus = null;

    userClickView.setOnClickListener(null);
    userClickView = null;
  }
}
