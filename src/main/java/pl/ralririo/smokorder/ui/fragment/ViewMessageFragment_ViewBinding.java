/*
 * Connects ViewMessageFragment to its message text, scroll view and buttons, and routes
 * navigateRoute and close clicks to onRouteNavigateClick and close through debouncing listeners. A
 * missing id or a wrong view type makes the constructor fail. unbind nulls the fragment fields and
 * detaches both listeners, and a second call throws.
 */
package pl.ralririo.smokorder.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.ralririo.smokorder.R;

public class ViewMessageFragment_ViewBinding implements Unbinder {
  private ViewMessageFragment target;

  private View view7f0900cd;

  private View view7f09004b;

  @UiThread
  public ViewMessageFragment_ViewBinding(final ViewMessageFragment target, View source) {
    this.target = target;

    target.messageView = Utils.findRequiredViewAsType(source, R.id.message, "field 'messageView'", TextView.class);
    view7f0900cd = Utils.findRequiredView(source, R.id.navigateRoute, "field 'navigateRoute' and method 'onRouteNavigateClick'");
    target.navigateRoute = Utils.castView(view7f0900cd, R.id.navigateRoute, "field 'navigateRoute'", Button.class);
    view7f0900cd.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRouteNavigateClick();
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    // btNavi gets no click handler here, because the fragment sets its listener itself in
    // onCreateView.
    target.btNavi = Utils.findRequiredViewAsType(source, R.id.navi, "field 'btNavi'", Button.class);
    // The fragment has no field for the close view, so this reference is the only way unbind can
    // clear its listener.
    view7f09004b = Utils.findRequiredView(source, R.id.close, "method 'close'");
    view7f09004b.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewMessageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageView = null;
    target.navigateRoute = null;
    target.scrollView = null;
    target.btNavi = null;

    view7f0900cd.setOnClickListener(null);
    view7f0900cd = null;
    view7f09004b.setOnClickListener(null);
    view7f09004b = null;
  }
}
