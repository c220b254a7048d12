package jibe.sdk.client;

/**
 * Thrown when a Jibe SDK service method is called before the App2App application id and
 * application secret are configured.
 */
public class JibeApp2AppNotConfiguredException extends JibeServiceException {

	public JibeApp2AppNotConfiguredException() {
		// Thrown by checkPreconditions when a connected service is used while Config is not ready.
		super("Jibe App2App parameters are not configured before calling a Jibe SDK service method. Did you set the application id and application secret in the App2app Config class.");
	}

}
