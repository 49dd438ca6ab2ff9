/*
 * Immutable event carrying one Status, fixed at construction with no null check.
 */
package pl.ralririo.smokorder.event;

import pl.ralririo.smokorder.model.Status;

public class StatusChangedEvent {

    Status status;

    public StatusChangedEvent(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
