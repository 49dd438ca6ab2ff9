/*
 * Robolectric tests of the orders page: listing jobs with their status labels, picking up a pushed
 * job or an update, a blank trailing card, the filter screen, and the navigation buttons that open
 * map routes. openOrders logs in, shows pager page 1 and waits until the adapter holds one item
 * per backend job plus a trailing placeholder; rows then lays the list out tall enough to read
 * every card into a title-to-label map. Navigation tests set a location fix first and read the
 * data URI of the next started maps intent, and filter tests read the choice back from the "pfref"
 * preferences.
 */
package pl.ralririo.smokorder;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import pl.ralririo.smokorder.DB.DbManager;
import pl.ralririo.smokorder.event.MessageNewReceivedEvent;
import pl.ralririo.smokorder.event.SetCurrentOrderEvent;
import pl.ralririo.smokorder.model.Message;
import pl.ralririo.smokorder.model.MessageResult;
import pl.ralririo.smokorder.model.Order;
import pl.ralririo.smokorder.ui.activity.MainActivity;
import pl.ralririo.smokorder.ui.activity.SetFiltrActivity;
import pl.ralririo.smokorder.ui.fragment.MainFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 3 (see the orders), 4 (filter them) and 9 (navigate to an order or a message point). */
public class OrdersJobTest extends JobTestBase {

    @Test
    public void ordersPageListsJobsWithStatusAndFetchesPushedJob() {
        MainActivity main = openOrders();
        // A job the backend already serves is listed as closed.
        assertEquals("Closed", rows(main).get("Naprawa wentylacji"));

        JsonObject job = new JsonObject();
        job.addProperty("name", "Wymiana pieca");
        job.addProperty("date", "2024-05-03 08:00:00");
        job.addProperty("status", 7);
        job.addProperty("category_nr", 1);
        // The new job is added on the backend, then its id is pushed on the "jobs" topic; the app
        // must fetch it with GET jobs/{id} and list it as New.
        long id = backend.addJob(job);
        push("jobs", String.valueOf(id));

        waitFor(() -> "New".equals(rows(main).get("Wymiana pieca")));
        assertTrue(requestCount("GET", "jobs/" + id) > 0);
        assertEquals(id, storedOrder("Wymiana pieca").getJobId());
    }

    @Test
    public void serverStatusMapsToOrderStatusOnListAndOnPushedUpdate() {
        JsonObject job101 = serverJob(101);
        JsonObject job102 = serverJob(102);
        job101.addProperty("status", 5); // action 9, resumed
        job102.addProperty("status", 4); // action 8, suspended
        MainActivity main = openOrders();
        Map<String, String> rows = rows(main);
        assertEquals("In progress", rows.get("Przegląd kotła"));
        assertEquals("Suspended", rows.get("Montaż czujnika"));
        assertEquals("Closed", rows.get("Naprawa wentylacji")); // action 2

        // The served job is changed in place, then its id is pushed, so the app refetches it and
        // stores status 3.
        job102.addProperty("status", 3);
        push("jobs", "102");
        waitFor(() -> "Closed".equals(rows(main).get("Montaż czujnika")));
        assertEquals(3, storedOrder("Montaż czujnika").getStatus());
    }

    @Test
    public void blankCardAtTheEndOfAScrolledListOpensNothing() {
        // Twelve extra jobs make the list taller than 600 pixels, so cards are recycled while
        // scrolling.
        for (int i = 1; i <= 12; i++) {
            addJob("Przegląd " + i);
        }
        MainActivity main = openOrders();
        RecyclerView list = main.findViewById(R.id.orders);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 600);

