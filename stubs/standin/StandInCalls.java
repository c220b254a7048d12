package standin;

import java.util.HashMap;
import java.util.Map;

import android.os.Bundle;
import android.os.RemoteException;

import jibe.sdk.client.JibeIntents;
import jibe.sdk.client.authentication.IAuthenticationListener;
import jibe.sdk.client.call.CallEvent;
import jibe.sdk.client.call.CallHoldState;
import jibe.sdk.client.call.CallServiceResult;
import jibe.sdk.client.call.CallState;
import jibe.sdk.client.call.ICall;
import jibe.sdk.client.call.ICallFactory;
import jibe.sdk.client.call.ICallObserver;
import jibe.sdk.client.session.Media;

/**
 * STAND-IN for the engine's call service (see {@link StandInEngine}). A call links two sides, one
 * per local user: the caller's and the one announced by the incomingCall broadcast. Each side's
 * remote video media is the other side's, on 127.0.0.1. Call events go to the call observer and to
 * the event service (category 10) after the call that caused them has returned; the accepting
 * side hears first. Mute, headset and the call service properties are kept in memory.
 */
public class StandInCalls extends ICall.Stub {

	public static final int CALL_NOT_FOUND = 7;
	/** Reason given to the caller when the other side rejects. */
	public static final int REJECTED = 603;

	private static final class Side {
		final int communityId;
		final String remoteUserId;
		final boolean incoming;
		long peer;
		boolean established;
		boolean onHold;
		Media video;
		Media update;

		Side(int communityId, String remoteUserId, boolean incoming, Media video) {
			this.communityId = communityId;
			this.remoteUserId = remoteUserId;
			this.incoming = incoming;
			this.video = video;
		}
	}

	private final StandInEngine engine;
	private final Map<Long, Side> calls = new HashMap<Long, Side>();
	private final Map<String, String> properties = new HashMap<String, String>();
	private volatile ICallObserver observer;
	public volatile boolean microphoneMute;
	public volatile boolean headsetRequiredForHandsfree;
	/** When not 0, the next call is refused with this result code. */
	public volatile int refusal;

	StandInCalls(StandInEngine engine) {
		this.engine = engine;
	}

	final ICallFactory.Stub factory = new ICallFactory.Stub() {
		public ICall getService(String applicationId, String applicationSecret) {
			engine.checkSignIn();
			return StandInCalls.this;
		}

		public void startAuthentication(String applicationId, IAuthenticationListener listener) {
			engine.authenticate(listener);
		}
	};

	private void fire(int code, long callId, long info) {
		final CallEvent event = new CallEvent(code, callId, info);
		engine.main.post(new Runnable() {
			public void run() {
				try {
					if (observer != null)
						observer.callEvent(event);
				} catch (RemoteException e) {
					throw new IllegalStateException(e);
				}
				engine.fire(event);
			}
		});
	}

	private static CallServiceResult notFound(long callId) {
		return new CallServiceResult(callId, CALL_NOT_FOUND);
	}

	private static CallServiceResult ok(long callId) {
		return new CallServiceResult(callId, 0);
	}

	public synchronized CallServiceResult initiateCall(int communityId, String remoteUserId, Media video) {
		int refused = refusal;
		refusal = 0;
		if (refused != 0)
			return new CallServiceResult(-1, refused);
		long caller = engine.nextId(), callee = engine.nextId();
		Side calling = new Side(communityId, remoteUserId, false, video), called = new Side(communityId, engine.localUserId, true, null);
		calling.peer = callee;
		called.peer = caller;
		calls.put(caller, calling);
		calls.put(callee, called);
		Bundle extras = new Bundle();
		extras.putLong(JibeIntents.EXTRA_SESSION_ID, callee);
		extras.putString(JibeIntents.EXTRA_USERID, engine.localUserId);
		extras.putInt(JibeIntents.EXTRA_MEDIA_INFO, video == null ? JibeIntents.MEDIA_INFO_TWO_WAY_AUDIO : JibeIntents.MEDIA_INFO_TWO_WAY_AV);
		engine.broadcast(JibeIntents.ACTION_INCOMING_CALL, extras);
		fire(CallEvent.CALL_STARTING, caller, 0);
		return ok(caller);
	}

