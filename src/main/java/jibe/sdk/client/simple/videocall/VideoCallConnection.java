/*
 * Lets an app place, accept, reject, monitor and stop a video call that sends camera video and
 * shows remote video on an optional surface. VideoCallConnection forwards the SimpleConnection
 * methods and its audio controls to one nested CallSessionConnection. That session extends the
 * shared session base class, drives a CallService for the call itself and uses the platform
 * AudioManager for speakerphone and local mute. Call events come from the event service, are
 * filtered to the current session id and then move the session state. The audio encoding can only
 * be changed while idle or monitoring, and each start re-sends the stored option before placing or
 * accepting a call.
 */
package jibe.sdk.client.simple.videocall;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.RemoteException;
import android.util.Log;
import android.view.SurfaceView;

import java.io.IOException;

import jibe.sdk.client.JibeServiceException;
import jibe.sdk.client.call.AudioEncodingOption;
import jibe.sdk.client.call.CallEvent;
import jibe.sdk.client.call.CallService;
import jibe.sdk.client.call.CallServiceResult;
import jibe.sdk.client.communitymanager.CommunityConstants;
import jibe.sdk.client.events.JibeEvent;
import jibe.sdk.client.events.JibeEventObserver;
import jibe.sdk.client.simple.SessionNotFoundException;
import jibe.sdk.client.simple.SimpleApi;
import jibe.sdk.client.simple.SimpleConnection;
import jibe.sdk.client.simple.SimpleConnectionStateListener;
import jibe.sdk.client.simple.base.AbstractSessionBasedConnection;
import jibe.sdk.client.video.CameraMediaSource;
import jibe.sdk.client.video.VideoRenderer;

/**
 * Facilitates making of a video call in which local, as well as remote, video is shared.
 */
public class VideoCallConnection implements SimpleConnection {


	/**
	 * Creates an instance of {@code VideoCallConnection}.
	 * @param context the application context.
	 * @param stateListener the state listener implementation to receive state changes.
	 * @param mediaSource the {@code CameraMediaSource} as a provider for the local video data.
	 * @param surfaceView the {@code SurfaceView} for display of the video data received from the remote peer.
	 */
	public VideoCallConnection(Context context, SimpleConnectionStateListener stateListener, CameraMediaSource mediaSource, SurfaceView surfaceView) {
		// The connection passes itself as the owning SimpleApi, and a given SurfaceView is wrapped
		// once here as the renderer for every call this connection makes.
		session = new CallSessionConnection(context, this, stateListener, mediaSource, surfaceView == null ? null : new VideoRenderer(surfaceView));
	}


	@Override
	public void start(String userId) throws IOException, IllegalArgumentException, IllegalStateException, JibeServiceException {
		session.start(userId);
	}


	@Override
	public void start(Intent intent) throws IllegalStateException, IllegalArgumentException, SessionNotFoundException, IOException, JibeServiceException {
		session.start(intent);
	}


	@Override
	public void reject(Intent intent) throws IOException, SessionNotFoundException, IllegalStateException, IllegalArgumentException, JibeServiceException {
		session.reject(intent);
	}


	@Override
	public void monitor(Intent intent) throws IOException, IllegalStateException, IllegalArgumentException, JibeServiceException {
		session.monitor(intent);
	}


	@Override
	public void stop() throws IOException, SessionNotFoundException, JibeServiceException {
		session.stop();
	}


	@Override
	public void dispose() {
		session.dispose();
	}


	@Override
	public boolean isInitialized() {
		return session.isInitialized();
	}


	@Override
	public boolean isStarted() {
		return session.isStarted();
	}


	@Override
	public boolean isDisposed() {
		return session.isDisposed();
	}


	@Override
	public SimpleConnection.State getState() {
		return session.getState();
	}


	@Override
	public void setAutoAccept(boolean autoAccept) {
		session.setAutoAccept(autoAccept);
	}


	@Override
	public long getSessionId() {
		return session.getSessionId();
	}


	@Override
	public String getRemoteUserId() {
		return session.getRemoteUserId();
	}


	@Override
	public String getRemoteUserDisplayName() {
		return session.getRemoteUserDisplayName();
	}
	
	@Override
	public boolean canProcessIntent(Intent intent) {
		return session.canProcessIntent(intent);
	}


	/**
	 * Goes straight to the AudioManager, so unlike the mute methods it works before the call
	 * service is connected.
	 */
	public void setSpeakerphoneOn(boolean on) {
		session.setSpeakerphoneOn2(on);
	}


	public boolean isSpeakerphoneOn() {
		return session.isSpeakerphoneOn2();
	}


	/**
	 * Needs the connection to be initialized, because the answer comes from the connected call
	 * service.
	 */
	public boolean isHeadsetRequiredForHandsfree() throws IllegalStateException, JibeServiceException {
		return session.isHeadsetRequiredForHandsfree2();
	}


	/**
	 * Mutes in both the call service and the AudioManager, so the service's mute state and the
	 * device microphone stay in step.
	 */
	public void setMicrophoneMute(boolean on) throws IllegalStateException, JibeServiceException {
		session.setMicrophoneMute2(on);
	}


