/*
 * Immutable event carrying one int status code.
 */
package pl.ralririo.smokorder.event;

public class RadioStatusChangedEvent {
    int status;

    public RadioStatusChangedEvent(int status) {
        this.status = status;
    }

    /**
     * Returns the constructor's value unchecked; nothing limits it to the STATUS_ constants 1 to
     * 3.
     */
    public int getStatusSending() {
        return status;
    }

    public static final int STATUS_SENDING = 1;
    public static final int STATUS_SENT = 2;
    public static final int STATUS_FAILED = 3;

}
