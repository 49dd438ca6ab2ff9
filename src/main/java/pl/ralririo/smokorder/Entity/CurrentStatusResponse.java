/*
 * Gson-mapped wrapper around a single CurrentStatus, filled from the JSON key "current_status" and
 * exposed through a plain getter and setter.
 */
package pl.ralririo.smokorder.Entity;

import com.google.gson.annotations.SerializedName;

public class CurrentStatusResponse {

    @SerializedName("current_status")
    private CurrentStatus currentStatus;

    public void setCurrentStatus(CurrentStatus currentStatus) { this.currentStatus = currentStatus; }

    public CurrentStatus getCurrentStatus() {
        return currentStatus;
    }
}
