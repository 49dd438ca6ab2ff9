/*
 * Handles Firebase token refreshes and data messages. A new token is stored in Hawk and triggers
 * an auto-login request on the bus. A data payload is turned into JSON and mapped by Gson onto
 * MessagesAndJobs. Its messages and jobs id strings are expanded into id lists, which are gathered
 * with the login into a CheckedResult and posted as a CheckedEvent. Any exception during this is
 * caught and printed, so a malformed payload drops the message without posting anything.
 * showNotification is a separate helper that posts a heads-up text notification.
 */
package pl.ralririo.smokorder.service;

import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

import pl.ralririo.smokorder.App;
import pl.ralririo.smokorder.Entity.MessagesAndJobs;
import pl.ralririo.smokorder.R;
import pl.ralririo.smokorder.event.AutologinRequestedEvent;
import pl.ralririo.smokorder.event.CheckedEvent;
import pl.ralririo.smokorder.model.CheckedResult;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(@NonNull String s) {
        super.onNewToken(s);
        Hawk.put("FCM_TOKEN", s);
        // Posted after storing, so auto-login handlers can read the new token from Hawk.
        App.getBus().post(new AutologinRequestedEvent(true));
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        try {

            // handle data payload of FCM messages.
            if (!remoteMessage.getData().isEmpty()) {
                Log.d("Constraints", "Notification Message Data: " + remoteMessage.getData());

                // The data map goes through JSON to Gson, so payload keys must match
                // MessagesAndJobs field names, and all values arrive as strings.
                JSONObject json = new JSONObject(remoteMessage.getData());
                MessagesAndJobs messagesAndJobs = new Gson().fromJson(json.toString(), MessagesAndJobs.class);

                List<Long> listMessages = new ArrayList<>();
                List<Long> listJobs = new ArrayList<>();

                if (!StringUtils.isEmpty(messagesAndJobs.getMessages())) {
                    listMessages = parseStringToListLong(messagesAndJobs.getMessages());
                }
                if (!StringUtils.isEmpty(messagesAndJobs.getJobs())) {
                    listJobs = parseStringToListLong(messagesAndJobs.getJobs());
                }
                CheckedResult checkedResult = new CheckedResult();

                // Empty lists leave the result fields unset rather than setting them to empty
                // lists.
                if (listMessages.size() > 0) {
                    checkedResult.setMessage_ids(listMessages);
                }
                if (listJobs.size() > 0) {
                    checkedResult.setJobsIds(listJobs);
                }
                if (!StringUtils.isEmpty(messagesAndJobs.getLogin())) {
                    checkedResult.setLogin(messagesAndJobs.getLogin());
                }
                // The event is posted even when the result carries no messages, jobs or login.
                CheckedEvent event = new CheckedEvent(checkedResult);
                App.getBus().post(event);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // parses "1,3,5-8" into a list of ids, expanding ranges
    private List<Long> parseStringToListLong (String st) {
        // Trace: "1,3,5-8" splits into "1", "3" and "5-8", and "5-8" yields 5, 6, 7 and 8, giving
        // [1, 3, 5, 6, 7, 8]. A range with min above max adds nothing, and duplicates are kept.
        // Parts are not trimmed, so " 3" throws NumberFormatException, which ends the whole
        // message in the caller's catch.
        String[] arr = st.split(",");
        List<Long> ids = new ArrayList<>();
        for (String part : arr) {

            if (part.contains("-")) {
                String[] bounds = part.split("-");
                long min = Long.parseLong(bounds[0]);
                long max = Long.parseLong(bounds[1]);
                for (long k = min; k <= max; k++) {
                    ids.add(k);
                }
            }
            else ids.add(Long.parseLong(part));
        }
        return ids;
    }

    public void showNotification(String title, String text) {
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // The id is random in 0..59999, so notifications usually stack. A repeated id replaces the
        // earlier one.
        int mNotificationId = new Random().nextInt(60000);

        // With autoCancel false, the notification stays after being tapped. The vibrate pattern
        // waits 500 ms, then alternates 500 ms of buzzing and 500 ms of silence.
        final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, "ElteNotificationN").setContentTitle(title).setSmallIcon(R.drawable.ic_launcher)
                .setAutoCancel(false)
                .setSound(alarmSound)
                .setVibrate(new long[]{500, 500, 500, 500, 500, 500})
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text));


        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);


        notificationManager.notify(mNotificationId, mBuilder.build());


    }
}
