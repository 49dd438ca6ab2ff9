/*
 * Mutable event pairing a StatusParam with a show flag; the no-argument constructor leaves
 * statusParam null and show false until the setters run, and both can be replaced at any time.
 */
package pl.ralririo.smokorder.event;

import pl.ralririo.smokorder.model.StatusParam;

public class ShowConfirmButtonEvent {
    StatusParam statusParam;
    boolean show;

    public ShowConfirmButtonEvent() {
    }

    public ShowConfirmButtonEvent(StatusParam statusParam, boolean show) {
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
