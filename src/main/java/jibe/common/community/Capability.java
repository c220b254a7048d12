package jibe.common.community;

/**
 * This class holds the capabilities of a community in a bit set
 * 
 */
public final class Capability {
	//some bitmasks for the application
	public static final int GET_MY_STATUS = 0x00000001;
	public static final int SET_MY_STATUS = 0x00000002;
	public static final int GET_MY_PRESENCE = 0x00000004;
	public static final int SET_MY_PRESENCE = 0x00000008;
	public static final int GET_FRIENDS_STATUS = 0x00000010;
	public static final int GET_FRIENDS = 0x00000020;
	public static final int SHARE_CONTENT = 0x00000040;
	public static final int POST_PHOTO = 0x00000080;
	public static final int ADD_COMMENT = 0x00000100;
	public static final int SEND_PUBLIC_MESSAGE = 0x00000200;
	public static final int SEND_PRIVATE_MESSAGE = 0x00000400;
	public static final int CHAT = 0x00000800;
	public static final int GET_STREAM = 0x00001000;
	public static final int GET_INBOX = 0x00002000;
	public static final int GET_COMMENTS = 0x00004000;
	
	/**
	 * Registration flags. NO_MOBILE_REGISTER_ADD is separate from CAN_MOBILE_REGISTER and does not
	 * by itself make a community registerable.
	 */
	public static final int CAN_MOBILE_REGISTER = 0x00008000;
	public static final int CAN_WEB_REGISTER = 0x00010000;
	public static final int NO_MOBILE_REGISTER_ADD = 0x00020000;
	
	/**
	 * Feature flags for backup, email and VVM, checked through canGetEmail and canGetVVM.
	 */
	public static final int BACKUP = 0x00040000;
	public static final int GET_EMAIL = 0x00080000;
	public static final int GET_VVM = 0x00100000;
	
	
	//used for multiple bit masks
	public static final int GET_SET_MY_STATUS = GET_MY_STATUS + SET_MY_STATUS;
	/**
	 * Combined masks are summed, which matches a bitwise OR only because every flag is a distinct
	 * single bit. Summing overlapping values, such as GET_SET_ME + GET_MY_STATUS, would carry into
	 * another bit and set a wrong flag.
	 */
	public static final int GET_SET_MY_PRESENCE = GET_MY_PRESENCE + SET_MY_PRESENCE;
	public static final int GET_SET_ME = GET_MY_STATUS + SET_MY_STATUS + GET_MY_PRESENCE + SET_MY_PRESENCE;
	
	//***************************************************************************
	//get
	//***************************************************************************
	/**
	 * check capability to do something
	 * @param capabilities capabilities set
	 * @param bitmask bits to check
	 * @return can do sumething
	 */
	public static boolean canDo(final int capabilities, final int bitmask) {
		// All bits of the mask must be set, not just one. For example, capabilities 0x1 against
		// GET_SET_MY_STATUS (0x3) gives 0x1, which differs from 0x3, so the result is false. A
		// mask of 0 is always true.
		if ((capabilities & bitmask) == bitmask) 
			return true;
		else
			return false;
	}
	
	/**
	 * can the community register an account
	 * @param capabilities the community capabilities set
	 * @return true if can register an account
	 */
	public static boolean canRegister(final int capabilities) {
		// Either registration route is enough.
		if (canMobileRegister(capabilities) || canWebRegister(capabilities))
			return true;
		else
			return false;
	}
	
	/**
	 * can the community register an account through the web
	 * @param capabilities the community capabilities set
	 * @return true if can register an account
	 */
	public static boolean canWebRegister(final int capabilities) {
		if ((capabilities & CAN_WEB_REGISTER) == CAN_WEB_REGISTER) 
			return true;
		else
			return false;
	}
	
	/**
	 * can the community register an account through a mobile device
	 * @param capabilities the community capabilities set
	 * @return true if can register an account
	 */
	public static boolean canMobileRegister(final int capabilities) {
		if ((capabilities & CAN_MOBILE_REGISTER) == CAN_MOBILE_REGISTER)
			return true;
		else
			return false;
	
	}
	
	/**
	 * Is the Mobile register only allowed via add
	 * @param capabilities the community capabilities set
	 * @return true if mobile register must be through add operation
	 */
	public static boolean restrictedMobileRegisterationAdd(final int capabilities) {
		// Tests only this flag and ignores the two registration flags.
		if ((capabilities & NO_MOBILE_REGISTER_ADD) == NO_MOBILE_REGISTER_ADD)
			return true;
		else
			return false;
	
	}
	
	/**
	 * Can the community retrieve comments
	 * @param capabilities the community capabilities set
	 * @return true indicates the community can retrieve comments
	 */
	public static boolean canGetComments(final int capabilities) {
		if ((capabilities & GET_COMMENTS) == GET_COMMENTS) 
			return true;
		else
			return false;
	}

