/*
 * Immutable event holding a list of StatusParam; the reference is stored as given, so later
 * changes to that list by the sender show through getStatuses.
 */
package pl.ralririo.smokorder.event;

import java.util.List;

import pl.ralririo.smokorder.model.StatusParam;

public class StatusesSendFailedEvent {

    List<StatusParam> statuses;

    public StatusesSendFailedEvent(List<StatusParam> statuses) {
        this.statuses = statuses;
    }

    public List<StatusParam> getStatuses() {
        return statuses;
    }
}
