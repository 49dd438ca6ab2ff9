/*
 * Immutable event carrying one android Uri, set only in the constructor.
 */
package pl.ralririo.smokorder.event;

import android.net.Uri;

public class PhotoSelectedEvent {
    Uri uri;

    public PhotoSelectedEvent(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }
}
