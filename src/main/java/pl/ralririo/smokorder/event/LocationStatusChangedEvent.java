/*
 * Immutable event carrying one int status code, fixed at construction.
 */
package pl.ralririo.smokorder.event;

public class LocationStatusChangedEvent {

    int status;

    public LocationStatusChangedEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
