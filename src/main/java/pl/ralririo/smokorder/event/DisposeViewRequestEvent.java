/*
 * Immutable event carrying one DisposeResult, fixed at construction with no setter and no null
 * check.
 */
package pl.ralririo.smokorder.event;

import pl.ralririo.smokorder.model.DisposeResult;

public class DisposeViewRequestEvent {
    DisposeResult disposeResult;

    public DisposeViewRequestEvent(DisposeResult disposeResult) {
        this.disposeResult = disposeResult;
    }

    public DisposeResult getDisposeResult() {
        return disposeResult;
    }

}
