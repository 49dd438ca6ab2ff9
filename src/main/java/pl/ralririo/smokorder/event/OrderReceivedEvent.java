/*
 * Event wrapping one CheckedEvent, set in the constructor and replaceable through the setter; no
 * null check is made.
 */
package pl.ralririo.smokorder.event;

public class OrderReceivedEvent {

    CheckedEvent checkedEvent;

    public OrderReceivedEvent(CheckedEvent checkedEvent) {
        this.checkedEvent = checkedEvent;
    }

    public CheckedEvent getCheckedEvent() {
        return checkedEvent;
    }

    public void setCheckedEvent(CheckedEvent checkedEvent) {
        this.checkedEvent = checkedEvent;
    }
}
