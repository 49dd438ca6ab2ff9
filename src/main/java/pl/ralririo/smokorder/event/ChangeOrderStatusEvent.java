/*
 * Mutable event wrapping a single ChangeJobStatus; the no-argument constructor leaves it null, so
 * readers of getChangeJobStatus must allow for null unless the setter was called.
 */
package pl.ralririo.smokorder.event;

import pl.ralririo.smokorder.model.ChangeJobStatus;

public class ChangeOrderStatusEvent {
    ChangeJobStatus changeJobStatus;

    public ChangeOrderStatusEvent() {
    }

    public ChangeOrderStatusEvent(ChangeJobStatus changeJobStatus) {
        this.changeJobStatus = changeJobStatus;
    }

    public ChangeJobStatus getChangeJobStatus() {
        return changeJobStatus;
    }

    public void setChangeJobStatus(ChangeJobStatus changeJobStatus) {
        this.changeJobStatus = changeJobStatus;
    }
}
