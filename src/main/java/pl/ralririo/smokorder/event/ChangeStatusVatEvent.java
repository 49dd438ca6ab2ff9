/*
 * Mutable event wrapping one StatusVat, which stays null when the no-argument constructor is used
 * and the setter is never called.
 */
package pl.ralririo.smokorder.event;

import pl.ralririo.smokorder.Entity.StatusVat;

public class ChangeStatusVatEvent {
    StatusVat statusVat;

    public ChangeStatusVatEvent() {
    }

    public ChangeStatusVatEvent(StatusVat statusVat) {
        this.statusVat = statusVat;
    }

    public StatusVat getStatusVat() {
        return statusVat;
    }

    public void setStatusVat(StatusVat statusVat) {
        this.statusVat = statusVat;
    }

}
