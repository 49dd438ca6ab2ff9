// Stands in for Firebase on a device that has no Google Play services (e.g. Robolectric): plain Android APIs only.
package com.google.firebase.iid;

public final class InstanceIdResult {

    private final String token;

    InstanceIdResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
