package jibe.sdk.client.communitymanager;

/**
 * Community ids used by the SDK's services.
 */
public final class CommunityConstants {

	/** The IMS (RCS) community; no jibe.common.community.Community uses this id. */
	public static final int IMS_COMMUNITY_ID = 100;

	private CommunityConstants() {
	}
}
