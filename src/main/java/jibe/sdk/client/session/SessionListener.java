package jibe.sdk.client.session;

/**
 * Session listener interface templace.<br>
 * <b>Should</b> be implemented by application
 */
public interface SessionListener {
	/**
	 * This method will be called when session is starting.<br>
	 * <b>Should</b> be called only once during the session lifecycle.
	 *
	 * @param session Session
	 */
	public void sessionStarting(Session session);

	/**
	 * This method will be called when session has been successfully started.<br>
	 * <b>Should</b> be called only once during the session lifecycle.
	 *
	 * @param session Session
	 */
	public void sessionStarted(Session session);

	/**
	 * This method will be called when session start failed.<br>
	 * This method <b>should</b> be called only once during the session lifecycle.
	 *
	 * @param session Session
	 * @param errorCode error code
	 * @param reason rejection reason
	 */
	public void sessionStartFailed(Session session, int errorCode, String reason);

	/**
	 * This method will be called when session is terminating.<br>
	 * This method <b>should</b> be called only once during the session lifecycle.
	 *
	 * @param session Session
	 */
	public void sessionTerminating(Session session);

	/**
	 * This method will be called when session has been successfully terminated.<br>
	 * This method <b>should</b> be called only once during the session lifecycle.
	 *
	 * @param session Session
	 */
	public void sessionTerminated(Session session);

	/**
	 * This method will be called when updating the session has been received.<br>
	 * This method <b>should</b> be called only once during the session lifecycle.
	 *
	 * @param session Session
	 */
	public void sessionUpdateReceived(Session session);

	/**
	 * This method will be called when the session is updating.<br>
	 * This method <b>should</b> be called only once during the session lifecycle.
	 *
	 * @param session Session
	 */
	public void sessionUpdating(Session session);

	/**
	 * This method will be called when the session has been successfully updated.<br>
	 * This method <b>should</b> be called only once during the session lifecycle.
	 *
	 * @param session Session
	 */
	public void sessionUpdated(Session session);

	/**
	 * This method will be called when session update failed.<br>
	 * This method <b>should</b> be called only once during the session lifecycle.
	 *
	 * @param session Session
	 * @param errorCode error code
	 * @param reason info
	 */
	public void sessionUpdateFailed(Session session, int errorCode, String reason);
}
