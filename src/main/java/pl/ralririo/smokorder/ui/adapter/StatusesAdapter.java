/*
 * Lists order statuses as tinted radio buttons and lets the user pick one for the current order.
 * Which rows are enabled and checked comes from the status repository's block flag and radio
 * status, the current order and the last picked StatusForOrder. A tap builds a new StatusForOrder,
 * redraws the list, and posts a sticky status-changed event and a confirm-button event carrying
 * the status with the current position and azimuth. Callers set the order with setCurrentOrder
 * before any pick can take effect.
 */
package pl.ralririo.smokorder.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.orhanobut.hawk.Hawk;

import java.util.List;

import pl.ralririo.smokorder.App;
import pl.ralririo.smokorder.Entity.StatusForOrder;
import pl.ralririo.smokorder.R;
import pl.ralririo.smokorder.event.ShowConfirmButtonEvent;
import pl.ralririo.smokorder.event.StatusChangedEvent;
import pl.ralririo.smokorder.model.Order;
import pl.ralririo.smokorder.model.Position;
import pl.ralririo.smokorder.model.Status;
import pl.ralririo.smokorder.model.StatusParam;
import pl.ralririo.smokorder.repository.StatusRepository;

public class StatusesAdapter extends RecyclerView.Adapter<StatusesAdapter.ViewHolder> {

    private List<Status> statuses;
    private Context context;
    private int choose;
    /**
     * The first state means not checked and the second checked; colors pairs dark gray with the
     * first and a themed colour with the second.
     */
    private int[][] states = new int[][]{
            new int[]{-android.R.attr.state_checked},
            new int[]{android.R.attr.state_checked},

    };
    private int colors[] = new int[]{Color.DKGRAY, 1};

    private StatusRepository statusRepository;
    private SharedPreferences sp;
    private StatusForOrder statusForOrder;
    private Order currentOrder;
    private int curentInx;

    /**
     * choose comes from "work" in the "pfref" preferences, default 1, and picks the text and tint
     * colours in onBindViewHolder.
     */
    public StatusesAdapter(Context context, List<Status> statuses) {
        this.context = context;
        this.statuses = statuses;
        statusRepository = App.getStatusRepository();
        sp = context.getSharedPreferences("pfref", Context.MODE_PRIVATE);
        choose = sp.getInt("work", 1);
    }

    /**
     * Replaces the pick from outside and redraws, so the row with the same number and action
     * becomes checked.
     */
    public void setStatusForOrder(StatusForOrder statusForOrder) {
        this.statusForOrder = statusForOrder;
        notifyDataSetChanged();
    }

    /**
     * Returns 0 until a row is tapped, then the index of the tapped status in the list as it was
     * at that time.
     */
    public int getStatusIndex() {
        return curentInx;
    }

    public StatusForOrder getStatusForOrder() {
        return statusForOrder;
    }

    public void setCurrentOrder(Order currentOrder) {
        this.currentOrder = currentOrder;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_status, parent, false);
        return new ViewHolder(v);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        final Status status = statuses.get(position);
        Status currentStatus = statusRepository.getCurrentStatus();
        int resId;
        // With choose 1, text is black and the checked tint uses textColor; any other value gives
        // white text and the background colour.
        if (choose == 1) {
            holder.status.setTextColor(Color.BLACK);
            resId = R.color.textColor;
        } else {
            holder.status.setTextColor(Color.WHITE);
            resId = R.color.background;
        }

        holder.status.setText(status.getName());

        int action = statusRepository.getRadioStatus();

        // colors is shared by all rows and rewritten before each ColorStateList is built.
        colors[1] = context.getResources().getColor(resId);

        ColorStateList c = new ColorStateList(states, colors);
        holder.status.setSupportButtonTintList(c);
        // Recycled holders are reset to enabled, unchecked, plain and without a listener before
        // the branch below decides.
        holder.status.setEnabled(true);
        holder.status.setChecked(false);
        holder.status.setTypeface(null, Typeface.NORMAL);
        holder.status.setOnClickListener(null);
        //przy zablokowanym wyborze zaznaczamy tylko bieżący status
        if (statusRepository.shouldRadioBlock()) {
            holder.status.setEnabled(false);
            if (status.equals(currentStatus)) {
                holder.status.setChecked(true);
                holder.status.setTypeface(null, Typeface.ITALIC | Typeface.BOLD);
            }

        } else {
            // Radio status 1 disables the row and 2 or 3 enable it; the order check below sets
            // enabled again either way.
            if (action == 1 || action == 2 || action == 3) {
                holder.status.setEnabled(action != 1);
            }
            // A row is checked only when both its number and action match the stored pick; for
            // example, number 3 with a different action stays unchecked.
            if (statusForOrder != null && statusForOrder.getOrderStatus() == status.getNr() &&
                    statusForOrder.getAction() == status.getAction()) {
                holder.status.setChecked(true);
            } else
                holder.status.setChecked(false);

            // Rows can be clicked only while an order is set and the radio status is not 1.
            if (currentOrder != null) {
                holder.status.setEnabled(action != 1);
            } else holder.status.setEnabled(false);

            holder.status.setOnClickListener((v) -> {
                if (currentOrder != null) {
                    App.getBus().postSticky(new StatusChangedEvent(status));
                    // indexOf returns the first equal status, so with duplicate entries the index
                    // points to the earlier one.
                    curentInx = statuses.indexOf(status);
                    statusForOrder = new StatusForOrder();
                    statusForOrder.setOrderStatus(status.getNr());
                    statusForOrder.setIdOrder(currentOrder.getId());
                    statusForOrder.setAction(status.getAction());
                    statusForOrder.setCategory(status.getCategory());
                    statusForOrder.setName(status.getName());
                    // Redrawing lets the comparison above check the tapped row and uncheck the
                    // rest.
                    notifyDataSetChanged();
                    // The position uses the current location and the azimuth stored in Hawk, or 0
                    // when none is stored.
                    StatusParam statusParam = new StatusParam(status, Position.newInstance(App.getLocationRepository().getCurrentLocation(),
                            Hawk.get("AZIMUTH", 0)));
                    App.getBus().post(new ShowConfirmButtonEvent(statusParam, true));
                } else {
                    holder.status.setChecked(false);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return statuses.size();
    }


    /**
     * Keeps the given list itself rather than a copy; the stored pick and index are left as they
     * were.
     */
    public void replaceData(List<Status> statuses) {
        this.statuses = statuses;
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.status)
        AppCompatRadioButton status;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
