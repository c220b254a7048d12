package jibe.sdk.client.session;

import jibe.sdk.client.events.JibeSessionEvent;

/**
 * Session events code
 */
public class SessionEvent extends JibeSessionEvent {
	/* ************ SESSION EVENT CODE ********************  */
	// Session is starting
	public static final int SESSION_STARTING = 90001;

	// Session started
	public static final int SESSION_STARTED = 90002;

	// Session start failed
	public static final int SESSION_START_FAILED = 90003;

	// Session is terminating
	public static final int SESSION_TERMINATING = 90004;

	// Session terminated
	public static final int SESSION_TERMINATED = 90005;

	// Session update received
	public static final int SESSION_UPDATE_RECEIVED = 90006;

	// Session is updating
	public static final int SESSION_UPDATING = 90007;

	// Session updated
	public static final int SESSION_UPDATED = 90008;

	// Session update failed
	public static final int SESSION_UPDATE_FAILED = 90009;

	// Session received
	public static final int SESSION_RECEIVED = 90100;

	/**
	 * Constructor.
	 * 
	 * @param eventCode the event code
	 * @param sessionId the session id
	 * @param info info
	 */
	public SessionEvent(int eventCode, long sessionId, long info) {
		// The session id becomes the event source, which Session's observer compares with its own
		// id. info carries the error code for the failure events.
		super(eventCode, sessionId, info);
	}
}
