package jibe.sdk.client;

/**
 * Receives service-relevant events from Jibe Service.
 * <p>
 * Implement this interface in your application to receive event notifications from Jibe.
 * </p>
 */
public interface JibeServiceListener {

	public enum ConnectFailedReason {
		UNKNOWN,
		INTERNAL_ERROR,
		APPID_NOT_SET,
		APPLICATION_DISABLED,
		PUBLIC_KEY_INVALID,
		AUTHENTICATION_FAILED,
		NETWORK_DISCONNECTED,
		USER_CANCELED,
		ENGINE_NOT_INSTALLED,
		NO_SIM;
		
	    public static ConnectFailedReason fromThrowable(Throwable cause) {
			// Only a SecurityException whose message is exactly a constant name maps to that
			// reason. For example, message "NO_SIM" gives NO_SIM, and an unmatched non-null
			// message gives UNKNOWN.
			if(!( cause instanceof SecurityException )) {
				return UNKNOWN;
			}
			
	    	ConnectFailedReason reason = UNKNOWN;
	    	try {
	    		reason = ConnectFailedReason.valueOf(cause.getMessage());
	    	} catch (IllegalArgumentException e2) {
				// fall back to UNKNOWN
			} catch (NullPointerException e3) {
				// no message: fall back to UNKNOWN
			}
	    	
	    	return reason;
	    }
	}
	
    /**
     * Called when the service is connected.
     * 
     * @param application the class name of the connected service
     */
    public void handleServiceConnected(String application);

    /**
     * Called when the service was unable to connect.
     * 
     * @param application the class name of the service
     * @param reason the reason of the failure
     */
	public void handleServiceConnectFailed(String application, ConnectFailedReason reason);
	
    /**
     * Called when the service is disconnected.
     * 
     * @param application the class name of the disconnected service
     */
    public void handleServiceDisconnected(String application);

}
