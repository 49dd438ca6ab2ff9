/*
 * Immutable event wrapping one MessageResult; the value is fixed at construction and exposed only
 * through its getter.
 */
package pl.ralririo.smokorder.event;

import pl.ralririo.smokorder.model.MessageResult;

public class MessageReceivedEvent {
    MessageResult messageResult;

    public MessageReceivedEvent(MessageResult messageResult) {
        this.messageResult = messageResult;
    }

    public MessageResult getMessageResult() {
        return messageResult;
    }
}
