package jibe.sdk.client.session;

/**
 * Helper class used to ease the use of SessionListener interface(s)
 */
public class SessionListenerAdapter implements SessionListener {
	/**
	 * Session is starting.<br>
	 * This method will be called only once during the session lifecycle.
	 * 
	 * @param session Session
	 */
	public void sessionStarting(Session session) {
		// Session is starting but not already started
	}

	/**
	 * Session has been successfully started.<br>
	 * This method will be called only once during the session lifecycle.
	 * 
	 * @param session Session
	 */
	public void sessionStarted(Session session) {
		// Session started
	}

	/**
	 * Session start failed
	 * 
	 * @param session Session
	 * @param result Start failed result
	 * @param exception exception
	 */
	public void sessionStartFailed(Session session, int result, String exception) {
		// Session start failed
	}

	/**
	 * Session is terminating.<br>
	 * This method will be called only once during the session lifecycle.
	 * 
	 * @param session Session
	 */
	public void sessionTerminating(Session session) {
		// Session is terminating but not already terminated
	}

	/**
	 * Session has been successfully terminated.<br>
	 * This method will be called only once during the session lifecycle.
	 * 
	 * @param session Session
	 */
	public void sessionTerminated(Session session) {
		// Session terminated
	}

	/**
	 * Receive a session specification update proposal.<br>
	 * This method will be called only once during a session specification update lifecycle.
	 * 
	 * @param session Session
	 */
	public void sessionUpdateReceived(Session session) {
		// Session specification update proposal have been received
	}

	/**
	 * Session is updating. Currently specification update proposal has been sent and is waiting for response.<br>
	 * This method will be called only once during a session specification update lifecycle.
	 * 
	 * @param session Session
	 */
	public void sessionUpdating(Session session) {
		// Session update proposal have been sent and is waiting for response
	}

	/**
	 * Session has been succesfully updated.<br>
	 * This method will be called only once during a session specification update lifecycle.
	 * 
	 * @param session Session
	 */
	public void sessionUpdated(Session session) {
		// Session has been successfully updated
	}

	/**
	 * Failed to update session specification.<br>
	 * This method will be called only once during a session specification update lifecycle.
	 * 
	 * @param session Session
	 * @param result Update failed result
	 * @param exception exception
	 */
	public void sessionUpdateFailed(Session session, int result, String exception) {
		// Session update failed
	}
}
