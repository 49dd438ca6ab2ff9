/*
 * Permission flags read from JSON through Gson under the names blocking_change_volume and logout.
 * Both are boxed Booleans, so a key missing from the JSON stays null, distinct from false.
 * Equality and hashing compare the two flags with null handled explicitly, so null equals only
 * null.
 */
package pl.ralririo.smokorder.model;

import com.google.gson.annotations.SerializedName;

public class Permission {
    /**
     * Null means the key was absent. Callers must check for null before unboxing.
     */
    @SerializedName("blocking_change_volume")
    Boolean blocking_change_volume;

    @SerializedName("logout")
    Boolean logout;

    public Boolean getBlocking_change_volume() {
        return blocking_change_volume;
    }

    public Boolean getLogout() {
        return logout;
    }

    public void setBlocking_change_volume(Boolean blocking_change_volume) {
        this.blocking_change_volume = blocking_change_volume;
    }

    public void setLogout(Boolean logout) {
        this.logout = logout;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Permission that = (Permission) o;

        // A null flag matches only another null flag, and a non-null flag is compared with
        // Boolean.equals.
        if (getBlocking_change_volume() != null ? !getBlocking_change_volume().equals(that.getBlocking_change_volume()) : that.getBlocking_change_volume() != null)
            return false;
        return getLogout() != null ? getLogout().equals(that.getLogout()) : that.getLogout() == null;

    }

    @Override
    public int hashCode() {
        // Null flags contribute 0. The two hashes are combined with the multiplier 31.
        int result = getBlocking_change_volume() != null ? getBlocking_change_volume().hashCode() : 0;
        result = 31 * result + (getLogout() != null ? getLogout().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Permission{" +
                "blocking_change_volume=" + blocking_change_volume +
                ", logout=" + logout +
                '}';
    }
}