        // scrolling down rebinds the rows that left the top to the cards coming in below
        list.scrollBy(0, 100000);
        // The last adapter position is the placeholder; after recycling it must show no purpose
        // text.
        View blank = list.getLayoutManager().findViewByPosition(list.getAdapter().getItemCount() - 1);
        assertEquals("", ((TextView) blank.findViewById(R.id.purpose)).getText().toString());
        blank.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No start button means the click opened no snackbar.
        assertNull(main.findViewById(R.id.start));
    }

    @Test
    public void filterRowsShowAllRealizedOrNotRealizedAndKeepTheChoice() {
        MainActivity main = openOrders();
        new MainFragment(); // a page that the pager has built but not yet shown
        int all = rows(main).size();

        // Filter 1 keeps only the closed order and is stored as "filtr".
        chooseFilter(main, 1);
        assertEquals(1, prefs().getInt("filtr", -1));
        assertEquals(Collections.singleton("Naprawa wentylacji"), rows(main).keySet());

        // Filter 2 shows every order except the closed one.
        chooseFilter(main, 2);
        assertEquals(2, prefs().getInt("filtr", -1));
        assertEquals(all - 1, rows(main).size());
        assertFalse(rows(main).containsKey("Naprawa wentylacji"));

        chooseFilter(main, 0);
        assertEquals(0, prefs().getInt("filtr", -1));
        assertEquals(all, rows(main).size());
    }

    @Test
    public void orderRowNaviRoutesToCoordinatesElseSearchesAddress() {
        MainActivity main = openOrders();
        // The fix is set before any navi tap, so routes start from it.
        fix(52.2297, 21.0122);

        tapRowNavi(main, "Przegląd kotła");
        // With coordinates, the route goes from the fix to the job's point.
        assertEquals("http://maps.google.com/maps?saddr=52.2297,21.0122&daddr=52.2319,20.9842", nextMapsUri());

        tapRowNavi(main, "Naprawa wentylacji"); // coordinates 0,0
        // With coordinates 0,0 the address is searched instead, percent-encoded as UTF-8.
        assertEquals("http://maps.google.com/maps?q=Ko%C5%9Bciuszki%2012%2C%2005-500%20Piaseczno", nextMapsUri());
    }

    @Test
    public void statusesPageNaviRoutesToCurrentOrder() {
        MainActivity main = openOrders();
        fix(52.2297, 21.0122);
        // The current order, as starting it (job 6) leaves and announces it.
        SetCurrentOrderEvent current = new SetCurrentOrderEvent();
        current.setOrder(storedOrder("Montaż czujnika"));
        Hawk.put("CURRENT_ORDER", current.getOrder());
        // Posted on the bus so the statuses page takes this order as current.
        App.getBus().post(current);
        showPage(main, 2);

        main.findViewById(R.id.bt_navi).performClick();
        assertEquals("http://maps.google.com/maps?saddr=52.2297,21.0122&daddr=52.2451,21.0046", nextMapsUri());
    }

    @Test
    public void messagePopupNaviRoutesToMessagePoint() {
        MainActivity main = openOrders();
        fix(52.2297, 21.0122);
        // Message 2, fetched at login, carries a point.
        MessageResult withPoint = DbManager.getInstance(app).getMessageDao().getAllMessage("jan").stream()
                .filter(m -> m.getId() == 2L).findFirst().get();
        // A new message while the main screen is in front opens the popup (job 22).
        App.getBus().post(new MessageNewReceivedEvent(new Message(withPoint)));
        // Idling lets the popup open before the latest dialog is read.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.navi).performClick();
        assertEquals("http://maps.google.com/maps?saddr=52.2297,21.0122&daddr=52.2451,21.0046", nextMapsUri());
    }

    /** Logs in and waits until the orders page lists every job the stand-in serves, plus the placeholder. */
    private MainActivity openOrders() {
        MainActivity main = loginToMain();
        showPage(main, 1);
        waitFor(() -> {
            RecyclerView list = main.findViewById(R.id.orders);
            // The list may still be null before the page is inflated; the extra 1 is the
            // placeholder.
            return list != null && list.getAdapter().getItemCount() == backend.jobs().size() + 1;
        });
        return main;
    }

    /** Title to status label of each listed order; the trailing placeholder is left out. */
    private static Map<String, String> rows(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.orders);
        // A 20000-pixel height lays every row out at once, so none is recycled.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        Map<String, String> rows = new LinkedHashMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            String title = ((TextView) row.findViewById(R.id.tittle)).getText().toString();
            // An empty title marks the placeholder; two orders with the same title would keep only
            // the last one seen.
            if (!title.isEmpty()) {
                rows.put(title, ((TextView) row.findViewById(R.id.status)).getText().toString());
            }
        }
        return rows;
    }

    private static View row(MainActivity main, String title) {
        // Called for its layout, so every row is a child of the list.
        rows(main);
        RecyclerView list = main.findViewById(R.id.orders);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.tittle)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + title);
    }

    private void tapRowNavi(MainActivity main, String title) {
        row(main, title).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.navi).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void chooseFilter(MainActivity main, int position) {
        main.findViewById(R.id.fab_filtr).performClick();
        // The intent the filter button started is used to build and set up the filter screen by
        // hand.
        SetFiltrActivity filters = Robolectric.buildActivity(SetFiltrActivity.class, waitForActivity(SetFiltrActivity.class)).setup().get();
        RecyclerView rows = filters.findViewById(R.id.filters);
        // The child index is the filter number stored in the preferences.
        rows.getChildAt(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Choosing a filter finishes the filter screen.
        assertTrue(filters.isFinishing());
    }

    /** The data of the next started maps intent; idling first lets ButterKnife's click debounce reset. */
    private String nextMapsUri() {
        shadowOf(Looper.getMainLooper()).idle();
        // Drains the started intents, skipping any that is not aimed at the maps package.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getPackageName().equals("com.google.android.apps.maps")) {
                assertEquals(Intent.ACTION_VIEW, i.getAction());
                return i.getData().toString();
            }
        }
        throw new AssertionError("no maps intent started");
    }

    private Order storedOrder(String name) {
        for (Order order : DbManager.getInstance(app).getOrderDao().getAllOrders("jan")) {
            if (name.equals(order.getName())) {
                return order;
            }
        }
        throw new AssertionError("no stored order " + name);
    }

    private static JsonObject serverJob(long id) {
        // Throws if no served job has that id.
        return backend.jobs().stream().filter(j -> j.get("job_id").getAsLong() == id).findFirst().get();
    }

    private SharedPreferences prefs() {
        // The file name and key are the ones the filter choice is stored under.
        return app.getSharedPreferences("pfref", Context.MODE_PRIVATE);
    }
}
