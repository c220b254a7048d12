package jibe.sdk.client.call;

import jibe.sdk.client.events.JibeSessionEvent;

/**
 * This class defines the calls related events we need to indicate when generate notification.
 */
public class CallEvent extends JibeSessionEvent
{
	/**
	 * Every call code is this offset plus a small step. For example, CALL_STARTING is 100000 + 0x1
	 * = 100001 and CALL_RECEIVED is 100000 + 0x64 = 100100. Steps 0xE to 0x10 are unused. Changing
	 * the offset renumbers every code at once.
	 */
	protected static final int CALL_EVENTS_OFFSET = 100000;

	/**
	 * Incoming call received
	 */
	public static final int CALL_RECEIVED = (CALL_EVENTS_OFFSET + 0x64);
	/**
	 * Outgoing call target opens session of call, it's worth to wait
	 */
	public static final int CALL_STARTING = (CALL_EVENTS_OFFSET + 0x1);
	/**
	 * Call is successfully started
	 */
	public static final int CALL_STARTED = (CALL_EVENTS_OFFSET + 0x2);
	/**
	 * Error occurs on start of the call
	 */
	public static final int CALL_START_FAILED = (CALL_EVENTS_OFFSET + 0x3);
	/**
	 * Call is going to terminate
	 */
	public static final int CALL_TERMINATING = (CALL_EVENTS_OFFSET + 0x4);
	/**
	 * Call was terminated
	 */
	public static final int CALL_TERMINATED = (CALL_EVENTS_OFFSET + 0x5);
	/**
	 * Incoming update call event
	 */
	public static final int CALL_UPDATE_RECEIVED = (CALL_EVENTS_OFFSET + 0x6);
	/**
	 * Outgoing call target opens session for  update the call, it's worth to wait
	 * successfully sent, or error occurs. If error occur it's worth to handle an error
	 * and try later or terminate call.
	 */
	public static final int CALL_UPDATING = (CALL_EVENTS_OFFSET + 0x7);
	/**
	 * Call updated successfully and it's renegotiated
	 */
	public static final int CALL_UPDATED = (CALL_EVENTS_OFFSET + 0x8);
	/**
	 * Error update the call
	 */
	public static final int CALL_UPDATE_FAILED = (CALL_EVENTS_OFFSET + 0x9);

	/**
	 * Call is going on hold
	 */
	public static final int CALL_HOLDING = (CALL_EVENTS_OFFSET + 0xA);
	/**
	 * Call is on hold
	 * For more details see comments to CALL_HOLDING
	 */
	public static final int CALL_HOLD = (CALL_EVENTS_OFFSET + 0xB);
	/**
	 * Call is resuming from hold
	 */
	public static final int CALL_RESUMING = (CALL_EVENTS_OFFSET + 0xC);
	/**
	 * Call resumed made from hold
	 */
	public static final int CALL_RESUMED = (CALL_EVENTS_OFFSET + 0xD);
	/**
	 * Call is blind transferring
	 */
	public static final int CALL_TRANSFERRING = (CALL_EVENTS_OFFSET + 0x11);
	/**
	 * Call blind transferred
	 */
	public static final int CALL_TRANSFERRED = (CALL_EVENTS_OFFSET + 0x12);

	/**
	 * Incoming call ALERTING event. Generates when incoming call ringtone must be played
	 */
	public static final int CALL_ALERTING = (CALL_EVENTS_OFFSET + 0x65);
	
	// Media change flags, combined as a bit mask
	public static final int INFO_ADD_VIDEO_SEND                         = 1;
	/**
	 * Each flag is a distinct power of two and owns one bit, so several can be ORed and split
	 * again. For example, INFO_ADD_VIDEO_SEND | INFO_AUDIO_CHANGE = 1 | 512 = 513. A new flag
	 * needs the next free bit, 1024.
	 */
	public static final int INFO_ADD_VIDEO_RECEIVE                      = 2;
	public static final int INFO_REMOVE_VIDEO_SEND                      = 4;
	public static final int INFO_REMOVE_VIDEO_RECEIVE                   = 8;
	public static final int INFO_VIDEO_CHANGE                           = 16;
	public static final int INFO_ADD_AUDIO_SEND                         = 32;
	public static final int INFO_ADD_AUDIO_RECEIVE                      = 64;
	public static final int INFO_REMOVE_AUDIO_SEND                      = 128;
	public static final int INFO_REMOVE_AUDIO_RECEIVE                   = 256;
	public static final int INFO_AUDIO_CHANGE                           = 512;

	// Constructors
	public CallEvent(int code, long callSessionId, long timeStamp)
	{
		// The code is expected to be one of the CALL_ constants above, but the constructor passes
		// it on unchecked.
		super(code, callSessionId, timeStamp);
	}

}
