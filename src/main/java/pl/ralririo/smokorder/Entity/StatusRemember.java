/*
 * Plain holder pairing a Status item with a login string; both are set in the constructor and can
 * be replaced later through the setters.
 */
package pl.ralririo.smokorder.Entity;

import pl.ralririo.smokorder.model.Status;

public class StatusRemember {
    Status statusItem;
    String login;

    public StatusRemember(Status statusItem, String login) {
        this.statusItem = statusItem;
        this.login = login;
    }

    public Status getStatusItem() {
        return statusItem;
    }

    public void setStatusItem(Status statusItem) {
        this.statusItem = statusItem;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }
}
