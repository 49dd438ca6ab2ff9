/*
 * Wraps one of two payloads, a DisposeResult or a FileReceivedEvent. Each has its own constructor,
 * which leaves the other field null, and isFile reports which one was used.
 */
package pl.ralririo.smokorder.model;

import pl.ralririo.smokorder.event.FileReceivedEvent;

public class Dispose {

    DisposeResult disposeResult;
    FileReceivedEvent fileReceivedEvent;

    public Dispose(DisposeResult disposeResult) {
        this.disposeResult = disposeResult;
    }

    public Dispose(FileReceivedEvent fileReceivedEvent) {
        this.fileReceivedEvent = fileReceivedEvent;
    }

    public DisposeResult getDisposeResult() {
        return disposeResult;
    }

    public FileReceivedEvent getFileReceivedEvent() {
        return fileReceivedEvent;
    }

    /**
     * True only for instances built from a non-null FileReceivedEvent.
     */
    public boolean isFile(){
        return fileReceivedEvent != null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Dispose that = (Dispose) o;

        // When this side has a DisposeResult, the file event is never compared. Otherwise the
        // other side must also lack one, and their file events must match.
        if (getDisposeResult() != null) return getDisposeResult().equals(that.getDisposeResult());
        if (that.getDisposeResult() != null) return false;
        return getFileReceivedEvent() != null ? getFileReceivedEvent().equals(that.getFileReceivedEvent()) : that.getFileReceivedEvent() == null;

    }

    @Override
    public int hashCode() {
        // With only the DisposeResult set, the hash is 31 times its hash; with only the event set,
        // it is the event's hash.
        int result = getDisposeResult() != null ? getDisposeResult().hashCode() : 0;
        result = 31 * result + (getFileReceivedEvent() != null ? getFileReceivedEvent().hashCode() : 0);
        return result;
    }
}
