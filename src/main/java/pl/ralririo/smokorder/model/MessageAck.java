/*
 * Acknowledgement holding a date string, stamped with the current time by the no-argument
 * constructor or given explicitly.
 */
package pl.ralririo.smokorder.model;

import java.util.Date;

import pl.ralririo.smokorder.util.DateUtil;

public class MessageAck {
    String date_ack;

    public MessageAck() {
        this.date_ack = DateUtil.format(new Date());
    }

    public MessageAck(String date_ack) {
        this.date_ack = date_ack;
    }
}
