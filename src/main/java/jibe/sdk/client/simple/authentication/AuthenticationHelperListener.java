package jibe.sdk.client.simple.authentication;

/**
 * Listener interface for users of {@link AuthenticationHelper}
 *
 */
public interface AuthenticationHelperListener {
	/**
	 * After this callback is called, the {@link AuthenticationHelper} can be used for authentication.
	 * However, authentication is not started yet.
	 */
	public void onReady();
	
	/**
	 * Jibe authentication has been successful.
	 */
	public void onAuthenticationSuccessful();
	
	/**
	 * Jibe authentication failed.
	 * 
	 * @param reason the info value reported with the failure event
	 */
	public void onAuthenticationFailed(int reason);
}
