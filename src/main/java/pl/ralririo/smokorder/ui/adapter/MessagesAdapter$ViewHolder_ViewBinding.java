/*
 * Ties the six row views of a MessagesAdapter holder to their fields and clears them again. Each
 * lookup throws, naming its field, if the row lacks a view with that id and type, so a layout
 * missing any of them fails as soon as the holder is built. unbind nulls every field and may run
 * only once.
 */
package pl.ralririo.smokorder.ui.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.ralririo.smokorder.R;

public class MessagesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MessagesAdapter.ViewHolder target;

  @UiThread
  public MessagesAdapter$ViewHolder_ViewBinding(MessagesAdapter.ViewHolder target, View source) {
    this.target = target;

    target.wrapper = Utils.findRequiredView(source, R.id.wrapper, "field 'wrapper'");
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
    target.data = Utils.findRequiredViewAsType(source, R.id.data, "field 'data'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    // The field btClose is filled from R.id.close; the two names differ, so a rename must change
    // both.
    target.btClose = Utils.findRequiredViewAsType(source, R.id.close, "field 'btClose'", Button.class);
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.photo, "field 'ivPhoto'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessagesAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wrapper = null;
    target.message = null;
    target.data = null;
    target.time = null;
    target.btClose = null;
    target.ivPhoto = null;
  }
}
