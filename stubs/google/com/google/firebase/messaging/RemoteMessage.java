// Stands in for Firebase on a device that has no Google Play services (e.g. Robolectric): plain Android APIs only.
package com.google.firebase.messaging;

import java.util.Map;

/**
 * A data push. Whatever delivers pushes (a test, the host) builds it from the data map and hands it
 * to FirebaseMessagingService.onMessageReceived().
 */
public class RemoteMessage {

    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = data;
    }

    public Map<String, String> getData() {
        return data;
    }
}
