/*
 * Immutable event naming which setting changed through a single int code.
 */
package pl.ralririo.smokorder.event;

public class ConfigChangedEvent {

    public ConfigChangedEvent(int field) {
        this.field = field;
    }

    /**
     * The constructor accepts any int; nothing limits the field to these five codes, 1 to 5.
     */
    public final static int FIELD_BUFFER = 1;
    public final static int FIELD_FREQUENCY = 2;
    public final static int FIELD_WIDTH = 3;
    public final static int FIELD_VOLUME = 4;
    public final static int FIELD_LOGOUT = 5;

    int field;

    public int getField(){
        return field;
    }
}
