package jibe.sdk.client.simple.authentication;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import java.io.IOException;

import jibe.sdk.client.JibeServiceException;
import jibe.sdk.client.JibeServiceListener;
import jibe.sdk.client.JibeServiceListenerAdapter;
import jibe.sdk.client.authentication.AuthenticationService;
import jibe.sdk.client.events.JibeEvent;
import jibe.sdk.client.events.JibeEventObserver;
import jibe.sdk.client.events.JibeEventService;

/**
 * Helper to set up the authentication with the Jibe Realtime Engine.
 * {@link #startJibeAuthentication()} may only be called once {@link #isReady()} returns <code>true</code>.
 * After successful authentication you can check whether the user is logged in, using {@link #isAuthenticated()}
 * The underlying services stay connected until {@link #close()} is called.
 */
public class AuthenticationHelper {
	/**
	 * Tag is the class's canonical name, so log lines can be filtered by class.
	 */
	private  static final String TAG = AuthenticationHelper.class.getCanonicalName();	

	private AuthenticationHelperListener mListener;
	private Context mContext;
	private  AuthenticationService mAuthService;
	private JibeEventService mEventService;
	private enum AuthenticationState {IDLE, AUTHENTICATING, AUTHENTICATED, AUTHENTICATION_FAILED, CLOSED};
	/**
	 * Volatile because the event observer writes the state outside the lock, and the is... getters
	 * read it without the lock. IDLE is set only here, so each helper can start authentication at
	 * most once.
	 */
	private volatile AuthenticationState mState = AuthenticationState.IDLE;

	public AuthenticationHelper(Context context, AuthenticationHelperListener listener) { 
		this.mListener = listener; 
		this.mContext = context;

		// Field initializers run before the constructor body, so mServiceListener and
		// mEventObserver are already set when passed to the services here.
		this.mEventService = new JibeEventService(mContext, mServiceListener);
		mEventService.connect();

		mAuthService = new AuthenticationService(mContext, mServiceListener);
		mAuthService.connect();

	}

	/**
	 * Start Jibe authentication.
	 * You can only start authentication if the authentication helper is ready and in <b>idle</b> 
	 * state.
	 */
	public synchronized void startJibeAuthentication() throws IOException, IllegalStateException {
		if (!isReady()) {
			throw new IOException("Connection to Jibe Realtime Engine not ready.");
		}
		
		// Readiness is checked first, so a not-ready call throws IOException and leaves the state
		// IDLE, allowing a retry.
		if (mState != AuthenticationState.IDLE) { // re-entrancy check
			throw new IllegalStateException("AuthenticationHelper not idle, current state is " + mState);
		}else{
			mState = AuthenticationState.AUTHENTICATING; 
		}

		// Check whether we need to start Jibe authentication at all
		try {
			if (!mAuthService.isLoggedInToJibe()) {
				Log.v(TAG, "Starting Jibe Auth.");
				mAuthService.startJibeAuthentication();
			} else { // We are already logged into Jibe. Nothing else to do.
				Log.v(TAG, "Already logged into Jibe. Nothing to do.");
				// Success is reported synchronously, on the caller's thread and while this lock is
				// held.
				mState = AuthenticationState.AUTHENTICATED;
				mListener.onAuthenticationSuccessful();
			}
		} catch (JibeServiceException e) {
			Log.e(TAG, "Failed to connect to AuthenticationService:" + e);
			// A service error ends in CLOSED with the listener cleared; the caller gets no
			// exception and no failure callback.
			close();
		}
	}

	/**
	 * The helper can proceed with authentication after both main services 
	 * (event and auth service) have been connected.
	 * @return <code>true</code> if both services are connected, <code>false</code> otherwise
	 */
	public boolean isReady() {
		if (mAuthService.isConnected() && mEventService.isConnected())
			return true;
		else
			return false;
	}

	/**
	 * Check if Jibe authentication is in progress.
	 * @return <code>true</code> if the state is AUTHENTICATING, <code>false</code> otherwise
	 */
	public boolean isAuthenticating() { 
		if(mState == AuthenticationState.AUTHENTICATING)
			return true;
		else
			return false;
	}


	/**
	 * Check if Jibe authentication was successful.
	 * @return <code>true</code> if the state is AUTHENTICATED, <code>false</code> otherwise
	 */
	public boolean isAuthenticated() {
		if(mState == AuthenticationState.AUTHENTICATED)
			return true;
		else
			return false;
	}

	/**
	 * Check if the authentication has been closed.
	 * @return <code>true</code> if the state is CLOSED, <code>false</code> otherwise
	 */
	public boolean isClosed() { 
		if(mState == AuthenticationState.CLOSED)
			return true;
		else
			return false;
		}


	/**
	 * Main services(event and auth service) are connected
	 */
	private JibeServiceListener mServiceListener = new JibeServiceListenerAdapter() { 
		@Override
		public final void handleServiceConnected(String serviceId) {
			Log.v(TAG, serviceId + " connected");

			if(JibeEventService.class.getName().equals(serviceId) ){
				try {
					// channel 2: authentication events
					mEventService.subscribe(2, mEventObserver);
				} catch (JibeServiceException e) {
					Log.e(TAG, "Failed to connect to JibeEventService:" + e);
					close();
					return;
				}
			}
			//Inform the listener as soon as the event service and auth service are connected
			if(isReady()){
				if (mListener != null) {
					mListener.onReady();
				}
			}

		}
	};

	/**
	 * Close the helper
	 */
	public synchronized void close() {
		if(mState == AuthenticationState.CLOSED) // re-entrancy check. Nothing to do.
			return;
		
		// The unsubscribe runs only while the event service is connected; both services are
		// disconnected unconditionally.
		if(mEventService != null && mEventService.isConnected()) {
			try {
				mEventService.unsubscribe(2, mEventObserver);
			} catch (JibeServiceException e) {
				Log.w(TAG, "Unable to unregister from events.", e);
			}
		}
		if(mEventService != null) {
			mEventService.disconnect();
		}
		mAuthService.disconnect();
		// Clearing the listener silences events that arrive after close(); every callback site
		// checks for null.
		mListener = null;
		mState = AuthenticationState.CLOSED; // done
	}

	private JibeEventObserver mEventObserver = new JibeEventObserver() {
		@Override
		public final void notifyEvent(final JibeEvent event) throws RemoteException {
			switch (event.getEventCode()) {
			// Both codes are handled identically as success.
			case 20001:
			case 20011:
				Log.v(TAG, "Authentication successful.");
				mState = AuthenticationState.AUTHENTICATED;
				if (mListener != null) {
					mListener.onAuthenticationSuccessful();
				}
				break;

			case 20002:
			case 20004:
				Log.w(TAG, "Authentication failed. Reason:" + event.getInfo());
				mState = AuthenticationState.AUTHENTICATION_FAILED;
				if (mListener != null) {
					// The info value is narrowed to int for the callback, while the log above
					// shows it unconverted.
					mListener.onAuthenticationFailed((int) event.getInfo());
				}
				break;

			default:
				break;
			}
		}
	};

}
