/*
 * Keeps a Daemon alive inside a sticky service that holds a partial CPU wake lock. onCreate builds
 * the Daemon and acquires the lock. onDestroy ends the daemon, cancels notifications and releases
 * the lock. The notification helpers depend on order: setupNotifications must run before
 * showNotification, because the manager is looked up only there. Without it, showNotification
 * builds nothing and posts nothing.
 */
package pl.ralririo.smokorder.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import pl.ralririo.smokorder.R;
import pl.ralririo.smokorder.ui.activity.MainActivity;
import pl.ralririo.smokorder.worker.Daemon;

public class ConfigService extends Service {
    /**
     * The notify id, so each showNotification call replaces the previous notification instead of
     * stacking.
     */
    static final int NOTIFICATION = 3;

    Daemon daemon;

    @Nullable
    NotificationManager mNotificationManager = null;
    NotificationCompat.Builder mNotificationBuilder;

    PowerManager.WakeLock cpuWakeLock;

    public ConfigService()
    {
        // The builder is created with the service as context and no channel id, and it is reused
        // by every helper call.
        mNotificationBuilder = new NotificationCompat.Builder(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        super.onStartCommand(intent, flags, startId);
        // With START_STICKY, the system recreates a killed service and calls this again, possibly
        // with a null intent.
        return START_STICKY;
    }


    @SuppressLint("InvalidWakeLockTag")
    @Override
    public void onCreate() {
        daemon = new Daemon(this);
        PowerManager mgr = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        if (mgr != null) {
            // A partial wake lock keeps the CPU running with the screen off, from creation until
            // onDestroy. If PowerManager is unavailable, no lock is taken and onDestroy skips the
            // release.
            cpuWakeLock = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                    "CONFIG_WACKELOCK");
            cpuWakeLock.acquire();
        }
    }



    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused, so the service can only be started.
        return null;
    }

    @Override
    public void onDestroy()
    {
        if(daemon!=null)
            daemon.end();
        // cancelAll removes every notification this app posted, not only the one with this
        // service's id.
        if(mNotificationManager!=null) mNotificationManager.cancelAll();
        if(cpuWakeLock!=null) cpuWakeLock.release();
        super.onDestroy();
    }

    protected void setupNotifications() {
        if(mNotificationManager==null) {
            mNotificationManager =
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }

        Intent onTap = new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Flags 0 and request code 0 create or reuse the app's single PendingIntent for this
        // intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, onTap, 0);

        mNotificationBuilder.setSmallIcon(R.drawable.common_full_open_on_phone)
                .setCategory(Notification.CATEGORY_SERVICE)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setContentTitle(getText(R.string.app_name))
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pendingIntent)
                .setOngoing(true);
    }

    protected void showNotification() {
        // Because the builder is shared, this text stays set for any later build.
        mNotificationBuilder.setTicker("service_connected").setContentText("service_connected");
        if(mNotificationManager!=null)
            mNotificationManager.notify(NOTIFICATION, mNotificationBuilder.build());
    }
}
