package jibe.common.data.datatype;

/**
 * This is the list of Activity feeds types for the activity feed table
 */
public enum ActivityFeedEventType {
    SIGNUP(1),
    INSTALLED_APP(2), 
    MISSED_GAME_CHALLENGE(3), 
    INTERACTION(4), 
    SYSTEM_MESSAGE(10),
    WIN_LOSS(15),
    UNKNOWN(100);
    
    /** the integer code for this type */
    private int code;

    ActivityFeedEventType(int code) {
       
        this.code = code;
    }

    public final int getCode() {
        return code;
    }
    
    public final String getName() {
        return name();
    }
    
	/**
	 * Unknown codes map to UNKNOWN instead of null, so callers need no null check. Codes are not
	 * contiguous.
	 */
	public static ActivityFeedEventType fromCode(int code) {
		for (ActivityFeedEventType ct : values())
			if (ct.getCode() == code)
				return ct;
		return UNKNOWN;
	}
    
}
