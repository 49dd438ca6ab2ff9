/*
 * Builds a screen with a second top bar over a vertical list of the filters string array, hands
 * the stored choice to FiltersAdapter, and closes when a CloseEvent arrives while the screen is
 * started.
 */
package pl.ralririo.smokorder.ui.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Arrays;

import org.greenrobot.eventbus.Subscribe;

import pl.ralririo.smokorder.App;
import pl.ralririo.smokorder.R;
import pl.ralririo.smokorder.event.CloseEvent;
import pl.ralririo.smokorder.ui.adapter.FiltersAdapter;
import pl.ralririo.smokorder.ui.fragment.TopBarFragment2;

/**
 * Lets the user pick the orders filter: 0 all, 1 realized, 2 not realized (MainFragment's order).
 * FiltersAdapter saves the choice under "filtr" and posts CloseEvent, which closes this screen.
 */
public class SetFiltrActivity extends AppCompatActivity {
    @BindView(R.id.filters)
    RecyclerView filter;

    ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_filtr);
        ButterKnife.bind(this);
        actionBar = getSupportActionBar();
        hideActionBar();

        // A recreated activity gets its top bar back from the saved state.
        if (savedInstanceState == null)
            getFragmentManager()
                    .beginTransaction()
                    .add(R.id.top_bar_container, new TopBarFragment2(), TopBarFragment2.class.getName())
                    .commit();

        // When filtr was never saved the choice is 0, the first entry; the int is passed unchanged
        // with the labels, so it must stay an index into the filters array.
        int choose = getSharedPreferences("pfref", Context.MODE_PRIVATE).getInt("filtr", 0);
        filter.setLayoutManager(new LinearLayoutManager(this));
        filter.setAdapter(new FiltersAdapter(this, Arrays.asList(getResources().getStringArray(R.array.filters)), choose));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The bus is registered only between onStart and onStop, so a CloseEvent posted while this
        // screen is stopped does not reach it.
        App.getBus().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        App.getBus().unregister(this);
    }

    /**
     * getSupportActionBar() returns null when the theme has no action bar, hence the check.
     */
    protected void hideActionBar() {
        if (actionBar != null)
            actionBar.hide();
    }

    /**
     * With no thread mode given, EventBus delivers on the thread that posted CloseEvent.
     */
    @Subscribe
    public void onCloseEvent(CloseEvent event) {
        finish();
    }
}
