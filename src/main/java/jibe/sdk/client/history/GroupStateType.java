package jibe.sdk.client.history;

/**
 * Event codes start at 1, so 0 matches no event.
 */
public class GroupStateType
{
	/**
	 * User joined
	 */
	public static final int USER_JOINED = 1;

	/**
	 * User left
	 */
	public static final int USER_LEFT = 2;

	/**
	 * User invite failed
	 */
	public static final int USER_INVITE_FAILED = 3;

	/**
	 * User connected
	 */
	public static final int USER_CONNECTED = 4;

	/**
	 * User disconnected
	 */
	public static final int USER_DISCONNECTED = 5;

}
