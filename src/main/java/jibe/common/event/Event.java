/*
 * Mutable holder for one change event: its EventType plus a numeric comId and a revision, filled
 * either through a constructor or through the setters.
 */
package jibe.common.event;

public class Event {
    private EventType type;
    private int comId;
    private long revision;

    public Event(EventType type, int comId, long revision) {
        this.type = type;
        this.comId = comId;
        this.revision = revision;
    }
    
    /**
     * Leaves comId at 0 and revision at 0L, the Java field defaults, so callers set them
     * afterwards when they matter.
     */
    public Event(EventType type) {
        this.type = type;
    }
    
    public EventType getType() {
        return type;
    }
    public void setType(EventType type) {
        this.type = type;
    }
    public int getComId() {
        return comId;
    }
    public void setComId(int comId) {
        this.comId = comId;
    }
    public long getRevision() {
        return revision;
    }
    public void setRevision(long revision) {
        this.revision = revision;
    }
}
