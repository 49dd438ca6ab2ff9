/*
 * Shows a top bar with the logged-in user's name, the current position in degrees, minutes and
 * seconds with accuracy, and a coloured location-status badge. onCreateView fills in the position
 * from the location repository's last known fix, or a default text when there is none. It then
 * applies one of two colour schemes chosen by the integer stored under "work" in the "pfref"
 * preferences, and onResume applies the scheme again. Between onStart and onStop the fragment is
 * registered on the app event bus, where sticky location and status events update the position
 * text and the badge. Tapping the settings area opens SettingsActivity, and the logout click
 * defers to TopBarFragment2.confirmLogout.
 */
package pl.ralririo.smokorder.ui.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.hawk.Hawk;

import org.greenrobot.eventbus.Subscribe;

import pl.ralririo.smokorder.App;
import pl.ralririo.smokorder.R;
import pl.ralririo.smokorder.event.LocationStatusChangedEvent;
import pl.ralririo.smokorder.event.LocationUpdatedEvent;
import pl.ralririo.smokorder.repository.LocationRepository;
import pl.ralririo.smokorder.ui.activity.SettingsActivity;

public class TopBarFragment extends Fragment {
    /**
     * Holds the last value read from "work" and is refreshed in both onCreateView and onResume.
     */
    int choose;
    /**
     * sp is assigned in onCreateView, which runs before onResume, so onResume can read from it.
     */
    SharedPreferences sp;
    SharedPreferences.Editor editor;

