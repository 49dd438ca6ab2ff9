package pl.ralririo.smokorder.model;

/**
 * The metadata of a sent message. Serialized by Gson and by Moshi, so the field names are the
 * JSON names.
 */
public class MessageParam {
    String content;

    Position location;

    public MessageParam(String content, Position location) {
        this.content = content;
        this.location = location;
    }

    public String getContent() {
        return content;
    }
}
