package pl.ralririo.smokorder.model;

/**
 * A row of the plain SQLite table confirm (DBHelper): a confirmed message id or dispose id.
 */
public class Confrim {
    long msgId;
    int disposeId;

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public int getDisposeId() {
        return disposeId;
    }

    public void setDisposeId(int disposeId) {
        this.disposeId = disposeId;
    }
}