    @BindView(R.id.locationStatusWrapper)
    View locationStatusWrapper;
    @BindView(R.id.locationStatus)
    ImageView locationStatus;
    @BindView(R.id.serverStatus)
    ImageView serverStatus;
    @BindView(R.id.serverStatusWrapper)
    View serverStatusWrapper;
    @BindView(R.id.user)
    TextView user;
    /**
     * frameLayout and divider are looked up by hand in onCreateView. divider shares R.id.view with
     * the bound dividerView, so both refer to the same view.
     */
    FrameLayout frameLayout;
    @BindView(R.id.lin1)
    LinearLayout linearLayout1;
    View divider;
    RelativeLayout relativeLayout;
    @BindView(R.id.currentLocation)
    TextView currentLocation;
    @BindView(R.id.view)
    View dividerView;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_top_bar, container, false);
        // Binding has to come before any use of the annotated fields below, such as
        // currentLocation and user.
        ButterKnife.bind(this, view);
        frameLayout = view.findViewById(R.id.frame);
        divider = view.findViewById(R.id.view);
        Location location = App.getLocationRepository().getLastKnownLocation();

        if (location != null) {

            // The position is first rounded to whole arcseconds and then split. For example
            // 52.2297 gives 188027, which is 52 degrees with a rest of 827, giving 13 minutes and
            // 47 seconds. Integer division truncates toward zero, so -33.8688 gives -121928,
            // degrees -33 and remainder -3128, whose absolute value yields 52 minutes and 8
            // seconds.
            int lat = (int) Math.round(location.getLatitude() * 3600);
            int latDegrees = lat / 3600;
            int latRest = Math.abs(lat % 3600);
            int latMinutes = latRest / 60;
            int latSeconds = latRest % 60;

            int lng = (int) Math.round(location.getLongitude() * 3600);
            int lngDegrees = lng / 3600;
            int lngRest = Math.abs(lng % 3600);
            int lngMinutes = lngRest / 60;
            int lngSeconds = lngRest % 60;
            // The letter comes from the sign of the position, and the degrees are printed
            // without sign.
            String hemN = lat >= 0 ? "N" : "S";
            // Taking the sign from the position matters near zero. A longitude of -0.5 gives
            // lngDegrees 0 but lng -1800, so W is still chosen.
            String hemE = lng >= 0 ? "E" : "W";
            // The format arguments are grouped as degrees, letter, minutes and seconds, first for
            // latitude and then for longitude. They are followed by the fix's accuracy in metres.
            currentLocation.setText(

                    String.format(getResources().getString(R.string.coords2),
                            Math.abs(latDegrees), hemN, latMinutes, latSeconds,
                            Math.abs(lngDegrees), hemE, lngMinutes, lngSeconds,
                            location.getAccuracy())


            );
        } else {
            currentLocation.setText(getResources().getString(R.string.default_coords));
        }


        // "work" defaults to 1 when unset. Only 1 selects the first colour scheme, and any other
        // value selects the second.
        sp = getActivity().getSharedPreferences("pfref", Context.MODE_PRIVATE);
        editor = sp.edit();
        choose = sp.getInt("work", 1);

        relativeLayout = view.findViewById(R.id.settings);
        // The settings area opens SettingsActivity on top of the current activity. When the user
        // returns, onResume runs and re-reads the scheme.
        relativeLayout.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), SettingsActivity.class);
            startActivity(intent);
        });


        // The user name is read from Hawk under "LOGIN_USER" and must be non-null for setSubtitle.
        user.setText(setSubtitle(Hawk.get("LOGIN_USER")));
        if (choose == 1) {

            user.setTextColor(getResources().getColor(R.color.textColor));
            currentLocation.setTextColor(getResources().getColor(R.color.textColor));
            frameLayout.setBackgroundColor(getResources().getColor(R.color.background));
            divider.setBackgroundColor(getResources().getColor(R.color.darkGrey));
            linearLayout1.setBackground(getResources().getDrawable(R.drawable.test2));

        } else {

            user.setTextColor(getResources().getColor(R.color.background));
            currentLocation.setTextColor(getResources().getColor(R.color.background));
            frameLayout.setBackgroundColor(getResources().getColor(R.color.textColor2));
            divider.setBackgroundColor(getResources().getColor(R.color.darkGrey));
            linearLayout1.setBackground(getResources().getDrawable(R.drawable.test));
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sticky subscribers receive the latest posted location and status events as soon as they
        // register. Because of this, the bar is current each time it starts, even if those events
        // were posted while it was stopped.
        App.getBus().register(this);
    }

    @Override
    public void onStop() {
        // Unregistering here pairs with the registration in onStart. The bus then never holds the
        // fragment while it is stopped, and the next onStart does not register it twice.
        App.getBus().unregister(this);
        super.onStop();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onResume() {
        super.onResume();
        // Re-reading the preference here lets a scheme change made while the fragment was paused
        // show up on return. The two branches repeat those in onCreateView.
        choose = sp.getInt("work", 1);
        if (choose == 1) {

            user.setTextColor(getResources().getColor(R.color.textColor));
            currentLocation.setTextColor(getResources().getColor(R.color.textColor));
            frameLayout.setBackgroundColor(getResources().getColor(R.color.background));
            divider.setBackgroundColor(getResources().getColor(R.color.darkGrey));
            linearLayout1.setBackground(getResources().getDrawable(R.drawable.test2));

        } else {

            user.setTextColor(getResources().getColor(R.color.background));
            currentLocation.setTextColor(getResources().getColor(R.color.background));
            frameLayout.setBackgroundColor(getResources().getColor(R.color.textColor2));
            divider.setBackgroundColor(getResources().getColor(R.color.darkGrey));
            linearLayout1.setBackground(getResources().getDrawable(R.drawable.test));
        }

    }

    /**
     * Puts each space-separated word on its own line, so "A B C" becomes three lines. A null input
     * throws NullPointerException.
     */
    public String setSubtitle(String input) {
        return input.replace(" ", "\n");
    }

    /**
     * The logout confirmation and the permission check are shared with TopBarFragment2 through its
     * static confirmLogout.
     */
    @OnClick(2131296492)
    void logout() {
        TopBarFragment2.confirmLogout(this);
    }



    /**
     * Uses the same arcsecond split and hemisphere letters as onCreateView, so both paths format a
     * given fix identically.
     */
    @Subscribe(sticky = true)
    public void onLocationUpdatedEvent(LocationUpdatedEvent event) {

        int lat = (int) Math.round(event.getLocation().getLatitude() * 3600);
        int latDegrees = lat / 3600;
        int latRest = Math.abs(lat % 3600);
        int latMinutes = latRest / 60;
        int latSeconds = latRest % 60;

        int lng = (int) Math.round(event.getLocation().getLongitude() * 3600);
        int lngDegrees = lng / 3600;
        int lngRest = Math.abs(lng % 3600);
        int lngMinutes = lngRest / 60;
        int lngSeconds = lngRest % 60;
        String hemN = lat >= 0 ? "N" : "S";
        String hemE = lng >= 0 ? "E" : "W";

        currentLocation.setText(
                String.format(getResources().getString(R.string.coords2),
                        Math.abs(latDegrees), hemN, latMinutes, latSeconds,
                        Math.abs(lngDegrees), hemE, lngMinutes, lngSeconds,
                        event.getLocation().getAccuracy()));
    }

    @Subscribe(sticky = true)
    public void onLocationStatusChangedEvent(LocationStatusChangedEvent event) {

        // Posting to the main looper makes the view changes run on the UI thread, whatever thread
        // delivered the event, once the current work has finished.
        new Handler(Looper.getMainLooper()).post(() -> {
            // The fragment may have been detached by the time the posted code runs, and
            // getResources would then throw, so the update is skipped.
            if (!isAdded()) return;

            // Status values other than the three handled here leave the badge unchanged.
            switch (event.getStatus()) {
                case LocationRepository.STATUS_DISCONNECTED:
                    // setBackground exists from API 16 onward. Older devices get a flat colour
                    // instead of the shadow drawable.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        locationStatusWrapper.setBackground(getResources().getDrawable(R.drawable.shadow_red));
                    } else {
                        locationStatusWrapper.setBackgroundColor(getResources().getColor(R.color.colorRed));
                    }

                    locationStatus.setImageDrawable(getResources().getDrawable(R.drawable.ic_warning_white_24dp));
                    break;
                case LocationRepository.STATUS_CONNECTING:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        locationStatusWrapper.setBackground(getResources().getDrawable(R.drawable.shadow_yellow));
                    } else {
                        locationStatusWrapper.setBackgroundColor(getResources().getColor(R.color.colorYellow));
                    }

                    locationStatus.setImageDrawable(getResources().getDrawable(R.drawable.ic_autorenew_white_24dp));
                    break;
                case LocationRepository.STATUS_CONNECTED:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        locationStatusWrapper.setBackground(getResources().getDrawable(R.drawable.shadow_green));

                    } else {
                        locationStatusWrapper.setBackgroundColor(getResources().getColor(R.color.colorGreen));

                    }
                    locationStatus.setImageDrawable(getResources().getDrawable(R.drawable.ic_room_white_24dp));
                    break;
            }

        });
    }


}
