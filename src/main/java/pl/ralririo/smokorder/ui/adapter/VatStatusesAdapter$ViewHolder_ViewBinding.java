/*
 * ButterKnife binding for VatStatusesAdapter.ViewHolder: the constructor finds the status radio
 * button in the row view and stores it in the holder, and unbind clears it.
 */
package pl.ralririo.smokorder.ui.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatRadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.ralririo.smokorder.R;

public class VatStatusesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private VatStatusesAdapter.ViewHolder target;

  @UiThread
  public VatStatusesAdapter$ViewHolder_ViewBinding(VatStatusesAdapter.ViewHolder target, View source) {
    this.target = target;

    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", AppCompatRadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VatStatusesAdapter.ViewHolder target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.status = null;
  }
}
