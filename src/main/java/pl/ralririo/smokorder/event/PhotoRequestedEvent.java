/*
 * Immutable event carrying one int request code, fixed at construction.
 */
package pl.ralririo.smokorder.event;

public class PhotoRequestedEvent {

    int requestCode;

    public PhotoRequestedEvent(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
