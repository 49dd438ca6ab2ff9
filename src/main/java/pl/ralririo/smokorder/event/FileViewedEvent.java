/*
 * Holds the FileReceivedEvent passed at construction; there is no setter to change it.
 */
package pl.ralririo.smokorder.event;

public class FileViewedEvent {

    FileReceivedEvent event;

    public FileViewedEvent(FileReceivedEvent event) {
        this.event = event;
    }

    public FileReceivedEvent getEvent() {
        return event;
    }
}
