/*
 * Immutable event carrying one permission name string, set only in the constructor.
 */
package pl.ralririo.smokorder.event;

public class PermissionGrantedEvent {

    private String permission;

    public String getPermission() {
        return permission;
    }

    public PermissionGrantedEvent(String permission) {
        this.permission = permission;
    }

}
