/*
 * Carries one permission name string fixed at construction; mirrors PermissionGrantedEvent as a
 * separate type.
 */
package pl.ralririo.smokorder.event;

public class PermissionRequestedEvent {

    private String permission;

    public String getPermission() {
        return permission;
    }

    public PermissionRequestedEvent(String permission) {
        this.permission = permission;
    }

}
