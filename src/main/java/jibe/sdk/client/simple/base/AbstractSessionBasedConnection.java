/*
 * Provides the shared state machine and intent handling for a connection that follows one session,
 * while subclasses supply event subscription and the list of active sessions. The constructor
 * starts connecting a JibeEventService; when that connection comes up, mServiceListener reports
 * initialization and replays any invitation that mInvitationReceiver held back. The public start,
 * monitor, reject, stop and dispose methods check the current State before changing it, and the
 * handleSession* callbacks move it forward or reset it. Every listener callback is posted to one
 * single-thread executor, so callbacks arrive in the order they were posted and stop once dispose
 * shuts the executor down.
 */
package jibe.sdk.client.simple.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jibe.sdk.client.JibeServiceException;
import jibe.sdk.client.JibeServiceListener;
import jibe.sdk.client.JibeServiceListenerAdapter;
import jibe.sdk.client.JibeServiceResult;
import jibe.sdk.client.apptoapp.Config;
import jibe.sdk.client.events.JibeEvent;
import jibe.sdk.client.events.JibeEventService;
import jibe.sdk.client.simple.SessionNotFoundException;
import jibe.sdk.client.simple.SimpleApi;
import jibe.sdk.client.simple.SimpleConnection;
import jibe.sdk.client.simple.SimpleConnectionStateListener;

public abstract class AbstractSessionBasedConnection implements SimpleConnection {
	
	static final String TAG = AbstractSessionBasedConnection.class.getCanonicalName();
	
	/**
	 * Volatile because the receiver and the executor thread read it while synchronized methods
	 * write it; a new connection starts IDLE.
	 */
	private volatile State state = State.IDLE;
	
	/**
	 * Whether this connection will automatically accept incoming INVITE intents.
	 */
	volatile boolean autoAccept = false;
	/**
	 * Holds an invite that arrived before initialization; the connected-callback runnable consumes
	 * it, and every setAutoAccept call clears it.
	 */
	volatile Intent pendingInvitation;
	
	protected Context mContext;
	protected volatile SimpleConnectionStateListener mListener;
	protected SimpleApi mSource;
	
	protected JibeEventService mEventService;
	
	/**
	 * -1 means no session; getSessionIdFromIntent also falls back to -1, and hasRequiredExtras
	 * rejects any negative id.
	 */
	protected volatile long mCurrentSessionId = -1;
	protected String mRemoteUserId;
	protected String mRemoteUserDisplayName;
	
	/**
	 * Incoming actions are matched with startsWith against this prefix, and setAutoAccept appends
	 * "." plus the application id to build the receiver's action.
	 */
	private final String actionPrefix;
	
	private final ExecutorService executor = Executors.newSingleThreadExecutor();

    protected AbstractSessionBasedConnection(Context context,
			SimpleConnectionStateListener listener, SimpleApi source,
			String actionPrefix) {
		super();
		this.mContext = context;
		this.mListener = listener;
    	this.actionPrefix =  actionPrefix;
		this.mSource = source;
		
		// Connecting is asynchronous and its result arrives through mServiceListener, so start,
		// monitor and reject must wait for onInitialized.
		mEventService = new JibeEventService(context, mServiceListener);
		mEventService.connect();		
	}

	/**
	 * Never returns normally: code 7 becomes SessionNotFoundException, and any code not listed
	 * becomes an IOException that carries the code.
	 */
	public void throwIOExceptionFromServiceResult(
			JibeServiceResult result)
			throws IOException, SessionNotFoundException {
		switch (result.getResultCode()) {
		// result codes signalling that the IMS connection is unavailable
		case 3:
		case 9:
		case 10:
		case 11:
			throw new IOException("IMS connection not available");
		case 7:
			throw new SessionNotFoundException();
		default:
			throw new IOException("Unexpected error. ResultCode=" + result.getResultCode());
		}
	}

    protected abstract void startListeningForEvents() throws JibeServiceException;
	protected abstract void stopListeningForEvents() throws JibeServiceException;

	/**
	 * Setting the field to null makes a second call do nothing.
	 */
	protected void disconnectServices() {
		if (mEventService != null) {
			mEventService.disconnect();
			mEventService = null;

		}
	}

	@Override
	public boolean isStarted() {
		if (state == State.STARTED) return true;
		return false;
	}

	@Override
	public boolean isDisposed() {
		if (state == State.DISPOSED) return true;
		return false;
	}
	
	public boolean canStop() {
		if (state == State.STARTING) return true;
		if (state == State.STARTED) return true;
		if (state == State.MONITORING) return true;
		return false;
	}

