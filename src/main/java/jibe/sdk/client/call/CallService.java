package jibe.sdk.client.call;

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
import jibe.sdk.client.call.local.CallSession;
import jibe.sdk.client.call.local.CallSessionListener;
import jibe.sdk.client.communitymanager.CommunityConstants;
import jibe.sdk.client.events.JibeEvent;
import jibe.sdk.client.video.CameraMediaSource;
import jibe.sdk.client.video.VideoRenderer;

/**
 * Service class for calls.
 */
public class CallService extends JibeServiceBase<ICall> {

    static {
        /** Enable network layer of Jibe. */
        if (NetworkFactory.getInstance() == null) {
            // Runs once when the class loads, and only if no network factory is registered yet, so
            // an existing factory is kept.
            try {
                NetworkFactory
                        .initialize(AndroidNetworkFactory.class.getName());
            } catch (Throwable e) {
                // Any Throwable is caught here, so a failed initialization is only printed and
                // cannot make loading CallService fail with an initializer error.
                e.printStackTrace();
            }
        }
    }

    /** The log tag. */
    private static final String logTag = CallService.class.getCanonicalName();

    public CallService(Context ctx, JibeServiceListener listener) {
        super(ICall.class, ctx, listener);
    }

    /**
     * Bind to the API.
     */
    @Override
    public boolean connect() {
        return super.connect();
    }

    /**
     * Disconnect from the AIDL interface.
     */
    @Override
    public void disconnect() {
        super.disconnect();
    }

    /**
     * Get all active sessions.
     * 
     * @return Array of session ids
     */
    public long[] getActiveCalls() throws JibeServiceException {
        // Every remote query follows this pattern: check preconditions, call the bound ICall, and
        // wrap a RemoteException into a JibeServiceException that carries only its message.
        checkPreconditions();
        try {
            return getInterface().getActiveCalls();
        } catch (RemoteException e) {
            throw new JibeServiceException("Error while getting active calls: "
                    + e.getMessage());
        }
    }

    /**
     * Get the community id of a session.
     * 
     * @param callId Session id
     * @return Community id such as provided during
     *         {@link #initiateCall(int, String, CameraMediaSource, VideoRenderer)}
     */
    public int getCommunityId(long callId) throws JibeServiceException {
        checkPreconditions();
        try {
            return getInterface().getCommunityId(callId);
        } catch (RemoteException e) {
            throw new JibeServiceException("Error while getting community id: "
                    + e.getMessage());
        }
    }

    /**
     * Get the remote side of a call.
     * 
     * @param callId the id of the session/call
     * @return id of the remote user
     */
    public String getRemoteUserId(long callId) throws JibeServiceException {
        checkPreconditions();
        try {
            return getInterface().getRemoteUserId(callId);
        } catch (RemoteException e) {
            throw new JibeServiceException("Error while getting remote user: "
                    + e.getMessage());
        }
    }

    /**
     * Get the current state of the call.
     * 
     * @param callId Id of the call/session
     * @return {@link CallState}
     */
    public CallState getCallState(long callId) throws JibeServiceException {
        checkPreconditions();
        try {
            // A state value with no matching CallState yields UNKNOWN, never null.
            return CallState.fromValue(getInterface().getCallState(callId));
        } catch (RemoteException e) {
            throw new JibeServiceException(
                    "Error while getting call state: "
                            + e.getMessage());
        }
    }

    /**
     * Determine if the call is a video call.
     * 
     * @param callId the id of the session/call
     * @return {@code true} if the session uses video in one or the other
     *         direction; {@code false} otherwise
     */
    public boolean isVideoCall(long callId) throws JibeServiceException {
        // Answered from the local session map only, with no remote call; an unknown id gives
        // false.
        return isLocalVideoActive(callId) || isRemoteVideoActive(callId);
    }