	public synchronized CallServiceResult acceptCall(long callId, Media video) {
		Side side = calls.get(callId);
		if (side == null || (!side.incoming && !side.established))
			return notFound(callId);
		Side peer = calls.get(side.peer);
		if (!side.established) {
			side.video = video;
			side.established = peer.established = true;
			fire(CallEvent.CALL_STARTED, callId, 0);
			fire(CallEvent.CALL_STARTED, side.peer, 0);
			return ok(callId);
		}
		if (peer.update == null)
			return new CallServiceResult(callId, 1, "no update pending");
		peer.video = peer.update;
		peer.update = null;
		side.video = video;
		fire(CallEvent.CALL_UPDATED, callId, 0);
		fire(CallEvent.CALL_UPDATED, side.peer, 0);
		return ok(callId);
	}

	public synchronized CallServiceResult updateCall(long callId, Media video) {
		Side side = calls.get(callId);
		if (side == null || !side.established)
			return notFound(callId);
		side.update = video;
		fire(CallEvent.CALL_UPDATING, callId, 0);
		fire(CallEvent.CALL_UPDATE_RECEIVED, side.peer, CallEvent.INFO_VIDEO_CHANGE);
		return ok(callId);
	}

	public synchronized CallServiceResult rejectCall(long callId) {
		Side side = calls.get(callId);
		if (side == null)
			return notFound(callId);
		Side peer = calls.get(side.peer);
		if (side.established) {
			peer.update = null;
			fire(CallEvent.CALL_UPDATE_FAILED, side.peer, REJECTED);
			return ok(callId);
		}
		calls.remove(callId);
		calls.remove(side.peer);
		fire(CallEvent.CALL_START_FAILED, side.peer, REJECTED);
		return ok(callId);
	}

	public synchronized CallServiceResult terminateCall(long callId) {
		Side side = calls.remove(callId);
		if (side == null)
			return notFound(callId);
		calls.remove(side.peer);
		fire(CallEvent.CALL_TERMINATED, callId, 0);
		fire(CallEvent.CALL_TERMINATED, side.peer, 0);
		return ok(callId);
	}

	private CallServiceResult hold(long callId, boolean onHold, int event) {
		Side side = calls.get(callId);
		if (side == null || !side.established)
			return notFound(callId);
		side.onHold = onHold;
		fire(event, callId, 0);
		return ok(callId);
	}

	public synchronized CallServiceResult hold(long callId) {
		return hold(callId, true, CallEvent.CALL_HOLD);
	}

	public synchronized CallServiceResult resume(long callId) {
		return hold(callId, false, CallEvent.CALL_RESUMED);
	}

	public synchronized long[] getActiveCalls() {
		return calls.keySet().stream().mapToLong(Long::longValue).toArray();
	}

	public synchronized int getCommunityId(long callId) {
		Side side = calls.get(callId);
		return side == null ? -1 : side.communityId;
	}

	public synchronized String getRemoteUserId(long callId) {
		Side side = calls.get(callId);
		return side == null ? null : side.remoteUserId;
	}

	public synchronized int getCallState(long callId) {
		Side side = calls.get(callId);
		CallState state = side == null ? CallState.UNKNOWN
				: side.established ? CallState.ESTABLISHED : side.incoming ? CallState.INCOMING : CallState.OUTGOING;
		return state.getValue();
	}

	public synchronized int getCallHoldState(long callId) {
		Side side = calls.get(callId);
		CallHoldState state = side == null || !side.established ? CallHoldState.UNKNOWN : side.onHold ? CallHoldState.HOLD : CallHoldState.CONNECTED;
		return state.getValue();
	}

	/** 5 of 5 for an established call, -1 otherwise. */
	public synchronized int getVoiceCallQualityLevel(long callId) {
		Side side = calls.get(callId);
		return side != null && side.established ? 5 : -1;
	}

	public synchronized Media getRemoteVideoMedia(long callId) {
		Side side = calls.get(callId);
		return side == null ? null : StandInEngine.loopback(calls.get(side.peer).video);
	}

	public synchronized Media getRemoteVideoUpdateMedia(long callId) {
		Side side = calls.get(callId);
		return side == null ? null : StandInEngine.loopback(calls.get(side.peer).update);
	}

	public String[] getCodecLibs() {
		return new String[0];
	}

	public void setCallObserver(ICallObserver observer) {
		this.observer = observer;
	}

	public boolean isHeadsetRequiredForHandsfree() {
		return headsetRequiredForHandsfree;
	}

	public void setMicrophoneMute(boolean mute) {
		microphoneMute = mute;
	}

	public boolean isMicrophoneMute() {
		return microphoneMute;
	}

	public synchronized String getCallServiceProperty(int communityId, String name) {
		return properties.get(communityId + ":" + name);
	}

	public synchronized void setCallServiceProperty(int communityId, String name, String value) {
		properties.put(communityId + ":" + name, value);
	}
}
