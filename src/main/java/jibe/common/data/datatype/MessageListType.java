/*
 * Gives each kind of message list a fixed id; id 9 is not assigned, so fromId(9) returns null.
 */
package jibe.common.data.datatype;

public enum MessageListType {
	
	IM(1),
	CHANNEL_ITEMS(2),
	INBOX(3),
	SEARCH(4),
	SMS(5),
	COMMENTS(6),
	IM_ARCHIVE(7),
	SOCIAL_FEED(8),
	SYSTEM(10),
	GROUP_ICONS(11);
	
	private int id;

	MessageListType(int id) {
		this.id = id;
	}

	public final int getId() {
		return id;
	}

	public static MessageListType fromId(int id) {
		for (MessageListType messageListType : MessageListType.values()) {
			if (messageListType.getId() == id) {
				return messageListType;
			}
		}
		return null;
	}
	
	/**
	 * Makes an exact, case-sensitive match on the constant name; unlike valueOf, it returns null
	 * instead of throwing for an unknown or null name.
	 */
	public static MessageListType fromName(String name) {
		for (MessageListType messageListType : MessageListType.values()) {
			if (messageListType.name().equals(name)) {
				return messageListType;
			}
		}
		return null;
	}
}
