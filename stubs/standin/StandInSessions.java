package standin;

import java.util.HashMap;
import java.util.Map;

import android.os.Bundle;

import jibe.sdk.client.JibeIntents;
import jibe.sdk.client.session.Challenge;
import jibe.sdk.client.session.ISession;
import jibe.sdk.client.session.ISessionFactory;
import jibe.sdk.client.session.Media;
import jibe.sdk.client.session.SessionEvent;
import jibe.sdk.client.session.SessionServiceResult;

/**
 * STAND-IN for the engine's data session service (see {@link StandInEngine}). An offer makes two
 * linked sessions, one per local user: the offering side's and the one announced to the other side
 * by the incomingDataSession broadcast. Each side's remote media is the other side's media pointing
 * at 127.0.0.1, so the two ends of a stream meet on loopback. Events of category 9 go to both
 * sides; the accepting side hears that the session started first. As a session starts or ends,
 * the side that offers or ends it first hears that it is starting or terminating.
 */
public class StandInSessions extends ISession.Stub {

	public static final int SESSION_NOT_FOUND = 7;
	/** Reason given to the offering side when the other side rejects. */
	public static final int REJECTED = 603;

	private static final class Side {
		final int communityId;
		final String remoteUserId;
		long peer;
		Media[] media;
		Media[] proposal;

		Side(int communityId, String remoteUserId, Media[] media) {
			this.communityId = communityId;
			this.remoteUserId = remoteUserId;
			this.media = media;
		}
	}

	private final StandInEngine engine;
	private final Map<Long, Side> sides = new HashMap<Long, Side>();

	StandInSessions(StandInEngine engine) {
		this.engine = engine;
	}

	final ISessionFactory.Stub factory = new ISessionFactory.Stub() {
		public ISession getService(String applicationId, String applicationSecret) {
			engine.checkSignIn();
			return StandInSessions.this;
		}
	};

	private void fire(int code, long sessionId, long info) {
		engine.fire(new SessionEvent(code, sessionId, info));
	}

	public SessionServiceResult createSession(int communityId, String remoteUserId, Media[] proposal) {
		return createSessionWithChallenge(communityId, remoteUserId, null, proposal);
	}

	public synchronized SessionServiceResult createSessionWithChallenge(int communityId, String remoteUserId, Challenge challenge, Media[] proposal) {
		long offer = engine.nextId(), answer = engine.nextId();
		Side offering = new Side(communityId, remoteUserId, proposal), answering = new Side(communityId, engine.localUserId, null);
		offering.peer = answer;
		answering.peer = offer;
		offering.proposal = answering.proposal = proposal;
		sides.put(offer, offering);
		sides.put(answer, answering);
		Bundle extras = new Bundle();
		extras.putLong(JibeIntents.EXTRA_SESSION_ID, answer);
		extras.putString(JibeIntents.EXTRA_USERID, engine.localUserId);
		extras.putInt(JibeIntents.EXTRA_COMMUNITYID, communityId);
		if (challenge != null) {
			extras.putString(JibeIntents.EXTRA_TEXT, challenge.getMessage());
			extras.putString(JibeIntents.EXTRA_DISPLAYNAME, challenge.getNickname());
		}
		engine.broadcast(JibeIntents.ACTION_INCOMING_DATASESSION, extras);
		fire(SessionEvent.SESSION_STARTING, offer, 0);
		return new SessionServiceResult(offer, 0);
	}

	public synchronized int getCommunityId(long sessionId) {
		Side side = sides.get(sessionId);
		return side == null ? -1 : side.communityId;
	}

	public synchronized long[] getActiveSessions() {
		return sides.keySet().stream().mapToLong(Long::longValue).toArray();
	}

	public synchronized String getRemoteUserId(long sessionId) {
		Side side = sides.get(sessionId);
		return side == null ? null : side.remoteUserId;
	}

	public synchronized Media[] getProposal(long sessionId) {
		Side side = sides.get(sessionId);
		return side == null ? null : loopback(side.proposal);
	}

	public synchronized Media[] getMedia(long sessionId) {
		Side side = sides.get(sessionId);
		return side == null ? null : side.media;
	}

	public synchronized Media[] getRemoteMedia(long sessionId) {
		Side side = sides.get(sessionId);
		if (side == null)
			return null;
		Side peer = sides.get(side.peer);
		return loopback(peer.media != null ? peer.media : side.proposal);
	}

	private static Media[] loopback(Media[] media) {
		if (media == null)
			return new Media[0];
		Media[] copies = new Media[media.length];
		for (int i = 0; i < media.length; i++)
			copies[i] = StandInEngine.loopback(media[i]);
		return copies;
	}

	public synchronized SessionServiceResult acceptSession(long sessionId, Media[] answer) {
		Side side = sides.get(sessionId);
		if (side == null || side.media != null)
			return new SessionServiceResult(sessionId, SESSION_NOT_FOUND);
		side.media = answer;
		fire(SessionEvent.SESSION_STARTED, sessionId, 0);
		fire(SessionEvent.SESSION_STARTED, side.peer, 0);
		return new SessionServiceResult(sessionId, 0);
	}

	public synchronized SessionServiceResult rejectSession(long sessionId) {
		Side side = sides.get(sessionId);
		if (side == null || side.media != null)
			return new SessionServiceResult(sessionId, SESSION_NOT_FOUND);
		sides.remove(sessionId);
		sides.remove(side.peer);
		fire(SessionEvent.SESSION_START_FAILED, side.peer, REJECTED);
		return new SessionServiceResult(sessionId, 0);
	}

	public synchronized SessionServiceResult updateSession(long sessionId, Media[] proposal) {
		Side side = sides.get(sessionId);
		if (side == null)
			return new SessionServiceResult(sessionId, SESSION_NOT_FOUND);
		side.proposal = proposal;
		sides.get(side.peer).proposal = proposal;
		fire(SessionEvent.SESSION_UPDATING, sessionId, 0);
		fire(SessionEvent.SESSION_UPDATE_RECEIVED, side.peer, 0);
		return new SessionServiceResult(sessionId, 0);
	}

	public synchronized SessionServiceResult acceptUpdate(long sessionId, Media[] answer) {
		Side side = sides.get(sessionId);
		if (side == null)
			return new SessionServiceResult(sessionId, SESSION_NOT_FOUND);
		Side peer = sides.get(side.peer);
		peer.media = peer.proposal;
		side.media = answer;
		fire(SessionEvent.SESSION_UPDATED, sessionId, 0);
		fire(SessionEvent.SESSION_UPDATED, side.peer, 0);
		return new SessionServiceResult(sessionId, 0);
	}

	public synchronized SessionServiceResult rejectUpdate(long sessionId) {
		Side side = sides.get(sessionId);
		if (side == null)
			return new SessionServiceResult(sessionId, SESSION_NOT_FOUND);
		fire(SessionEvent.SESSION_UPDATE_FAILED, side.peer, REJECTED);
		return new SessionServiceResult(sessionId, 0);
	}

	public synchronized SessionServiceResult terminateSession(long sessionId) {
		Side side = sides.remove(sessionId);
		if (side == null)
			return new SessionServiceResult(sessionId, SESSION_NOT_FOUND);
		sides.remove(side.peer);
		fire(SessionEvent.SESSION_TERMINATING, sessionId, 0);
		fire(SessionEvent.SESSION_TERMINATED, sessionId, 0);
		fire(SessionEvent.SESSION_TERMINATED, side.peer, 0);
		return new SessionServiceResult(sessionId, 0);
	}
}