	public boolean isMicrophoneMute() throws IllegalStateException, JibeServiceException {
		return session.isMicrophoneMute2();
	}


	public void setAudioEncodingOption(AudioEncodingOption option) throws IllegalStateException, JibeServiceException {
		session.setAudioEncodingOption2(option);
	}


	public AudioEncodingOption getAudioEncodingOption() throws IllegalStateException {
		return session.getAudioEncodingOption2();
	}


	/**
	 * Set once in the constructor and never replaced, so each forwarded method acts on the same
	 * session for the life of this connection.
	 */
	private CallSessionConnection session;


	/**
	 * Call session implementation.
	 *
	 */
	static class CallSessionConnection extends AbstractSessionBasedConnection {

		private static final String logTag = CallSessionConnection.class.getCanonicalName();

		private CallService callService;
		private AudioManager audioManager;
		/**
		 * Kept here, not only in the service, so that each start can re-send it; until changed,
		 * calls use MAX_COMPRESSION.
		 */
		private AudioEncodingOption encodingOption = AudioEncodingOption.MAX_COMPRESSION;
		private CameraMediaSource mediaSource;
		private VideoRenderer renderer;


		/**
		 * Connects the CallService right away using the base class's service listener;
		 * isInitialized stays false until both this service and the event service report
		 * connected.
		 */
		private CallSessionConnection(Context context, SimpleApi api, SimpleConnectionStateListener listener) {

			super(context, listener, api, "jibe.intent.action.incomingCall");

			callService = new CallService(context, mServiceListener);
			callService.connect();

			audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		}


		/**
		 * mediaSource and renderer may be null (the renderer is null when no SurfaceView was
		 * given), and both are passed unchanged to every initiate and accept call.
		 */
		CallSessionConnection(Context context, SimpleApi api, SimpleConnectionStateListener listener, CameraMediaSource mediaSource, VideoRenderer renderer) {

			this(context, api, listener);

			this.mediaSource = mediaSource;
			this.renderer = renderer;
		}


		/**
		 * Returns the remembered field without calling the service, so it works before
		 * initialization and after disposal.
		 */
		public final AudioEncodingOption getAudioEncodingOption2() {
			return encodingOption;
		}


		public final void setAudioEncodingOption2(AudioEncodingOption option) throws IllegalStateException, JibeServiceException {

			// Only IDLE and MONITORING are accepted. The service is updated before the field, so
			// if the service call throws, the remembered option stays at its old value.
			if (getState() != State.IDLE && getState() != State.MONITORING) {
				throw new IllegalStateException("Connection not idle any more. Please set encoding before calling start().");
			}

			// delegate to call service
			callService.setAudioEncoding(option);

			// remember the encoding option
			encodingOption = option;
		}


		public final void setSpeakerphoneOn2(boolean on) {
			audioManager.setSpeakerphoneOn(on);
		}


		public final boolean isSpeakerphoneOn2() {
			return audioManager.isSpeakerphoneOn();
		}


		public final boolean isHeadsetRequiredForHandsfree2() throws IllegalStateException, JibeServiceException {

			if (!isInitialized()) {
				throw new IllegalStateException("Connection not initialized. You need to wait for the onInitialized() callback before calling this method.");
			}

			return callService.isHeadsetRequiredForHandsfree();
		}


		/**
		 * If the call service throws, the AudioManager is left untouched and the exception reaches
		 * the caller.
		 */
		public final void setMicrophoneMute2(boolean on) throws IllegalStateException, JibeServiceException {

			if (!isInitialized()) {
				throw new IllegalStateException("Connection not initialized. You need to wait for the onInitialized() callback before calling this method.");
			}

			callService.setMicrophoneMute(on);
			audioManager.setMicrophoneMute(on);
		}


		/**
		 * Reads the mute state from the call service only, not from the AudioManager that
		 * setMicrophoneMute2 also changes.
		 */
		public final boolean isMicrophoneMute2() throws IllegalStateException, JibeServiceException {
			
			if (!isInitialized()) {
				throw new IllegalStateException("Connection not initialized. You need to wait for the onInitialized() callback before calling this method.");
			}

			return callService.isMicrophoneMute();
		}


		/**
		 * Outgoing call: the base start checks state and records the remote user that initiateCall
		 * reads from mRemoteUserId. On a failed result the state is reset before the IOException
		 * is raised, and the session id is stored only on success. A service exception is handled
		 * as a termination with no event and is then rethrown.
		 */
		@Override
		public synchronized void start(String userId) throws IOException, IllegalArgumentException, IllegalStateException, JibeServiceException {

			super.start(userId);

			try {
				callService.setAudioEncoding(encodingOption);
				CallServiceResult result = callService.initiateCall(CommunityConstants.IMS_COMMUNITY_ID, mRemoteUserId, mediaSource, renderer);

				if (!result.succeeded()) {
					reset();
					throwIOExceptionFromServiceResult(result);
				} else {

					// remember the session id...
					mCurrentSessionId = result.getSessionId();
				}
			} catch(JibeServiceException e) {
				
				// deal with the exception
				handleSessionTerminated(null);
				
				// rethrow exception
				throw e;
			}
		}


