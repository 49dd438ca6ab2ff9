/*
 * Gson fills the list from the JSON array category, one Category per element; the list is null if
 * the key is absent.
 */
package pl.ralririo.smokorder.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of GET configurations/statuses.
 */
public class StatusesResponse {
    @SerializedName("category")
    List<Category> category;

    public List<Category> getCategory() {
        return category;
    }
}
