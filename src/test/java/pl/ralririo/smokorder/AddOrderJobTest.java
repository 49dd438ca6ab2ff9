/*
 * Drives the add-order screen on Robolectric. After login it opens the screen from the main page's
 * add button, fills and submits it, and checks the rows queued for sending and the jobs posted to
 * the backend. Helpers idle the main looper after each UI step so posted work runs before
 * assertions, and the upload is checked once the send queue is empty.
 */
package pl.ralririo.smokorder;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import pl.ralririo.smokorder.DB.DbManager;
import pl.ralririo.smokorder.DB.Dao.OrderDao;
import pl.ralririo.smokorder.model.Config;
import pl.ralririo.smokorder.model.Order;
import pl.ralririo.smokorder.ui.activity.AddNewOrderActivity;
import pl.ralririo.smokorder.ui.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: add an order on the device; UploadService sends it with POST jobs. */
public class AddOrderJobTest extends JobTestBase {

    /**
     * Two orders on the same day get consecutive manual numbers, M001 then M002, after the day
     * digits and the login.
     */
    @Test
    public void addedOrdersAreStoredThenUploadedWithJobIdFromLocation() {
        MainActivity main = loginToMain();
        // Counting from here keeps posts made during login out of the final check of exactly two
        // new jobs.
        long postsBefore = requestCount("POST", "jobs");
        AddNewOrderActivity first = openAddOrder(main);
        fill(first, "Floriańska", "3", "Wymiana filtra", 1);
        create(first);
        assertTrue(first.isFinishing());
        AddNewOrderActivity second = openAddOrder(main);
        fill(second, "Długa", "8", "Pomiar ciągu", 2);
        create(second);

        List<Order> queued = orderDb().getOrdersToSend("jan");
        assertEquals(2, queued.size());
        assertTrue(queued.get(0).getName().endsWith("/jan/M001"));
        assertTrue(queued.get(1).getName().endsWith("/jan/M002"));
        // The address is the city, a comma, then the street and house as filled.
        assertEquals("Warszawa, Floriańska 3", queued.get(0).getAddressFull());
        // Spinner position 1 is expected to give purpose id 2.
        assertEquals(2, queued.get(0).getPurposeId());

        // Advances the looper clock 31 seconds so work delayed up to that long runs, then waits on
        // the backend's replies until nothing is left to send.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        waitFor(() -> orderDb().getOrdersToSend("jan").isEmpty());
        for (Order order : orderDb().getAllOrders("jan")) {
            if (order.getName().contains("/jan/M")) {
                // get() fails the test unless a backend job has the order's job id, so each manual
                // order must end up with a matching id.
                JsonObject job = backend.jobs().stream()
                        .filter(j -> j.get("job_id").getAsLong() == order.getJobId()).findFirst().get();
                assertEquals(order.getDescription(), job.get("description").getAsString());
                assertEquals(order.getPurposeId(), job.get("purpose_id").getAsLong());
            }
        }
        assertEquals(postsBefore + 2, requestCount("POST", "jobs"));
    }

    /**
     * Choosing tomorrow in the date dialog, then confirming the time dialog that follows, gives
     * the order that day's yyyyMMdd digits with the number restarting at M001.
     */
    @Test
    public void pickedDayGivesTheOrderNameAndNumberOfThatDay() {
        MainActivity main = loginToMain();
        AddNewOrderActivity add = openAddOrder(main);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);

        add.findViewById(R.id.et_day).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The time dialog appears only after the date confirmation has been processed on the
        // looper.
        shadowOf(Looper.getMainLooper()).idle();
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        String digits = new SimpleDateFormat("yyyyMMdd", Locale.US).format(day.getTime());
        assertEquals(digits + "/jan/M001", ((TextView) add.findViewById(R.id.et_order_name)).getText().toString());
    }

    /**
     * Each refusal leaves the screen open and the queue empty; the first three cases run on one
     * screen, fixing the previous fault each time.
     */
    @Test
    public void overlongDescriptionOrNameEmptyDayOrNoObjectRightIsRefused() {
        MainActivity main = loginToMain();
        AddNewOrderActivity add = openAddOrder(main);
        fill(add, "Prosta", "1", repeat('x', 256), 0);
        assertRefused(add, R.string.max_length_description);

        fill(add, "Prosta", "1", "Krótki opis", 0);
        ((TextView) add.findViewById(R.id.et_order_name)).setText(repeat('n', 46));
        assertRefused(add, R.string.order_name_max_size);

        ((TextView) add.findViewById(R.id.et_order_name)).setText("Zlecenie");
        ((TextView) add.findViewById(R.id.et_day)).setText("");
        assertRefused(add, R.string.complete_fields);

        Config config = Hawk.get("CONFIG");
        config.setHasObject(false);
        Hawk.put("CONFIG", config);
        // The rights check runs on a newly opened screen after the stored config is rewritten,
        // with otherwise valid fields.
        add = openAddOrder(main);
        fill(add, "Prosta", "1", "Krótki opis", 0);
        assertRefused(add, R.string.no_permissions);
    }

    /**
     * A refusal shows its message as the latest toast and neither closes the screen nor queues an
     * order.
     */
    private void assertRefused(AddNewOrderActivity add, int message) {
        create(add);
        assertEquals(add.getString(message), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertTrue(orderDb().getOrdersToSend("jan").isEmpty());
    }

    private static String repeat(char c, int times) {
        // A fresh char array holds only '\0', so replacing it gives times copies of c: repeat('x',
        // 3) is "xxx".
        return new String(new char[times]).replace('\0', c);
    }

    private AddNewOrderActivity openAddOrder(MainActivity main) {
        showPage(main, 1);
        main.findViewById(R.id.fab_add).performClick();
        // Robolectric only records the start, so the recorded intent is built into a real activity
        // here.
        return Robolectric.buildActivity(AddNewOrderActivity.class, waitForActivity(AddNewOrderActivity.class)).setup().get();
    }

    /** Presses create; idling lets ButterKnife's click debounce reset before the test ends. */
    private static void create(AddNewOrderActivity add) {
        add.findViewById(R.id.bt_create).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Street, house, description and the purpose's position; the city comes from the config. */
    private static void fill(AddNewOrderActivity add, String street, String house, String description, int purpose) {
        ((TextView) add.findViewById(R.id.act_street)).setText(street);
        ((TextView) add.findViewById(R.id.act_house)).setText(house);
        ((TextView) add.findViewById(R.id.et_description)).setText(description);
        ((Spinner) add.findViewById(R.id.spinner)).setSelection(purpose);
        // Idling lets the spinner's selection callback run before create is pressed.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fetched through the singleton each time, since the database is cleaned up after every test.
     */
    private OrderDao orderDb() {
        return DbManager.getInstance(app).getOrderDao();
    }
}
