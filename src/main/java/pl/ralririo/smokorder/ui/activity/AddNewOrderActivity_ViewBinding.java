/*
 * Binds the views of AddNewOrderActivity by id into its fields and wires four of them to its click
 * handlers: the day field, back, create and the date row. The constructor must run after the
 * content view is set, because it looks every view up in the given root. unbind reverses this,
 * clearing the fields and removing the listeners.
 */
package pl.ralririo.smokorder.ui.activity;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.ralririo.smokorder.R;

public class AddNewOrderActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private AddNewOrderActivity target;

  /**
   * The clicked views are kept so unbind can remove their listeners after the activity's fields
   * are cleared.
   */
  private View etDayClickable;
  private View btBackClickable;
  private View btCreateClickable;
  private View linearLayoutClickable;

  @UiThread
  public AddNewOrderActivity_ViewBinding(AddNewOrderActivity target) {
    // Uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddNewOrderActivity_ViewBinding(final AddNewOrderActivity target, View source) {
    this.target = target;

    View view;
    // Fails with an exception naming this field and method if the layout has no such view; the
    // cast after it fails in the same way on a wrong view type.
    view = Utils.findRequiredView(source, R.id.et_day, "field 'etDay' and method 'chooseDay'");
    target.etDay = Utils.castView(view, R.id.et_day, "field 'etDay'", TextView.class);
    etDayClickable = view;
    // Butter Knife's debouncing listener ignores further clicks until the current one has been
    // handled, so one quick double tap opens one picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseDay();
      }
    });
    target.etDescription = Utils.findRequiredViewAsType(source, R.id.et_description, "field 'etDescription'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_back, "field 'btBack' and method 'goBack'");
    target.btBack = Utils.castView(view, R.id.bt_back, "field 'btBack'", Button.class);
    btBackClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_create, "field 'btCreate' and method 'createOrder'");
    target.btCreate = Utils.castView(view, R.id.bt_create, "field 'btCreate'", Button.class);
    btCreateClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createOrder();
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_get_date, "field 'linearLayout' and method 'chooseDayLinearlayout'");
    target.linearLayout = Utils.castView(view, R.id.lin_get_date, "field 'linearLayout'", LinearLayout.class);
    linearLayoutClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseDayLinearlayout();
      }
    });
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", Spinner.class);
    target.actCity = Utils.findRequiredViewAsType(source, R.id.act_city, "field 'actCity'", AutoCompleteTextView.class);
    target.actStreet = Utils.findRequiredViewAsType(source, R.id.act_street, "field 'actStreet'", AutoCompleteTextView.class);
    target.actHouse = Utils.findRequiredViewAsType(source, R.id.act_house, "field 'actHouse'", AutoCompleteTextView.class);
    target.actFlat = Utils.findRequiredViewAsType(source, R.id.act_flat, "field 'actFlat'", AutoCompleteTextView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_order_name, "field 'etName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddNewOrderActivity target = this.target;
    // A second call fails here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields means the activity no longer holds its views after unbind.
    target.etDay = null;
    target.etDescription = null;
    target.btBack = null;
    target.btCreate = null;
    target.linearLayout = null;
    target.spinner = null;
    target.actCity = null;
    target.actStreet = null;
    target.actHouse = null;
    target.actFlat = null;
    target.etName = null;

    // Removing each listener drops the listener's reference to the activity.
    etDayClickable.setOnClickListener(null);
    etDayClickable = null;
    btBackClickable.setOnClickListener(null);
    btBackClickable = null;
    btCreateClickable.setOnClickListener(null);
    btCreateClickable = null;
    linearLayoutClickable.setOnClickListener(null);
    linearLayoutClickable = null;
  }
}
