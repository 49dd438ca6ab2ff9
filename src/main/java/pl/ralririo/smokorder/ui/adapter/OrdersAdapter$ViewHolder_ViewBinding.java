/*
 * Binds an OrdersAdapter.ViewHolder's six view fields to views found by id in the row view, and
 * unbind sets them back to null. The lookups run once in the constructor, and unbind clears the
 * target so it runs only once.
 */
package pl.ralririo.smokorder.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.ralririo.smokorder.R;

public class OrdersAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OrdersAdapter.ViewHolder target;

  @UiThread
  public OrdersAdapter$ViewHolder_ViewBinding(OrdersAdapter.ViewHolder target, View source) {
    // The holder is kept so that unbind clears the same fields this constructor filled.
    this.target = target;

    // Every lookup is required, so a missing id fails here with the field name in the message; the
    // date id fills the field named data.
    target.wrapper = Utils.findRequiredView(source, R.id.wrapper, "field 'wrapper'");
    target.tittle = Utils.findRequiredViewAsType(source, R.id.tittle, "field 'tittle'", TextView.class);
    target.data = Utils.findRequiredViewAsType(source, R.id.date, "field 'data'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.purpose = Utils.findRequiredViewAsType(source, R.id.purpose, "field 'purpose'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrdersAdapter.ViewHolder target = this.target;
    // A second unbind throws, so each binding is released exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wrapper = null;
    target.tittle = null;
    target.data = null;
    target.status = null;
    target.address = null;
    target.purpose = null;
  }
}
