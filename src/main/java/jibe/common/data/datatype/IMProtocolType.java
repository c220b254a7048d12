package jibe.common.data.datatype;

/**
 * protocol types for IM contact details
 */
public enum IMProtocolType {
    /**
     * CUSTOM is -1, so each id is its ordinal minus one. For example, AIM has ordinal 1 but id 0.
     */
    CUSTOM(-1), AIM(0), MSN(1), YAHOO(2), SKYPE(3), QQ(4), GOOGLE_TALK(5), ICQ(6), JABBER(7), NET_MEETING(8);

    private int id;

    /**
     * constructor
     * 
     * @param id
     */
    IMProtocolType(int id) {
        this.id = id;
    }

    /**
     * get this protocol types id
     * 
     * @return
     */
    public final int getId() {
        return id;
    }

    /**
     * Get protocol type from its id
     * 
     * @param id
     * @return
     */
    public static IMProtocolType fromId(int id) {
        // Returns null for an unknown id. -1 maps to CUSTOM.
        for (IMProtocolType type : IMProtocolType.values()) {
            if (type.getId() == id)
                return type;
        }
        return null;
    }
}