    /**
     * Initiate a VoIP call.
     * 
     * @param communityId the community id of the destination
     * @param destination the user to call
     * @param source media source for the local video (or <code>null</code>)
     * @param sink media sink for the remote video (or <code>null</code>)
     * @return {@link CallServiceResult}
     * @throws JibeServiceException if there was some problem while service call
     *             was invoking
     */
    public CallServiceResult initiateCall(int communityId, String destination,
            CameraMediaSource source, VideoRenderer sink)
            throws JibeServiceException {
        // Order matters. The session is prepared first because its local media is what the invite
        // sends. The session id only comes back from the remote call, so the session is stored in
        // sessionsById only after that succeeds. Until then, callObserver finds no session and
        // drops its events.
        checkPreconditions();

        // create and prepare the session
        CallSession session;
        try {
            session = new CallSession(getInterface(), sessionListener);
        } catch (IOException e) {
            // A session that cannot be created is reported by exception here, while acceptCall
            // reports the same case as a failed result.
            Log.e(logTag, "Error while creating session: " + e.getMessage(), e);
            throw new JibeServiceException(
                    "Error while creating session: " + e.getMessage());
        }
        CallServiceResult result = session.prepare(source, sink);
        if (!result.succeeded()) {
            // Preparation failed before anything was sent, so the session is disposed rather than
            // unprepared.
            session.dispose();
            return result;
        }

        // invite remote
        try {
            result = getInterface().initiateCall(communityId, destination,
                    session.getLocalMedia());
            if (result.succeeded()) {
                session.setSessionId(result.getSessionId());
                sessionsById.put(session.getSessionId(), session);
            } else {
                // The session was never registered, so only its preparation is undone and it stays
                // out of sessionsById.
                session.unprepare();
            }
            return result;
        } catch (RemoteException e) {
            Log.e(logTag, "Error while initiating call: " + e.getMessage(), e);
            // Same rollback when the remote call itself fails, followed by an exception instead of
            // a result.
            session.unprepare();
            throw new JibeServiceException(
                    "Error while starting call: " + e.getMessage());
        }
    }

    /**
     * Accept an incoming VoIP call.
     * 
     * @param callId the id of the session/call
     * @param source media source for the local video (or <code>null</code>)
     * @param sink media sink for the remote video (or <code>null</code>)
     * @return {@link CallServiceResult}
     * @throws IllegalStateException if the call is already established
     */
    public CallServiceResult acceptCall(long callId, CameraMediaSource source,
            VideoRenderer sink) throws JibeServiceException {
        checkPreconditions();

        // check if the call is established
        CallSession session = sessionsById.get(callId);
        // An incoming call must not have a session yet; updates to a running call go through
        // acceptCallUpdate.
        if (session != null) {
            throw new IllegalStateException(
                    "Call is allready established. Use acceptCallUpdate for accepting incoming update requests");
        }

        // creat and prepare the session
        try {
            try {
                session = new CallSession(getInterface(), sessionListener);
            } catch (IOException e) {
                Log.e(logTag,
                        "Error while creating session: " + e.getMessage(), e);
                // Creation failure is returned as a result with code 1 and the exception message,
                // not thrown.
                return new CallServiceResult(callId, 1, e.getMessage());
            }
            // For an incoming call the id is known up front, so it is set before preparing, unlike
            // in initiateCall.
            session.setSessionId(callId);
            // Local media is prepared against the video media the remote side offered.
            CallServiceResult result = session.prepare(getInterface()
                    .getRemoteVideoMedia(callId), source, sink);
            if (!result.succeeded()) {
                session.dispose();
                return result;
            } else {
                // Registered before accepting, so events for this call reach the session while the
                // accept is under way. A failed accept below only unprepares, and the entry stays
                // in the map.
                sessionsById.put(callId, session);
            }

            // accept session
            result = getInterface().acceptCall(callId, session.getLocalMedia());
            if (!result.succeeded()) {
                session.unprepare();
            }
            return result;

        } catch (RemoteException e) {
            session.unprepare();
            throw new JibeServiceException(
                    "Error while accepting call: " + e.getMessage());
        }
    }

    /**
     * Accept an update of a call's media.
     * 
     * @param callId the id of the session/call
     * @param source media source for the local video (or <code>null</code>)
     * @param sink media sink for the remote video (or <code>null</code>)
     * @return {@link CallServiceResult}
     * @throws IllegalStateException if the call is not established
     */
    public CallServiceResult acceptCallUpdate(long callId, CameraMediaSource source,
            VideoRenderer sink) throws JibeServiceException {

        // check if the call is established
        CallSession session = sessionsById.get(callId);
        // Only a call already in sessionsById can take an update; a new incoming call goes through
        // acceptCall.
        if (session == null) {
            throw new IllegalStateException(
                    "Call is not established. Use acceptCall for accepting incoming call requests");
        }

        try {

            // accept update from remote
            CallServiceResult result;
            // Prepared against the update media the remote side offered. If this fails nothing has
            // been sent, so nothing is rolled back.
            result = session.prepareUpdate(getInterface()
                    .getRemoteVideoUpdateMedia(callId), source, sink);
            if (!result.succeeded()) {
                return result;
            }

            // accept update locally
            result = getInterface().acceptCall(callId,
                    session.getLocalUpdateMedia());
            // The same remote acceptCall answers both an invitation and an update, here with the
            // update media. A refused update rolls back only the update preparation and keeps the
            // current media.
            if (!result.succeeded()) {
                session.unprepareUpdate();
            }
            return result;

        } catch (RemoteException e) {
            session.unprepareUpdate();
            throw new JibeServiceException(
                    "Error while accepting call update: " + e.getMessage());
        }
    }

