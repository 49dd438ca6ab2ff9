/*
 * Shows messages as rows whose background tells sent from received and whose weight and colour of
 * text tell read from unread. Tapping a row toggles whether it is expanded and stores the message
 * through the DbManager's message DAO. For a received unread message, a tap also marks it read on
 * a later main-thread turn, cancels notification 0 and posts a counter event on the app bus. The
 * message list is the caller's own list, changed in place by the update methods.
 */
package pl.ralririo.smokorder.ui.adapter;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import pl.ralririo.smokorder.App;
import pl.ralririo.smokorder.DB.DbManager;
import pl.ralririo.smokorder.R;
import pl.ralririo.smokorder.event.ChangeCounterMessageEvent;
import pl.ralririo.smokorder.model.MessageResult;
import pl.ralririo.smokorder.util.DateUtil;

public class MessagesAdapter extends RecyclerView.Adapter<MessagesAdapter.ViewHolder> {


    private Context context;
    private List<MessageResult> messages;


    private List<Integer> readMessages;
    private List<Integer> readFiles;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    private Gson gson;

    private int choose;
    private SharedPreferences sharedPrefs;
    private final int sdk;
    private DbManager dbManager;

    /**
     * The list is held by reference, so updateMessageList, replaceData and addMessage also change
     * the caller's list.
     */
    public MessagesAdapter(Context context, List<MessageResult> messages, DbManager dbManager) {
        this.context = context;
        this.messages = messages;
        readMessages = Hawk.get("READ_MESSAGES_4", new ArrayList<>());
        readFiles = Hawk.get("READ_FILES_4", new ArrayList<>());
        sp = context.getSharedPreferences("pfref", Context.MODE_PRIVATE);
        editor = sp.edit();
        choose = sp.getInt("work", 1);
        gson = new Gson();
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        this.sdk = android.os.Build.VERSION.SDK_INT;
        this.dbManager = dbManager;
    }

