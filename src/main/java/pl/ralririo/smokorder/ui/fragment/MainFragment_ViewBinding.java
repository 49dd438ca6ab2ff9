/*
 * Connects MainFragment's annotated fields to the views in its inflated layout and routes clicks
 * on the two floating buttons to setFiltrType and addNewOrder. The constructor throws if a
 * required view is missing or has the wrong type. unbind reverses all of this once.
 */
package pl.ralririo.smokorder.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import pl.ralririo.smokorder.R;

public class MainFragment_ViewBinding implements Unbinder {
  private MainFragment target;

  /**
   * Kept so unbind can detach the filter button's listener; view7f090082 does the same for the add
   * button.
   */
  private View view7f090083;

  private View view7f090082;

  @UiThread
  public MainFragment_ViewBinding(final MainFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.fab_filtr, "field 'fabFiltrering' and method 'setFiltrType'");
    target.fabFiltrering = Utils.castView(view, R.id.fab_filtr, "field 'fabFiltrering'", FloatingActionButton.class);
    view7f090083 = view;
    // The debouncing listener ignores further clicks until the main thread has handled the first,
    // so a double tap starts one activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.setFiltrType();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.orders, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.fab_add, "field 'fabAddOrder' and method 'addNewOrder'");
    target.fabAddOrder = Utils.castView(view, R.id.fab_add, "field 'fabAddOrder'", FloatingActionButton.class);
    view7f090082 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.addNewOrder();
      }
    });
    target.placeHolder = Utils.findRequiredView(source, R.id.place_holder, "field 'placeHolder'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MainFragment target = this.target;
    // The cleared target marks the binding as spent, so a second unbind throws instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fabFiltrering = null;
    target.recyclerView = null;
    target.fabAddOrder = null;
    target.placeHolder = null;

    view7f090083.setOnClickListener(null);
    view7f090083 = null;
    view7f090082.setOnClickListener(null);
    view7f090082 = null;
  }
}
