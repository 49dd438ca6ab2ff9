/*
 * Copies four views from a layout root into SettingsActivity's two text fields and two switches,
 * and nulls them again on unbind. Each lookup fails with an exception if the id is missing or the
 * view has another type. The activity's own lookups of the switches, made later in its onCreate,
 * would overwrite these values. A binding can be unbound only once.
 */
package pl.ralririo.smokorder.ui.activity;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.ralririo.smokorder.R;

public class SettingsActivity_ViewBinding implements Unbinder {
    private SettingsActivity target;

    @UiThread
    public SettingsActivity_ViewBinding(SettingsActivity target) {
        // Uses the window's decor view as the root, so the activity's content view must already be
        // set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
        this.target = target;

        target.currentLocation = Utils.findRequiredViewAsType(source, R.id.currentLocation, "field 'currentLocation'", TextView.class);
        target.user = Utils.findRequiredViewAsType(source, R.id.user, "field 'user'", TextView.class);
        target.orientationSwitch = Utils.findRequiredViewAsType(source, R.id.simpleSwitch, "field 'orientationSwitch'", Switch.class);
        target.workModeSwitch = Utils.findRequiredViewAsType(source, R.id.simpleSwitch2, "field 'workModeSwitch'", Switch.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingsActivity target = this.target;
        // Clearing target first makes a repeated unbind fail here instead of nulling the fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.currentLocation = null;
        target.user = null;
        target.orientationSwitch = null;
        target.workModeSwitch = null;
    }
}
