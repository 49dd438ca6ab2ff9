/*
 * Event with no fields; receiving it is the whole message.
 */
package pl.ralririo.smokorder.event;

public class DisposeViewedEvent {

    public DisposeViewedEvent() {
    }
}
