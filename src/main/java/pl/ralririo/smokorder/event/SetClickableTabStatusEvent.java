/*
 * Immutable event with a single boolean, fixed in the constructor and read through isClickable.
 */
package pl.ralririo.smokorder.event;

public class SetClickableTabStatusEvent {

    boolean clickable;

    public SetClickableTabStatusEvent(boolean clickable) {
        this.clickable = clickable;
    }

    public boolean isClickable() {
        return clickable;
    }
}
