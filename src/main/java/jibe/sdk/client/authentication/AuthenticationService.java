package jibe.sdk.client.authentication;

import android.content.Context;
import android.os.RemoteException;

import jibe.sdk.client.JibeServiceBase;
import jibe.sdk.client.JibeServiceException;
import jibe.sdk.client.JibeServiceListener;

/**
 * Client for the JIBE authentication service.
 * 
 */
public class AuthenticationService extends JibeServiceBase<IAuthentication> {

	public AuthenticationService(Context context,
			JibeServiceListener listener) {
		super(IAuthentication.class, context, listener);
	}
	
	/**
	 * Passes a third party account and its authentication token to the JIBE service.
	 * 
	 * @param jibe3rdPartyAccountType - service for which authentication was requested
	 * @param jibe3rdPartyAccountName - account name on the service
	 * @param jibe3rdPartyAccountId - account ID on the service
	 * @param authToken - authentication token for the service
	 * @throws JibeServiceException
	 */
	public void addThirdPartyAccount(String jibe3rdPartyAccountType, String jibe3rdPartyAccountName, String jibe3rdPartyAccountId, 
			String authToken) throws JibeServiceException {
		
		// Checked before the remote call. startJibeAuthentication checks for a compatible SDK
		// instead.
		checkPreconditions();

		try {
			mInterface.addThirdPartyAccount(jibe3rdPartyAccountType, jibe3rdPartyAccountName, jibe3rdPartyAccountId, authToken);
		} catch (Exception ex) {
			// Any exception is wrapped, not only RemoteException. Only its message is carried
			// over, not the cause.
			throw new JibeServiceException(ex.getMessage());
		}
	}

	/**
	 * Asks the JIBE service to authenticate the user, without a callback action.
	 * 
	 * @throws JibeServiceException
	 */
	public void startJibeAuthentication() throws JibeServiceException {
		// Passes null, which the proxy sends as a null string.
		startJibeAuthentication(null);
	}
	
	/**
	 * Asks the JIBE service to authenticate the user. If no compatible SDK is
	 * installed, the market link is opened instead.
	 * 
	 * @param callback_action - the callback action passed to the service
	 * @throws JibeServiceException
	 */
	public void startJibeAuthentication(String callback_action) throws JibeServiceException {
		// Without a compatible SDK, no remote call is made. The market link opens and no exception
		// is thrown.
		if ( isCompatibleRealtimeEngineInstalled(mContext) ) {
			try {
				mInterface.startJibeAuthentication(callback_action);
			} catch (RemoteException ex) {
				throw new JibeServiceException(ex.getMessage());
			}
		}
		else {
			openGooglePlayPage(mContext);
		}
	}
	
	/**
	 * Obtains a one-time use token from the JIBE service.
	 * 
	 * @return The one-time token
	 * @throws JibeServiceException
	 */
	public String getOneTimeAuthString() throws JibeServiceException {
		checkPreconditions();
		
		String result = null;
		try {
			// The service's string is returned as is, including null.
			result = mInterface.getOneTimeAuthString();
		} catch (RemoteException ex) {
			throw new JibeServiceException(ex.getMessage());
		}
		
		return result;
	}

	/**
	 * Is the user currently logged into JIBE?
	 * 
	 * @return true if the user is logged in, false otherwise.
	 * @throws JibeServiceException
	 */
	public boolean isLoggedInToJibe() throws JibeServiceException {
		checkPreconditions();
		
		boolean result = false;
		try {
			result = mInterface.isLoggedInToJibe();
		} catch (RemoteException ex) {
			throw new JibeServiceException(ex.getMessage());
		}
		
		return result;
	}
}
