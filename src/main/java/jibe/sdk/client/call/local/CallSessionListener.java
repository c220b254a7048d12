package jibe.sdk.client.call.local;

/**
 * Call session listener
 */
public interface CallSessionListener {
	
	/**
	 * The specified call session has terminated.
	 * 
	 * @param session The call session
	 */
	void callTerminated(CallSession session);
}
