/*
 * Wraps one FileReceivedEvent, set once in the constructor and never replaced.
 */
package pl.ralririo.smokorder.event;

public class FileViewRequestEvent {
    FileReceivedEvent event;

    public FileViewRequestEvent(FileReceivedEvent event) {
        this.event = event;
    }

    public FileReceivedEvent getEvent() {
        return event;
    }
}
