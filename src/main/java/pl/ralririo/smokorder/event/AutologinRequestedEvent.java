/*
 * Event carrying a sync flag and an optional CheckedEvent; the one-argument constructor leaves the
 * CheckedEvent null, and sync has no setter, so only the CheckedEvent can change afterwards.
 */
package pl.ralririo.smokorder.event;

public class AutologinRequestedEvent {

    protected boolean sync;
    CheckedEvent checkedEvent;

    public AutologinRequestedEvent(boolean sync) {
        this.sync = sync;
    }

    public AutologinRequestedEvent(boolean sync, CheckedEvent checkedEvent) {
        this.sync = sync;
        this.checkedEvent = checkedEvent;
    }

    public boolean isSync() {
        return sync;
    }

    public CheckedEvent getCheckedEvent() {
        return checkedEvent;
    }

    public void setCheckedEvent(CheckedEvent checkedEvent) {
        this.checkedEvent = checkedEvent;
    }
}
