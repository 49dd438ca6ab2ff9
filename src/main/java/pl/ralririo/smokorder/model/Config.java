/*
 * Gson-mapped settings object: each field is filled from the key in its @SerializedName, and the
 * class only stores and returns values. Primitive fields default to false or 0 when a key is
 * absent, while the Integer fields and the Address and Permission objects stay null. equals,
 * hashCode and toString look only at location_buffer_count, location_frequency, max_photo_width
 * and user_permissions. Two configs that differ only in other fields therefore compare equal.
 */
package pl.ralririo.smokorder.model;

import com.google.gson.annotations.SerializedName;

import pl.ralririo.smokorder.Entity.Address;

public class Config {

    /**
     * Read from def_address, not from a key named address.
     */
    @SerializedName("def_address")
    Address address;

    @SerializedName("approval_automatic")
    private boolean approvalAutomatic;

    @SerializedName("approval_max_distance")
    private int approvalMaxDistance;

    @SerializedName("approval_max_time")
    private int approvalMaxTime;

    @SerializedName("has_object")
    private boolean hasObject;

    @SerializedName("location_create")
    private boolean locationCreate;

    /**
     * Integer rather than int, so an absent key stays null; location_frequency and max_photo_width
     * are the same.
     */
    @SerializedName("location_buffer_count")
    Integer location_buffer_count;

    @SerializedName("location_frequency")
    Integer location_frequency;

    @SerializedName("max_photo_width")
    Integer max_photo_width;

    @SerializedName("enter_km")
    private boolean enterKmCounter;

    @SerializedName("enter_mth")
    private boolean enterMthCounter;

    @SerializedName("enter_fuel")
    private boolean enterFuelLevel;

    /**
     * Public, unlike the other primitive settings, so it can be read directly as well as through
     * getAlarmMaxDistance.
     */
    @SerializedName("alarm_distance")
    public int alarmMaxDistance;

    @SerializedName("user_permissions")
    Permission user_permissions;

    public int getAlarmMaxDistance() {
        return alarmMaxDistance;
    }

    public void setAlarmMaxDistance(int alarmMaxDistance) {
        this.alarmMaxDistance = alarmMaxDistance;
    }

    /**
     * Maps extra_data; it is primitive, so it is false when the key is absent.
     */
    @SerializedName("extra_data")
    private boolean extraData;

    public boolean isExtraData() {
        return extraData;
    }

    public void setExtraData(boolean extraData) {
        this.extraData = extraData;
    }


    public Integer getLocation_frequency() {
        return location_frequency;
    }

    public void setLocation_frequency(Integer location_frequency) {
        this.location_frequency = location_frequency;
    }

    public Integer getMax_photo_width() {
        return max_photo_width;
    }

    public void setMax_photo_width(Integer max_photo_width) {
        this.max_photo_width = max_photo_width;
    }

    public Permission getUser_permissions() {
        return user_permissions;
    }

    public void setUser_permissions(Permission user_permissions) {
        this.user_permissions = user_permissions;
    }

    public boolean isApprovalAutomatic() {
        return approvalAutomatic;
    }

    public void setApprovalAutomatic(boolean approvalAutomatic) {
        this.approvalAutomatic = approvalAutomatic;
    }

    public int getApprovalMaxDistance() {
        return approvalMaxDistance;
    }

    public void setApprovalMaxDistance(int approvalMaxDistance) {
        this.approvalMaxDistance = approvalMaxDistance;
    }

    public int getApprovalMaxTime() {
        return approvalMaxTime;
    }

    public void setApprovalMaxTime(int approvalMaxTime) {
        this.approvalMaxTime = approvalMaxTime;
    }

    public boolean isHasObject() {
        return hasObject;
    }

    public void setHasObject(boolean hasObject) {
        this.hasObject = hasObject;
    }

    public boolean isLocationCreate() {
        return locationCreate;
    }

    public void setLocationCreate(boolean locationCreate) {
        this.locationCreate = locationCreate;
    }

    public Integer getLocation_buffer_count() {
        return location_buffer_count;
    }

    public void setLocation_buffer_count(Integer location_buffer_count) {
        this.location_buffer_count = location_buffer_count;
    }

    public boolean isEnterFuelLevel() {
        return enterFuelLevel;
    }

    public void setEnterFuelLevel(boolean enterFuelLevel) {
        this.enterFuelLevel = enterFuelLevel;
    }

    public boolean isEnterKmCounter() {
        return enterKmCounter;
    }

    public void setEnterKmCounter(boolean enterKmCounter) {
        this.enterKmCounter = enterKmCounter;
    }

    public boolean isEnterMthCounter() {
        return enterMthCounter;
    }

    public void setEnterMthCounter(boolean enterMthCounter) {
        this.enterMthCounter = enterMthCounter;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    /**
     * Each nullable field is compared null-safely: both null counts as equal, one null as
     * different.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Config config = (Config) o;

        // Example: buffer counts 5 and 5 pass on to the next check, while 5 and null return false
        // here.
        if (getLocation_buffer_count() != null ? !getLocation_buffer_count().equals(config.getLocation_buffer_count()) : config.getLocation_buffer_count() != null)
            return false;
        if (getLocation_frequency() != null ? !getLocation_frequency().equals(config.getLocation_frequency()) : config.getLocation_frequency() != null)
            return false;
        if (getMax_photo_width() != null ? !getMax_photo_width().equals(config.getMax_photo_width()) : config.getMax_photo_width() != null)
            return false;
        // Equality is delegated to Permission.equals; if that is not overridden, only the same
        // instance matches.
        return getUser_permissions() != null ? getUser_permissions().equals(config.getUser_permissions()) : config.getUser_permissions() == null;

    }

    /**
     * Uses the same four fields as equals, so equal configs hash the same; each null field
     * contributes 0.
     */
    @Override
    public int hashCode() {
        // Example: buffer count 2 and all others null give 2, then 62, 1922 and finally 59582.
        int result = getLocation_buffer_count() != null ? getLocation_buffer_count().hashCode() : 0;
        result = 31 * result + (getLocation_frequency() != null ? getLocation_frequency().hashCode() : 0);
        result = 31 * result + (getMax_photo_width() != null ? getMax_photo_width().hashCode() : 0);
        result = 31 * result + (getUser_permissions() != null ? getUser_permissions().hashCode() : 0);
        return result;
    }

    /**
     * Omits the boolean and address settings, matching the fields used in equals.
     */
    @Override
    public String toString() {
        return "Config{" +
                "location_buffer_count=" + location_buffer_count +
                ", location_frequency=" + location_frequency +
                ", max_photo_width=" + max_photo_width +
                ", user_permissions=" + user_permissions +
                '}';
    }
}
