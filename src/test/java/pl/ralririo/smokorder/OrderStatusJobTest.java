/*
 * Robolectric tests of an order's lifecycle: starting it from the orders list with km counters,
 * choosing a status, suspending, resuming, finishing, and refusing counters that are empty or too
 * large. openOrders adds two jobs, logs in and shows the orders page; helpers then tap a row and
 * its start button, fill the counters dialog, or press a statuses page button and confirm. Results
 * are read from the stored order status, the pager page, CURRENT_ORDER in Hawk, and the statuses
 * the backend received, which sentStatuses turns into job:status:km strings after moving the
 * looper past the upload interval. openOrders sets the fields main, boiler and sensor that the
 * helpers use, so every test calls it first.
 */
package pl.ralririo.smokorder;

import android.app.AlertDialog;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import pl.ralririo.smokorder.DB.DbManager;
import pl.ralririo.smokorder.model.Config;
import pl.ralririo.smokorder.model.Order;
import pl.ralririo.smokorder.ui.activity.MainActivity;
import pl.ralririo.smokorder.ui.fragment.StatusesFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 6, 7 and 8: starting, resuming, changing, suspending and finishing an order. */
public class OrderStatusJobTest extends JobTestBase {

    /**
     * Set by openOrders; every helper that reads views goes through it.
     */
    private MainActivity main;
    /** Two fresh jobs of the stand-in for each test (it lives as long as the JVM). */
    private long boiler;
    private long sensor;

    @Test
    public void startOrderSuspendsTheRunningOneAndSendsStatuses() {
        openOrders();

        // Saving counters on the first start switches the pager to page 2 and keeps the order
        // under CURRENT_ORDER.
        tapStart(boiler);
        saveCounters("1200");
        assertEquals(2, currentPage());
        assertEquals(boiler, ((Order) Hawk.get("CURRENT_ORDER")).getJobId());

        tapStart(sensor);
        // Starting a second order while one runs asks first, and the question names the running
        // order.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(ask).getMessage().toString().contains("Kocioł"));
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        saveCounters("1250");

        // As these tests show, stored status 0 is untouched, 1 running, 2 suspended and 3
        // finished.
        assertEquals(2, orderStatus(boiler));
        assertEquals(1, orderStatus(sensor));
        assertEquals(2, currentPage());
        // In order: the boiler's start (1) at 1200, its suspension (4) at 1250, and the sensor's
        // start (1) at 1250, so the one reading is used for both.
        assertEquals(List.of(boiler + ":1:1200", boiler + ":4:1250", sensor + ":1:1250"), sentStatuses(3));
    }

    @Test
    public void chosenStatusIsConfirmedAndSent() {
        openOrders();
        tapStart(boiler);
        saveCounters("1200");

        View page = statusesPage();
        RecyclerView list = page.findViewById(R.id.statuses);
        layout(list);
        // Only the laid-out rows are searched; clicking the one labelled "Na miejscu" selects it
        // for confirmation.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView status = list.getChildAt(i).findViewById(R.id.status);
            if (status.getText().toString().equals("Na miejscu")) {
                status.performClick();
            }
        }
        idle();
        page.findViewById(R.id.bt_confirm).performClick();
        idle();

