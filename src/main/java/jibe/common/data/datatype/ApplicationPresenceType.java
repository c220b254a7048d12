/*
 * Maps an application's presence between a display text, a one-byte wire id and enum constants,
 * with reverse lookups by either; ApplicationPresenceItem keeps only the byte and turns it back
 * into a constant through fromId.
 */
package jibe.common.data.datatype;

public enum ApplicationPresenceType {
	ONLINE("online", (byte)1),
	OFFLINE("offline", (byte)0);
	
	private String text;
	private byte id;
	
	private ApplicationPresenceType(String text, byte id) {
		this.text = text;
		this.id = id;		
	}
	
	@Override
	public final String toString() {
		return text;
	}
	
	public final byte getId() {
		return id;
	}
	
	public final boolean isOffline() {
		if (this == ApplicationPresenceType.OFFLINE) {
			return true;
		}
		return false;
	}
	
	public final boolean isOnline() {
		if (this == ApplicationPresenceType.ONLINE) {
			return true;
		}
		return false;
	}
	
	/**
	 * Exact, case-sensitive match against each constant's text; returns null when nothing matches,
	 * including for null input.
	 */
	public static ApplicationPresenceType fromString(String text) {
		for (ApplicationPresenceType b : ApplicationPresenceType.values()) {
			if (b.toString().equals(text)) {
				return b;
			}
		}
		return null;
	}
	
	/**
	 * Any byte other than 1 or 0 yields null, which ApplicationPresenceItem.getPresenceType passes
	 * straight on.
	 */
	public static ApplicationPresenceType fromId(byte id) {
		for (ApplicationPresenceType b : ApplicationPresenceType.values()) {
			if (b.getId() == id) {
				return b;
			}
		}
		return null;
	}
}
