/*
 * Tests the top bars shared by MainActivity and SettingsActivity, and the settings switches behind
 * them. The bars show the user, the current position in degrees, minutes and seconds with its
 * accuracy, and a status background. That background's drawable is yellow before a fix, green
 * after one, and red once the location client reports a lost connection. The switches save to the
 * pfref preferences and change orientation and colours for screens opened afterwards. text and
 * background read a view's text and the resource id its background came from.
 */
package pl.ralririo.smokorder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;


import pl.ralririo.smokorder.event.LocationServiceStatusChanged;
import pl.ralririo.smokorder.ui.activity.MainActivity;
import pl.ralririo.smokorder.ui.activity.SettingsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TopBarJobTest extends JobTestBase {

    @Test
    public void topBarsShowUserPositionInDegreesAndGpsStatus() {
        MainActivity main = loginToMain();
        assertEquals(R.drawable.shadow_yellow, background(main, R.id.locationStatusWrapper));

        fix(52.2297, 21.0122);
        assertEquals("jan", text(main, R.id.user));
        // 52.2297 gives 52°, then 0.2297 × 60 = 13.782, so 13′, and 0.782 × 60 ≈ 46.9, rounded to
        // 47″. Likewise 21.0122 gives 0′ and 0.732 × 60 ≈ 43.9, so 44″.
        assertEquals("52°13′47″N 21°0′44″E ±5 m", text(main, R.id.currentLocation));
        assertEquals(R.drawable.shadow_green, background(main, R.id.locationStatusWrapper));

        fix(51.5074, -0.1276);
        // A negative longitude shows as W. Here 0.1276 × 60 = 7.656, so 7′, and 0.656 × 60 ≈ 39.4,
        // giving 39″.
        assertEquals("51°30′27″N 0°7′39″W ±5 m", text(main, R.id.currentLocation));

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The settings bar shows first and last name on two lines instead of the login, and reuses
        // the last fix without a new one.
        assertEquals("Jan\nKowalski", text(settings, R.id.user));
        assertEquals("51°30′27″N 0°7′39″W ±5 m", text(settings, R.id.currentLocation));
        assertEquals(R.drawable.shadow_green, background(settings, R.id.locationStatusWrapper));

        // as the Play services client reports a lost connection
        App.getBus().post(new LocationServiceStatusChanged(false));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.shadow_red, background(main, R.id.locationStatusWrapper));
    }

    @Test
    public void settingsSwitchesKeepOrientationLockAndDarkModeAndApplyThem() {
        MainActivity main = loginToMain();
        main.findViewById(R.id.settings).performClick();
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class,
                waitForActivity(SettingsActivity.class)).setup();
        SettingsActivity settings = controller.get();

        settings.findViewById(R.id.simpleSwitch).performClick();
        settings.findViewById(R.id.simpleSwitch2).performClick();

        SharedPreferences pfref = app.getSharedPreferences("pfref", Context.MODE_PRIVATE);
        // Each switch click moves its stored value from the default 1 to 2. A screen value of 2
        // gives landscape.
        assertEquals(2, pfref.getInt("screen", 1));
        assertEquals(2, pfref.getInt("work", 1));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, settings.getRequestedOrientation());
        // the dark mode's recreate keeps one top bar
        shadowOf(Looper.getMainLooper()).idle();
        // After the dark-mode recreate, the container holds one top bar, not a second one added on
        // top.
        assertEquals(1, ((ViewGroup) controller.get().findViewById(R.id.top_bar_container)).getChildCount());
        SettingsActivity reopened = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Screens opened after the switches take the dark colours and the landscape lock from the
        // stored preferences.
        assertEquals(app.getColor(R.color.textColor2), ((ColorDrawable) reopened.findViewById(R.id.rel).getBackground()).getColor());
        MainActivity main2 = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main2.getRequestedOrientation());
        assertEquals(app.getColor(R.color.background), ((TextView) main2.findViewById(R.id.user)).getCurrentTextColor());

        reopened.findViewById(R.id.simpleSwitch).performClick();
        // Switching screen back stores 1 and returns the reopened screen to portrait.
        assertEquals(1, pfref.getInt("screen", 1));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, reopened.getRequestedOrientation());
    }

    @Test
    public void infoPageShowsTheAppVersion() throws Exception {
        MainActivity main = loginToMain();

        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(4).select();
        // Idling after tab 4, the info page, is selected lets its content fill in before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        // The expected line is the info_version string filled with the package's versionName and
        // the build time.
        assertTrue(text(main, R.id.info).contains(app.getString(R.string.info_version, version, BuildConfig.BUILD_TIME)));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int background(Activity activity, int id) {
        View view = activity.findViewById(id);
        // getCreatedFromResId gives the drawable resource the background was loaded from, so the
        // status colour is compared as a resource id.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }
}
