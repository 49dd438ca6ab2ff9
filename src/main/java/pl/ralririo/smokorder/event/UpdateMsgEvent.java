/*
 * Field-free event; its type alone carries the signal.
 */
package pl.ralririo.smokorder.event;

public class UpdateMsgEvent {


    public UpdateMsgEvent() {

    }

}
