/*
 * Fixed string error codes for app-to-app sessions. Each constant's value is exactly its own name,
 * so a code can be sent, logged or compared as plain text without any mapping step.
 */
package jibe.common.atoa;

public class AppToAppSessionError {

	public static final String UNKNOWN_APPID = "UNKNOWN_APPID";
	public static final String INVALID_SIGNATURE = "INVALID_SIGNATURE";
	public static final String RESTRICTED_USE = "RESTRICTED_USE";
	public static final String BLACKLISTED_APPID = "BLACKLISTED_APPID";
	public static final String BLACKLISTED_USER_A = "BLACKLISTED_USER_A";
	public static final String BLACKLISTED_USER_B = "BLACKLISTED_USER_B";
	public static final String BLACKLISTED_MSISDN = "BLACKLISTED_MSISDN";
	public static final String NO_RANDOM_USERS_AVAILABLE = "NO_RANDOM_USERS_AVAILABLE";
	public static final String RANDOM_MATCHUP_SESSION_ERROR = "RANDOM_MATCHUP_SESSION_ERROR";
	public static final String UNKNOWN = "UNKNOWN";
}
