/*
 * Tests what happens when a push arrives from the server. The push helper hands the app a data map
 * whose messages and jobs entries list ids, singly or as from-to ranges. The app then fetches each
 * named item from the stub backend into the local database for user jan. The later tests check how
 * a new message is shown, depending on whether MainActivity is in front. When it is behind,
 * ShowNotificationNewMessageService posts a notification that brings the main screen up on its
 * messages page; when it is in front, a popup fragment opens over it. addMessage stores a message
 * in the backend and returns its id for the push.
 */
package pl.ralririo.smokorder;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;


import pl.ralririo.smokorder.DB.DbManager;
import pl.ralririo.smokorder.service.ShowNotificationNewMessageService;
import pl.ralririo.smokorder.ui.activity.LoginActivity;
import pl.ralririo.smokorder.ui.activity.MainActivity;
import pl.ralririo.smokorder.ui.activity.ViewMessageActivity;
import pl.ralririo.smokorder.ui.fragment.ViewMessageFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 14 (push from the server), 21 (new message while the app is behind) and 22 (message popup). */
public class PushJobTest extends JobTestBase {

    @Test
    public void pushFetchesTheNamedMessagesAndJobsWithIdRanges() {
        MainActivity main = loginToMain();
        // the orders page in view, so its list takes the jobs
        showPage(main, 1);
        long m1 = addMessage("Wiadomość A", null, null);
        long m2 = addMessage("Wiadomość B", null, null);
        long m3 = addMessage("Wiadomość C", null, null);
        long m4 = addMessage("Wiadomość D", null, null);
        long j1 = addJob("Serwis pieca");
        addJob("Wymiana zaworu");
        long j3 = addJob("Przegląd komina");

        // The message list m1,m3-m4 names three messages and skips m2, while the job range j1-j3
        // covers the middle job too. The login entry names another user, so the session stays
        // open, as the isFinishing check confirms.
        push("messages", m1 + "," + m3 + "-" + m4, "jobs", j1 + "-" + j3, "login", "anna");

        DbManager db = DbManager.getInstance(app);
        // Messages are counted from id m1 on, so ones stored at login do not count. Exactly three
        // means m1, m3 and m4.
        waitFor(() -> db.getMessageDao().getAllMessage("jan").stream().filter(m -> m.getId() >= m1).count() == 3);
        assertTrue(db.getMessageDao().getAllMessage("jan").stream().noneMatch(m -> m.getId() == m2));
        // Zero GETs for m2 show that the ids between m1 and m3 are not fetched at all.
        assertEquals(0, requestCount("GET", "messages/" + m2));
        for (long job = j1; job <= j3; job++) {
            // The loop counter is copied because the lambda below can only capture an effectively
            // final variable.
            long id = job;
            waitFor(() -> db.getOrderDao().checkIfOrderExist(id, "jan") != null);
            assertTrue(requestCount("GET", "jobs/" + id) > 0);
        }
        // The last job of the range is stored under its own name, so the fetched body, not only
        // its id, reached the database.
        assertEquals("Przegląd komina", db.getOrderDao().checkIfOrderExist(j3, "jan").getName());
        assertFalse(main.isFinishing());
    }

    @Test
    public void newMessageWhileMainIsBehindBringsMainUpOnTheMessagesPage() {
        grantLoginPermissions();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        submitLogin(login, "SMOK", "jan", "haslo123");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, waitForActivity(MainActivity.class)).setup();
        waitForLoginMessages();
        // Pausing and stopping puts MainActivity behind, which is the case that leads to a
        // notification instead of a popup. The loop below pops every queued service start, so
        // waitForService sees only the one caused by this push.
        main.pause().stop();
        // the login's own messages came before the main screen was in front, and asked for the service too
        while (shadowOf(app).getNextStartedService() != null) { }
        ViewPager pager = main.get().findViewById(R.id.view_pager);
        long id = addMessage("Pilne: proszę oddzwonić", null, null);

        push("messages", String.valueOf(id));

        Intent started = waitForService(ShowNotificationNewMessageService.class);
        // Notification 0 is the one checked, and its title is the message content.
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(0);
        assertEquals("Pilne: proszę oddzwonić", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The pager is moved off the messages page first, so the later check for page 3 proves the
        // new intent moved it there.
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        ServiceController<ShowNotificationNewMessageService> service =
                Robolectric.buildService(ShowNotificationNewMessageService.class, started).create().startCommand(0, 1);
        // The service sends MainActivity a new intent. Delivering it and bringing the activity
        // back must land on page 3, mark it as on top and let the service stop itself.
        main.newIntent(waitForActivity(MainActivity.class)).restart().resume();
        assertEquals(3, pager.getCurrentItem());
        assertTrue(MainActivity.isOnTop.get());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());

        // tapping the notification with the app behind brings the main screen up
        main.pause().stop();
        // The saved intent of the notification's PendingIntent is what a tap would launch.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ViewMessageActivity.class.getName(), tap.getComponent().getClassName());
        // Starting ViewMessageActivity while the main screen is stopped leads on to MainActivity,
        // which waitForActivity awaits.
        Robolectric.buildActivity(ViewMessageActivity.class, tap).setup();
        waitForActivity(MainActivity.class);
    }

    @Test
    public void newMessageWhileMainIsInFrontOpensPopupWithTextRouteAndNaviButtons() {
        MainActivity main = loginToMain();
        // Latitude and longitude are given so the popup can show its route and navigation buttons.
        long id = addMessage("Klient czeka przy bramie nr 2.", "52.2451", "21.0046");

        push("messages", String.valueOf(id));

        String tag = ViewMessageFragment.class.getName();
        // Waits until the popup fragment exists, has a view and shows the message text, since all
        // of that appears only after the fetch.
        waitFor(() -> main.getFragmentManager().findFragmentByTag(tag) != null
                && main.getFragmentManager().findFragmentByTag(tag).getView() != null
                && ((TextView) main.getFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.message))
                .getText().toString().equals("Klient czeka przy bramie nr 2."));
        ViewMessageFragment popup = (ViewMessageFragment) main.getFragmentManager().findFragmentByTag(tag);
        assertTrue(popup.getDialog().isShowing());
        assertEquals(View.VISIBLE, popup.getView().findViewById(R.id.navigateRoute).getVisibility());
        assertEquals(View.VISIBLE, popup.getView().findViewById(R.id.navi).getVisibility());
    }

    private static long addMessage(String content, String lat, String lon) {
        JsonObject message = new JsonObject();
        // The date and vibration flag are fixed. lat and lon may be null, which addProperty stores
        // as a JSON null.
        message.addProperty("date", "2024-05-03 09:00:00");
        message.addProperty("content", content);
        message.addProperty("lat", lat);
        message.addProperty("lon", lon);
        message.addProperty("vibration", true);
        return backend.addMessage(message);
    }
}