	/**
	 * Can the community get inbox messages
	 * @param capabilities the community capabilities set
	 * @return true indicates the community can receive inbox
	 */
	public static boolean canGetInbox(final int capabilities) {
		if ((capabilities & GET_INBOX) == GET_INBOX) 
			return true;
		else
			return false;
	}

	/**
	 * Can the community get get stream information
	 * @param capabilities the community capabilities set
	 * @return true indicates the community can receive stream information
	 */
	public static boolean canGetStream(final int capabilities) {
		if ((capabilities & GET_STREAM) == GET_STREAM) 
			return true;
		else
			return false;
	}
	
	/**
	 * Can the community get emails
	 * @param capabilities the community capabilities set
	 * @return true indicates the community can receive emails
	 */
	public static boolean canGetEmail(final int capabilities) {
		if ((capabilities & GET_EMAIL) == GET_EMAIL) 
			return true;
		else
			return false;
	}
	
	/**
	 * Can the community get VVMs
	 * @param capabilities the community capabilities set
	 * @return true indicates the community VVMs
	 */
	public static boolean canGetVVM(final int capabilities) {
		if ((capabilities & GET_VVM) == GET_VVM) 
			return true;
		else
			return false;
	}
	
	
	/**
	 * Can the community do IM
	 * @param capabilities the community capabilities set
	 * @return true indicates the community can do IM
	 */
	public static boolean canChat(final int capabilities) {
		if ((capabilities & CHAT) == CHAT) 
			return true;
		else
			return false;
	}
	
	/**
	 * Can the community share content
	 * @param capabilities the community capabilities set
	 * @return true indicates the community can share content
	 */
	public static boolean canShareContent(final int capabilities) {
		if ((capabilities & SHARE_CONTENT) == SHARE_CONTENT) 
			return true;
		else
			return false;
	}
	
	/**
	 * Can the community set user status
	 * @param capabilities the community capabilities set
	 * @return true indicates the community can set user status
	 */
	public static boolean canSetStatus(final int capabilities) {
		// Requires both the get and the set status bits, the same test as canSetMyStatus.
		if ((capabilities & GET_SET_MY_STATUS) == GET_SET_MY_STATUS) 
			return true;
		else
			return false;
	}
	
	/**
	 * Can the community post photos
	 * @param capabilities the community capabilities set
	 * @return true indicates the community can post photos
	 */
	public static boolean canPostPhoto(final int capabilities) {
		if ((capabilities & POST_PHOTO) == POST_PHOTO) 
			return true;
		else
			return false;
	}

	/**
	 * Can the community get friends
	 * @param capabilities the community capabilities set
	 * @return true indicates the community can get friends
	 */
	public static boolean canGetFriends(final int capabilities) {
		if ((capabilities & GET_FRIENDS) == GET_FRIENDS) 
			return true;
		else
			return false;
	}
	
	/**
	 * get friends status
	 * @param capabilities the community capabilities set
	 * @return true indicates the community can get the status of friends
	 */
	public static boolean canGetFriendsStatus(final int capabilities) {
		if ((capabilities & GET_FRIENDS_STATUS) == GET_FRIENDS_STATUS) 
			return true;
		else
			return false;
	}

	
	/**
	 * can the community send public messages
	 * @param capabilities the community capabilities set
	 * @return true indicates the community can send public messages
	 */
	public static boolean canSendPublicMessage(final int capabilities) {
		if ((capabilities & SEND_PUBLIC_MESSAGE) == SEND_PUBLIC_MESSAGE) 
			return true;
		else
			return false;
	}
	
	/**
	 * can the community send private messages
	 * @param capabilities the community capabilities set
	 * @return true indicates the community can send private messages
	 */
	public static boolean canSendPrivateMessage(final int capabilities) {
		if ((capabilities & SEND_PRIVATE_MESSAGE) == SEND_PRIVATE_MESSAGE) 
			return true;
		else
			return false;
	}

	
	/**
	 * can the community submit comments
	 * @param capabilities the community capabilities set
	 * @return true indicates the community can submit comments
	 */
	public static boolean canComment(final int capabilities) {
		if ((capabilities & ADD_COMMENT) == ADD_COMMENT) 
			return true;
		else
			return false;
	}
	
	/**
	 * Is the community able to get and set presence
	 * @param capabilities the community capabilities set
	 * @return true if the community can get and set presence
	 */
	public static boolean canSetMyPresence(final int capabilities) {
		// Requires both GET_MY_PRESENCE and SET_MY_PRESENCE. A community with only one of the two
		// bits is refused.
		return canDo(capabilities, Capability.GET_SET_MY_PRESENCE);
	}
	
	/**
	 * Is the community able to get and set status
	 * @param capabilities the community capabilities set
	 * @return true if the community can get and set status
	 */
	public static boolean canSetMyStatus(final int capabilities) {
		// Same two-bit test as canSetStatus.
		return canDo(capabilities, Capability.GET_SET_MY_STATUS);
	}

}
