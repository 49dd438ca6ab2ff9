/*
 * Shows an alternative top bar with the session user name, the current position in degrees,
 * minutes and seconds, and a coloured location-status badge. It also holds the logout confirmation
 * used by both top bars. onCreateView fills in the position from the last known fix or a default
 * text. It then colours the bar and its rounded background by the "work" value in the "pfref"
 * preferences. While registered on the app event bus between onStart and onStop, the fragment
 * receives sticky location and status events that update the text and the badge. Tapping the user
 * name calls confirmLogout, and tapping the settings area finishes the host activity.
 */
package pl.ralririo.smokorder.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import org.greenrobot.eventbus.Subscribe;

import pl.ralririo.smokorder.App;
import pl.ralririo.smokorder.R;
import pl.ralririo.smokorder.event.LocationStatusChangedEvent;
import pl.ralririo.smokorder.event.LocationUpdatedEvent;
import pl.ralririo.smokorder.event.LoggedOutEvent;
import pl.ralririo.smokorder.http.Session;
import pl.ralririo.smokorder.repository.LocationRepository;

public class TopBarFragment2 extends Fragment {
    /**
     * The scheme is read only in onCreateView, so a change to "work" shows up only when the view
     * is created again.
     */
    int choose;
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


    RelativeLayout relativeLayout;
    @BindView(R.id.currentLocation)
    TextView currentLocation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_top_bar2, container, false);
        ButterKnife.bind(this, view);

        Location location = App.getLocationRepository().getLastKnownLocation();

        if (location != null) {

            // Uses the same rounding to whole arcseconds as TopBarFragment. For example, latitude
            // 52.2297 gives 188027, which is 52 degrees, 13 minutes and 47 seconds.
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
            // The letter follows the sign of the rounded value, because the degree count truncates
            // to 0 anywhere within one degree of zero.
            String hemN = lat >= 0 ? "N" : "S";
            String hemE = lng >= 0 ? "E" : "W";
            currentLocation.setText(

                    String.format(getResources().getString(R.string.coords2),
                            Math.abs(latDegrees), hemN, latMinutes, latSeconds,
                            Math.abs(lngDegrees), hemE, lngMinutes, lngSeconds,
                            location.getAccuracy())


            );
        } else {
            currentLocation.setText(getResources().getString(R.string.default_coords));
        }

        // frame and view are not bound fields, so they are looked up here and used only for the
        // colouring below.
        FrameLayout frameLayout = view.findViewById(R.id.frame);


        View divider = view.findViewById(R.id.view);

        relativeLayout = view.findViewById(R.id.settings);
        // In this bar the settings area closes the host activity instead of opening a settings
        // screen.
        relativeLayout.setOnClickListener(v ->
                getActivity().finish()
        );

        // The name comes from Session rather than Hawk, and it must be non-null for setSubtitle.
        user.setText(setSubtitle(Session.getUsername()));
        // "work" defaults to 1. Only 1 selects the first scheme.
        sp = getActivity().getSharedPreferences("pfref", Context.MODE_PRIVATE);
        editor = sp.edit();
        choose = sp.getInt("work", 1);
        LinearLayout linearLayout = view.findViewById(R.id.a);

        // The cast requires the background of R.id.a to be a GradientDrawable, otherwise a
        // ClassCastException is thrown. Changing that drawable recolours the rounded outline and
        // fill in place.
        GradientDrawable gradientDrawable = (GradientDrawable) linearLayout.getBackground();
        // Scheme 1 draws a 1 px textColor outline on a background fill. Any other value draws a 2
        // px background outline on a textColor2 fill, with the text and divider colours swapped to
        // match.
        if (choose == 1) {
            gradientDrawable.setStroke(1, getResources().getColor(R.color.textColor));
            gradientDrawable.setColor(getResources().getColor(R.color.background));
            user.setTextColor(getResources().getColor(R.color.textColor));
            currentLocation.setTextColor(getResources().getColor(R.color.textColor));
            frameLayout.setBackgroundColor(getResources().getColor(R.color.background));
            divider.setBackgroundColor(getResources().getColor(R.color.textColor));

        } else {
            gradientDrawable.setStroke(2, getResources().getColor(R.color.background));
            user.setTextColor(getResources().getColor(R.color.background));
            currentLocation.setTextColor(getResources().getColor(R.color.background));
            frameLayout.setBackgroundColor(getResources().getColor(R.color.textColor2));
            gradientDrawable.setColor(getResources().getColor(R.color.textColor2));
            divider.setBackgroundColor(getResources().getColor(R.color.background));
        }


        return view;
    }

    public String setSubtitle(String input) {
        return input.replace(" ", "\n");
    }

    /**
     * Both top bars route their logout click to confirmLogout.
     */
    @OnClick(R.id.user)
    void logout() {
        confirmLogout(this);
    }

    /**
     * Asks the user to confirm logout from the given top bar; shared with TopBarFragment.
     */
    static void confirmLogout(Fragment fragment) {

        // Whether logout is allowed comes from the config repository. When it is not allowed, a
        // short toast is shown instead of the dialog.
        if (App.getConfigRepository().getLogout()) {
            // The Yes button posts the event as sticky, so a subscriber that registers afterwards
            // still receives it. No has no listener and only closes the dialog.
            new AlertDialog.Builder(fragment.getActivity())
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle(fragment.getResources().getString(R.string.logout_confirm_title))
                    .setMessage(fragment.getResources().getString(R.string.logout_confirm_body))
                    .setPositiveButton(fragment.getResources().getString(R.string.yes),
                            (dialog, which) -> App.getBus().postSticky(new LoggedOutEvent()))
                    .setNegativeButton(fragment.getResources().getString(R.string.no), null)
                    .show();
        } else {
            Activity activity = fragment.getActivity();
            // The toast is skipped when the fragment has no activity or is not added, because
            // getResources throws on a fragment that is not added.
            if (activity != null && fragment.isAdded())
                Toast.makeText(activity, fragment.getResources().getString(R.string.logout_denied), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration delivers the latest sticky location and status events at once, so the bar
        // reflects them even if they were posted while the fragment was stopped.
        App.getBus().register(this);
    }

    @Override
    public void onStop() {
        // Unregistering here pairs with onStart, so the next start registers the fragment exactly
        // once.
        App.getBus().unregister(this);
        super.onStop();
    }


    /**
     * Runs on the thread that posted the event and sets the text directly, using the same
     * arcsecond split as onCreateView.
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

        // Posting to the main looper runs the badge update on the UI thread, whatever thread
        // delivered the event.
        new Handler(Looper.getMainLooper()).post(() -> {
            // Only the three repository statuses change the badge. Any other value leaves it as it
            // is.
            switch (event.getStatus()) {
                case LocationRepository.STATUS_DISCONNECTED:
                    // setBackground needs API 16. Older devices get a plain colour in place of the
                    // shadow drawable.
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
