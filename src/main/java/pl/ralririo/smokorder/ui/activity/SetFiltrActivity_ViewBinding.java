/*
 * Binds the layout's filters RecyclerView into the activity's filter field and clears it on
 * unbind. The one-argument constructor searches the window's decor view, the other any root it is
 * given, and unbind may run only once per binding.
 */
package pl.ralririo.smokorder.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.ralririo.smokorder.R;

public class SetFiltrActivity_ViewBinding implements Unbinder {
    private SetFiltrActivity target;

    @UiThread
    public SetFiltrActivity_ViewBinding(SetFiltrActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SetFiltrActivity_ViewBinding(SetFiltrActivity target, View source) {
        this.target = target;

        target.filter = Utils.findRequiredViewAsType(source, R.id.filters, "field 'filter'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SetFiltrActivity target = this.target;
        // A second unbind finds target already null and fails here, so cleared bindings are never
        // touched again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.filter = null;
    }
}
