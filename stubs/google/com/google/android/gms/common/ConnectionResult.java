// Stands in for Google Play services on a device that has none (e.g. Robolectric): plain Android APIs only.
package com.google.android.gms.common;

/**
 * Passed to OnConnectionFailedListener. The stand-in client never fails, so none is ever made.
 */
public final class ConnectionResult {

    private ConnectionResult() {
    }
}