    /**
     * Rejects incoming call.
     * 
     * @param callId the id of the incoming call
     * @return {@link CallServiceResult}
     * @throws IllegalStateException if the call is already established
     */
    public CallServiceResult rejectCall(long callId)
            throws JibeServiceException {
        checkPreconditions();

        // check if the call is already established
        CallSession session = sessionsById.get(callId);
        // A call with a local session counts as established; its update requests go through
        // rejectCallUpdate.
        if (session != null) {
            throw new IllegalStateException(
                    "Call is established. Use rejectCallUpdate to reject an update request!");
        }

        // reject call
        try {
            return getInterface().rejectCall(callId);
        } catch (RemoteException e) {
            throw new JibeServiceException(
                    "Error while rejecting call: " + e.getMessage());
        }
    }

    /**
     * Rejects an incoming update request.
     * 
     * @param callId the id of the established call
     * @return {@link CallServiceResult}
     * @throws IllegalStateException if the call is not established
     */
    public CallServiceResult rejectCallUpdate(long callId)
            throws JibeServiceException {
        checkPreconditions();

        // check if the call is established
        CallSession session = sessionsById.get(callId);
        if (session == null) {
            throw new IllegalStateException(
                    "Call is not established. Use rejectCall to reject an incoming call request!");
        }

        // reject update
        try {
            // Uses the same remote rejectCall as rejectCall. The two differ only in the local
            // check of whether a session exists.
            return getInterface().rejectCall(callId);
        } catch (RemoteException e) {
            throw new JibeServiceException(
                    "Error while rejecting call: " + e.getMessage());
        }
    }

    /**
     * Add local video to an established call. See also
     * {@link #updateCall(long, CameraMediaSource, VideoRenderer)} resp.
     * {@link #removeVideo(long)}.
     * 
     * @param callId the id of the session
     * @param source the video source to be used as outgoing video
     * @return {@link CallServiceResult}
     */
    public CallServiceResult addLocalVideo(long callId, CameraMediaSource source)
            throws JibeServiceException {
        checkPreconditions();

        // An unknown id returns code 7 instead of throwing. The lookup comes before the null
        // check, so an unknown id with a null source also returns code 7.
        CallSession session = sessionsById.get(callId);
        if (session == null) {
            return new CallServiceResult(callId, 7);
        }

        // check parameters
        if (source == null) {
            throw new IllegalArgumentException(
                    "VideoSource MUST NOT be null!");
        }

        // The current sink is kept, so only the outgoing side changes.
        return updateVideo(session, source, session.getVideoSink());
    }

    /**
     * Adds remote video to an established call. See also
     * {@link #updateCall(long, CameraMediaSource, VideoRenderer)} resp.
     * {@link #removeVideo(long)}.
     * 
     * @param callId the id of the session
     * @param sink the video sink to be used as incoming video
     * @return {@link CallServiceResult}
     */
    public CallServiceResult addRemoteVideo(long callId, VideoRenderer sink)
            throws JibeServiceException {
        checkPreconditions();

        CallSession session = sessionsById.get(callId);
        if (session == null) {
            return new CallServiceResult(callId, 7);
        }

        // check parameters
        if (sink == null) {
            throw new IllegalArgumentException(
                    "VideoSink MUST NOT be null!");
        }

        // The current source is kept, so only the incoming side changes.
        return updateVideo(session, session.getVideoSource(), sink);
    }

