/*
 * Authentication states of an application, each with a fixed integer id. fromId finds a state by
 * linear search and returns null for an unknown id.
 */
package jibe.common.data.model;

public enum ApplicationAuthState {

	VALID(1),
	BLOCKED(2),
	PUBLIC_KEY_INVALID(3);

	private int id;
	
	private ApplicationAuthState(int id) {
		this.id = id;
	}
	
	public final int getId() {
		return id;
	}
	
	public static ApplicationAuthState fromId(int id) {
		for (ApplicationAuthState level : values()) {
			if (level.id == id) return level;
		}
		return null;
	}

}
