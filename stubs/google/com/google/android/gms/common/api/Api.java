// Stands in for Google Play services on a device that has none (e.g. Robolectric): plain Android APIs only.
package com.google.android.gms.common.api;

/**
 * Names an API to add to a GoogleApiClient (LocationServices.API).
 */
public final class Api {
}
