/*
 * Two Gson-mapped flags, get_object_config and get_statuses_config, both false by default. @Expose
 * only has an effect on a Gson instance configured to exclude unexposed fields, and then both
 * fields are included.
 */
package pl.ralririo.smokorder.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetCheckParam {

    @Expose
    @SerializedName("get_object_config")
    private boolean getObjectConfig;

    @Expose
    @SerializedName("get_statuses_config")
    private boolean getStatusesConfig;

    public boolean isGetObjectConfig() {
        return getObjectConfig;
    }

    public void setGetObjectConfig(boolean getObjectConfig) {
        this.getObjectConfig = getObjectConfig;
    }

    public boolean isGetStatusesConfig() {
        return getStatusesConfig;
    }

    public void setGetStatusesConfig(boolean getStatusesConfig) {
        this.getStatusesConfig = getStatusesConfig;
    }
}
