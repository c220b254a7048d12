/*
 * Shares live camera video with another user and receives video they share, through a remote
 * IVideoSharing interface obtained from the base service. Outgoing and incoming calls each build a
 * VideoSharingSession, prepare its local media, pass that media to the remote interface, and on
 * success register the session in a static map keyed by session ID. One static observer, installed
 * when the service connects, routes incoming events to the registered session by ID. The session
 * listener removes and disposes a session once it reports termination, and the session methods
 * first run checkPreconditions.
 */
package jibe.sdk.client.videosharing;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.brasavik.rcs.platform.network.AndroidNetworkFactory;
import com.brasavik.rcs.platform.network.NetworkFactory;

import de.norraren.dreamstream.DreamVideo;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import jibe.sdk.client.JibeServiceBase;
import jibe.sdk.client.JibeServiceException;
import jibe.sdk.client.JibeServiceListener;
import jibe.sdk.client.events.JibeEvent;
import jibe.sdk.client.session.Media;
import jibe.sdk.client.session.rtp.RtpMedia;
import jibe.sdk.client.video.CameraMediaSource;
import jibe.sdk.client.video.VideoRenderer;
import jibe.sdk.client.videosharing.local.VideoSharingSession;
import jibe.sdk.client.videosharing.local.VideoSharingSessionListener;

public class VideoSharingService extends JibeServiceBase<IVideoSharing> {
	private static final String logTag = VideoSharingService.class.getCanonicalName();
	static {
		if (NetworkFactory.getInstance() == null) {
			// This SDK NEEDS the network factory to be initialized!
			try {
				NetworkFactory.initialize(AndroidNetworkFactory.class.getName());
			} catch (Throwable e) {
				Log.e(logTag, "Error while loading networkfactory: " + e.getMessage(), e);
			}
		}
	}
	/**
	 * Shared by every service instance and by the static observer; synchronizedMap makes single
	 * calls atomic, and compound check-then-remove steps lock the map itself.
	 */
	static Map<Long, VideoSharingSession> sessions = Collections.synchronizedMap(new HashMap<Long, VideoSharingSession>());

	public VideoSharingService(Context context, JibeServiceListener serviceListener) {
		super(IVideoSharing.class, context, serviceListener);
	}

	public long[] getActiveSessions() throws JibeServiceException {
		checkPreconditions();
		try {
			return getInterface().getActiveSessions();
		} catch (RemoteException e) {
			Log.e(logTag, "Error getting active sessions: " + e.getMessage());
			throw new JibeServiceException("Error getting active sessions: " + e.getMessage());
		}
	}

	/**
	 * Starts an outgoing share: creating the session starts the given camera source, and prepare
	 * binds local RTP ports and builds the local media offered to the remote interface. A failure
	 * to create the media engine returns a result with session ID 0 and code 1 instead of
	 * throwing.
	 */
	public VideoSharingResult shareLiveVideo(int idType, String userIdentifier, CameraMediaSource videoSource)
			throws JibeServiceException {
		if (userIdentifier == null) {
			throw new IllegalArgumentException("destinationUserIdentifier MUST NOT be null");
		}

		checkPreconditions();

		final VideoSharingSession session;
		try {
			session = new VideoSharingSession(getInterface(), sessionListener, videoSource);
		} catch (IOException e) {
			return new VideoSharingResult(0, 1, e.getMessage());
		}

		try {
			session.prepare();
			final Media localMedia = session.getLocalMedia();
			final VideoSharingResult result = getInterface().shareLiveVideo(idType, userIdentifier, localMedia);
			// Only a successful offer carries a session ID, so only then is the session registered
			// for event routing; otherwise its engine is released here.
			if (result.succeeded()) {
				session.setSessionId(result.getSessionId());
				sessions.put(result.getSessionId(), session);
			} else {
				session.dispose();
			}
			return result;
		} catch (Exception e) {
			Log.e(logTag, "Error while sharing live video: " + e.getMessage(), e);
			session.dispose();
			throw new JibeServiceException("Error while sharing live video: " + e.getMessage());
		}
	}

