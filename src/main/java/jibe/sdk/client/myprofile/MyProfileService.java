package jibe.sdk.client.myprofile;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import jibe.sdk.client.JibeServiceBase;
import jibe.sdk.client.JibeServiceException;
import jibe.sdk.client.JibeServiceListener;

/**
 * Reads single profile values through IMyProfile and converts their text into typed results.
 */
public class MyProfileService extends JibeServiceBase<IMyProfile> {
    
    private static final String LOG_TAG = MyProfileService.class.getCanonicalName();
    
    /**
     * constants used to identify which value are desired
     */
    public static final int STATE_USERID = 1;
    /**
     * Each of these ids is sent unchanged as valueId to IMyProfile.getValue, so the numbers must
     * match what the service side expects.
     */
    public static final int STATE_DISPLAY_NAME = 2;
    public static final int STATE_THUMBNAIL_URL = 3;
    public static final int STATE_MSISDN = 4;
    public static final int STATE_EMAIL = 5;
    public static final int STATE_IS_LOGGEDIN = 6;
    public static final int STATE_HAS_ACCOUNT = 7;
    public static final int STATE_COUNTRY_CODE = 8;
    
	/**
	 * Constructor
	 * 
	 * @param context   The Context from which the service was requested.
	 * @param listener  A listener for service life cycle events.
	 */
	public MyProfileService(Context context, JibeServiceListener listener) {
		super(IMyProfile.class,context, listener);
	}

	/**
	 * Gets this profile user id.
	 * @return  The user id, or 0 if it is not available.
	 * @throws JibeServiceException If an error occurred while getting user id
	 */
	public long getUserId() throws JibeServiceException {
		// A missing value gives "0" and so returns 0. A non-numeric value, or one outside the int
		// range, throws NumberFormatException rather than JibeServiceException. The int result is
		// widened to long.
		return Integer.parseInt(fetchValueOrDefault(STATE_USERID,"0"));
	}

	/**
	 * Get the user display name.
	 * @return  The user display name, or null if it is not available
	 * @throws JibeServiceException If an error occurred while getting display name
	 */
	public String getDisplayName() throws JibeServiceException {
		return fetchValue(STATE_DISPLAY_NAME);
	}

	/**
	 * Gets the user thumbnail image url.
	 * @return  The thumbnail image url, or null if it is not available
	 * @throws JibeServiceException If an error occurred while getting thumbnail url
	 */
	public String getThumbnailUrl() throws JibeServiceException {
		return fetchValue(STATE_THUMBNAIL_URL);
	} 

	/**
	 * Gets the user msisdn (phone number).
	 * @return  The user msisdn, or null if it is not available
	 * @throws JibeServiceException If an error occurred while getting msisdn
	 */
	public String getMsisdn() throws JibeServiceException {
		return fetchValue(STATE_MSISDN);
	}

	/**
	 * Gets the user email.
	 * @return  The user email address, or null if it is not available
	 * @throws JibeServiceException If an error occurred while getting email
	 */
	public String getEmail() throws JibeServiceException {
		return fetchValue(STATE_EMAIL);
	}
	
    /**
	 * Gets the user logged in status.
	 * @return   True if the user is logged in, false if not or if it is not available.
	 * @throws JibeServiceException If an error occurred while getting log in status
	 */
	public boolean isLoggedIn()  throws JibeServiceException  {
		// parseBoolean gives true only for "true", ignoring case. Anything else, null included,
		// gives false.
		return Boolean.parseBoolean(fetchValueOrDefault(STATE_IS_LOGGEDIN,"false"));
	} 
	
	/**
	 * check if the user has an account.
	 * @return   True if the user has an account, false if not or if it is not available
	 * @throws JibeServiceException If an error occurred while checking account availability
	 */
	public boolean hasAccount()  throws JibeServiceException  {
		return Boolean.parseBoolean(fetchValueOrDefault(STATE_HAS_ACCOUNT,"false"));
	} 
	
	/**
	 * get the country code.
	 * @return   The Country Code, or null if it is not available
	 * @throws JibeServiceException If an error occurred while getting country code
	 */
	public String getCountryCode()  throws JibeServiceException  {
		return fetchValue(STATE_COUNTRY_CODE);
	}
    
    /**
     * Returns null when the result does not report success. A RemoteException is logged and not
     * rethrown, so the caller also gets null.
     */
    private String fetchValue(int what) throws JibeServiceException {
        String data = null;
        checkPreconditions();
        try {
            MyProfileServiceResult result;
        	// The id sent here is also the one a successful result answers for.
        	if ((result = getInterface().getValue(what)).succeeded()) {
                data = result.getValue();
            }
        } catch (RemoteException e) {
            Log.e(LOG_TAG, "Error while getting value: " + e.getMessage(), e);
        }

        return data;
    }
    
    /**
     * Like fetchValue, but failure leaves defaultValue in place. A successful result whose value
     * is null still replaces the default with null.
     */
    private String fetchValueOrDefault(int what, String defaultValue) throws JibeServiceException {
        String data = defaultValue;
        checkPreconditions();
        try {
            MyProfileServiceResult result;
        	if ((result = getInterface().getValue(what)).succeeded()) {
                data = result.getValue();
            }
        } catch (RemoteException e) {
            Log.e(LOG_TAG, "Error while getting value: " + e.getMessage(), e);
        }

        return data;
    }

}
