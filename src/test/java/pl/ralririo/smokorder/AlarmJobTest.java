package pl.ralririo.smokorder;

import android.app.AlertDialog;
import android.app.Dialog;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import pl.ralririo.smokorder.DB.DbManager;
import pl.ralririo.smokorder.model.Order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 23: moving more than the config's alarm_distance (300 m) with no order in progress. */
public class AlarmJobTest extends JobTestBase {

    /** 0.0018° of latitude is about 200 m. */
    private static final double STEP = 0.0018;

    @Test
    public void movingTooFarWithoutAnOrderAlertsAndResetsTheAnchor() {
        openMain();

        moveTo(0);            // the anchor
        moveTo(STEP);         // 200 m: under the alarm distance
        assertEquals(0, alerts());
        moveTo(2 * STEP);     // 400 m: over it
        assertEquals(1, alerts());
        moveTo(3 * STEP);     // 600 m from the first fix, 200 m from the new anchor
        assertEquals(1, alerts());
    }

    @Test
    public void noAlertWhileAnOrderIsInProgress() {
        openMain();
        Order order = DbManager.getInstance(app).getOrderDao().checkIfOrderExist(101, "jan");
        setOrderStatus(order, 1);
        moveTo(0);
        moveTo(2 * STEP);
        assertEquals(0, alerts());

        setOrderStatus(order, 3);
        moveTo(4 * STEP);     // the new anchor
        moveTo(6 * STEP);
        assertEquals(1, alerts());
    }

    private void setOrderStatus(Order order, int orderStatus) {
        order.setOrderStatus(orderStatus);
        DbManager.getInstance(app).getOrderDao().updateOrder(order);
    }

    private void openMain() {
        loginToMain();
        waitFor(() -> Hawk.get("CONFIG") != null
                && DbManager.getInstance(app).getOrderDao().checkIfOrderExist(101, "jan") != null);
    }

    /** A GPS fix that far north of the starting point, one second after the last one. */
    private void moveTo(double north) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(52.23 + north);
        fix.setLongitude(21.0);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(TimeUnit.MILLISECONDS.toNanos(SystemClock.elapsedRealtime()));
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int alerts() {
        String text = app.getString(R.string.no_order_in_progress_alert, 300);
        int count = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && text.equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))) {
                count++;
            }
        }
        return count;
    }
}
