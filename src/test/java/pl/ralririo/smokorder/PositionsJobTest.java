/*
 * Tests the position tracking path against the stub backend. A location fix reaches the tracker,
 * which posts it to the backend's locations list. Positions that fail to send are buffered under
 * the Hawk key POSITIONS_FAILED until the network returns and the CONFIG switch allows sending.
 * Each test logs in through loginToMain first and notes how many locations the backend already
 * holds. It then checks only those added after that mark, since logging in may post positions of
 * its own.
 */
package pl.ralririo.smokorder;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pl.ralririo.smokorder.model.Config;
import pl.ralririo.smokorder.model.Position;
import pl.ralririo.smokorder.service.LocationService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class PositionsJobTest extends JobTestBase {

    @Test
    public void fixIsPostedByTheTracker() throws InterruptedException {
        loginToMain();
        int before = backend.locations().size();

        // The first fix comes before the tracker starts, so only the fix given after startTracker
        // is expected in the checked post.
        fix(52.229675, 21.012230);
        startTracker();
        fix(52.231000, 21.015000, 20f);

        waitFor(() -> backend.locations().size() > before);
        // The entry at index before is the first one posted during this test, which skips anything
        // posted at login.
        JsonObject sent = backend.locations().get(before);
        assertEquals(52.231, sent.get("lat").getAsDouble(), 1e-9);
        assertEquals(21.015, sent.get("lon").getAsDouble(), 1e-9);
        assertEquals(5.0, sent.get("accuracy").getAsDouble(), 1e-9);
        assertEquals(72.0, sent.get("velocity").getAsDouble(), 1e-9); // 20 m/s in km/h
    }

    @Test
    public void positionsFailedOfflineAreKeptAndResentWhenTheNetworkReturns() throws InterruptedException {
        loginToMain();
        int before = backend.locations().size();
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkInfo online = cm.getActiveNetworkInfo();

        fix(50.061400, 19.936600);
        // With no active network every pass of the tracker fails, so its positions pile up in
        // POSITIONS_FAILED instead of reaching the backend.
        shadowOf(cm).setActiveNetworkInfo(null);
        startTracker();
        waitFor(() -> failed().size() >= 2);
        // The tracker is destroyed once two positions have failed, so the buffer stops growing and
        // kept is a fixed count for the resend check.
        tracker.destroy();
        tracker = null;
        int kept = failed().size();
        assertEquals(before, backend.locations().size());

        shadowOf(cm).setActiveNetworkInfo(online);
        // The connectivity broadcast, with the network restored, drives the resend. The whole
        // buffer goes out, the first post carries the fix's latitude 50.0614, and the key is
        // removed afterwards.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> backend.locations().size() == before + kept);
        assertEquals(50.0614, backend.locations().get(before).get("lat").getAsDouble(), 1e-9);
        assertFalse(Hawk.contains("POSITIONS_FAILED"));
    }

    @Test
    public void nothingIsPostedWhileLocationCreateIsOff() throws InterruptedException {
        loginToMain();
        int before = backend.locations().size();
        Config config = Hawk.get("CONFIG");
        config.setLocationCreate(false);
        Hawk.put("CONFIG", config);
        fix(54.352000, 18.646600);
        // One buffered position is seeded so the test can show it is held back, not dropped, while
        // sending is off.
        Hawk.put("POSITIONS_FAILED", new ArrayList<>(Arrays.asList(Position.newInstance(null, 0))));

        startTracker();
        Thread.sleep(11000); // the tracker's first two passes, 5 s apart
        assertEquals(before, backend.locations().size());
        assertEquals(1, failed().size());

        // the buffered position waited for sending to be on, and goes with the next pass
        config.setLocationCreate(true);
        Hawk.put("CONFIG", config);
        // Two new posts are expected: the seeded buffered position plus the fix sent by the
        // tracker's next pass.
        waitFor(() -> backend.locations().size() == before + 2);
    }

    @Test
    public void positionsFailedStayWhenTheNetworkReturnsWhileLocationCreateIsOff() {
        loginToMain();
        Config config = Hawk.get("CONFIG");
        config.setLocationCreate(false);
        Hawk.put("CONFIG", config);
        Hawk.put("POSITIONS_FAILED", new ArrayList<>(Arrays.asList(Position.newInstance(null, 0))));

        // The broadcast is delivered on the main looper, hence the idle before the buffer is
        // checked. With sending off, the buffer must still hold its one entry.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, failed().size());
    }

    @Test
    public void locationServiceTriesAgainLaterAndLeavesNoUpdatesOnceDestroyed() {
        // JobTestBase started a LocationService while no permission was granted yet
        grantLoginPermissions();
        LocationManager lm = app.getSystemService(LocationManager.class);
        // a device without its location service: the connection fails
        shadowOf(app).setSystemService(Context.LOCATION_SERVICE, null);
        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
        shadowOf(app).setSystemService(Context.LOCATION_SERVICE, lm);

        fix(50.061400, 19.936600);
        assertEquals(50.0614, App.getLocationRepository().getCurrentLocation().getLatitude(), 1e-9);
        // The GPS listener count is taken before destroy, so destroy can be shown to remove
        // exactly one listener.
        int tracking = shadowOf(lm).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size();
        service.destroy();
        assertEquals(tracking - 1, shadowOf(lm).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
    }

    private static List<Position> failed() {
        // A missing key yields a fresh empty list, so size checks work before anything has failed.
        return Hawk.get("POSITIONS_FAILED", new ArrayList<>());
    }

}
