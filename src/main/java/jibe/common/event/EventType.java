/*
 * Enumerates change event kinds, each bound to a short string code that fromCode maps back to the
 * constant.
 */
package jibe.common.event;

/**
 * Listing of the event for the RPG
 */
public enum EventType {
    CHANNEL_CHANGE("chc"),
    CONTACT_CHANGE("cc"),
    INBOX_CHANGE("ic"),
    NEWSFEED_CHANGE("nc"),
    USER_CHANGE("uc"),
    FRIEND_UPDATE("fu");
    
    private String code = null;
    
    EventType(final String code) {
        this.code = code;
    }

    /**
     * Linear scan over values(). An unmatched code such as "xx", or a null code, gives null,
     * because type.code.equals(null) is false.
     */
    public static EventType fromCode(String code) {
        for(EventType type : EventType.values()) {
            if(type.code.equals(code)) 
                return type;
        }
        return null;
    }
    
    public final String getCode() {
        return this.code;
    }
}
