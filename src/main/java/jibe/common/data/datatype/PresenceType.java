/*
 * Presence states, each with a lowercase label returned by toString and a byte id; the ids are not
 * in declaration order.
 */
package jibe.common.data.datatype;

public enum PresenceType {

	ONLINE("online", (byte) 1),
	IDLE("idle", (byte) 7), 
	AWAY("away", (byte) 3), 
	BUSY("busy", (byte) 5), 
	INVISIBLE("invisible", (byte) 6), 
	OFFLINE("offline", (byte) 0);

	private String label;
	private byte id;

	PresenceType(String label, byte id) {
		this.label = label;
		this.id = id;
	}

	@Override
	public final String toString() {
		return label;
	}

	public final byte getId() {
		return id;
	}

	/**
	 * The groupings overlap: IDLE counts as both idle and online, and INVISIBLE counts as offline.
	 */
	public final boolean isIdle() {
	    return this == PresenceType.IDLE || this == PresenceType.AWAY || this == PresenceType.BUSY;
	}
	
	public final boolean isOffline() {
	    return this == PresenceType.OFFLINE || this == PresenceType.INVISIBLE;
	}
	
	public final boolean isOnline() {
	    return this == PresenceType.ONLINE || this == PresenceType.IDLE;
	}
	
    /**
     * Makes an exact, case-sensitive match on the label, so "away" yields AWAY but "Away" yields
     * null.
     */
    public static PresenceType fromString(String label) {
		for (PresenceType presenceType : PresenceType.values()) {
			if (presenceType.toString().equals(label)) {
				return presenceType;
			}
		}
		return null;
	}
    
	/**
	 * The int argument is compared with the widened byte id; for example, 7 gives IDLE.
	 */
	public static PresenceType fromId(int id) {
		for (PresenceType type : PresenceType.values()) {
			if (type.getId() == id) {
				return type;
			}
		}
		return null;
	}
}
