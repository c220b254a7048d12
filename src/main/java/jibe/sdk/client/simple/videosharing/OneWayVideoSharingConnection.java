/*
 * Lets an app run a one-way video share, in which one side streams camera video and the other
 * renders it on a surface. The constructor picks the role: one gives a camera source and no
 * surface, the other gives a surface and no source. Both build the nested
 * VideoSharingSessionConnection, which receives every forwarded call. That session drives a
 * VideoSharingService: an outgoing start shares live video from the source, an incoming start
 * accepts with a renderer built from the surface, and reject and stop both end sessions through
 * the same terminate call. Events from the event service are filtered to the current session id
 * and handled by the shared base-class state logic.
 */
package jibe.sdk.client.simple.videosharing;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.util.Log;
import android.view.SurfaceView;

import java.io.IOException;

import jibe.sdk.client.JibeServiceException;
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
import jibe.sdk.client.videosharing.VideoSharingEvent;
import jibe.sdk.client.videosharing.VideoSharingResult;
import jibe.sdk.client.videosharing.VideoSharingService;

/**
 * Facilitates making of one-way video sharing invitations.
 */
public class OneWayVideoSharingConnection implements SimpleConnection {


	/**
	 * Initializes an instance of {@code OneWayVideoSharingConnection}.
	 * @param context the application context.
	 * @param stateListener the state listener implementation to receive state changes.
	 * @param mediaSource the {@code CameraMediaSource} for video stream retrieval.
	 */
	public OneWayVideoSharingConnection(Context context, SimpleConnectionStateListener stateListener, CameraMediaSource mediaSource) {
		// Sending role: with no surface, any incoming session accepted by this instance is given a
		// null renderer.
		session = new VideoSharingSessionConnection(context, this, stateListener, mediaSource, null);
	}


	/**
	 * Initializes an instance of {@code OneWayVideoSharingConnection}.
	 * @param context the application context.
	 * @param stateListener the state listener implementation to receive state changes.
	 * @param surfaceView the {@code SurfaceView} for display of the remote peer's video.
	 */
	public OneWayVideoSharingConnection(Context context, SimpleConnectionStateListener stateListener, SurfaceView surfaceView) {
		// Receiving role: with no media source, an outgoing share started by this instance passes
		// null to shareLiveVideo.
		session = new VideoSharingSessionConnection(context, this, stateListener, null, surfaceView);
	}


	@Override
	public void start(String userId) throws IOException, IllegalArgumentException, IllegalStateException, JibeServiceException {
		session.start(userId);
	}


	@Override
	public void start(Intent intent) throws IOException, SessionNotFoundException, IllegalStateException, IllegalArgumentException, JibeServiceException {
		session.start(intent);
	}


	@Override
	public void reject(Intent intent) throws IOException, SessionNotFoundException, IllegalStateException, IllegalArgumentException, JibeServiceException {
		session.reject(intent);
	}


	@Override
	public void monitor(Intent intent) throws IOException, SessionNotFoundException, IllegalStateException, IllegalArgumentException, JibeServiceException {
		session.monitor(intent);
	}