    /**
     * Adds local and remote video to an established call. See also
     * {@link #updateCall(long, CameraMediaSource, VideoRenderer)} resp.
     * {@link #removeVideo(long)}.
     * 
     * @param callId the id of the session
     * @param source the video source to be used as outgoing video
     * @param sink the video sink to be used as incoming video
     * @return {@link CallServiceResult}
     */
    public CallServiceResult addVideo(long callId, CameraMediaSource source,
            VideoRenderer sink) throws JibeServiceException {
        checkPreconditions();

        CallSession session = sessionsById.get(callId);
        if (session == null) {
            return new CallServiceResult(callId, 7);
        }

        // check parameters
        if (source == null) {
            throw new IllegalArgumentException(
                    "VideoSource MUST NOT be null!");
        }
        if (sink == null) {
            throw new IllegalArgumentException(
                    "VideoSink MUST NOT be null!");
        }

        // Both directions are replaced in one update, not two.
        return updateVideo(session, source, sink);
    }

    /**
     * Removes all local and remote video of the call.
     * 
     * @param callId the id of the session
     * @return {@link CallServiceResult}
     */
    public CallServiceResult removeVideo(long callId)
            throws JibeServiceException {
        checkPreconditions();

        CallSession session = sessionsById.get(callId);
        if (session == null) {
            return new CallServiceResult(callId, 7);
        }

        // Passing null for both drops video in both directions, as updateVideo documents.
        return updateVideo(session, null, null);
    }

    /**
     * Removes local video of the call.
     * 
     * @param callId the id of the session
     * @return {@link CallServiceResult}
     */
    public CallServiceResult removeLocalVideo(long callId)
            throws JibeServiceException {
        checkPreconditions();

        CallSession session = sessionsById.get(callId);
        if (session == null) {
            return new CallServiceResult(callId, 7);
        }
        // Nothing to remove, so this answers with code 0 without contacting the remote side.
        if (session.getVideoSource() == null) {
            return new CallServiceResult(callId, 0);
        }

        return updateVideo(session, null, session.getVideoSink());
    }

    /**
     * Removes remote video of the call.
     * 
     * @param callId the id of the session
     * @return {@link CallServiceResult}
     */
    public CallServiceResult removeRemoteVideo(long callId)
            throws JibeServiceException {
        checkPreconditions();

        CallSession session = sessionsById.get(callId);
        if (session == null) {
            return new CallServiceResult(callId, 7);
        }
        // Nothing to remove, so this answers with code 0 without contacting the remote side.
        if (session.getVideoSink() == null) {
            return new CallServiceResult(callId, 0);
        }

        return updateVideo(session, session.getVideoSource(), null);
    }

    /**
     * Updates the current call to other local and remote video media.
     * 
     * @param callId the id of the session
     * @param source the video source to be used as outgoing video
     * @param sink the video sink to be used as incoming video
     * @return {@link CallServiceResult}
     */
    public CallServiceResult updateCall(long callId, CameraMediaSource source,
            VideoRenderer sink) throws JibeServiceException {
        checkPreconditions();

        CallSession session = sessionsById.get(callId);
        if (session == null) {
            return new CallServiceResult(callId, 7);
        }

        // Null for source or sink is allowed here and removes that direction.
        return updateVideo(session, source, sink);
    }

    /**
     * Update a session. If the session is not connected, this method will
     * return an error state and no update will be performed.
     * 
     * @param session Session to update
     * @param source The new video source. If the param is <code>null</code> the
     *            video will be de-activated.
     * @param sink The new video sink. If the param is <code>null</code> the
     *            video will be de-activated.
     * @return {@link CallServiceResult}
     */
    private CallServiceResult updateVideo(CallSession session,
            CameraMediaSource source, VideoRenderer sink)
            throws JibeServiceException {

        // Only a CONNECTED session can be updated. In any other state this returns code 1 and
        // changes nothing.
        if (session.getState() != CallSession.State.CONNECTED) {
            return new CallServiceResult(session.getSessionId(), 1);
        }

        // prepare for update
        CallServiceResult result = session.prepareUpdate(source, sink);
        // A failed preparation has sent nothing, so its result is returned as is.
        if (!result.succeeded()) {
            return result;
        }

        // The update media prepared above is what updateCall sends, which is why preparing comes
        // first.
        try {
            // update remote
            result = getInterface().updateCall(session.getSessionId(),
                    session.getLocalUpdateMedia());
            if (!result.succeeded()) {
                // A refused or failed update is rolled back so the session keeps its current
                // media.
                session.unprepareUpdate();
            }
            return result;

        } catch (RemoteException e) {
            session.unprepareUpdate();
            throw new JibeServiceException(
                    "Error while removing video: " + e.getMessage());
        }
    }

