/*
 * Gson-mapped result with three Boolean flags and id lists for messages, files and disposals.
 * jobsIds and login have no @SerializedName, so Gson matches them by field name. Their setters let
 * callers fill them after parsing.
 */
package pl.ralririo.smokorder.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CheckedResult {

    /**
     * Boxed Boolean, so a key missing from the JSON leaves null rather than false, and callers
     * that unbox it must check for null first. The other two flags are the same.
     */
    @SerializedName("get_object_config")
    Boolean get_object_config;

    @SerializedName("get_statuses_config")
    Boolean get_statuses_config;

    @SerializedName("crete_object_location")
    Boolean crete_object_location;

    @SerializedName("message_ids")
    List<Long> message_ids;

    List<Long> jobsIds;

    @SerializedName("file_ids")
    List<Integer> file_ids;

    @SerializedName("dispose_ids")
    List<Integer> dispose_ids;

    String login;

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public Boolean getGet_object_config() {
        return get_object_config;
    }

    public Boolean getGet_statuses_config() {
        return get_statuses_config;
    }

    public Boolean getCrete_object_location() {
        return crete_object_location;
    }

    public List<Long> getMessage_ids() {
        return message_ids;
    }

    public void setMessage_ids(List<Long> message_ids) {
        this.message_ids = message_ids;
    }

    public List<Long> getJobsIds() {
        return jobsIds;
    }

    public void setJobsIds(List<Long> jobsIds) {
        this.jobsIds = jobsIds;
    }

    public List<Integer> getFile_ids() {
        return file_ids;
    }

    /**
     * Returns the dispose_ids list despite the singular getter name.
     */
    public List<Integer> getDispose_id() {
        return dispose_ids;
    }

    /**
     * Leaves out jobsIds and login.
     */
    @Override
    public String toString() {
        return "CheckedResult{" +
                "get_object_config=" + get_object_config +
                ", get_statuses_config=" + get_statuses_config +
                ", crete_object_location=" + crete_object_location +
                ", message_ids=" + message_ids +
                ", file_ids=" + file_ids +
                ", dispose_id=" + dispose_ids +
                '}';
    }
}
