/*
 * Gson fills the list from the JSON array purpose; the list stays null if that key is absent.
 */
package pl.ralririo.smokorder.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of GET configurations/purposes.
 */
public class Purposes {
    @SerializedName("purpose")
    List<Purpose> purposeList;

    public List<Purpose> getPurposeList() {
        return purposeList;
    }
}
