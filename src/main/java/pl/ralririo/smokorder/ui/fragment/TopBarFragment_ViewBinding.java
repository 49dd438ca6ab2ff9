/*
 * Connects a TopBarFragment to its views and its logout click, and undoes that on unbind. The
 * constructor looks up each required view in the source view by resource id and stores it in a
 * field of the fragment. A missing view or a view of the wrong type makes the constructor fail.
 * The clickable view is also kept here, so that unbind can detach its listener. unbind may run
 * only once, and after it every bound view field of the fragment is null.
 */
package pl.ralririo.smokorder.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.ralririo.smokorder.R;

public class TopBarFragment_ViewBinding implements Unbinder {
  private TopBarFragment target;

  /**
   * Holds the rel11 view only so unbind can remove the click listener set on it, since the
   * fragment has no field for that view.
   */
  private View view7f0900ec;

  @UiThread
  public TopBarFragment_ViewBinding(final TopBarFragment target, View source) {
    this.target = target;

    target.currentLocation = Utils.findRequiredViewAsType(source, R.id.currentLocation, "field 'currentLocation'", TextView.class);
    target.user = Utils.findRequiredViewAsType(source, R.id.user, "field 'user'", TextView.class);
    target.locationStatusWrapper = Utils.findRequiredView(source, R.id.locationStatusWrapper, "field 'locationStatusWrapper'");
    target.locationStatus = Utils.findRequiredViewAsType(source, R.id.locationStatus, "field 'locationStatus'", ImageView.class);
    target.serverStatusWrapper = Utils.findRequiredView(source, R.id.serverStatusWrapper, "field 'serverStatusWrapper'");
    target.serverStatus = Utils.findRequiredViewAsType(source, R.id.serverStatus, "field 'serverStatus'", ImageView.class);
    target.dividerView = Utils.findRequiredView(source, R.id.view, "field 'dividerView'");
    target.linearLayout1 = Utils.findRequiredViewAsType(source, R.id.lin1, "field 'linearLayout1'", LinearLayout.class);
    view7f0900ec = Utils.findRequiredView(source, R.id.rel11, "method 'logout'");
    // The debouncing listener ignores clicks until its re-enable post runs on the main thread, so
    // a quick double tap calls logout only once.
    view7f0900ec.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logout();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TopBarFragment target = this.target;
    // The first unbind clears target, so a second call ends here instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.currentLocation = null;
    target.user = null;
    target.locationStatusWrapper = null;
    target.locationStatus = null;
    target.serverStatusWrapper = null;
    target.serverStatus = null;
    target.dividerView = null;
    target.linearLayout1 = null;

    view7f0900ec.setOnClickListener(null);
    view7f0900ec = null;
  }
}
