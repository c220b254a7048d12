package standin;

import java.util.HashMap;
import java.util.Map;

import android.os.Bundle;
import android.os.RemoteException;

import jibe.sdk.client.JibeIntents;
import jibe.sdk.client.authentication.IAuthenticationListener;
import jibe.sdk.client.session.Media;
import jibe.sdk.client.videosharing.IVideoSharing;
import jibe.sdk.client.videosharing.IVideoSharingFactory;
import jibe.sdk.client.videosharing.IVideoSharingObserver;
import jibe.sdk.client.videosharing.VideoSharingEvent;
import jibe.sdk.client.videosharing.VideoSharingResult;

/**
 * STAND-IN for the engine's video sharing service (see {@link StandInEngine}). A share links two
 * sides, one per local user: the sharer's and the one announced by the incomingVideoShare
 * broadcast. Each side's remote media is the other side's, on 127.0.0.1. Events 5xxxx go to the
 * video sharing observer and to the event service (category 5) after the call that caused them has
 * returned; the accepting side hears first.
 */
public class StandInVideoSharing extends IVideoSharing.Stub {

	public static final int SESSION_NOT_FOUND = 7;
	/** Reason given to the sharer when the other side rejects. */
	public static final int REJECTED = 603;

	private static final class Side {
		final boolean incoming;
		long peer;
		boolean established;
		Media media;

		Side(boolean incoming, Media media) {
			this.incoming = incoming;
			this.media = media;
		}
	}

	private final StandInEngine engine;
	private final Map<Long, Side> shares = new HashMap<Long, Side>();
	private volatile IVideoSharingObserver observer;
	/** When not 0, the next share is refused with this result code. */
	public volatile int refusal;

	StandInVideoSharing(StandInEngine engine) {
		this.engine = engine;
	}

	final IVideoSharingFactory.Stub factory = new IVideoSharingFactory.Stub() {
		public IVideoSharing getService(String applicationId, String applicationSecret) {
			engine.checkSignIn();
			return StandInVideoSharing.this;
		}

		public void startAuthentication(String applicationId, IAuthenticationListener listener) {
			engine.authenticate(listener);
		}
	};

	private void fire(int code, long sessionId) {
		fire(code, sessionId, 0);
	}

	private void fire(int code, long sessionId, long info) {
		final VideoSharingEvent event = new VideoSharingEvent(code, sessionId, info);
		engine.main.post(new Runnable() {
			public void run() {
				try {
					if (observer != null)
						observer.videoSharingEvent(event);
				} catch (RemoteException e) {
					throw new IllegalStateException(e);
				}
				engine.fire(event);
			}
		});
	}

	public synchronized VideoSharingResult shareLiveVideo(int idType, String remoteUsername, Media media) {
		int refused = refusal;
		refusal = 0;
		if (refused != 0)
			return new VideoSharingResult(-1, refused, "refused");
		long sharer = engine.nextId(), viewer = engine.nextId();
		Side sharing = new Side(false, media), viewing = new Side(true, null);
		sharing.peer = viewer;
		viewing.peer = sharer;
		shares.put(sharer, sharing);
		shares.put(viewer, viewing);
		Bundle extras = new Bundle();
		extras.putLong(JibeIntents.EXTRA_SESSION_ID, viewer);
		extras.putString(JibeIntents.EXTRA_USERID, engine.localUserId);
		engine.broadcast(JibeIntents.ACTION_INCOMING_VIDEOSHARE, extras);
		fire(VideoSharingEvent.VIDEOSHARING_STARTING, sharer);
		return VideoSharingResult.createSuccess(sharer);
	}

	public synchronized VideoSharingResult acceptVideoSharingSession(long sessionId, Media media) {
		Side side = shares.get(sessionId);
		if (side == null || !side.incoming || side.established)
			return new VideoSharingResult(sessionId, SESSION_NOT_FOUND);
		side.media = media;
		side.established = shares.get(side.peer).established = true;
		fire(VideoSharingEvent.VIDEOSHARING_STARTED, sessionId);
		fire(VideoSharingEvent.VIDEOSHARING_STARTED, side.peer);
		return VideoSharingResult.createSuccess(sessionId);
	}

	public synchronized VideoSharingResult updateVideoSharingSession(long sessionId, Media media) {
		Side side = shares.get(sessionId);
		if (side == null || !side.established)
			return new VideoSharingResult(sessionId, SESSION_NOT_FOUND);
		side.media = media;
		fire(VideoSharingEvent.VIDEOSHARING_UPDATED, sessionId);
		fire(VideoSharingEvent.VIDEOSHARING_UPDATE_RECEIVED, side.peer);
		return VideoSharingResult.createSuccess(sessionId);
	}

	/** Ends a share; for a share not yet accepted, the sharer hears that it failed to start. */
	public synchronized VideoSharingResult terminateVideoSharingSession(long sessionId) {
		Side side = shares.remove(sessionId);
		if (side == null)
			return new VideoSharingResult(sessionId, SESSION_NOT_FOUND);
		shares.remove(side.peer);
		if (side.established) {
			fire(VideoSharingEvent.VIDEOSHARING_TERMINATED, sessionId);
			fire(VideoSharingEvent.VIDEOSHARING_TERMINATED, side.peer);
		} else {
			fire(VideoSharingEvent.VIDEOSHARING_START_FAILED, side.peer, REJECTED);
		}
		return VideoSharingResult.createSuccess(sessionId);
	}

	public synchronized long[] getActiveSessions() {
		return shares.keySet().stream().mapToLong(Long::longValue).toArray();
	}

	public synchronized Media[] getLocalMedia(long sessionId) {
		Side side = shares.get(sessionId);
		return side == null || side.media == null ? new Media[0] : new Media[] { side.media };
	}

	public synchronized Media[] getRemoteMedia(long sessionId) {
		Side side = shares.get(sessionId);
		Media remote = side == null ? null : StandInEngine.loopback(shares.get(side.peer).media);
		return remote == null ? new Media[0] : new Media[] { remote };
	}

	public String[] getCodecLibs() {
		return new String[0];
	}

	public void setVideosharingObserver(IVideoSharingObserver observer) {
		this.observer = observer;
	}
}