    /**
     * Check if local video is active.
     * 
     * @param callId the id of the session/call
     * @return {@code true} if the local video is active, {@code false}
     *         otherwise The method is local.
     */
    public boolean isLocalVideoActive(long callId) {
        // Answered from local state only. Video counts as active only if local media exists, its
        // local port is nonzero, its direction is neither 0 nor 2, and the session is CONNECTED.
        // Each failed check returns false.
        CallSession session = sessionsById.get(callId);
        if (session == null) {
            return false;
        }
        if (session.getLocalMedia() == null) {
            return false;
        }
        if (session.getLocalMedia().getLocalPort() == 0) {
            return false;
        }
        int direction = session.getLocalMedia().getDirection();
        if (direction == 0 || direction == 2) {
            return false;
        }
        if (session.getState() != CallSession.State.CONNECTED) {
            return false;
        }
        return true;
    }

    /**
     * Check if remote video is active.
     * 
     * @param callId the id of the session/call
     * @return {@code true} if the remote video is active, {@code false}
     *         otherwise The method is local.
     */
    public boolean isRemoteVideoActive(long callId) {
        // Same checks as isLocalVideoActive but on the remote media, and without testing the
        // session state, so a session in any state can report true.
        CallSession session = sessionsById.get(callId);
        if (session == null) {
            return false;
        }
        if (session.getRemoteMedia() == null) {
            return false;
        }
        if (session.getRemoteMedia().getLocalPort() == 0) {
            return false;
        }
        int direction = session.getRemoteMedia().getDirection();
        if (direction == 0 || direction == 2) {
            return false;
        }
        return true;
    }

    /**
     * Terminates call.
     * 
     * @param sessionId Session Id from established call
     */
    public CallServiceResult terminateCall(long sessionId)
            throws JibeServiceException {
        checkPreconditions();
        try {
            // The session leaves sessionsById only through sessionListener.callTerminated, not
            // here.
            return getInterface().terminateCall(sessionId);
        } catch (RemoteException e) {
            throw new JibeServiceException(
                    "Error while terminating call: " + e.getMessage());
        }
    }

    /**
     * Determine the call's hold state for the local side.
     * 
     * @param callId the id of the call
     * @return {@link CallHoldState}
     * @throws JibeServiceException if there was some problem while service call
     *             was invoking
     */
    public CallHoldState getCallHoldState(long callId)
            throws JibeServiceException {
        checkPreconditions();
        try {
            return CallHoldState.fromValue(getInterface().getCallHoldState(callId));
        } catch (RemoteException e) {
            throw new JibeServiceException(
                    "Error while getting call hold state: " + e.getMessage());
        }
    }

    /**
     * Hold an active call. Call {@link #resumeCall(long)} to resume the
     * call again.
     * 
     * @param callId the id of the established call
     * @return {@link CallServiceResult}
     * @throws JibeServiceException if there was some problem while service call
     *             was invoking
     */
    public CallServiceResult holdCall(long callId) throws JibeServiceException {
        checkPreconditions();
        try {
            return getInterface().hold(callId);
        } catch (RemoteException e) {
            throw new JibeServiceException(
                    "Error while putting call on hold: " + e.getMessage());
        }
    }

    /**
     * Resume a held call. Use {@link #holdCall(long)} to put the call on hold
     * again.
     * 
     * @param callId the id of the established call
     * @return {@link CallServiceResult}
     * @throws JibeServiceException if there was some problem while service call
     *             was invoking
     */
    public CallServiceResult resumeCall(long callId)
            throws JibeServiceException {
        checkPreconditions();
        try {
            return getInterface().resume(callId);
        } catch (RemoteException e) {
            throw new JibeServiceException(
                    "Error while resuming call: " + e.getMessage());
        }
    }

    /**
     * Update the video source of an active call. If the session id is unknown
     * this method will return an error. Use
     * {@link #updateVideoSink(long, VideoRenderer)} to update video sink.
     * 
     * @param callId the id of the call to be updated
     * @param source the new source
     * @return {@link CallServiceResult}
     */
    public CallServiceResult updateVideoSource(long callId,
            CameraMediaSource source) throws JibeServiceException {
        checkPreconditions();

        CallSession session = sessionsById.get(callId);
        if (session == null) {
            return new CallServiceResult(callId, 7);
        }

        // Only the local session's source is swapped, and null is passed on as given. No update is
        // sent to the remote side.
        session.setVideoSource(source);
        return new CallServiceResult(callId, 0);
    }

