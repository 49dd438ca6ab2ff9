/*
 * Gson-mapped reply holding two boolean flags and a list of message ids, with a toString that
 * prints all three fields in key = 'value' form.
 */
package pl.ralririo.smokorder.Entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Response {
    /**
     * The JSON key and the accessor names differ: Gson fills this from "get_object_config", while
     * callers read it through isGetObjectConfig.
     */
    @SerializedName("get_object_config")
    private boolean getObjectConfig;

    @SerializedName("get_statuses_config")
    private boolean getStatusesConfig;

    /**
     * Gson leaves fields absent from the JSON at their Java default, so this stays null when the
     * reply has no "message_ids" key; callers of getMessageIds should allow for that.
     */
    @SerializedName("message_ids")
    private List<Integer> messageIds;

    public void setGetObjectConfig(boolean getObjectConfig) {
        this.getObjectConfig = getObjectConfig;
    }

    public boolean isGetObjectConfig() {
        return getObjectConfig;
    }

    public void setMessageIds(List<Integer> messageIds) {
        this.messageIds = messageIds;
    }

    public List<Integer> getMessageIds() {
        return messageIds;
    }

    public void setGetStatusesConfig(boolean getStatusesConfig) {
        this.getStatusesConfig = getStatusesConfig;
    }

    public boolean isGetStatusesConfig() {
        return getStatusesConfig;
    }

    @Override
    public String toString() {
        // Labels use the JSON key names rather than the Java field names, and a null list prints
        // as 'null'.
        return
                "Response{" +
                        "get_object_config = '" + getObjectConfig + '\'' +
                        ",message_ids = '" + messageIds + '\'' +
                        ",get_statuses_config = '" + getStatusesConfig + '\'' +
                        "}";
    }
}
