/*
 * Tests the first screen. StartActivity is built and the main looper idled; by then it must have
 * asked for location permission and show a version text. It must also have stored a push token
 * under FCM_TOKEN and moved on to LoginActivity.
 */
package pl.ralririo.smokorder;

import android.Manifest;
import android.os.Looper;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import pl.ralririo.smokorder.ui.activity.LoginActivity;
import pl.ralririo.smokorder.ui.activity.StartActivity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartJobTest extends JobTestBase {

    @Test
    public void startAsksPermissionsShowsVersionStoresTokenAndOpensLogin() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNotNull(request);
        // The requested set must include fine location; other permissions may be requested
        // alongside it.
        assertTrue(java.util.Arrays.asList(request.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        assertTrue(((TextView) activity.findViewById(R.id.version)).getText().toString().endsWith("1.2.8"));
        assertNotNull(Hawk.get("FCM_TOKEN"));
        waitForActivity(LoginActivity.class);
    }
}
