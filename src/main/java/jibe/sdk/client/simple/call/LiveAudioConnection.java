/*
 * Exposes a live audio call as a SimpleConnection by forwarding each method to a private
 * AudioSessionConnection, which adds call-service requests, call-event handling and AudioManager
 * routing on top of AbstractSessionBasedConnection. open, accept, reject and close first run the
 * base-class step, then send the matching CallService request for mCurrentSessionId, and turn
 * failed results or service exceptions into IOException. Call events from channel 10 are filtered
 * by session id and passed to the base-class started, start-failed and terminated handlers. close
 * ends in shutdown, which resets speakerphone and mute and then disconnects the call service and
 * the base services.
 */
package jibe.sdk.client.simple.call;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.RemoteException;
import android.util.Log;

import java.io.IOException;

import jibe.sdk.client.JibeServiceException;
import jibe.sdk.client.call.CallService;
import jibe.sdk.client.call.CallServiceResult;
import jibe.sdk.client.communitymanager.CommunityConstants;
import jibe.sdk.client.events.JibeEvent;
import jibe.sdk.client.events.JibeEventObserver;
import jibe.sdk.client.events.JibeEventService;
import jibe.sdk.client.simple.SessionNotFoundException;
import jibe.sdk.client.simple.SimpleConnection;
import jibe.sdk.client.simple.SimpleConnectionStateListener;
import jibe.sdk.client.simple.base.AbstractSessionBasedConnection;

public class LiveAudioConnection implements SimpleConnection { 
	/**
	 * Created in the constructor and never replaced, so it holds all session and audio state for
	 * this wrapper.
	 */
	private AudioSessionConnection connection;
	
	public LiveAudioConnection(Context context, SimpleConnectionStateListener listener) {
		connection = new AudioSessionConnection(context, listener);
	}
	
	@Override
	public void open(String remote) throws IOException,
			IllegalArgumentException, IllegalStateException {
		connection.open(remote);
	}

	@Override
	public void attachIncomingSession(Intent intent)
			throws IllegalStateException, IllegalArgumentException {
		connection.attachIncomingSession(intent);
	}

	@Override
	public void accept() throws IOException, SessionNotFoundException,
			IllegalStateException {
		connection.accept();
	}

	@Override
	public void reject() throws IOException, SessionNotFoundException,
			IllegalStateException {
		connection.reject();
	}

	@Override
	public void close() throws SessionNotFoundException, IOException {
		connection.close();
	}

	@Override
	public boolean isReady() {
		return connection.isReady();
	}

	@Override
	public boolean isStarted() {
		return connection.isStarted();
	}

	@Override
	public boolean isClosed() {
		return connection.isClosed();
	}

	@Override
	public State getState() {
		return connection.getState();
	}

	@Override
	public void setAutoAccept(boolean autoAccept) {
		connection.setAutoAccept(autoAccept);
	}

	@Override
	public long getSessionId() {
		return connection.getSessionId();
	}

	@Override
	public String getRemoteUserId() {
		return connection.getRemoteUserId();
	}

	@Override
	public String getRemoteUserDisplayName() {
		return connection.getRemoteUserDisplayName();
	}

	/**
	 * The audio-routing methods call the AudioManager directly and do not depend on a session
	 * being open.
	 */
	public void setSpeakerphoneOn(boolean on) {
		connection.setSpeakerphoneOn2(on);
	}
	
	public boolean isSpeakerphoneOn() {
		return connection.isSpeakerphoneOn2();
	}
	
	public void setMicrophoneMute(boolean mute) {
		connection.setMicrophoneMute2(mute);
	}
	
	public boolean isMicrophoneMute() {
		return connection.isMicrophoneMute2();
	}
	

	/**
	 * This class implements the audio session with connection, session and 
	 * event handling, and audio routing
	 *
	 */
	private static class AudioSessionConnection extends AbstractSessionBasedConnection {
		
		private final static String TAG = AudioSessionConnection.class.getCanonicalName();
		
		private AudioManager audioManager;

		private CallService callService;
		
		/**
		 * The action string is handed to the base class together with the context and listener;
		 * the call service starts connecting here, and isReady stays false until both it and the
		 * event service report connected.
		 */
		AudioSessionConnection(Context context, SimpleConnectionStateListener listener) {
			super(context, listener, "jibe.intent.action.incomingCall");
			callService = new CallService(context, mServiceListener); 
			callService.connect();
			
			// Any event service the base constructor created is disconnected and replaced by one
			// bound to the same mServiceListener, so that only one event-service connection stays
			// open.
			if (mEventService != null)
				mEventService.disconnect();
			mEventService = new JibeEventService(context, mServiceListener);
			mEventService.connect();
			
			audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		}
		
		public final void setSpeakerphoneOn2(boolean on) {
			audioManager.setSpeakerphoneOn(on);
		}
		
		public final boolean isSpeakerphoneOn2() {
			return audioManager.isSpeakerphoneOn();
		}
		
		public final void setMicrophoneMute2(boolean mute) {
			audioManager.setMicrophoneMute(mute);
		}
		
		public final boolean isMicrophoneMute2() {
			return audioManager.isMicrophoneMute();
		}