		/**
		 * An arena challenge intent becomes an outgoing call to the receiver named in the intent.
		 * Any other intent is treated as incoming: the base start leaves the session id in
		 * mCurrentSessionId, and acceptCall uses it with the stored encoding, media source and
		 * renderer.
		 */
		@Override
		public synchronized void start(Intent intent) throws IOException, SessionNotFoundException, IllegalStateException, IllegalArgumentException, JibeServiceException {

			if (isArenaChallengeIntent(intent)) {
				start(getReceiverUserIdFromIntent(intent));
				return;
			}

			super.start(intent);

			try {
				Log.d(logTag, "Accepting incoming call session with id=" + mCurrentSessionId);

				callService.setAudioEncoding(encodingOption);

				CallServiceResult result = callService.acceptCall(mCurrentSessionId, mediaSource, renderer);

				if (!result.succeeded()) {
					reset();
					throwIOExceptionFromServiceResult(result);
				}
			} catch (JibeServiceException e) {

				// handle it manually
				handleSessionTerminated(null);
				throw e;
			}
		}


		/**
		 * Takes the session id from the intent, not from mCurrentSessionId. On failure it raises
		 * an IOException without resetting, unlike the two start methods.
		 */
		@Override
		public synchronized void reject(Intent intent) throws IOException, SessionNotFoundException, IllegalStateException, IllegalArgumentException, JibeServiceException {

			super.reject(intent);

			// reject the call
			long sessionId = getSessionIdFromIntent(intent);
			Log.d(logTag, "Rejecting incoming audio session with id=" + sessionId);
			CallServiceResult result = callService.rejectCall(sessionId);

			if (!result.succeeded()) {
				throwIOExceptionFromServiceResult(result);
			}
		}


		/**
		 * Has three outcomes. If canStop is false, stop only logs. In MONITORING it resets locally
		 * with no service call. Otherwise the id is copied before super.stop and reset change the
		 * state, and terminateCall runs only for ids above -1. For example, a call whose start
		 * never received an id is reset locally and nothing is sent to the service.
		 */
		@Override
		public synchronized void stop() throws IOException, SessionNotFoundException, JibeServiceException {

			// check if we can stop the session at all
			if (!canStop()) {
				Log.w(logTag, "Ignoring stop() invoked in state " + getState());
				return;
			} else if (getState() == State.MONITORING) {
				reset();
				return;
			}

			long changingSessionId = mCurrentSessionId;

			super.stop();

			Log.w(logTag, "Stopping session " + changingSessionId);

			reset();

			if (changingSessionId > -1) {
				CallServiceResult result = callService.terminateCall(changingSessionId);

				// State is already reset at this point, so a failed terminate still leaves the
				// connection locally stopped while the IOException reaches the caller.
				if (!result.succeeded()) {
					throwIOExceptionFromServiceResult(result);
				}
			}
		}


		/**
		 * Becomes false once disconnectServices has nulled callService, even if the event service
		 * is still connected.
		 */
		public boolean isInitialized() {
			return mEventService != null && callService != null && 
			mEventService.isConnected() && callService.isConnected();
		}


		@Override
		protected long[] getActiveSessions() throws JibeServiceException {
			return callService.getActiveCalls();
		}


		/**
		 * Nulling the field makes a repeated call skip the call service and go only to the base
		 * disconnect.
		 */
		@Override
		public void disconnectServices() {
			if (callService != null) {
				callService.disconnect();
				callService = null;
			}

			super.disconnectServices();
		}


		/**
		 * Dispatches the call events of the current session.
		 */
		private JibeEventObserver eventObserver = new JibeEventObserver() {

			// Events for any other session id are dropped. STARTING, TERMINATING and codes not
			// listed here change nothing; only TERMINATED, START_FAILED and STARTED reach the base
			// handlers.
			@Override
			public final void notifyEvent(JibeEvent event) throws RemoteException {

				if (mCurrentSessionId != event.getSource()) return;

				Log.d(logTag, "Processing event: " + event);

				switch (event.getEventCode()) {

				case CallEvent.CALL_TERMINATED:
					handleSessionTerminated(event);
					break;

				case CallEvent.CALL_START_FAILED:
					handleSessionStartFailed(event);
					break;

				case CallEvent.CALL_STARTED:
					handleSessionStarted();
					break;

				case CallEvent.CALL_STARTING:
					break;

				case CallEvent.CALL_TERMINATING:
					break;
				}
			}
		};


		@Override
		public void startListeningForEvents() throws JibeServiceException {
			// 10: call event source type
			mEventService.subscribe(10, eventObserver);
		}


		/**
		 * Does nothing when the event service is null or disconnected, so it can run after the
		 * services are gone.
		 */
		@Override
		public void stopListeningForEvents() throws JibeServiceException {
			if (mEventService != null && mEventService.isConnected()) {
				mEventService.unsubscribe(10, eventObserver);
			}
		}
	}
}