	@Override
	public void stop() throws SessionNotFoundException, IOException, JibeServiceException {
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
	public State getState() {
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
	 * Created once in the chosen constructor and never replaced.
	 */
	private VideoSharingSessionConnection session;


	/**
	 * Underlying video sharing session implementation.
	 *
	 */
	static class VideoSharingSessionConnection extends AbstractSessionBasedConnection {

		private static final String logTag = VideoSharingSessionConnection.class.getCanonicalName();

		/**
		 * Not final, because disconnectServices sets it to null; isInitialized checks for that.
		 */
		private VideoSharingService sharingService;
		/**
		 * Both are fixed by the constructor's role, and either one may be null.
		 */
		private final CameraMediaSource mediaSource;
		private final SurfaceView surfaceView;
		/**
		 * Rebuilt on each accepted incoming session, so it holds the renderer of the most recent
		 * accept.
		 */
		private VideoRenderer renderer;


		/**
		 * Initializes an instance of {@code VideoSharingSessionConnection}.
		 * 
		 * @param context the application context.
		 * @param api the owning connection.
		 * @param listener the state listener implementation to receive state changes.
		 * @param mediaSource the {@code CameraMediaSource} for video stream retrieval.
		 * @param surfaceView the {@code SurfaceView} for display of the remote peer's video.
		 */
		VideoSharingSessionConnection(Context context, SimpleApi api, SimpleConnectionStateListener listener, CameraMediaSource mediaSource, SurfaceView surfaceView) {

			// The base class gets the incoming video share intent action. The sharing service is
			// connected at once with the base's service listener, so isInitialized turns true only
			// after both services connect.
			super(context, listener, api, "jibe.intent.action.incomingVideoShare");

			sharingService = new VideoSharingService(context, mServiceListener);
			sharingService.connect();

			this.mediaSource = mediaSource;
			this.surfaceView = surfaceView;
		}


		/* (non-Javadoc)
		 * @see jibe.sdk.client.simple.base.AbstractSessionBasedConnection#start(java.lang.String)
		 */
		@Override
		public synchronized void start(String userId) throws IOException, IllegalArgumentException, IllegalStateException, JibeServiceException {

			// Outgoing share: the base start checks state and records mRemoteUserId, then
			// shareLiveVideo streams from mediaSource. A failed result resets the state before
			// raising the IOException. A service exception is treated as a termination with no
			// event and then rethrown.
			super.start(userId);

			try {
				VideoSharingResult result = sharingService.shareLiveVideo(CommunityConstants.IMS_COMMUNITY_ID, mRemoteUserId, mediaSource);

				if (!result.succeeded()) {
					reset();
					throwIOExceptionFromServiceResult(result);
				}

				// remember the session id...
				mCurrentSessionId = result.getSessionId();
			} catch(JibeServiceException e) {
				
				// deal with the exception
				handleSessionTerminated(null);
				
				// rethrow exception
				throw e;
			}
		}


		/* (non-Javadoc)
		 * @see jibe.sdk.client.simple.base.AbstractSessionBasedConnection#start(android.content.Intent)
		 */
		@Override
		public synchronized void start(Intent intent) throws IOException, SessionNotFoundException, IllegalStateException, IllegalArgumentException, JibeServiceException {

			// An arena challenge intent becomes an outgoing share to the receiver named in the
			// intent, and no incoming session is accepted.
			if (isArenaChallengeIntent(intent)) {
				start(getReceiverUserIdFromIntent(intent));
				return;
			}

			super.start(intent);

			try {
				Log.d(logTag, "Accepting incoming video session with id=" + mCurrentSessionId);

				// No renderer is made when this instance was built without a surface. The accept
				// call then gets null.
				renderer = surfaceView == null ? null : new VideoRenderer(surfaceView);
				VideoSharingResult result = sharingService.acceptVideoSharingSession(mCurrentSessionId, renderer);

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


		/* (non-Javadoc)
		 * @see jibe.sdk.client.simple.base.AbstractSessionBasedConnection#reject(android.content.Intent)
		 */
		@Override
		public synchronized void reject(Intent intent) throws IOException, SessionNotFoundException, IllegalStateException, IllegalArgumentException, JibeServiceException {

			// Rejecting uses the same terminate call as stop, with the id read from the intent. On
			// failure it raises an IOException without a reset.
			super.reject(intent);

			// reject the call
			long sessionId = getSessionIdFromIntent(intent);
			Log.d(logTag, "Rejecting incoming video session with id=" + sessionId);
			VideoSharingResult result = sharingService.terminateVideoSharingSession(sessionId);

			if (!result.succeeded()) {
				throwIOExceptionFromServiceResult(result);
			}
		}


		/**
		 * Stops the current video sharing session.
		 */
		@Override
		public synchronized void stop() throws IOException, SessionNotFoundException, JibeServiceException {

			// Not stoppable: stop only logs. MONITORING: it only resets locally and sends nothing
			// to the service.
			if (!canStop()) {
				Log.w(logTag, "Ignoring stop() invoked in state " + getState());
				return;
			} else if (getState() == State.MONITORING) {
				reset();
				return;
			}

			// Copied before super.stop and reset change the session state, so the right session is
			// terminated; ids of -1 or below skip the service call.
			long changingSessionId = mCurrentSessionId;

			super.stop();

			reset();

			if (changingSessionId > -1) {
				VideoSharingResult result = sharingService.terminateVideoSharingSession(changingSessionId);

				if (!result.succeeded()) {
					throwIOExceptionFromServiceResult(result);
				}
			}
		}


		/**
		 * Becomes false once disconnectServices has nulled sharingService.
		 */
		public boolean isInitialized() {
			return mEventService != null && sharingService != null && 
			mEventService.isConnected() && sharingService.isConnected();
		}


		@Override
		protected long[] getActiveSessions() throws JibeServiceException {
			return sharingService.getActiveSessions();
		}


		/**
		 * Nulling the field makes a repeated call skip the sharing service and go only to the base
		 * disconnect.
		 */
		@Override
		public void disconnectServices() {
			if (sharingService != null) {
				sharingService.disconnect();
				sharingService = null;
			}

			super.disconnectServices();
		}


		/**
		 * Dispatches the video sharing events of the current session.
		 */
		private JibeEventObserver eventObserver = new JibeEventObserver() {

			// Events from other sessions are dropped. STARTING, TERMINATING and unlisted codes
			// change nothing.
			@Override
			public final void notifyEvent(JibeEvent event) throws RemoteException {

				if (mCurrentSessionId != event.getSource()) return;

				Log.d(logTag, "Processing event: " + event);

				switch (event.getEventCode()) {

				case VideoSharingEvent.VIDEOSHARING_START_FAILED:
					handleSessionStartFailed(event);
					break;

				case VideoSharingEvent.VIDEOSHARING_STARTED:
					handleSessionStarted();
					break;

				case VideoSharingEvent.VIDEOSHARING_TERMINATED:
					handleSessionTerminated(event);
					break;

				case VideoSharingEvent.VIDEOSHARING_STARTING:
					break;

				case VideoSharingEvent.VIDEOSHARING_TERMINATING:
					break;
				}
			}
		};


		@Override
		public void startListeningForEvents() throws JibeServiceException {
			// 5: video sharing event source type
			mEventService.subscribe(5, eventObserver);
		}


		/**
		 * Does nothing once the event service is null or disconnected, which lets it run during
		 * teardown.
		 */
		@Override
		public void stopListeningForEvents() throws JibeServiceException {
			if (mEventService != null && mEventService.isConnected()) {
				mEventService.unsubscribe(5, eventObserver);
			}
		}
	}
}