	/**
	 * MONITORING is allowed so that a session being watched can still be started or rejected.
	 */
	public boolean canStart() {
		if (state == State.IDLE) return true;
		if (state == State.MONITORING) return true;
		return false;
	}

	public boolean canReject() {
		if (state == State.IDLE) return true;
		if (state == State.MONITORING) return true;
		return false;
	}
	public boolean canDispose() {
		if (state == State.DISPOSING) return false;
		if (state == State.DISPOSED) return false;
		return true;
	}

	/**
	 * The state is set before posting, so isStarted() already returns true when the listener
	 * receives onStarted.
	 */
	protected void handleSessionStarted() {
		state = State.STARTED;
		postToExecutor(new Runnable() {
			@Override
			public final void run() {
				if (mListener != null) {
					mListener.onStarted(mSource);
				}
			}});
	}

	/**
	 * reset() runs first, so the connection is IDLE again before onStartFailed is delivered; the
	 * event's info is cast to int as the reason, and a null event means no callback.
	 */
	protected void handleSessionStartFailed(final JibeEvent event) {
		reset();
		postToExecutor(new Runnable() {
			@Override
			public final void run() {
				if (mListener != null && event != null) {
					mListener.onStartFailed(mSource, (int) event.getInfo());
				}
			}});
	}

	protected void handleSessionTerminated(final JibeEvent event) {
		reset();
		postToExecutor(new Runnable() {
			@Override
			public final void run() {
				if (mListener != null && event != null) {
					mListener.onTerminated(mSource, (int) event.getInfo());
				}
			}});
	}

	/**
	 * Locking on the executor keeps posting and the shutdown in dispose from interleaving; after
	 * shutdown, tasks are dropped quietly instead of being rejected with an exception.
	 */
	private void postToExecutor(Runnable r) {
		synchronized (executor) {
			if (executor.isShutdown() || executor.isTerminated()) return;
	        executor.execute(r);
		}
	}
	
	/**
	 * The receiver is registered only on a false-to-true change and unregistered only on
	 * true-to-false, so repeated calls never register it twice or unregister a missing receiver.
	 * For example, prefix "p" and application id "42" give the action "p.42". An empty id only
	 * logs a warning.
	 */
	public void setAutoAccept(final boolean autoProcess) {
		
		if (autoProcess && !autoAccept) {
			String applicationId = Config.getInstance().getApplicationId();
			if (TextUtils.isEmpty(applicationId)) {
				Log.w(TAG, "App ID is empty!");
			}
			
			String action = actionPrefix + "." + applicationId;
			IntentFilter inviteCallFilter = new IntentFilter(action);
			mContext.registerReceiver(mInvitationReceiver, inviteCallFilter);
		}
		
		if (!autoProcess && autoAccept) {
			mContext.unregisterReceiver(mInvitationReceiver);
		}
		
		
		autoAccept = autoProcess;
		pendingInvitation = null;
	}

	@Override
	public long getSessionId() {
		return mCurrentSessionId;
	}

	@Override
	public String getRemoteUserId() {
		return mRemoteUserId;
	}

	@Override
	public String getRemoteUserDisplayName() {
		return mRemoteUserDisplayName;
	}

	@Override
	public State getState() {
		return state;
	}
	
	/**
	 * Checks run in order: argument, then initialization, then state. The user id needs three or
	 * more characters, so "12" is rejected and "123" accepted. The state becomes STARTING only
	 * after ensureListening succeeds; if subscribing throws, the state stays as it was.
	 */
	public synchronized void start(String receiverUserId) throws IOException, IllegalArgumentException, IllegalStateException, JibeServiceException {
		if (TextUtils.isEmpty(receiverUserId) || receiverUserId.length() <= 2) throw new IllegalArgumentException("Invalid receiverUserId. Please enter a valid phone number. Needs to be 3 digits or more. remoteUserId=" + receiverUserId );
    	if (!isInitialized()) throw new IllegalStateException("Connection not initialized. You need to wait for the onInitialized() callback before calling start().");
    	if (!canStart()) throw new IllegalStateException("Connection not IDLE, current state is: " + state);
    	mRemoteUserId = receiverUserId;
    	ensureListening();
    	state = State.STARTING;
	}
	
