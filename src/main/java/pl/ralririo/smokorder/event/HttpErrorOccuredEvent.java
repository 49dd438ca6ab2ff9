/*
 * Event carrying an HTTP status code, a sync flag and an optional CheckedEvent; the three
 * constructors differ only in which of these they set.
 */
package pl.ralririo.smokorder.event;

public class HttpErrorOccuredEvent {

    protected int statusCode;
    protected boolean sync;
    CheckedEvent event;

    public HttpErrorOccuredEvent(int statusCode) {
        this.statusCode = statusCode;
        // The one-argument form sets sync to false explicitly; the two-argument form leaves the
        // CheckedEvent null.
        this.sync = false;
    }

    public HttpErrorOccuredEvent(int statusCode, boolean sync, CheckedEvent event) {
        this.statusCode = statusCode;
        this.sync = sync;
        this.event = event;
    }

    public HttpErrorOccuredEvent(int statusCode, boolean sync) {
        this.statusCode = statusCode;
        this.sync = sync;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public boolean isSync() {
        return sync;
    }

}
