/*
 * Runs a foreground service that streams high-accuracy fused location fixes onto the event bus as
 * sticky LocationUpdatedEvents, so a late subscriber still gets the latest fix. The first
 * onStartCommand of an instance calls startTracking, which builds a GoogleApiClient, keeps it in a
 * static field and connects. onConnected then asks for updates every second. A connection failure
 * or a missing permission tears the client down and schedules startTracking again one second later
 * on the main thread. onDestroy cancels pending retries and stops updates.
 */
package pl.ralririo.smokorder.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import pl.ralririo.smokorder.App;
import pl.ralririo.smokorder.R;
import pl.ralririo.smokorder.event.LocationUpdatedEvent;

public class LocationService extends Service implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {

    private static final String TAG = "LocationService";
    /** A failed connection or a missing permission is tried again after this, not at once. */
    private static final long RECONNECT_DELAY_MS = 1000;
    /**
     * Retries run on the main thread. All of them are removed in onDestroy, so none can rebuild a
     * client after the service is gone.
     */
    private final Handler reconnectHandler = new Handler(Looper.getMainLooper());
    /**
     * Stops repeated start commands from building a second client. The flag is never reset, so
     * only a new instance starts tracking again.
     */
    private boolean currentlyProcessingLocation = false;
    /**
     * Each startTracking call replaces this field, so after a retry, readers may get a new client
     * that is not yet connected.
     */
    public static GoogleApiClient googleApiClient;

    public static synchronized GoogleApiClient getGoogleApiClient() {
        return googleApiClient;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onCreate() {
        super.onCreate();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startMyOwnForeground();
        }
        else
        {
            // Before Android O, a blank notification with id 13 is enough to enter the foreground
            // state.
            startForeground(13, new Notification());
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private void startMyOwnForeground()
    {
        String NOTIFICATION_CHANNEL_ID = "pl.test";
        String channelName = "test";
        // IMPORTANCE_NONE makes the channel silent and unobtrusive. The service still counts as
        // foreground.
        NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_NONE);
        chan.setLightColor(Color.BLUE);
        chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(chan);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
        Notification notification = notificationBuilder.setOngoing(true)
                .setContentTitle(getString(R.string.app_name))
                .setPriority(NotificationManager.IMPORTANCE_HIGH)
                .setWhen(System.currentTimeMillis())
                .setOngoing(false)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setCategory(Notification.CATEGORY_SERVICE)
                .build();
        // On O and later, startForeground must be called soon after the service is started as a
        // foreground service, which is why it happens in onCreate.
        startForeground(2, notification);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!currentlyProcessingLocation) {
            currentlyProcessingLocation = true;
            startTracking();
        }

        // START_NOT_STICKY means a killed service is not recreated until something starts it
        // again.
        return START_NOT_STICKY;
    }

    private void startTracking() {
        googleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        // A freshly built client is neither connected nor connecting, so this condition holds and
        // connect always runs.
        if (!googleApiClient.isConnected() || !googleApiClient.isConnecting()) {
            googleApiClient.connect();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        reconnectHandler.removeCallbacksAndMessages(null);
        stopLocationUpdates();
        stopForeground(true);
    }

    @Override
    public void onLocationChanged(Location location) {
        // A sticky post replaces the previous sticky LocationUpdatedEvent, so the bus keeps only
        // the newest fix.
        if (location != null) {
            App.getBus().postSticky(new LocationUpdatedEvent(location));
        }
    }

    private void stopLocationUpdates() {
        // Updates are removed and the client is disconnected only when it is connected. A client
        // that is still connecting is left as it is.
        if (googleApiClient!=null && googleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
            googleApiClient.disconnect();
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        LocationRequest locationRequest = LocationRequest.create();
        // Both intervals are 1000 ms, so fixes can arrive about once a second, including ones
        // requested by other apps.
        locationRequest.setInterval(1000);
        locationRequest.setFastestInterval(1000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        try {
            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
        } catch (SecurityException e) {
            Log.e(TAG, "Go into settings and find Gps Tracker app and enable Location.");
            stopLocationUpdates();
            reconnectHandler.postDelayed(this::startTracking, RECONNECT_DELAY_MS);
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        stopLocationUpdates();
        // Connection failures use the same tear-down-and-retry path as a missing permission.
        reconnectHandler.postDelayed(this::startTracking, RECONNECT_DELAY_MS);
    }

    @Override
    public void onConnectionSuspended(int cause) {

    }

}