        assertEquals(app.getString(R.string.actual_status, "Na miejscu"),
                ((TextView) page.findViewById(R.id.current_status)).getText().toString());
        // Status 6 goes out without km, since no counters dialog opens for it.
        assertEquals(List.of(boiler + ":1:1200", boiler + ":6:null"), sentStatuses(2));
    }

    @Test
    public void suspendResumeAndFinishMoveTheOrderThroughItsStatuses() {
        openOrders();
        tapStart(boiler);
        saveCounters("1200");

        pressOnStatusesPage(R.id.bt_suspend_order);
        saveCounters("1210");
        // Suspending from the statuses page leaves the orders page showing and clears
        // CURRENT_ORDER.
        assertEquals(2, orderStatus(boiler));
        assertEquals(1, currentPage());
        assertNull(Hawk.get("CURRENT_ORDER"));

        tapStart(boiler);
        saveCounters("1220");
        // A resumed order is stored as running again, while the status sent for it is 5.
        assertEquals(1, orderStatus(boiler));

        pressOnStatusesPage(R.id.bt_finish_order);
        saveCounters("1230");
        assertEquals(3, orderStatus(boiler));
        assertEquals(1, currentPage());

        tapStart(boiler);
        // A finished order cannot be opened again: the toast shows, no counters are asked and no
        // status is sent, so four remain.
        assertEquals(app.getString(R.string.can_not_open_close_order), ShadowToast.getTextOfLatestToast());
        assertEquals(3, orderStatus(boiler));
        assertEquals(List.of(boiler + ":1:1200", boiler + ":4:1210", boiler + ":5:1220", boiler + ":3:1230"), sentStatuses(4));
    }

    @Test
    public void countersDialogRefusesEmptyAndTooLargeValues() {
        openOrders();
        tapStart(boiler);
        AlertDialog counters = ShadowAlertDialog.getLatestAlertDialog();
        counters.findViewById(R.id.save).performClick();
        // With the field empty the message is fill_all and the dialog stays open.
        assertEquals(app.getString(R.string.fill_all), latestMessage());
        assertTrue(counters.isShowing());

        ((EditText) counters.findViewById(R.id.et_km_counter)).setText("4294967295");
        counters.findViewById(R.id.save).performClick();
        idle();
        assertEquals(app.getString(R.string.max_value_exceeded), latestMessage());
        assertEquals(0, orderStatus(boiler));

        tapStart(boiler);
        saveCounters("4294967294");
        assertEquals(1, orderStatus(boiler));

        pressOnStatusesPage(R.id.bt_finish_order);
        // A 20-digit value is refused as well, and the order stays running.
        saveCounters("99999999999999999999");
        assertEquals(app.getString(R.string.max_value_exceeded), latestMessage());
        assertEquals(1, orderStatus(boiler));

        // starting another order: the counters that would suspend the running one are refused alike
        for (String km : List.of("4294967295", "99999999999999999999")) {
            tapStart(sensor);
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            saveCounters(km);
            assertEquals(app.getString(R.string.max_value_exceeded), latestMessage());
            assertEquals(1, orderStatus(boiler));
            assertEquals(0, orderStatus(sensor));
        }
        // Only the one accepted start was sent.
        assertEquals(List.of(boiler + ":1:4294967294"), sentStatuses(1));
    }

    @Test
    public void withoutCountersEachStatusIsQueuedOnce() {
        openOrders();
        Config config = Hawk.get("CONFIG");
        // With counters turned off in the stored CONFIG, tapStart completes without a dialog.
        config.setEnterKmCounter(false);
        Hawk.put("CONFIG", config);

        tapStart(boiler);
        tapStart(sensor);
        assertEquals(2, orderStatus(boiler));
        assertEquals(1, orderStatus(sensor));
        // The first call runs the upload pass and waits for the three statuses.
        sentStatuses(3);
        // a status leaves the queue once the backend has taken it; none stays behind or is sent twice
        waitFor(() -> {
            // Raw query on the status queue table; a count of zero means every queued status has
            // been taken.
            try (Cursor queued = DbManager.getInstance(app).query("SELECT * FROM change_job_status", null)) {
                return queued.getCount() == 0;
            }
        });
        // A second pass still yields exactly three, so nothing was sent twice.
        assertEquals(List.of(boiler + ":1:null", boiler + ":4:null", sensor + ":1:null"), sentStatuses(3));
    }

    @Test
    public void runningOrderScrolledOutOfViewIsStillSuspended() {
        // Twenty extra jobs make the list longer than the screen.
        for (int i = 1; i <= 20; i++) {
            addJob("Przegląd " + i);
        }
        openOrders();
        tapStart(boiler);
        saveCounters("1200");

        // job 101 at the top of the list; its navi button clears what the list remembered
        tapRow(101);
        main.findViewById(R.id.navi).performClick();
        idle();
        // Starting job 101 must still suspend the boiler, though the boiler's row is off screen.
        tapStart(101);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        saveCounters("1250");
        assertEquals(2, orderStatus(boiler));
        assertEquals(1, orderStatus(101));
    }

    private void openOrders() {
        boiler = addJob("Kocioł");
        sensor = addJob("Czujnik");
        main = loginToMain();
        showPage(main, 1);
        // Waits until the last added job is stored, so both are on the list.
        waitFor(() -> DbManager.getInstance(app).getOrderDao().checkIfOrderExist(sensor, "jan") != null);
    }

    private RecyclerView rows() {
        return main.findViewById(R.id.orders);
    }
    /** Taps the order's row, then the start button of the Snackbar that it opens. */
    private void tapStart(long jobId) {
        tapRow(jobId);
        main.findViewById(R.id.start).performClick();
        idle();
    }

    /** Taps the order's row, which opens its Snackbar. */
    private void tapRow(long jobId) {
        // The adapter position is taken from the DAO's order list, so the adapter is expected to
        // list orders in that same order.
        List<Order> orders = DbManager.getInstance(app).getOrderDao().getAllOrders("jan");
        int position = 0;
        // If the job is absent the loop runs past the end and throws.
        while (orders.get(position).getJobId() != jobId) {
            position++;
        }
        RecyclerView list = rows();
        // Scrolling and then laying out makes the target row's holder exist before it is looked
        // up.
        list.scrollToPosition(position);
        layout(list);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.wrapper).performClick();
        idle();
    }

    private void saveCounters(String km) {
        // The latest alert dialog is taken to be the counters dialog.
        AlertDialog counters = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) counters.findViewById(R.id.et_km_counter)).setText(km);
        counters.findViewById(R.id.save).performClick();
        idle();
    }

    /** Presses a button on the statuses page and confirms the question that follows. */
    private void pressOnStatusesPage(int button) {
        statusesPage().findViewById(button).performClick();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private View statusesPage() {
        // The page is found by fragment type; without it the test fails with an AssertionError.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof StatusesFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no statuses page");
    }

    private int currentPage() {
        return ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem();
    }

    private int orderStatus(long jobId) {
        return DbManager.getInstance(app).getOrderDao().checkIfOrderExist(jobId, "jan").getOrderStatus();
    }

    private static String latestMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Lets UploadService's 30 s pass run, and hands the statuses the stand-in got as job:status:km. */
    private List<String> sentStatuses(int count) {
        // 31 seconds carry the clock past the 30-second upload pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        // At least count, since statuses already sent in this test stay in the list.
        waitFor(() -> ours().size() >= count);
        return ours().stream().map(OrderStatusJobTest::describe).collect(Collectors.toList());
    }

    private List<JsonObject> ours() {
        // Only this test's two jobs count, because the backend keeps statuses from earlier tests.
        return backend.jobStatuses().stream().filter(s -> s.get("job_id").getAsLong() == boiler
                || s.get("job_id").getAsLong() == sensor).collect(Collectors.toList());
    }

    private static String describe(JsonObject status) {
        // A status sent without km is written as "null".
        return status.get("job_id").getAsLong() + ":" + status.get("status_nr").getAsLong() + ":"
                + (status.has("km") ? status.get("km").getAsString() : "null");
    }

    private static void layout(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    private static void idle() {
        // Advances the clock one second, so work posted with a short delay runs too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
