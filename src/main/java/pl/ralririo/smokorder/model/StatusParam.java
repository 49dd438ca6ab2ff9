package pl.ralririo.smokorder.model;

/**
 * A chosen status with the position where it was chosen. Serialized by Moshi (field names) and
 * kept in Hawk, so it holds no Android types.
 */
public class StatusParam {
    Status status;

    Position location;

    public StatusParam(Status status, Position location) {
        this.status = status;
        this.location = location;
    }

    public long getAction() {
        return status.getAction();
    }
}
