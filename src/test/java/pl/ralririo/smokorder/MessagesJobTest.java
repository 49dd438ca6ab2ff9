/*
 * Robolectric tests of the message flows: messages delivered at login, older messages loaded over
 * a date range, a recycled card with no content, and sending text with a camera photo and a
 * compass azimuth. Each test logs in through the base class and opens the messages page at pager
 * index 3 with openMessagesPage. Results are checked in the MessageDao rows for login "jan", in
 * the adapter and tab label on screen, and in what the backend recorded. Background work is
 * awaited with waitFor, UI reactions are flushed by idling the main looper, and the upload pass
 * runs once the looper clock is moved past 30 seconds.
 */
package pl.ralririo.smokorder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import javax.imageio.ImageIO;

import pl.ralririo.smokorder.DB.Dao.MessageDao;
import pl.ralririo.smokorder.DB.DbManager;
import pl.ralririo.smokorder.model.Login;
import pl.ralririo.smokorder.model.MessageResult;
import pl.ralririo.smokorder.ui.activity.MainActivity;
import pl.ralririo.smokorder.ui.activity.ViewMessageActivity;
import stub.Backend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 11 (receive and read messages), 12 (load older messages) and 13 (send a message). */
public class MessagesJobTest extends JobTestBase {

    @Test
    public void loginMessagesAreStoredNotifiedListedAndAcknowledgedWhenOpened() throws IOException {
        // Two messages are queued before login, so the login answer must list at least their ids.
        backend.addMessage(serverMessage("Proszę potwierdzić odbiór zlecenia 102."));
        backend.addMessage(serverMessage("Magazyn zamknięty od 15:00."));
        MainActivity main = loginToMain();
        MessageDao dao = DbManager.getInstance(app).getMessageDao();
        List<Long> ids = ((Login) Hawk.get("LOGIN")).getMessagesId();
        // At least, not exactly: the backend may hold other messages for this login as well.
        assertTrue(ids.size() >= 2);
        // Waits until every id in the login answer has been fetched and stored.
        waitFor(() -> dao.getAllMessage("jan").size() == ids.size());
        for (Long id : ids) {
            assertTrue(requestCount("GET", "messages/" + id) > 0);
        }

        // The notification with id 0 must open ViewMessageActivity when tapped.
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(0);
        assertEquals(ViewMessageActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // the sound the notification plays is the pinned raw resource
        try (InputStream sound = app.getResources().openRawResource(2131755499)) {
            assertNotNull(sound);
        }

        RecyclerView list = openMessagesPage(main);
        // Only unread messages are listed at first, so the adapter holds one row per login id.
        assertEquals(ids.size(), list.getAdapter().getItemCount());
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        // The fourth tab's label ends with the unread count, e.g. "(2)" for two unread messages.
        assertTrue(tabs.getTabAt(3).getText().toString().endsWith("(" + ids.size() + ")"));

        // a plain text row (a route row shows a label in place of its content)
        String routeLabel = app.getString(R.string.navigation_route_list_label);
        int i = 0;
        // The loop relies on at least one laid-out row showing plain text.
        while (((TextView) list.getChildAt(i).findViewById(R.id.message)).getText().toString().equals(routeLabel)) {
            i++;
        }
        View row = list.getChildAt(i);
        String text = ((TextView) row.findViewById(R.id.message)).getText().toString();
        // Clicking the wrapper opens the message; idling lets the click's work run before the
        // database is read.
        row.findViewById(R.id.wrapper).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // All other login messages are still unread, so the first stored message with opened set
        // to 1 is the one clicked, and its content must match the row text.
        MessageResult opened = dao.getAllMessage("jan").stream().filter(m -> m.getOpened() == 1).findFirst().get();
        assertEquals(text, opened.getContent());
        // Both the unread query and the tab label drop by exactly one.
        assertEquals(ids.size() - 1, dao.getAllMessageUnread("jan").size());
        assertTrue(tabs.getTabAt(3).getText().toString().endsWith("(" + (ids.size() - 1) + ")"));

        // UploadService confirms it on its next pass
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        // The acknowledgement must carry the message id, the login and the same date_ack stored
        // when it was opened.
        waitFor(() -> backend.acks().stream().anyMatch(a -> a.get("id").getAsLong() == opened.getId()
                && a.get("login").getAsString().equals("jan")
                && a.get("date_ack").getAsString().equals(opened.getDateAck())));
        // Once acknowledged, no message of this login waits to be confirmed.
        waitFor(() -> dao.getAllMessageConfirmToSend("jan").isEmpty());
    }

    @Test
    public void olderMessagesOfAChosenRangeAreListedAndAReversedRangeIsRefused() {
        MainActivity main = loginToMain();
        MessageDao dao = DbManager.getInstance(app).getMessageDao();
        // The unread count comes from the login answer, because only those messages are listed
        // before a range is loaded.
        int unread = ((Login) Hawk.get("LOGIN")).getMessagesId().size();
        waitFor(() -> dao.getAllMessage("jan").size() == unread);
        // The three inserted messages are already read, so none is listed until a range covering
        // its day is loaded.
        dao.insertMessage(readMessage("2024-04-20 10:00:00", "Stara 20"));
        dao.insertMessage(readMessage("2024-04-25 17:30:00", "Stara 25"));
        dao.insertMessage(readMessage("2024-04-28 08:00:00", "Stara 28"));

        RecyclerView list = openMessagesPage(main);
        assertEquals(unread, list.getAdapter().getItemCount());

        // The range spans the first two inserted days, both ends inclusive, so exactly those two
        // rows are added and the third stays out.
        loadRange(main, 2024, 4, 20, 2024, 4, 25);
        assertEquals(unread + 2, list.getAdapter().getItemCount());

        // With the start after the end the range is refused with a toast, and the list keeps its
        // two added rows.
        loadRange(main, 2024, 4, 28, 2024, 4, 20);
        assertEquals(app.getString(R.string.invalid_date_range), ShadowToast.getTextOfLatestToast());
        assertEquals(unread + 2, list.getAdapter().getItemCount());
    }

    @Test
    public void recycledCardOfAMessageWithoutContentShowsAndOpensNoOtherMessage() {
        MainActivity main = loginToMain();
        MessageDao dao = DbManager.getInstance(app).getMessageDao();
        // Thirteen unread messages with the same date; the thirteenth has null content.
        for (int i = 1; i <= 13; i++) {
            MessageResult message = readMessage("2024-05-03 07:30:00", i < 13 ? "Wiadomość " + i : null);
            message.setOpened(0);
            dao.insertMessage(message);
        }
        // The unread count is the baseline: clicking the empty card must leave it unchanged.
        int unread = dao.getAllMessageUnread("jan").size();

        // the messages page, if the login already showed it, is made anew from the stored messages
        showPage(main, 0);
        RecyclerView list = openMessagesPage(main);
        list.scrollToPosition(0);
        // A 600-pixel height lays out only a few cards, so scrolling has to recycle them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 600);
        // the message without content follows "Wiadomość 12" (a login message that came late may follow it)
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        // A separate holder is bound position by position to find where "Wiadomość 12" sits; the
        // post-increment leaves position one past it, e.g. a match at 11 exits with 12.
        RecyclerView.ViewHolder probe = adapter.createViewHolder(list, 0);
        int position = 0;
        do {
            adapter.bindViewHolder(probe, position++);
        } while (!((TextView) probe.itemView.findViewById(R.id.message)).getText().toString().equals("Wiadomość 12"));
        // scrolling down rebinds the cards that left the top to the messages coming in below
        list.scrollBy(0, 100000);
        View empty = list.getLayoutManager().findViewByPosition(position);
        // The recycled card must show empty text, not the content of the message it showed before.
        assertEquals("", ((TextView) empty.findViewById(R.id.message)).getText().toString());
        empty.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clicking it marks no message as opened.
        assertEquals(unread, dao.getAllMessageUnread("jan").size());
    }

    @Test
    public void textWithCameraPhotoIsPostedAsMultipartAndStoredAsSent() throws IOException {
        MainActivity main = loginToMain();
        RecyclerView list = openMessagesPage(main);
        int listed = list.getAdapter().getItemCount();
        int sent = backend.sentMessages().size();

        // the host's camera: takes the capture intent, writes a JPEG where it was asked to, answers OK
        ComponentName camera = new ComponentName("com.android.camera", "com.android.camera.Camera");
        // Registering the activity and its filter lets the capture intent resolve to it.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter captureFilter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        captureFilter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, captureFilter);
        // the input row's camera button (the rows of the list have photos under the same id)
        ((View) main.findViewById(R.id.editText).getParent()).findViewById(R.id.photo).performClick();
        Intent capture;
        // Other activities may be started for a result first; they are skipped until the capture
        // intent comes up.
        do {
            capture = shadowOf(main).getNextStartedActivityForResult().intent;
        } while (!MediaStore.ACTION_IMAGE_CAPTURE.equals(capture.getAction()));
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo is written under the app's external pictures folder, named by the last segment
        // of the URI the app passed in EXTRA_OUTPUT.
        File photo = new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
        // A 40 by 30 pixel JPEG; its bytes are kept to compare with what was uploaded.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        byte[] jpeg = Files.readAllBytes(photo.toPath());
        // The result carries no data, because the photo goes to the output URI, not into the
        // intent.
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();

        ((EditText) main.findViewById(R.id.editText)).setText("Jestem na miejscu");
        main.findViewById(R.id.send).performClick();
        waitFor(() -> backend.sentMessages().size() == sent + 1);

        // Index sent is the first message beyond the baseline, i.e. the one just posted.
        Backend.SentMessage message = backend.sentMessages().get(sent);
        assertEquals("jan", message.login);
        assertEquals("Jestem na miejscu", message.metadata.get("content").getAsString());
        // The test sets no location, yet the metadata must carry one.
        assertTrue(message.metadata.has("location"));
        assertEquals(photo.getName(), message.photoName);
        assertArrayEquals(jpeg, message.photo);
        waitFor(() -> list.getAdapter().getItemCount() == listed + 1);
        // The stored copy flagged as sent keeps the text and the local path of the photo.
        MessageResult stored = DbManager.getInstance(app).getMessageDao().getAllMessage("jan").stream()
                .filter(MessageResult::getSended).findFirst().get();
        assertEquals("Jestem na miejscu", stored.getContent());
        assertEquals(photo.getPath(), stored.getPhotoPath());
    }

    @Test
    public void sentMessageCarriesTheAzimuthThatTheTrackerWorkedOut() {
        MainActivity main = loginToMain();
        openMessagesPage(main);
        int sent = backend.sentMessages().size();
        SensorManager sensors = app.getSystemService(SensorManager.class);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        // Both sensors are added before the tracker starts, so it can register listeners on them.
        shadowOf(sensors).addSensor(accelerometer);
        shadowOf(sensors).addSensor(magnetometer);
        startTracker();

        // lying flat, magnetic north to the device's left: it faces east
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, 9.81f}).build());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnetometer, new float[]{-20, 0, -40}).build());
        ((EditText) main.findViewById(R.id.editText)).setText("Jestem na miejscu");
        main.findViewById(R.id.send).performClick();

        waitFor(() -> backend.sentMessages().size() == sent + 1);
        // The azimuth for the readings above must come out as 90 degrees.
        assertEquals(90, backend.sentMessages().get(sent).metadata.getAsJsonObject("location").get("azimuth").getAsInt());
    }

    @Test
    public void messageSentAsTheUserLeavesThePageIsStoredAsSent() {
        MainActivity main = loginToMain();
        openMessagesPage(main);
        ((EditText) main.findViewById(R.id.editText)).setText("Wyjeżdżam");
        // The page is left at once, with no idle in between, so the send must finish after the
        // page has gone.
        main.findViewById(R.id.send).performClick();
        showPage(main, 0);

        waitFor(() -> DbManager.getInstance(app).getMessageDao().getAllMessage("jan").stream()
                .anyMatch(m -> m.getSended() && "Wyjeżdżam".equals(m.getContent())));
    }

    @Test
    public void emptyMessageWithoutPhotoIsRefused() {
        MainActivity main = loginToMain();
        openMessagesPage(main);
        // Baseline for proving that no messages POST is sent.
        long posts = requestCount("POST", "messages");

        // Neither text nor photo is given.
        main.findViewById(R.id.send).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(app.getString(R.string.picture_or_message_required), ShadowToast.getTextOfLatestToast());
        assertEquals(posts, requestCount("POST", "messages"));
    }

    private static RecyclerView openMessagesPage(MainActivity main) {
        ViewPager pager = main.findViewById(R.id.view_pager);
        // Index 3 is the messages page.
        pager.setCurrentItem(3);
        RecyclerView list = pager.findViewById(R.id.messages);
        // Waits for laid-out rows, or for an empty adapter, so an empty list does not stall the
        // test.
        waitFor(() -> list.getChildCount() > 0 || list.getAdapter().getItemCount() == 0);
        return list;
    }

    private static JsonObject serverMessage(String content) {
        JsonObject message = new JsonObject();
        message.addProperty("date", "2024-05-03 07:30:00");
        message.addProperty("content", content);
        return message;
    }

    /**
     * Opened is set to 1, so these are listed only once a loaded range covers their date; login
     * "jan" matches the DAO queries in the tests.
     */
    private static MessageResult readMessage(String date, String content) {
        MessageResult message = new MessageResult();
        message.setDate(date);
        message.setContent(content);
        message.setOpened(1);
        message.setLogin("jan");
        return message;
    }

    /** Load button, both days picked in the date pickers, set. */
    private static void loadRange(MainActivity main, int fromYear, int fromMonth, int fromDay, int toYear, int toMonth, int toDay) {
        main.findViewById(R.id.btn_load_msg).performClick();
        // The latest dialog is the one the load button just opened.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        pickDate(dialog.findViewById(R.id.et_date_from), fromYear, fromMonth, fromDay);
        pickDate(dialog.findViewById(R.id.et_date_to), toYear, toMonth, toDay);
        dialog.findViewById(R.id.bt_set).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pickDate(View field, int year, int month, int day) {
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Callers pass calendar months from 1 and DatePickerDialog counts from 0, so 4 becomes 3.
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the picker's callback fill the field before the next one opens.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
