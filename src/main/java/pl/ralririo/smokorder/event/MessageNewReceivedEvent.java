/*
 * Immutable event carrying a single Message set in the constructor, with a getter and no setter.
 */
package pl.ralririo.smokorder.event;

import pl.ralririo.smokorder.model.Message;

public class MessageNewReceivedEvent {
    Message message;

    public MessageNewReceivedEvent(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }
}
