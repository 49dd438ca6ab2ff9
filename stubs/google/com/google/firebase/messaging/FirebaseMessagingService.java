// Stands in for Firebase on a device that has no Google Play services (e.g. Robolectric): plain Android APIs only.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Base of the app's push service. No push server reaches the device: whatever delivers pushes
 * calls onMessageReceived() on the created service.
 */
public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
