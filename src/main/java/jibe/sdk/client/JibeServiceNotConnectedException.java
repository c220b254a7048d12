package jibe.sdk.client;

/**
 * Thrown when a service method is called while the service is not connected to the engine.
 */
public class JibeServiceNotConnectedException extends JibeServiceException {

	public JibeServiceNotConnectedException() {
		super("The Jibe service is not connected. Call connect() and wait for handleServiceConnected().");
	}
}
