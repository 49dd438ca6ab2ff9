/*
 * Keeps a Tracker worker running in the background for as long as the service lives. onCreate
 * starts the tracker, posts an ongoing notification that opens MainActivity, takes a partial wake
 * lock and subscribes to the event bus, and onDestroy undoes each of these. A ConfigChangedEvent
 * for the frequency field restarts the tracker. setupNotifications must run before
 * showNotification, because it fetches the NotificationManager and fills the shared builder that
 * showNotification completes and posts.
 */
package pl.ralririo.smokorder.service;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import org.greenrobot.eventbus.Subscribe;

import pl.ralririo.smokorder.App;
import pl.ralririo.smokorder.R;
import pl.ralririo.smokorder.event.ConfigChangedEvent;
import pl.ralririo.smokorder.ui.activity.MainActivity;
import pl.ralririo.smokorder.worker.Tracker;

public class TrackerService extends Service {

    Tracker tracker;
    PowerManager.WakeLock cpuWakeLock;

    @Nullable
    NotificationManager mNotificationManager = null;

    /**
     * Notification id; posting again under the same id replaces the shown notification instead of
     * adding a second one, and cancelAll in onDestroy removes it.
     */
    static final int NOTIFICATION = 2;

    /**
     * Created once and shared: setupNotifications sets its fixed fields and showNotification adds
     * the text before building.
     */
    NotificationCompat.Builder mNotificationBuilder;

    public TrackerService() {
        this.mNotificationBuilder = new NotificationCompat.Builder(TrackerService.this);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // START_STICKY asks the system to recreate the service after killing it, so tracking
        // resumes without the app starting it again.
        return START_STICKY;
    }

    @Override
    @SuppressLint("InvalidWakeLockTag")
    public void onCreate() {
        tracker = new Tracker(TrackerService.this);
        tracker.start();

        setupNotifications();
        showNotification();

        // A partial wake lock keeps the CPU running with the screen off while the tracker works;
        // it stays held until onDestroy releases it.
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (pm != null) {
            cpuWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "TRACKER_WACKELOCK");
            cpuWakeLock.acquire();
        }

        App.getBus().register(this);
    }

    @Override
    public void onDestroy() {
        // Each resource is released only if it was obtained; for example, the wake lock stays null
        // when PowerManager was unavailable.
        if (tracker != null)
            tracker.end();
        if (mNotificationManager != null)
            mNotificationManager.cancelAll();
        if (cpuWakeLock != null)
            cpuWakeLock.release();
        App.getBus().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onConfigChangedEvent(ConfigChangedEvent event) {
        // Only the frequency field restarts tracking; other fields are ignored here.
        if (event.getField() == ConfigChangedEvent.FIELD_FREQUENCY) {
            // A running tracker is ended and started again on the same instance; a new tracker is
            // created only if none exists yet.
            if (tracker != null) {
                tracker.end();
                tracker.start();
            } else {
                tracker = new Tracker(TrackerService.this);
                tracker.start();
            }
        }
    }

    protected void setupNotifications() {
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }

        // The current time truncated to int gives each call a fresh request code, and
        // FLAG_CANCEL_CURRENT cancels any earlier matching PendingIntent before the new one is
        // created.
        int requestID = (int) System.currentTimeMillis();

        Intent gotoApp = new Intent(TrackerService.this, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity to the front instead of
        // stacking a new instance.
        gotoApp.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent pIntent = PendingIntent.getActivity(TrackerService.this, requestID, gotoApp,
                PendingIntent.FLAG_CANCEL_CURRENT);

        // setOngoing(true) stops the user from swiping the notification away while the service
        // runs.
        mNotificationBuilder.setSmallIcon(R.drawable.ic_explore_white_48dp)
                .setCategory(NotificationCompat.CATEGORY_SERVICE)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setContentTitle(getText(R.string.app_name))
                .setWhen(System.currentTimeMillis()).setContentIntent(pIntent)
                .setOngoing(true);
    }

    protected void showNotification() {
        mNotificationBuilder
                .setTicker(getResources().getString(R.string.service_title))
                .setContentText(getResources().getString(R.string.service_title));

        // Without a NotificationManager the built notification is simply not shown.
        if (mNotificationManager != null)
            mNotificationManager.notify(NOTIFICATION, mNotificationBuilder.build());
    }
}
