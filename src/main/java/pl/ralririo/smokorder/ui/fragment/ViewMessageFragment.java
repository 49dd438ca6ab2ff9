/*
 * Shows one message in a bottom-aligned dialog and offers routes to its location in the maps app.
 * newInstance puts the MessageResult into the arguments under "MESSAGE", and onCreate reads it
 * back from there. onCreateView measures the screen and takes the text from the message's own
 * content, or else from its dispose result. The navigation button is shown only when that source
 * has both coordinates. onResume sizes the window from the measured screen and swaps the
 * background and text colors according to the "work" preference, and the two route buttons build
 * maps intents from the device location.
 */
package pl.ralririo.smokorder.ui.fragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import pl.ralririo.smokorder.App;
import pl.ralririo.smokorder.R;
import pl.ralririo.smokorder.model.MessageResult;
import pl.ralririo.smokorder.util.NumericUtil;

public class ViewMessageFragment extends DialogFragment {
    MessageResult messageResult;

    @BindView(R.id.message)
    TextView messageView;

    /**
     * Screen size in pixels, filled by setPopupSettings during onCreateView and read by onResume
     * to size the window.
     */
    int screenWidth;
    int screenHeight;
    int layoutHeight;

    SharedPreferences sp;
    SharedPreferences.Editor editor;
    /**
     * The value 1, which is also the default, puts the textColor2 text on the background color;
     * any other value swaps the two colors.
     */
    int choose;

    @BindView(R.id.navigateRoute)
    Button navigateRoute;

    /**
     * Taken from whichever message source supplied both coordinates, and read by the navi button
     * listener.
     */
    String lat;
    String lon;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.navi)
    Button btNavi;
    RelativeLayout relativeLayout;

    /**
     * Passing the message through the arguments lets the framework hand it back when it recreates
     * the fragment.
     */
    public static ViewMessageFragment newInstance(MessageResult messageResult) {
        ViewMessageFragment f = new ViewMessageFragment();

        Bundle args = new Bundle();
        args.putSerializable("MESSAGE",messageResult);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null) {
            messageResult = (MessageResult) getArguments().getSerializable("MESSAGE");
        }
        relativeLayout = getActivity().findViewById(R.id.rel);

        sp = getActivity().getSharedPreferences("pfref", getActivity().MODE_PRIVATE);
        editor = sp.edit();
        choose = sp.getInt("work", 1);
    }

    @Override
    public void onResume() {
        // Params start as a copy of the current window attributes, so only gravity, width and
        // height change. Width is the full screen width. Height is 90% of the screen minus 100 dp;
        // for example, if NumericUtil gives 300 px for 100 dp, a 2000 px high screen gets 1800 -
        // 300 = 1500 px.
        android.view.WindowManager.LayoutParams params = new android.view.WindowManager.LayoutParams();
        Window window = getDialog().getWindow();
        // The preference is read again here, so a change made while the dialog was paused shows on
        // resume.
        choose = sp.getInt("work", 1);
        params.copyFrom(window.getAttributes());

        params.gravity = Gravity.BOTTOM;
        params.width = (int) (screenWidth * 1.0);
        layoutHeight = (int) (screenHeight * 0.9) - (int) NumericUtil.convertDpToPixel(100, getActivity());
        params.height = layoutHeight;


        if (choose == 1) {
            messageView.setBackgroundColor(getResources().getColor(R.color.background));
            scrollView.setBackgroundColor(getResources().getColor(R.color.background));
            messageView.setTextColor(getResources().getColor(R.color.textColor2));
        } else {
            messageView.setBackgroundColor(getResources().getColor(R.color.textColor2));
            scrollView.setBackgroundColor(getResources().getColor(R.color.textColor2));
            messageView.setTextColor(getResources().getColor(R.color.background));
        }

        window.setAttributes(params);
        super.onResume();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_view_message,container,false);
        ButterKnife.bind(this, view);
        // setPopupSettings runs here because requestFeature works only before the dialog gets its
        // content, which DialogFragment sets after onCreateView. It also fills the screen size
        // that onResume needs.
        setPopupSettings();

        // The message's own content wins, and the dispose result is used only when that content is
        // null. If both are null, the text and the button visibility keep their layout defaults.
        if(this.messageResult.getContent() != null) {
            messageView.setText(Html.fromHtml(this.messageResult.getContent()));
            if (this.messageResult.getLat() != null && this.messageResult.getLon() != null) {
                btNavi.setVisibility(View.VISIBLE);
                lat = this.messageResult.getLat();
                lon = this.messageResult.getLon();
            } else {
                btNavi.setVisibility(View.GONE);
            }
        } else if(this.messageResult.getDisposeResult() != null){

            messageView.setText(Html.fromHtml(this.messageResult.getDisposeResult().getContent()));
            if (this.messageResult.getDisposeResult().getLat() != null && this.messageResult.getDisposeResult().getLon() != null) {
                btNavi.setVisibility(View.VISIBLE);
                lat = this.messageResult.getDisposeResult().getLat();
                lon = this.messageResult.getDisposeResult().getLon();
            } else {
                btNavi.setVisibility(View.GONE);
            }
        }
            // The listener is set even when the button is hidden. It opens directions from the
            // last known location to lat,lon; for example, saddr=52.1,21.0 and daddr=50.0,19.9. If
            // no location is known yet, it only shows a toast.
            btNavi.setOnClickListener(v -> {
                String uri = "geo:" + lat + "," +lon;
                final Uri gmmIntentUri = Uri.parse(uri+"?q="+Uri.encode(lat+","+lon)+"&z=16");
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                mapIntent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");

                Location location = App.getLocationRepository().getLastKnownLocation();
                if (location == null) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.not_localized_yet), Toast.LENGTH_SHORT).show();
                    return;
                }
                String waypoint="http://maps.google.com/maps?saddr="+location.getLatitude()+","+location.getLongitude()+"&daddr="+lat+","+lon;

                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(waypoint));
                intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                startActivity(intent);
            });

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if(messageResult !=null) outState.putSerializable("MESSAGE", messageResult);
        super.onSaveInstanceState(outState);
    }

    @OnClick(R.id.close)
    void close(){
        dismiss();
    }

    @OnClick(R.id.navigateRoute)
    void onRouteNavigateClick() {
        Location location = App.getLocationRepository().getCurrentLocation();
        if(location == null)  location = App.getLocationRepository().getLastKnownLocation();

        if (location != null) {
            String uri = messageResult.getRouteUrl(location.getLatitude(), location.getLongitude());
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
            startActivity(intent);
        } else {
            Activity activity = getActivity();
            if(activity != null && isAdded()) {
                Toast.makeText(activity, getResources().getString(R.string.not_localized_yet), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Reads the display size in pixels from the activity's default display, removes the dialog
     * title bar and gives the window a white background.
     */
    protected void setPopupSettings(){
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        screenHeight = displaymetrics.heightPixels;
        screenWidth = displaymetrics.widthPixels;

        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

}
