/*
 * Feeds GPS fixes to the app after login and counts the alarm dialogs it shows. The tests check
 * the distance alarm against a moving anchor and the exemption while an order is in progress.
 * openMain waits for the config and order 101 to arrive, and order status is changed directly in
 * the database.
 */
package pl.ralririo.smokorder;

import android.app.AlertDialog;
import android.app.Dialog;

import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;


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

        fix(52.23, 21.0);            // the anchor
        fix(52.23 + STEP, 21.0);         // 200 m: under the alarm distance
        assertEquals(0, alerts());
        // Twice STEP passes 300 m, so one alert, and this fix becomes the new anchor.
        fix(52.23 + 2 * STEP, 21.0);     // 400 m: over it
        assertEquals(1, alerts());
        fix(52.23 + 3 * STEP, 21.0);     // 600 m from the first fix, 200 m from the new anchor
        assertEquals(1, alerts());
    }

    @Test
    public void noAlertWhileAnOrderIsInProgress() {
        openMain();
        Order order = DbManager.getInstance(app).getOrderDao().checkIfOrderExist(101, "jan");
        // Order status 1 means in progress, which suppresses the alarm at 400 m.
        setOrderStatus(order, 1);
        fix(52.23, 21.0);
        fix(52.23 + 2 * STEP, 21.0);
        assertEquals(0, alerts());

        // Status 3 leaves progress; the next fix is expected to start a new anchor, so only the
        // fix 400 m after it alerts.
        setOrderStatus(order, 3);
        fix(52.23 + 4 * STEP, 21.0);     // the new anchor
        fix(52.23 + 6 * STEP, 21.0);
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

    /**
     * Counts every alert dialog shown during the test, so counts are cumulative: a second alert
     * would make the count two.
     */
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