	/**
	 * Call start() for a session that was initiated by someone else. Internally this will
	 * subscribe to session events.
	 * @param intent The intent received from the BroadcastReceiver
	 * @throws IOException 
	 * @throws IllegalStateException 
	 * @throws JibeServiceException 
	 * @throws IllegalArgumentException 
	 */
	public synchronized void start(Intent intent) throws IOException, SessionNotFoundException, IllegalStateException, IllegalArgumentException, JibeServiceException {
    	if (!isInitialized()) throw new IllegalStateException("Connection not initialized. You need to wait for the onInitialized() callback before calling start().");
    	if (!canStart()) throw new IllegalStateException("Connection not IDLE, current state is " + state);
    	// Validation comes before loading, so a rejected intent leaves the session fields
    	// untouched.
    	validateIntent(intent);
    	loadSessionFromIntent(intent);
    	// When the state is MONITORING, monitor() has already subscribed, so ensureListening does
    	// not subscribe again.
    	ensureListening();
    	
    	state = State.STARTING;
	}
	
	public synchronized void reject(Intent intent) throws IOException, SessionNotFoundException, IllegalStateException, IllegalArgumentException, JibeServiceException {
    	if (!isInitialized()) throw new IllegalStateException("Connection not initialized. You need to wait for the onInitialized() callback before calling reject().");
    	if (!canReject()) throw new IllegalStateException("Connection not IDLE or MONITORING, current state is " + state);
    	// Only the preconditions and the intent are checked here; neither the state nor the
    	// session fields change.
    	validateIntent(intent);
	}
	
	
	public synchronized void monitor(Intent intent) throws IOException, SessionNotFoundException, IllegalStateException, IllegalArgumentException, JibeServiceException {
		if (!isInitialized()) throw new IllegalStateException("Connection not initialized. You need to wait for the onInitialized() callback before calling monitor().");
		if (!canStart()) throw new IllegalStateException("Connection not idle, current state is " + state);
		// This check comes before validateIntent, so an intent whose session is not active fails
		// with SessionNotFoundException even when it is also malformed.
		if (!isIntentSessionActive(intent)) throw new SessionNotFoundException();
		
		validateIntent(intent);
    	loadSessionFromIntent(intent);
    	ensureListening();
    	
    	state = State.MONITORING;
	}
	
	private void loadSessionFromIntent(Intent intent) {
    	mCurrentSessionId = getSessionIdFromIntent(intent);
    	mRemoteUserId = getReceiverUserIdFromIntent(intent);
    	mRemoteUserDisplayName = intent.getStringExtra("jibe.intent.extra.displayname");
	}

	private boolean isIntentSessionActive(final Intent intent) throws JibeServiceException {
		// A missing extra yields -1, which matches only if getActiveSessions happens to contain
		// -1.
		long intentSessionId = intent.getLongExtra("jibe.intent.extra.sessionid", -1);
		for (long activeSessionId : getActiveSessions()) {
			if (activeSessionId == intentSessionId) return true;
		}

		return false;
	}

	protected abstract long[] getActiveSessions() throws JibeServiceException;
	
	/**
	 * Marks this connection as stopping.
	 * @throws IOException 
	 * @throws SessionNotFoundException 
	 * @throws JibeServiceException 
	 */

	public synchronized void stop() throws IOException, SessionNotFoundException, JibeServiceException {
		// The state moves to STOPPING without consulting canStop.
		state = State.STOPPING;
	}

	/**
	 * Errors from stop are printed and ignored so that teardown always goes on. After shutdown,
	 * tasks already queued still run, but mListener is cleared right after and each task checks it
	 * for null, so late callbacks may be dropped.
	 */
	public synchronized void dispose() {
		try {
			stop();
		} catch (Exception e) {
			e.printStackTrace();
		}
		state = State.DISPOSING;
		
		disconnectServices();
		synchronized (executor) {
			executor.shutdown();
		}
		setAutoAccept(false);
		mListener = null;
		mCurrentSessionId = -1;
		state = State.DISPOSED;
	}

	/**
	 * A failure to unsubscribe is only logged, so the fields are still cleared and the state still
	 * returns to IDLE.
	 */
	protected void reset() {
		try {
			stopListeningForEvents();
		} catch (JibeServiceException e) {
			Log.w(TAG, "Unable to unsubscribe from events.", e);
		}
		mCurrentSessionId = -1;
		mRemoteUserDisplayName = null;
		mRemoteUserId = null;
		state = State.IDLE;
	}
	
	/**
	 * Arena challenge intents are refused outright. Any other intent needs an action starting with
	 * actionPrefix, a non-empty user id and a non-negative session id.
	 */
	private void validateIntent(final Intent requestIntent) {
    	if (isArenaChallengeIntent(requestIntent)) {
    		throw new IllegalArgumentException("Unable to process Arena challenge intents here. If you see this" +
    				"error, please send a stack trace to the Jibe support team.");
    	}
    	
    	if (!hasMatchingAction(requestIntent) || !hasRequiredExtras(requestIntent)) {
    		throw new IllegalArgumentException("Cannot process intent. The intent action does not match or you are missing extras. Allowed intent actions: jibe.intent.action.challenge (sender side) OR " +
    			actionPrefix + 
    			" (receiver side). If you are trying to pass in an intent originally received outside of the current scope (i.e. in another BroadcastReceiver) please copy the intent action and extras");
    	}
	}
	
