package jibe.sdk.client.internal;

/**
 * A class that holds definitions of private Jibe Intents
 */
public class PrivateJibeIntents {
	/**
	 * This class represents the RCS status of the device
	 */
	public enum RcsStatus {
		/** RCS is enabled on the device for Jibe */
		ENABLED,
		/** RCS is disabled on the device for Jibe */
		DISABLED,
		/** RCS status on the device for Jibe is unknown */
		UNKNOWN
	}
	/**
	 * This intent is broadcasted when a new voice mail is received.
	 */
	public static final String ACTION_VOICEMAIL_RECEIVED = "jibe.intent.action.voicemailReceived";
	/** This intent action is broadcasted to inform that a phone call ended */
	public static final String ACTION_PHONE_CALL_ENDED = "jibe.intent.action.phoneCallEnded";
	/** This intent action is broadcasted to inform that a phone call started */
	public static final String ACTION_PHONE_CALL_STARTED = "jibe.intent.action.phoneCallStarted";
	/** Use this extra key to access the current status of RCS */
	public static final String EXTRA_RCS_STATUS = "jibe.intent.extra.rcsstatus";
	/**
	 * Use this extra key to inform whether the sender client has been launched
	 */
	public static final String EXTRA_CLIENT_LAUNCHED = "jibe.intent.extra.clientLaunched";
	/**
	 * Use this extra key to inform about the result of an image size reduction operation.
	 */
	public static final String EXTRA_IMAGE_SIZE_REDUCTION_RESULT = "jibe.intent.extra.ImageSizeReductionResult";
	/**
	 * the starting string for the random remote user id.
	 */
	public static final String RANDOM_REMOTE_USER_ID_PREFIX = "jibe-sm-random-matchup-";
	/** Intent to start the Jibe service */
	public static final String START_JIBE_SERVICE_INTENT = "jibe.sdk.service.JibeService";
}