    /**
     * Update the video sink of an active call. If the session id is unknown
     * this method will return an error. Use
     * {@link #updateVideoSource(long, CameraMediaSource)} to update video
     * source.
     * 
     * @param callId the id of the call to be updated
     * @param sink the new sink
     * @return {@link CallServiceResult}
     */
    public CallServiceResult updateVideoSink(long callId, VideoRenderer sink)
            throws JibeServiceException {
        checkPreconditions();

        CallSession session = sessionsById.get(callId);
        if (session == null) {
            return new CallServiceResult(callId, 7);
        }

        // Only the local session's sink is swapped, and null is passed on as given. No update is
        // sent to the remote side.
        session.setVideoSink(sink);
        return new CallServiceResult(callId, 0);
    }

    /**
     * Listener for new optional service.
     */
    @Override
    protected void onConnected(String clsName) {
        try {
            // Other optional services pass through here too. Only the call service's own
            // connection loads codecs and registers the observer.
            if (CallService.class.getName().equals(clsName)) {
                /** Load video codecs. */
                Log.i(logTag, "Connected! Loading video codec libraries");
                String[] libs;
                try {
                    // If the library list cannot be fetched, the method returns before registering
                    // the observer. The finally block still notifies the base class.
                    libs = getInterface().getCodecLibs();
                } catch (RemoteException e) {
                    Log.e(logTag, "Error while loading coedc lib: "
                            + e.getMessage());
                    return;
                }
                for (int i = 0; i < libs.length; i++) {
                    try {
                        // System.load takes absolute file names. A library that fails is logged,
                        // and the rest are still tried.
                        System.load(libs[i]);
                    } catch (Throwable e) {
                        Log.e(logTag, "Error while loading coedc lib: "
                                + e.getMessage());
                    }
                }
                /** Register the observer. */
                try {
                    // Registered after the codec libraries have been loaded, so call events are
                    // routed only once loading has been attempted.
                    getInterface().setCallObserver(callObserver);
                } catch (RemoteException e) {
                    Log.e(logTag, "Error while setting call observer!");
                }
            }
        } finally {
            // Placed in finally so the base class hears of every connection, including the early
            // return above.
            super.onConnected(clsName);
        }
    }

    /**
     * Listener for disconnecting optional service.
     */
    @Override
    protected void onDisconnected(String clsName) {
        if (CallService.class.getName().equals(clsName)) {
            Log.i(logTag, "Disconnected");
        }
        super.onDisconnected(clsName);
    }

    /** Call sessions by session id. */
    static Map<Long, CallSession> sessionsById =
    Collections.synchronizedMap(new HashMap<Long, CallSession>());

    /** Listener for call sessions. */
    private CallSessionListener sessionListener = new CallSessionListener() {
        // Removes the session from the shared map and releases it once its call ends. This is how
        // terminated calls leave sessionsById.
        @Override
        public final void callTerminated(CallSession callSession) {
            sessionsById.remove(callSession.getSessionId());
            callSession.dispose();
        }
    };

    /** Call events receiver. */
    private static ICallObserver callObserver = new ICallObserver.Stub() {

        // Static and shared by every CallService instance, like sessionsById. Events are routed by
        // their source, which holds the session id. Events for ids with no local session are
        // answered with true and dropped.
        @Override
        public final boolean callEvent(JibeEvent event)
                throws RemoteException {
            long sessionId = event.getSource();
            CallSession session = sessionsById.get(sessionId);
            if (session == null) {
                // unknown session
                return true;
            } else {
                return session.processEvent(event);
            }
        }

    };

    // ---------- Audio functions -------------------------------------------------------------
    /**
     * Get whether headset is required for handsfree usage.
     * 
     * @return true if headset required, false otherwise
     * @throws JibeServiceException if there was some problem while service call
     *        was invoking
     */
    public boolean isHeadsetRequiredForHandsfree()
            throws JibeServiceException {
        try {
            return getInterface().isHeadsetRequiredForHandsfree();
        } catch (RemoteException e) {
            throw new JibeServiceException(
                    "Error while accessing audio settings: " + e.getMessage());
        }
    }

