/*
 * Gives each message type exchanged between the mobile client and the server a one-byte id, and
 * fromId maps an id read back to its constant. Ids are signed bytes, so the numbering runs up to
 * 127 and then continues in the negative range from -127. The ids have gaps, and every listed id
 * is distinct, so a lookup finds at most one constant. The three static constants at the end come
 * after the constant list because Java requires enum constants to be declared first.
 */
package jibe.common.data.datatype;

/**
 * This enum defines the mobile types used during communication between mobile (Android/iOS,etc) and server
 *
 */
public enum MobileType {
	POLL((byte) 0),
	HEARTBEAT((byte) 1),
	HEARTBEAT_ACK((byte) 2),
	OK((byte) 3),
	COMET_DISCONNECT_COMMAND((byte) 4),
	PACKET_ACK((byte) 5),
	CLIENT_LOGS((byte) 9),
	IMAGE_GET_REQUEST((byte) 10),
	IMAGE_GET_RESPONSE((byte) 11),
	APP_PRESENCE_GET_USERID((byte) 12),
	LOGIN_DATA_REQUEST((byte) 13),
	PASSWORD_CHANGE_REQUEST((byte) 14),
	MESSAGE_LIST((byte) 15),
	PRESENCE_UPDATE((byte) 16),
	CONTACT_PROFILE((byte) 17),
	VERIFY_ACCESS_CODE((byte) 18),
	INVALID_AUTH((byte) 19),
	FATAL((byte) 20),
	PRESENCE_SYNC((byte) 21),
	SHOUTS_LIST((byte) 22),
	BUDDY_LIST((byte) 23),
	ME_PROFILE((byte) 24),
	CONTENT_SEARCH((byte) 25),
	COMMUNITY_REGISTRATION_TYPE_DELETE((byte) 27),
	COMMUNITY_REGISTRATION_TYPE_ADD((byte) 28),
	ACTIVITY_RECORD((byte) 29),
	POST_MEDIA((byte) 30),
	UPGRADE((byte) 31),
	TRANSCRIBE((byte) 32),
	BACKUP_CONTENT((byte) 33),
	DELETE_MESSAGE((byte) 34),
	STATUS_UPDATE((byte) 35),
	COMMUNITY_ADD_COMMENT((byte) 36),
	CHAT_ARCHIVE((byte) 37),
	COMMENTS((byte) 38),
	SOCIAL_FEED_REQUEST((byte) 40),
	INBOX_REQUEST((byte) 41),
	COMMUNITY_REGISTRATION((byte) 42),
	COMMUNITY_DELETE((byte) 43),
	PROFILE_EDIT((byte) 44),
	COMMUNITY_PRIVATE_MESSAGE((byte) 45),
	COMMUNITY_PUBLIC_MESSAGE((byte) 47),
	EVENT((byte) 48),
	POST_MEDIA_BY_COMMUNITY((byte) 49),
	MULTI_COMMUNITY_IMAGE_UPLOAD((byte) 50),
	COMMUNITY_LIST((byte) 51),
	FRIEND_SUGGESTION_LIST((byte) 52),
	UPDATE_CONTACTS((byte) 53),
	DELETE_CONTACTS((byte) 54),
	RESET_PASSWORD((byte) 55),
	REGISTER_USER((byte) 56),
	FOLLOWERS_REQUEST((byte) 57),
	FOLLOWERS_RESPONSE((byte) 58),
	FOLLOWING_REQUEST((byte) 59),
	FOLLOWING_RESPONSE((byte) 60),
	FOLLOW((byte) 61),
	UNFOLLOW((byte) 62),
	LIKE((byte) 63),
	SETTINGS_EDIT_REQUEST((byte) 64),

	CHANNELS_GET_BUNDLES((byte) 71),
	CHANNELS_ADD_BUNDLES((byte) 72),
	CHANNELS_GET_CHANNELS((byte) 73),
	CHANNELS_EDIT_CHANNELS((byte) 74),
	BUNDLE_CHANNELS_ADD_CHANNELS((byte) 75),
	CHANNELS_GET_ITEMS((byte) 76),

	GET_RCSCONFIG((byte) 80),
	APP_PRESENCE_NOTIFY((byte) 83),
	DELETE_USER((byte) 99),
	LOGIN_REQUEST((byte) 100),
	SET_AVAILABILITY((byte) 103),
	SEND_MESSAGE((byte) 104),
	CHAT_HISTORY((byte) 107),
	SYNC_CREATE_CONTACTS((byte) 108),
	SYNC_GET_CONTACTS_DELTA((byte) 109),
	SYNC_UPDATE_CONTACTS((byte) 110),
	SYNC_SOFT_DELETE_CONTACTS((byte) 111),
	SYNC_HARD_DELETE_CONTACTS((byte) 112),
	SYNC_GET_SOFT_DELETED_CONTACTS_DELTA((byte) 113),
	SYNC_RESTORE_SOFT_DELETED_CONTACTS((byte) 114),
	SOCKET_LOW_POWER((byte) 126), 
	ADD_UPDATE_CONTACTS_RESPONSE((byte) 127),

	/**
	 * These ids are negative because a byte holds at most 127; a value held as an unsigned int,
	 * such as 129, becomes -127 when cast to byte, and must be cast that way before it is passed
	 * to fromId.
	 */
	REGISTER_APPLICATION_BY_PLATFORM_IDENTIFIER((byte) -127),
	REMOVE_APPLICATION_REGISTRATION_BY_PLATFORM_IDENTIFIER((byte) -126),
	GET_PUBLISHED_APPS((byte) -125),
	GET_APPS_FOR_JIBE_FRIEND((byte) -124),
	GET_FEATURED_APPS((byte) -123),
	GET_FEATURED_APPS_BY_CATEGORY((byte) -122),
	JIBE_FRIENDS_CONNECT((byte) -116),
	JIBE_FRIENDS_GET((byte) -115),
	JIBE_FRIENDS_UPDATE((byte) -114),
	JIBE_FRIENDS_DELETE((byte) -113),
	JIBE_FRIENDS_RECONCILE((byte) -112),
	REQUEST_ACCESS_CODE((byte) -106),
	REGISTER_USER_WITH_ACCESS_CODE((byte) -105),
	ACTIVITY_FEED_GET((byte) -104), ARENA_SETTING_GET((byte) -103), 
	ARENA_SETTING_UPDATE((byte) -102),JIBEON_REFERRAL_URL_GET((byte) -101);

	private byte id;

	MobileType(byte id) {
		this.id = id;
	}

	public final byte getId() {
		return id;
	}

	/**
	 * Scans values() linearly, which allocates a fresh array on each call; returns null for an id
	 * with no constant, such as 6 or 26, so callers must handle null.
	 */
	public static MobileType fromId(byte id) {
		for (MobileType type : MobileType.values()) {
			if (type.getId() == id) {
				return type;
			}
		}
		return null;
	}
	
	public static final String  USERID_PROP_NAME= "AscennaUserID";
	public static final int GZIP_MIM_DATA_SIZE = 512;
	public static final byte COMMPRESSED_DATA = 1;
	
}