    /**
     * The argument must be a different list object from the held one, because the held list is
     * cleared before the copy.
     */
    public void updateMessageList(List<MessageResult> messages) {
        this.messages.clear();
        this.messages.addAll(messages);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_message, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        final MessageResult result = messages.get(position);
        // A null entry still counts in getItemCount but leaves its holder as it was.
        if (result == null) return;
        // Sent messages get the green shadow and received ones the blue; before Jelly Bean only
        // setBackgroundDrawable exists, hence the version split.
        if (result.getSended()) {
            if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                holder.wrapper.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.shadow_green));
            } else {
                holder.wrapper.setBackground(ContextCompat.getDrawable(context, R.drawable.shadow_green));
            }
        } else {
            if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                holder.wrapper.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.shadow_blue));
            } else {
                holder.wrapper.setBackground(ContextCompat.getDrawable(context, R.drawable.shadow_blue));
            }
        }
        // Colours are reset to white on each bind before the read check, so a gray recycled row
        // does not carry over to an unread one.
        holder.btClose.setVisibility(View.GONE);
        holder.message.setTextColor(Color.WHITE);
        holder.data.setTextColor(Color.WHITE);
        holder.time.setTextColor(Color.WHITE);

        // Any nonzero opened value counts as read: unread rows are bold, read rows are normal, and
        // read received rows are also gray.
        boolean isRead = result.getOpened() != 0;



        if (!isRead) {
            holder.message.setTypeface(null, Typeface.BOLD);
        } else {
            holder.message.setTypeface(null, Typeface.NORMAL);
            if (!result.getSended()) {
                holder.message.setTextColor(Color.GRAY);
                holder.time.setTextColor(Color.GRAY);
                holder.data.setTextColor(Color.GRAY);
            }
        }

        // With null content, the text, date, photo and click listener are cleared for this row.
        if (result.getContent() != null) {

            // Route messages show the fixed navigation label rather than their content.
            if (result.isRoute()) {
                holder.message.setText(context.getResources().getString(R.string.navigation_route_list_label));
            } else {
                holder.message.setText(result.getContent());
            }

            holder.data.setText(DateUtil.parseStringToDate(result.getDate()));
            holder.time.setText(DateUtil.parseStringToTime(result.getDate()));
            // With a photo path, the file is loaded into ivPhoto center-cropped with full disk
            // caching. With an empty or null path, any pending load is cancelled and the image
            // cleared, so a recycled row shows no old photo.
            if (!StringUtils.isEmpty(result.getPhotoPath())) {

                RequestBuilder<Drawable> builder = Glide.with(context)
                        .load(new File(result.getPhotoPath()))
                        .centerCrop();

                builder.diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.ivPhoto);
            } else {
                Glide.with(context).clear(holder.ivPhoto);
                holder.ivPhoto.setImageDrawable(null);
            }
            // Collapsed rows show two lines and hide the photo; expanded rows show every line and
            // the photo. The close button stays hidden in both cases.
            if (!result.isOpen()) {
                holder.message.setMaxLines(2);
                holder.btClose.setVisibility(View.GONE);
                holder.ivPhoto.setVisibility(View.GONE);
            } else {
                holder.message.setMaxLines(Integer.MAX_VALUE);
                holder.ivPhoto.setVisibility(View.VISIBLE);
                holder.btClose.setVisibility(View.GONE);
            }
            // Each tap flips the open flag and saves the message through the DAO, so whether the
            // row is expanded is stored with the message.
            holder.wrapper.setOnClickListener((v) -> {
                result.setOpen(!result.isOpen());
                notifyDataSetChanged();
                dbManager.getMessageDao().updateMessage(result);
                notifyDataSetChanged();
                // Only received messages that are still unread are marked; for sent or already
                // read ones the tap just toggles the row.
                if (!result.getSended()) {
                    if (result.getOpened() == 0) {

                        // The marking runs as a later message on the main looper, after this click
                        // handler has returned.
                        Handler mainHandler = new Handler(Looper.getMainLooper());
                        mainHandler.post(() -> {
                            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                            // Notification id 0 is cancelled, the acknowledgement time is set to
                            // now, send-opened is reset to 0 and opened set to 1, and the message
                            // is stored before the counter event goes out.
                            notificationManager.cancel(0);
                            result.setDateAck(DateUtil.format(new Date()));
                            result.setSendOpened(0);
                            result.setOpened(1);
                            dbManager.getMessageDao().updateMessage(result);
                            notifyDataSetChanged();
                            App.getBus().post(new ChangeCounterMessageEvent());
                            notifyDataSetChanged();
                        });

                    }

                }
            });

        } else {
            holder.message.setText("");
            holder.data.setText("");
            holder.time.setText("");
            Glide.with(context).clear(holder.ivPhoto);
            holder.wrapper.setOnClickListener(null);
        }
        // Max lines are set again from the open flag, which also covers rows with null content.
        if (!result.isOpen()) {
            holder.message.setMaxLines(2);
            holder.btClose.setVisibility(View.GONE);

        } else {
            holder.message.setMaxLines(Integer.MAX_VALUE);
            holder.btClose.setVisibility(View.GONE);
        }
        // Collapses the row directly on the holder, stores the closed state and restores the label
        // or content text, then redraws.
        holder.btClose.setOnClickListener(view -> {
            holder.message.setMaxLines(2);
            holder.btClose.setVisibility(View.GONE);
            result.setOpen(false);
            dbManager.getMessageDao().updateMessage(result);
            holder.ivPhoto.setVisibility(View.GONE);
            holder.message.setText(result.isRoute() ? context.getResources().getString(R.string.navigation_route_list_label) : result.getContent());
            notifyDataSetChanged();
        });

    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * Appends at the end and redraws every row, not only the new one.
     */
    public void addMessage(MessageResult messageResult){
        messages.add(messageResult);
        notifyDataSetChanged();
    }

    /**
     * Takes the same steps as updateMessageList and needs the same separate list.
     */
    public void replaceData(List<MessageResult> messages){
        this.messages.clear();
        this.messages.addAll(messages);
        notifyDataSetChanged();
    }

    /**
     * Binds the six row views by id when created, so a layout lacking any of them fails here.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.wrapper)
        View wrapper;
        @BindView(R.id.message)
        TextView message;
        @BindView(R.id.data)
        TextView data;
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.close)
        Button btClose;
        @BindView(R.id.photo)
        ImageView ivPhoto;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
