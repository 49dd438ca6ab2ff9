/*
 * Room entity for table "messages" that holds one message's text, location, send and open state,
 * and login. It is also Serializable. Fields marked @Ignore (vibration, sounds, disposeResult) are
 * not stored, so they are empty after a reload. When the content is a directions link, the route
 * helpers read the stops from it. Each helper returns the raw content if parsing throws.
 */
package pl.ralririo.smokorder.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.io.Serializable;
import java.net.URLDecoder;

@Entity(tableName="messages")
public class MessageResult implements Serializable {
    /**
     * Room generates this local key on insert. It is separate from the id column, which equality
     * uses instead.
     */
    @PrimaryKey(autoGenerate = true)
    long idMessage;

    @ColumnInfo(name = "id")
    long id;

    @ColumnInfo(name = "date")
    String date;

    @ColumnInfo(name = "content")
    String content;

    @ColumnInfo(name = "vibration")
    @Ignore
    boolean vibration;

    /**
     * The persisted "sound" column is the boolean field further down, not this object.
     */
    @ColumnInfo(name = "sound")
    @Ignore
    Sound sounds;

    @ColumnInfo(name = "lat")
    String lat;

    @ColumnInfo(name = "lon")
    String lon;

    @ColumnInfo(name = "open")
    boolean open;

    @ColumnInfo(name = "photo_path")
    String photoPath;

    @ColumnInfo(name = "sended")
    boolean sended = false;

    /**
     * Kept as an int rather than a boolean. It starts at 0 for a new message.
     */
    @ColumnInfo(name = "opened")
    int opened = 0;

    @ColumnInfo(name = "send_opened")
    int sendOpened;

    @ColumnInfo(name = "sound")
    boolean sound;

    @ColumnInfo(name = "login")
    String login;

    @ColumnInfo(name = "date_ack")
    String dateAck;

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getDateAck() {
        return dateAck;
    }

    public void setDateAck(String dateAck) {
        this.dateAck = dateAck;
    }

    public int getOpened() {
        return opened;
    }

    public void setOpened(int opened) {
        this.opened = opened;
    }

    public int getSendOpened() {
        return sendOpened;
    }

    public void setSendOpened(int send_opened) {
        sendOpened = send_opened;
    }

    public boolean isSound() {
        return sound;
    }

    public void setSound(boolean sound) {
        this.sound = sound;
    }

    @Ignore
    DisposeResult disposeResult;

    /**
     * The primitive is boxed, so this never returns null. The null branches in equals and hashCode
     * therefore never apply to id.
     */
    public Long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean getVibration() {
        return vibration;
    }

    /**
     * Returns the ignored Sound object, while isSound() returns the stored boolean column.
     */
    public Sound getSound() {
        return sounds;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public long getIdMessage() {
        return idMessage;
    }

    public void setIdMessage(long idMessage) {
        this.idMessage = idMessage;
    }

    public boolean isVibration() {
        return vibration;
    }

    public void setVibration(boolean vibration) {
        this.vibration = vibration;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public boolean getSended() {
        return sended;
    }

    public void setSended(boolean sended) {
        this.sended = sended;
    }

    public DisposeResult getDisposeResult() {
        return disposeResult;
    }

    public void setDisposeResult(DisposeResult disposeResult) {
        this.disposeResult = disposeResult;
    }

    public void setSound(Sound sounds) {
        this.sounds = sounds;
    }

    /**
     * Needs non-null content, otherwise String.contains throws NullPointerException.
     */
    public boolean isRoute() {
        return content.contains("https://www.google.pl/maps/dir/");
    }

    /**
     * Puts the caller's position in front of the parsed stops. For example, start 52.1, 21.0 with
     * route part "A,1/B,2" gives ".../dir/52.1,21.0/A,1/B,2".
     */
    public String getRouteUrl(double startLat, double startLon){
        try {
            return "https://www.google.pl/maps/dir/" + startLat + "," + startLon + "/" + getRoutePart();
        } catch (Exception e){
            e.printStackTrace();
            return content;
        }
    }

    public String getRoutePart(){
        try{
            // Decodes the content as UTF-8, drops the link prefix, and keeps only the text before
            // the first "/@". For example, ".../dir/X,1/Y,2/@52,21,12z" becomes "X,1/Y,2".
            return URLDecoder.decode(content,"UTF-8").replace("https://www.google.pl/maps/dir/","").split("/\\@")[0];
        } catch (Exception e){
            e.printStackTrace();
            return content;
        }
    }

    public String getRouteContent(){
        String res = "";
        try {
            // Each "/"-separated segment is one stop. Its first comma piece is shown in bold and
            // its second piece on the next line. A stop without a comma throws, and the raw
            // content is returned.
            String[] origins = getRoutePart().split("/");
            int i=0;
            for(String origin: origins){
                String[] split = origin.split(",");
                res += "<b>"+ split[0].trim() + "</b>" + "<br/>" + split[1].trim()+"<br/><br/>";
                i++;
                // Because i is incremented first, extra spacing follows stop k only when k <
                // count−1. With three stops, only the first stop gets it.
                if (i<origins.length-1) res += "<br/><br/>";
            }
        } catch (Exception e){
            e.printStackTrace();
            return content;
        }
        return res;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MessageResult that = (MessageResult) o;

        // Only id, date and content count. Location, flags and photo path do not affect equality
        // or the hash.
        if (getId() != null ? !getId().equals(that.getId()) : that.getId() != null) return false;
        if (getDate() != null ? !getDate().equals(that.getDate()) : that.getDate() != null)
            return false;
        return getContent() != null ? getContent().equals(that.getContent()) : that.getContent() == null;
    }

    @Override
    public int hashCode() {
        int result = getId() != null ? getId().hashCode() : 0;
        result = 31 * result + (getDate() != null ? getDate().hashCode() : 0);
        result = 31 * result + (getContent() != null ? getContent().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Prints only date, content, vibration and the Sound object.
        return "MessageResult{" +
                "date='" + date + '\'' +
                ", content='" + content + '\'' +
                ", vibration=" + vibration +
                ", sound=" + sounds +
                '}';
    }
}
