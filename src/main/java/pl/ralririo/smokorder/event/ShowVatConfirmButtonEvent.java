/*
 * Same shape as ShowConfirmButtonEvent, a StatusParam plus a show flag, but a separate type so
 * receivers can handle the two apart; the no-argument form leaves null and false.
 */
package pl.ralririo.smokorder.event;

import pl.ralririo.smokorder.model.StatusParam;

public class ShowVatConfirmButtonEvent {
    StatusParam statusParam;
    boolean show;

    public ShowVatConfirmButtonEvent() {
    }

    public ShowVatConfirmButtonEvent(StatusParam statusParam, boolean show) {
        this.statusParam = statusParam;
        this.show = show;
    }

    public StatusParam getStatusParam() {
        return statusParam;
    }

    public void setStatusParam(StatusParam statusParam) {
        this.statusParam = statusParam;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

}