    /**
     * Set the microphone audio to mute
     * 
     * @param mute true to mute microphone, false otherwise
     * @throws JibeServiceException if there was some problem while service call
     *        was invoking
     */
    public void setMicrophoneMute(boolean mute) throws JibeServiceException {
        try {
            getInterface().setMicrophoneMute(mute);
        } catch (RemoteException e) {
            throw new JibeServiceException(
                    "Error while accessing audio settings: " + e.getMessage());
        }
    }

    /**
     * @return true if microphone in mute state
     * @throws JibeServiceException if there was some problem while service call
     *        was invoking
     */
    public boolean isMicrophoneMute() throws JibeServiceException {
        try {
            return getInterface().isMicrophoneMute();
        } catch (RemoteException e) {
            throw new JibeServiceException(
                    "Error while accessing audio settings: " + e.getMessage());
        }
    }

    /**
     * Get audio encoding option selected to user settings.
     * 
     * @return {@link AudioEncodingOption}
     * @throws JibeServiceException if there was some problem while service call
     *        was invoking
     */
    public AudioEncodingOption getAudioEncodingOption()
            throws JibeServiceException {
        checkPreconditions();

        try {
            // The option is stored per IMS community under the enum's class name. Enum.valueOf
            // throws IllegalArgumentException for an unknown name and NullPointerException for
            // null, and neither is caught here.
            String value = mInterface
                    .getCallServiceProperty(CommunityConstants.IMS_COMMUNITY_ID,
                            AudioEncodingOption.class.getName());
            return AudioEncodingOption.valueOf(value);
        } catch (RemoteException e) {
            final String msg = "Error while getting call option: "
                    + e.getMessage();
            throw new JibeServiceException(msg, e);
        }
    }

    /**
     * Set audio encoding option.
     * 
     * @param audioEncodingOpt {@link AudioEncodingOption} for call setup
     * @throws JibeServiceException if there was some problem while service call
     *        was invoking
     */
    public void setAudioEncoding(AudioEncodingOption audioEncodingOpt)
            throws JibeServiceException {

        checkPreconditions();
        try {
            // Stored by name() so getAudioEncodingOption can map it back with valueOf. A null
            // option throws NullPointerException here.
            mInterface.setCallServiceProperty(CommunityConstants.IMS_COMMUNITY_ID,
                    AudioEncodingOption.class.getName(), audioEncodingOpt.name());
        } catch (RemoteException e) {
            final String msg = "Error while setting call option: "
                    + e.getMessage();
            Log.e(logTag, msg, e);
            throw new JibeServiceException(e.getMessage(), e);
        }
    }

    /**
     * Get audio quality level of a voice call session.
     * 
     * @param callId the id of the session/call
     * @return current quality level
     * @throws JibeServiceException if there was some problem while service call
     *        was being invoked
     */
    public int getVoiceCallQualityLevel(long callId)
            throws JibeServiceException {

        checkPreconditions();
        try {
            return mInterface.getVoiceCallQualityLevel(callId);
        } catch (RemoteException e) {
            Log.e(logTag, "Error while getting voice quality level" +
                    e.getMessage(), e);
            throw new JibeServiceException(e.getMessage(), e);
        }
    }

    /** Undefined quality level. */
    public static final int QUALITY_LEVEL_UNDEFINED = -1;

    /** Number of quality levels. */
    public static final int NUM_QUALITY_LEVELS = 6;

    /**
     * Get video quality level of a call session.
     * 
     * @param callId the id of the session/call
     * @return current quality level. If the session is unknown
     *         {@link #QUALITY_LEVEL_UNDEFINED} is returned.
     */
    public int getVideoQualityLevel(long callId) throws JibeServiceException {
        checkPreconditions();
        // Read from the local session with no remote call. An unknown id gives
        // QUALITY_LEVEL_UNDEFINED.
        CallSession session = sessionsById.get(callId);
        if (session != null) {
            return session.getVideoQualityLevel();
        }

        return QUALITY_LEVEL_UNDEFINED;
    }

    /**
     * Dispose of all video resources. Use this method carefully. Call this
     * method only on application exit or when video is no longer used.
     */
    public void disposeOfAllVideo() {
        // disposeAll takes no call id, so it is not limited to a single call.
        DreamVideo.disposeAll();
    }
}
