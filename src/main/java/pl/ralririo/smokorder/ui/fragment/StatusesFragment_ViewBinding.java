/*
 * Binds StatusesFragment's views and click handlers against an inflated layout and later releases
 * them. The constructor looks up each view by id and stores it in the fragment's field. For the
 * five buttons it also keeps the view and attaches a listener that calls the matching fragment
 * method, and unbind undoes both steps. A missing view, or one of the wrong type, makes the
 * constructor throw. Each binding can be unbound only once, because a second unbind finds the
 * target cleared and throws.
 */
package pl.ralririo.smokorder.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.ralririo.smokorder.R;

public class StatusesFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind sets it to null, which is how a repeated unbind is detected.
   */
  private StatusesFragment target;

  /**
   * Each of the five click views is kept only so unbind can remove its listener. Every listener
   * captures the fragment, so it has to be detached to drop that reference.
   */
  private View suspendOrderClickView;

  private View finishOrderClickView;

  private View naviClickView;

  private View backClickView;

  private View confirmClickView;

  @UiThread
  public StatusesFragment_ViewBinding(final StatusesFragment target, View source) {
    this.target = target;

    View view;
    target.statuses = Utils.findRequiredViewAsType(source, R.id.statuses, "field 'statuses'", RecyclerView.class);
    target.tvOrder = Utils.findRequiredViewAsType(source, R.id.currentOrder, "field 'tvOrder'", TextView.class);
    // findRequiredView fetches the view untyped so the same instance can fill the field and
    // receive the listener. The message string names the field and method reported when the id is
    // absent.
    view = Utils.findRequiredView(source, R.id.bt_suspend_order, "field 'btSuspendOrder' and method 'suspendOrder'");
    target.btSuspendOrder = Utils.castView(view, R.id.bt_suspend_order, "field 'btSuspendOrder'", Button.class);
    suspendOrderClickView = view;
    // The debouncing listener ignores repeat clicks arriving within the same frame, so a fast
    // double tap calls suspendOrder once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.suspendOrder();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_finish_order, "field 'btFinishOrder' and method 'finishOrder'");
    target.btFinishOrder = Utils.castView(view, R.id.bt_finish_order, "field 'btFinishOrder'", Button.class);
    finishOrderClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finishOrder();
      }
    });
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'tvDescription'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_navi, "field 'btNavi' and method 'naviTo'");
    target.btNavi = Utils.castView(view, R.id.bt_navi, "field 'btNavi'", ImageButton.class);
    naviClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.naviTo();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_back, "field 'btBack' and method 'goBack'");
    target.btBack = Utils.castView(view, R.id.bt_back, "field 'btBack'", ImageButton.class);
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack();
      }
    });
    // The layout id and the field name differ here, and the message uses the field name, so a
    // lookup failure points at ibConfirm.
    view = Utils.findRequiredView(source, R.id.bt_confirm, "field 'ibConfirm' and method 'confirmOrder'");
    target.ibConfirm = Utils.castView(view, R.id.bt_confirm, "field 'ibConfirm'", ImageButton.class);
    confirmClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirmOrder();
      }
    });
    target.tvAim = Utils.findRequiredViewAsType(source, R.id.aim, "field 'tvAim'", TextView.class);
    target.tvOrderName = Utils.findRequiredViewAsType(source, R.id.order_name, "field 'tvOrderName'", TextView.class);
    target.tvCurrentStatus = Utils.findRequiredViewAsType(source, R.id.current_status, "field 'tvCurrentStatus'", TextView.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.all_view, "field 'frameLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StatusesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before touching the fields makes any later unbind call reach the null check
    // above and throw.
    this.target = null;

    target.statuses = null;
    target.tvOrder = null;
    target.btSuspendOrder = null;
    target.btFinishOrder = null;
    target.tvDescription = null;
    target.btNavi = null;
    target.btBack = null;
    target.ibConfirm = null;
    target.tvAim = null;
    target.tvOrderName = null;
    target.tvCurrentStatus = null;
    target.frameLayout = null;

    // Removing each listener drops the anonymous class's hold on the fragment, so the views can
    // outlive the fragment without keeping it alive.
    suspendOrderClickView.setOnClickListener(null);
    suspendOrderClickView = null;
    finishOrderClickView.setOnClickListener(null);
    finishOrderClickView = null;
    naviClickView.setOnClickListener(null);
    naviClickView = null;
    backClickView.setOnClickListener(null);
    backClickView = null;
    confirmClickView.setOnClickListener(null);
    confirmClickView = null;
  }
}
