/*
 * Holds one item for display, built from either a text message result or a received-file event.
 * isFile() tells the two kinds apart. The read flag is mutable and is left out of equality and
 * hashing, so marking an item read does not change its identity.
 */
package pl.ralririo.smokorder.model;

import pl.ralririo.smokorder.event.FileReceivedEvent;

public class Message {
    MessageResult messageResult;
    FileReceivedEvent fileReceivedEvent;

    /**
     * Defaults to false and is changed only through setRead.
     */
    boolean isRead;

    public Message(MessageResult messageResult) {
        this.messageResult = messageResult;
    }

    public Message(FileReceivedEvent fileReceivedEvent) {
        this.fileReceivedEvent = fileReceivedEvent;
    }

    public MessageResult getMessageResult() {
        return messageResult;
    }

    public FileReceivedEvent getFileReceivedEvent() {
        return fileReceivedEvent;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    /**
     * A Message built from a MessageResult reports false here, because that constructor leaves the
     * file event null.
     */
    public boolean isFile() {
        return fileReceivedEvent != null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Message message = (Message) o;

        // When a message result is present, equality rests on it alone and the file events are not
        // compared.
        if (getMessageResult() != null) return getMessageResult().equals(message.getMessageResult());
        if (message.getMessageResult() != null) return false;
        return getFileReceivedEvent() != null ? getFileReceivedEvent().equals(message.getFileReceivedEvent()) : message.getFileReceivedEvent() == null;
    }

    @Override
    public int hashCode() {
        // Each missing part counts as 0, and the two parts are combined with the usual multiplier
        // of 31.
        int result = getMessageResult() != null ? getMessageResult().hashCode() : 0;
        result = 31 * result + (getFileReceivedEvent() != null ? getFileReceivedEvent().hashCode() : 0);
        return result;
    }
}
