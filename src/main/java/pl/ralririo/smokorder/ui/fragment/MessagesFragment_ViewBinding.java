/*
 * Connects a MessagesFragment to the views of an inflated layout. The constructor looks up each
 * view by id and stores it in a fragment field. For the four buttons it also keeps the raw view
 * and attaches a click listener that calls a fragment method. unbind reverses all of this by
 * nulling the fields and removing the listeners. It must follow the constructor and may run only
 * once.
 */
package pl.ralririo.smokorder.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.ralririo.smokorder.R;

/**
 * Binds the messages page's views and routes the send, load, photo and delete-photo clicks to the
 * fragment's handlers.
 */
public class MessagesFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind sets it to null, and that null is how a second
   * unbind is detected.
   */
  private MessagesFragment target;

  /**
   * The four clickable views are kept apart from the fragment's fields, so unbind can still remove
   * their listeners after it has cleared those fields.
   */
  private View btSendClickable;
  private View btLoadMsgClickable;
  private View photoClickable;
  private View ivDeletePhotoClickable;

  @UiThread
  public MessagesFragment_ViewBinding(final MessagesFragment target, View source) {
    this.target = target;

    View view;
    // Throws at bind time if the layout has no R.id.messages view or that view is not a
    // RecyclerView.
    target.messages = Utils.findRequiredViewAsType(source, R.id.messages, "field 'messages'", RecyclerView.class);
    // The view is found first and cast second, so the uncast View can be kept for the listener;
    // the description string names both the field and the method in any error.
    view = Utils.findRequiredView(source, R.id.send, "field 'btSend' and method 'submit'");
    target.btSend = Utils.castView(view, R.id.send, "field 'btSend'", Button.class);
    btSendClickable = view;
    // A debouncing listener, so a fast double tap calls submit only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_load_msg, "field 'btLoadMsg' and method 'loadMsg'");
    target.btLoadMsg = Utils.castView(view, R.id.btn_load_msg, "field 'btLoadMsg'", Button.class);
    btLoadMsgClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loadMsg();
      }
    });
    view = Utils.findRequiredView(source, R.id.photo, "field 'photo' and method 'photo'");
    target.photo = Utils.castView(view, R.id.photo, "field 'photo'", ImageButton.class);
    photoClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.photo();
      }
    });
    target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", EditText.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'imageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.delete_button, "field 'ivDeletePhoto' and method 'deletePhoto'");
    target.ivDeletePhoto = Utils.castView(view, R.id.delete_button, "field 'ivDeletePhoto'", ImageButton.class);
    ivDeletePhotoClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deletePhoto();
      }
    });
    target.rlContainer = Utils.findRequiredViewAsType(source, R.id.photo_container, "field 'rlContainer'", RelativeLayout.class);
    target.tvNoMsg = Utils.findRequiredViewAsType(source, R.id.tv_no_msg, "field 'tvNoMsg'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessagesFragment target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messages = null;
    target.btSend = null;
    target.btLoadMsg = null;
    target.photo = null;
    target.editText = null;
    target.imageView = null;
    target.ivDeletePhoto = null;
    target.rlContainer = null;
    target.tvNoMsg = null;

    // Removing the listeners means a view that outlives the binding no longer calls into the
    // fragment.
    btSendClickable.setOnClickListener(null);
    btSendClickable = null;
    btLoadMsgClickable.setOnClickListener(null);
    btLoadMsgClickable = null;
    photoClickable.setOnClickListener(null);
    photoClickable = null;
    ivDeletePhotoClickable.setOnClickListener(null);
    ivDeletePhotoClickable = null;
  }
}
