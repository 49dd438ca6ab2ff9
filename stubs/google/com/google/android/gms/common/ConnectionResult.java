// Stands in for Google Play services on a device that has none (e.g. Robolectric): plain Android APIs only.
package com.google.android.gms.common;

/**
 * Passed to OnConnectionFailedListener when the stand-in client fails (see GoogleApiClient).
 */
public final class ConnectionResult {

    public ConnectionResult() {
    }
}
