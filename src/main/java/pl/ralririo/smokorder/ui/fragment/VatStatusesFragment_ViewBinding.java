/*
 * Connects VatStatusesFragment to its status list and its back and confirm buttons, and routes
 * their clicks to goBack and confirmOrder through debouncing listeners. Each lookup fails if the
 * id is missing from the source view or the view has the wrong type. unbind clears the fields and
 * listeners and may run only once.
 */
package pl.ralririo.smokorder.ui.fragment;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.ralririo.smokorder.R;

public class VatStatusesFragment_ViewBinding implements Unbinder {
  private VatStatusesFragment target;

  private View view7f090034;

  private View view7f090036;

  @UiThread
  public VatStatusesFragment_ViewBinding(final VatStatusesFragment target, View source) {
    this.target = target;

    target.statuses = Utils.findRequiredViewAsType(source, R.id.statuses, "field 'statuses'", RecyclerView.class);
    // The button is kept both as the fragment's typed field and here, so unbind can still remove
    // its listener after the field is nulled.
    view7f090034 = Utils.findRequiredView(source, R.id.bt_back, "field 'btBack' and method 'goBack'");
    target.btBack = Utils.castView(view7f090034, R.id.bt_back, "field 'btBack'", ImageButton.class);
    view7f090034.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack();
      }
    });
    view7f090036 = Utils.findRequiredView(source, R.id.bt_confirm, "field 'ibConfirm' and method 'confirmOrder'");
    target.ibConfirm = Utils.castView(view7f090036, R.id.bt_confirm, "field 'ibConfirm'", ImageButton.class);
    view7f090036.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirmOrder();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VatStatusesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statuses = null;
    target.btBack = null;
    target.ibConfirm = null;

    // Listeners are removed before the references are dropped, so a late click cannot reach the
    // unbound fragment.
    view7f090034.setOnClickListener(null);
    view7f090034 = null;
    view7f090036.setOnClickListener(null);
    view7f090036 = null;
  }
}
