/*
 * Settings screen with two switches, one for screen orientation and one for a work-mode colour
 * scheme. Each is stored as an int in the private preferences "pfref", under "screen" and "work",
 * where 1 is the default and any other value counts as the switched state. onCreate reads both
 * values, applies the orientation and colours, and sets the switches to match. Only then does it
 * attach listeners that write the new value back. A work-mode change recreates the activity so
 * that onCreate repaints from the stored value, while an orientation change is applied at once.
 */
package pl.ralririo.smokorder.ui.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;

import pl.ralririo.smokorder.R;
import pl.ralririo.smokorder.ui.fragment.TopBarFragment2;

public class SettingsActivity extends AppCompatActivity {
    @BindView(R.id.currentLocation)
    TextView currentLocation;

    @BindView(R.id.user)
    TextView user;

    ActionBar actionBar;

    @BindView(R.id.simpleSwitch)
    Switch orientationSwitch;

    @BindView(R.id.simpleSwitch2)
    Switch workModeSwitch;

    SharedPreferences sp;
    SharedPreferences.Editor editor;

    int orientation;
    int workMode;
    TextView tvChangeOrientattion;
    TextView tvChangeWorkMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        RelativeLayout rel = findViewById(R.id.rel);
        tvChangeOrientattion = findViewById(R.id.tv_change_orientation);
        tvChangeWorkMode = findViewById(R.id.tv_change_mode_work);

        // One editor is kept for the activity's life and reused by both listeners; apply writes in
        // the background without blocking the UI thread.
        sp = getSharedPreferences("pfref", Context.MODE_PRIVATE);
        editor = sp.edit();

        actionBar = getSupportActionBar();
        hideActionBar();
        // A missing key yields 1, so a first run is portrait and work mode 1; a stored 2 (or any
        // value other than 1) selects landscape or the other colour scheme.
        orientation = sp.getInt("screen", 1);
        workMode = sp.getInt("work", 1);

        orientationSwitch = findViewById(R.id.simpleSwitch);
        workModeSwitch = findViewById(R.id.simpleSwitch2);

        // A recreated activity gets its top bar back from the saved state.
        if (savedInstanceState == null)
            getFragmentManager()
                    .beginTransaction()
                    .add(R.id.top_bar_container, new TopBarFragment2(), TopBarFragment2.class.getName())
                    .commit();

        if (orientation == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            orientationSwitch.setChecked(false);

        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            orientationSwitch.setChecked(true);
        }

        // Work mode 1 draws textColor labels on the background colour; any other value draws
        // background-coloured labels on a textColor2 background.
        if (workMode == 1) {
            tvChangeWorkMode.setTextColor(getResources().getColor(R.color.textColor));
            tvChangeOrientattion.setTextColor(getResources().getColor(R.color.textColor));
            rel.setBackgroundColor(getResources().getColor(R.color.background));
            workModeSwitch.setChecked(false);

        } else {
            tvChangeWorkMode.setTextColor(getResources().getColor(R.color.background));
            tvChangeOrientattion.setTextColor(getResources().getColor(R.color.background));
            rel.setBackgroundColor(getResources().getColor(R.color.textColor2));
            workModeSwitch.setChecked(true);
        }

        // The listeners are attached only after setChecked has run above; attached earlier, the
        // initial setChecked(true) would fire them, and the work-mode listener's recreate would
        // loop on every start in mode 2.
        orientationSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!isChecked) {
                editor.putInt("screen", 1);
                editor.apply();
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                editor.putInt("screen", 2);
                editor.apply();
            }

        });

        // The colours set here are short-lived: recreate rebuilds the screen, and the onCreate
        // branch above decides the final colours from the stored "work" value.
        workModeSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!isChecked) {
                editor.putInt("work", 1);
                editor.apply();
                workMode = 1;
                tvChangeWorkMode.setTextColor(getResources().getColor(R.color.textColor));
                tvChangeOrientattion.setTextColor(getResources().getColor(R.color.textColor));

            } else {
                tvChangeWorkMode.setTextColor(getResources().getColor(R.color.textColor2));
                tvChangeOrientattion.setTextColor(getResources().getColor(R.color.textColor2));
                editor.putInt("work", 2);
                editor.apply();
                workMode = 2;
            }
            // recreate passes a non-null saved state to the new onCreate, so the top bar fragment
            // is restored rather than added a second time.
            recreate();

        });
    }

    /**
     * getSupportActionBar returns null when the theme has no action bar, so the check avoids a
     * crash in that case.
     */
    protected void hideActionBar() {
        if (actionBar != null)
            actionBar.hide();
    }
}
