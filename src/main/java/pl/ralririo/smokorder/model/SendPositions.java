/*
 * Gson writes the list under the key location. It is null until setPositionList is called, and it
 * then holds the given list, not a copy.
 */
package pl.ralririo.smokorder.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of POST locations.
 */
public class SendPositions {
    @SerializedName("location")
    List<Position> positionList;

    public void setPositionList(List<Position> positionList) {
        this.positionList = positionList;
    }
}
