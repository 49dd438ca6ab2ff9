/*
 * Lists filter names as radio buttons and checks the one whose index equals choose. A tap makes
 * that row the choice, saves its index under "filtr" in the "pfref" preferences, posts three
 * events on the app bus and redraws all rows. Each row takes its checked state from choose alone.
 */
package pl.ralririo.smokorder.ui.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import pl.ralririo.smokorder.App;
import pl.ralririo.smokorder.R;
import pl.ralririo.smokorder.event.ChangeFiltrEvent;
import pl.ralririo.smokorder.event.CloseEvent;
import pl.ralririo.smokorder.event.PageNavigateEvent;

public class FiltersAdapter extends RecyclerView.Adapter<FiltersAdapter.ViewHolder> {


    private Context context;
    private List<String> filters;
    private SharedPreferences.Editor editor;
    private int choose;
    private int[] colors = new int[]{Color.DKGRAY, 1};

    /**
     * A choose outside 0..size-1 leaves no row checked, and the editor opened here is reused by
     * every tap.
     */
    public FiltersAdapter(Context context, List<String> filters,  int choose) {
        this.context = context;
        SharedPreferences sp = context.getSharedPreferences("pfref", Context.MODE_PRIVATE);
        this.filters = filters;
        editor = sp.edit();
        this.choose = choose;

    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_status, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        final String filter = filters.get(position);
        holder.status.setTextColor(Color.BLACK);
        holder.status.setText(filter);

        colors[1] = context.getResources().getColor(R.color.textColor);
        holder.status.setEnabled(true);
        holder.status.setChecked(false);
        holder.status.setOnClickListener(null);
        // Recycled holders may keep another row's check mark, so it is set on each bind; with
        // choose 2, only the third row is checked.
        if (choose == position) {
            holder.status.setChecked(true);
        } else
            holder.status.setChecked(false);

        holder.status.setOnClickListener((v) -> {
            choose = position;
            // apply() saves in the background, so the stored value can trail choose for a moment.
            editor.putInt("filtr", position).apply();
            // The close event goes out first, then the filter change with the new index, then
            // navigation to "PAGE_START".
            App.getBus().post(new CloseEvent());
            App.getBus().post(new ChangeFiltrEvent(position));
            App.getBus().post(new PageNavigateEvent("PAGE_START"));
            notifyDataSetChanged();
        });

    }

    @Override
    public int getItemCount() {
        return filters.size();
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