	/**
	 * Reads the remote media first, prepares a receiving session that mirrors its payload type,
	 * then sends the local answer.
	 */
	public VideoSharingResult acceptVideoSharingSession(long sessionId, VideoRenderer videoSink)
			throws JibeServiceException {
		checkPreconditions();

		final Media[] remoteMedia;
		try {
			remoteMedia = getInterface().getRemoteMedia(sessionId);
		} catch (RemoteException e) {
			return new VideoSharingResult(sessionId, 1, e.getMessage());
		}
		// Only the first remote media entry is used.
		final RtpMedia rtp = new RtpMedia(remoteMedia[0]);

		VideoSharingSession session = null;
		try {
			session = new VideoSharingSession(getInterface(), sessionListener, videoSink);
			session.setSessionId(sessionId);
			session.prepare(rtp);
			final Media localMedia = session.getLocalMedia();

			// Registered before the accept call because the observer drops events whose ID has no
			// session; if accepting fails, the entry is removed again.
			sessions.put(sessionId, session);

			final VideoSharingResult result = getInterface().acceptVideoSharingSession(sessionId, localMedia);
			if (!result.succeeded()) {
				sessions.remove(sessionId);
				session.dispose();
			}
			return result;
		} catch (Exception e) {
			Log.e(logTag, "Error while accepting video: " + e.getMessage(), e);
			if (session != null) {
				// Removes the entry only if it still maps to this session, holding the map lock so
				// the check and the removal cannot interleave with another thread.
				synchronized (sessions) {
					if (sessions.get(sessionId) == session) {
						sessions.remove(sessionId);
					}
				}
				session.dispose();
			}
			throw new JibeServiceException("Error while accpeting live video " + e.getMessage());
		}
	}

	/**
	 * Only asks the remote side to end the session; local cleanup happens when the terminated
	 * event reaches the session, which then notifies sessionListener.
	 */
	public VideoSharingResult terminateVideoSharingSession(long sessionId) throws JibeServiceException {
		checkPreconditions();

		try {
			return getInterface().terminateVideoSharingSession(sessionId);
		} catch (Exception e) {
			Log.e(logTag, "Error while terminating video sharing session: " + e.getMessage());
			throw new JibeServiceException("Error while rejecting live video " + e.getMessage());
		}
	}

	/**
	 * Returns code 7 when no session is registered for the ID. On a receiving session
	 * setVideoSource throws IllegalStateException, which is not caught here.
	 */
	public VideoSharingResult updateVideoSource(long sessionId, CameraMediaSource cameraSource)
			throws JibeServiceException {
		checkPreconditions();

		final VideoSharingSession session = sessions.get(sessionId);
		if (session == null) {
			return new VideoSharingResult(sessionId, 7);
		} else {
			session.setVideoSource(cameraSource);
			return VideoSharingResult.createSuccess(sessionId);
		}
	}

	public VideoSharingResult updateVideoSink(long sessionId, VideoRenderer renderer) throws JibeServiceException {
		checkPreconditions();

		final VideoSharingSession session = sessions.get(sessionId);
		if (session == null) {
			return new VideoSharingResult(sessionId, 7);
		} else {
			session.setVideoSink(renderer);
			return VideoSharingResult.createSuccess(sessionId);
		}
	}

	public int getVideoQualityLevel(long sessionId) throws JibeServiceException {
		checkPreconditions();

		final VideoSharingSession session = sessions.get(sessionId);
		if (session != null) {
			return session.getVideoQualityLevel();
		} else {
			return VideoSharingSession.QUALITY_LEVEL_UNDEFINED;
		}
	}

	@Override
	protected void onConnected(String service) {
		// Only this service's own connection installs the observer and loads the native codec
		// libraries; base handling runs afterwards for any service.
		if (VideoSharingService.class.getName().equals(service)) {
			try {
				getInterface().setVideosharingObserver(videoSharingObserver);
			} catch (RemoteException e) {
				Log.e(logTag, "Could not set videosharing observer: " + e.getMessage(), e);
			}

			String[] codecLibs = null;
			try {
				codecLibs = getInterface().getCodecLibs();
			} catch (RemoteException e) {
				Log.e(logTag, "Error while loading coedc lib: " + e.getMessage());
				codecLibs = new String[0];
			}
			// Each library is loaded on its own so one failure does not stop the rest; a remote
			// error leaves an empty list.
			for (int i = 0; i < codecLibs.length; i++) {
				try {
					System.load(codecLibs[i]);
				} catch (Throwable t) {
					Log.e(logTag, "Error while loading coedc lib: " + t.getMessage());
				}
			}
		}
		super.onConnected(service);
	}

	/**
	 * Called by a session from its close path; removes it from the map and releases its media
	 * engine.
	 */
	private VideoSharingSessionListener sessionListener = new VideoSharingSessionListener() {
		public final void sessionTerminated(VideoSharingSession session) {
			sessions.remove(session.getSessionId());
			session.dispose();
		}
	};

	/**
	 * One observer for all sessions; events whose source ID has no registered session are logged
	 * and still acknowledged with true.
	 */
	private static final IVideoSharingObserver videoSharingObserver = new IVideoSharingObserver.Stub() {
		public final boolean videoSharingEvent(JibeEvent event) throws RemoteException {
			final long sourceId = event.getSource();
			final VideoSharingSession session = sessions.get(sourceId);
			if (session == null) {
				Log.w(logTag, "No session found for id: " + sourceId);
				return true;
			} else {
				return session.processEvent(event);
			}
		}
	};

	/**
	 * Disposes all video instances and frees their resources.
	 */
	public void disposeOfAllVideo() {
		DreamVideo.disposeAll();
	}
}
