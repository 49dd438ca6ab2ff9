package pl.ralririo.smokorder.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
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
import pl.ralririo.smokorder.Entity.CurrentStatus;
import pl.ralririo.smokorder.R;
import pl.ralririo.smokorder.event.ShowVatConfirmButtonEvent;
import pl.ralririo.smokorder.model.Position;
import pl.ralririo.smokorder.model.Status;
import pl.ralririo.smokorder.model.StatusParam;

/**
 * Radio list of VAT statuses. The checked row is the current status, matched by nr; a tap selects
 * a row and asks for confirmation through an event.
 */
public class VatStatusesAdapter extends RecyclerView.Adapter<VatStatusesAdapter.ViewHolder> {

    private List<Status> statuses;
    private Context context;
    private int choose;
    /**
     * Pairs with colors: unchecked uses DKGRAY and checked uses colors[1], which is filled on each
     * bind.
     */
    private int[][] states = new int[][]{
            new int[]{-android.R.attr.state_checked},
            new int[]{android.R.attr.state_checked},

    };
    private int colors[] = new int[]{Color.DKGRAY, 1};

    private Status currentStatus;
    private CurrentStatus vat;

    public VatStatusesAdapter(Context context, List<Status> statuses) {
        this.context = context;
        this.statuses = statuses;
        SharedPreferences sp = context.getSharedPreferences("pfref", Context.MODE_PRIVATE);
        // "work" defaults to 1: black text with the textColor tint; otherwise white text with the
        // background tint.
        choose = sp.getInt("work", 1);
    }

    /**
     * The last status confirmed on this device wins; without one, the row whose nr is the
     * server's current status (vat) is selected. Either may be null.
     */
    public void setCurrentStatus(Status status, CurrentStatus vat) {
        this.vat = vat;
        currentStatus = status;
        if (currentStatus == null && vat != null) {
            for (Status s : statuses) {
                if (s.getNr() == vat.getNr()) {
                    currentStatus = s;
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The selected status, or null when none is selected.
     */
    public Status getCurrentStatus() {
        return currentStatus;
    }

    /**
     * Puts the selection back to the last confirmed status (falling back to the server's one).
     */
    public void setOldStatus(Status status) {
        setCurrentStatus(status, vat);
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
        int resId;
        if (choose == 1) {
            holder.status.setTextColor(Color.BLACK);
            resId = R.color.textColor;
        } else {
            holder.status.setTextColor(Color.WHITE);
            resId = R.color.background;
        }

        holder.status.setText(status.getName());

        colors[1] = context.getResources().getColor(resId);
        ColorStateList c = new ColorStateList(states, colors);
        holder.status.setSupportButtonTintList(c);

        // Recycled holders are reset before the row's own state is applied.
        holder.status.setEnabled(true);
        holder.status.setOnClickListener(null);
        holder.status.setChecked(currentStatus != null && currentStatus.getNr() == status.getNr());

        holder.status.setOnClickListener((v) -> {
            currentStatus = status;
            // Rebinds all rows so only the new selection shows as checked.
            notifyDataSetChanged();
            StatusParam statusParam = new StatusParam(status, Position.newInstance(App.getLocationRepository().getCurrentLocation(),
                    Hawk.get("AZIMUTH", 0)));
            App.getBus().post(new ShowVatConfirmButtonEvent(statusParam, true));
        });
    }

    @Override
    public int getItemCount() {
        return statuses.size();
    }

    /**
     * Swaps the list reference. The selection survives because it is matched by nr, not by index.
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
