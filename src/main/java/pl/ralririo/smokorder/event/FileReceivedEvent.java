/*
 * Immutable event describing a received file by id, an original name, a stored name and a date
 * string.
 */
package pl.ralririo.smokorder.event;

import java.util.Date;

import pl.ralririo.smokorder.util.DateUtil;

public class FileReceivedEvent {

    int id;
    String originalFilename;
    String filename;
    String date;

    public FileReceivedEvent(int id, String originalFilename, String filename, String date) {
        this.id = id;
        this.originalFilename = originalFilename;
        this.filename = filename;
        // A null or empty date is replaced by the current time passed through DateUtil.format, so
        // a missing date becomes the moment of construction.
        this.date = date == null || date.isEmpty() ? DateUtil.format(new Date()) : date;
    }

    public int getId() {
        return id;
    }

    public String getOriginalFilename() {
        return originalFilename;
    }

    public String getFilename() {
        return filename;
    }

    public String getDate() {
        return date;
    }

    /**
     * Equality and hashCode use only the id: two events with id 7 but different names or dates
     * count as equal, so a HashSet keeps just the first one added.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        FileReceivedEvent that = (FileReceivedEvent) o;

        return getId() == that.getId();
    }

    @Override
    public int hashCode() {
        return getId();
    }
}