	protected long getSessionIdFromIntent(Intent intent) {
		return intent.getLongExtra("jibe.intent.extra.sessionid", -1);
	}
	
	protected String getReceiverUserIdFromIntent(Intent intent) {
		return intent.getStringExtra("jibe.intent.extra.userid");
	}
	
	private void ensureListening() throws IOException, JibeServiceException {
		if (state == State.MONITORING) return;
		startListeningForEvents();
	}
	
	/**
	 * Unlike validateIntent, this accepts challenge intents as long as they carry a user id; other
	 * intents need the prefix action and both extras.
	 */
	@Override
	public boolean canProcessIntent(Intent intent) {
		if (intent == null) return false;
		if (intent.getAction() == null) return false;
		
		if (isArenaChallengeIntent(intent)) {
			// For Arena challenge intents we only check that the receiverUserId is set.
			if (!TextUtils.isEmpty(getReceiverUserIdFromIntent(intent))) {
				return true;
			}
			return false;
		}
		if (!hasMatchingAction(intent)) return false;
		return hasRequiredExtras(intent);
	}
	
	private boolean hasRequiredExtras(Intent intent) {
		if (TextUtils.isEmpty(getReceiverUserIdFromIntent(intent))) return false;
		if (getSessionIdFromIntent(intent) < 0) return false;
		return true;
	}

	private boolean hasMatchingAction(Intent intent) {
		if (intent == null) return false;
		if (TextUtils.isEmpty(intent.getAction())) return false;
		// A prefix match lets receiver actions of the form prefix + "." + application id pass.
		return intent.getAction().startsWith(actionPrefix);
	}
	
	protected boolean isArenaChallengeIntent(Intent intent) {
		if (intent == null) return false;
		if (TextUtils.isEmpty(intent.getAction())) return false;
		return intent.getAction().startsWith("jibe.intent.action.challenge");
	}
	
	/**
	 * If isInitialized() is still false after connecting, no callback is posted at all.
	 * Auto-accept runs on the executor thread through the synchronized start(Intent), and the
	 * pending intent is cleared whether or not the start succeeded.
	 */
	protected JibeServiceListener mServiceListener = new JibeServiceListenerAdapter() {

		@Override
		public final void handleServiceConnected(final String className) {
			if (isInitialized()) {
				postToExecutor(new Runnable() {
					@Override
					public final void run() {
						
						if (mListener != null) {
							mListener.onInitialized(mSource);
						}
						
						// accept an invitation that arrived before the service was connected
						if (autoAccept && pendingInvitation != null) {
							try {
								start(pendingInvitation);
							} catch (Exception e) {
								Log.w(TAG, "Problem when auto-accepting INVITE: " + e.getMessage());
							}
							pendingInvitation = null;
						}
				}});
			}
		}

		@Override
		public final void handleServiceDisconnected(final String className) {
		}

		@Override
		public final void handleServiceConnectFailed(final String className,
				final ConnectFailedReason reason) {
			Log.e(TAG, className + " failed to connect: " + reason);
			// The failure is reported through the executor, like every other listener callback, so
			// it keeps its order relative to them.
			postToExecutor(new Runnable() {
				@Override
				public final void run() {
					if (mListener != null) {
						mListener.onInitializationFailed(mSource, reason);
					}
			}});
		}
	};
	
	/**
	 * Invites are ignored when the state does not allow a start or when a positive session id is
	 * already set. Before initialization, only the most recent invite is kept; after it, start
	 * errors are only logged.
	 */
	protected BroadcastReceiver mInvitationReceiver = new BroadcastReceiver() {
		@Override
		public final void onReceive(Context context, Intent intent) {
			
			if (!canStart()) return;
			
			if (mCurrentSessionId > 0) {
				Log.w(TAG, "Session already active. mCurrentSessionId=" + mCurrentSessionId + " - in intent=" + intent.getLongExtra("jibe.intent.extra.sessionid", -1));
				return;
			}
			
			if (isInitialized()) {
				try {
					start(intent);
				} catch (Exception e) {
					Log.w(TAG, "Problem when auto-accepting INVITE: " + e.getMessage());
				}
				pendingInvitation = null;
			} else {
				pendingInvitation = intent;
			}
		}
	};

}