		@Override
		public synchronized void open(String target) throws IOException, IllegalArgumentException,
				IllegalStateException {
			super.open(target);
			
			try {
				// The session id comes back in the result at once, so close can terminate the call
				// even before any call event arrives.
				final CallServiceResult result = callService.initiateCall(CommunityConstants.IMS_COMMUNITY_ID, target);
				if (result.succeeded())
					mCurrentSessionId = result.getSessionId(); // session id available immediately
				else
					throwIOExceptionFromServiceResult(result);
			} catch (JibeServiceException e) {
				// A service exception is reported to the base class as a termination with no event
				// before it is rethrown, so the connection does not stay in its opening state.
				handleSessionTerminated(null);
				throw new IOException("Unable to open outgoing audio session: " + e.getMessage());
			}
		}

		@Override
		public synchronized void accept() throws IOException,
				SessionNotFoundException, IllegalStateException {
			super.accept();
			
			try {
				Log.v(TAG, "Accepting incoming call session with id=" + mCurrentSessionId);
				// mCurrentSessionId was set by the base class when the incoming session was
				// attached; here it is only read.
				final CallServiceResult result = callService.acceptCall(mCurrentSessionId);
				if (!result.succeeded())
					throwIOExceptionFromServiceResult(result);
			} catch (JibeServiceException e) {
				handleSessionTerminated(null);
				throw new IOException("Unable to accept incoming audio session: " + e.getMessage());
			}
		}

		/**
		 * A service exception here is rethrown as IOException without calling
		 * handleSessionTerminated, which differs from open and accept.
		 */
		@Override
		public synchronized void reject() throws IOException,
				SessionNotFoundException, IllegalStateException {
			super.reject();
			
			try {
				Log.v(TAG, "Rejecting incoming audio session with id=" + mCurrentSessionId);
				final CallServiceResult result = callService.rejectCall(mCurrentSessionId);
				if (!result.succeeded())
					throwIOExceptionFromServiceResult(result);
			} catch (JibeServiceException e) {
				// There may be problems with the service.
				throw new IOException("reject() failed. " + e.getMessage());
			}
		}

		@Override
		public synchronized void close() throws IOException,
				SessionNotFoundException {
			// Checking the state first makes a second close, including one reached through an
			// event-driven termination, return without sending another terminate request.
			if(getState() == State.CLOSING || getState() == State.CLOSED) {
				// re-entrancy check. Nothing to do.
				return;
			}
			super.close();
			try {
				// An id of -1 or lower means no call was set up, for example when open failed
				// before a result arrived, so there is nothing to send.
				if(mCurrentSessionId > -1) {
					// Terminate the call only if there is an actual session
					final CallServiceResult result = callService.terminateCall(mCurrentSessionId);
					if (!result.succeeded())
						throwIOExceptionFromServiceResult(result);
				}
			} catch (JibeServiceException e) {
				throw new IOException("close() failed. " + e.getMessage());
			} finally {
				// even if we could not send the message, we want to release the resources
				shutdown();
			}
		}

		/**
		 * The main services are connected
		 */
		public boolean isReady() {
			// callService is set to null by disconnectServices, so after shutdown this returns
			// false instead of throwing.
			if(mEventService == null || callService==null)
				return false;
			if(mEventService.isConnected()&& callService.isConnected())
				return true;
			else
				return false;
		}

		/**
		 * The base shutdown runs first; the audio settings are then reset to off, whatever they
		 * were before the call.
		 */
		@Override
		public void shutdown() {
			super.shutdown();
			
			// Restore AudioManager settings
			audioManager.setSpeakerphoneOn(false);
			audioManager.setMicrophoneMute(false);
			
			disconnectServices();
		}
		/**
		 * For shutdown call service disconnection is needed.
		 */
		@Override
		public void disconnectServices() {
			// Nulling the field stops a repeated shutdown from disconnecting the same service
			// twice.
			if (callService != null) {				
				callService.disconnect();
				callService = null;
			}
			
			super.disconnectServices();
		}
		//-----------------------------------------------------
		//Call Event (AbstractSessionbasedConnection abstract)
		//-----------------------------------------------------
				private JibeEventObserver eventObserver = new JibeEventObserver() {
					
					@Override
					public final void notifyEvent(JibeEvent event) throws RemoteException {
						
						// Events that carry a different source id, such as those from an earlier
						// or parallel call, are dropped before any state changes.
						if(mCurrentSessionId != event.getSource())
							return; //session ids must match

						Log.v(TAG, "Processing event: " + event);

						// Only codes 100002, 100003 and 100005 change state; 100001, 100004 and
						// unknown codes are only logged.
						switch(event.getEventCode()) {

						case 100001:
							break;
						case 100002:
							handleSessionStarted();
							break;
						case 100003:
							handleSessionStartFailed(event);  			
							break;
						case 100004:
							break;

							//close initiated, the connection is closed
						case 100005:
							handleSessionTerminated(event);   			
							break;
						default:
							break;
						}
					}
				};
				/**
				 * Subscribes to call events (channel 10).
				 */
				@Override
				public void startListeningForEvents() throws JibeServiceException {
					// A JibeServiceException is passed to the caller unchanged.
					mEventService.subscribe(10, eventObserver);
				}

				@Override
				public void stopListeningForEvents() {
					// Unsubscribing is skipped when the event service is gone or disconnected, and
					// a failure only logs a warning, so shutdown can still go on.
					if(mEventService != null && mEventService.isConnected()) 
					{
						try {
							mEventService.unsubscribe(10, eventObserver);
						} catch (JibeServiceException e) {
							Log.w(TAG, "Unable to unsubscribe from call events!", e);
						}
					}

				}

	}

}
