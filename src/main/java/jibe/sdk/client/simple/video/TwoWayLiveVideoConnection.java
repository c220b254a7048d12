/*
 * Combines one audio connection and two LiveVideoConnections into one SimpleConnection: an
 * incoming one that auto-accepts and renders to the surface, and an outgoing one that shares the
 * camera source. Client calls go to a private delegate, which sends open, attach, accept and
 * reject only to the audio connection. All three children report to one shared ForwardingListener
 * rather than to the client. When audio reaches STARTED, that listener opens the outgoing video to
 * the same remote user, and the client hears onStarted only once all three children are STARTED.
 * The first start failure or termination from any child closes all three and is passed to the
 * client once; the combined state is derived from the three child states.
 */
package jibe.sdk.client.simple.video;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import jibe.sdk.client.simple.SessionNotFoundException;
import jibe.sdk.client.simple.SimpleConnection;
import jibe.sdk.client.simple.SimpleConnectionStateListener;
import jibe.sdk.client.simple.call.LiveAudioConnection;
import jibe.sdk.client.videosharing.CameraMediaSource;
import jibe.sdk.client.videosharing.VideoSurfaceView;

/**
 * A two-way live video communication session, made of one audio connection, one
 * incoming video connection and one outgoing video connection.<br/>
 * <p/>
 * The combined state changes are reported to the given {@link SimpleConnectionStateListener}.
 * 
 * @see SimpleConnection
 * @see SimpleConnectionStateListener
 * @see LiveAudioConnection
 * @see LiveVideoConnection
 */
public class TwoWayLiveVideoConnection implements SimpleConnection {

    /**
     * The internal ConnectionDelegate associated with this two-way video session
     */
    private ConnectionDelegate connection;

    /**
     * Constructs a new two-way live video connection
     * 
     * @param context
     * @param listener
     * @param mediaSource The video source of the outgoing video as {@link CameraMediaSource}
     * @param surfaceView The {@link VideoSurfaceView video view} to render the incoming video
     */
    public TwoWayLiveVideoConnection(Context context,
            SimpleConnectionStateListener listener, CameraMediaSource mediaSource,
            VideoSurfaceView surfaceView) {
        // All state is kept in the delegate, and the outer class only forwards the
        // SimpleConnection calls and the audio controls.
        connection = new ConnectionDelegate(context, listener, mediaSource, surfaceView);
    }

    @Override
    public void attachIncomingSession(Intent sessionIntent) throws IllegalStateException,
            IllegalArgumentException {
        connection.attachIncomingSession(sessionIntent);
    }

    @Override
    public void open(String userId) throws IOException, IllegalArgumentException,
            IllegalStateException {
        connection.open(userId);
    }

    @Override
    public void accept() throws IOException, SessionNotFoundException, IllegalStateException {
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
     * Set the loudspeaker on / off
     * 
     * @param isOn <code>true</code> to use the speakerphone. <code>false</code> to use standard output
     */
    public void setSpeakerphoneOn(boolean isOn) {
       // Speaker and microphone controls reach only the audio connection.
       connection.setSpeakerphoneOn(isOn);
    }

    /**
     * Whether the loudspeaker is used or not
     * 
     * @return a boolean <code>true</code> whether the loudspeaker is on, <code>false</code> otherwise.
     */
    public boolean isSpeakerphoneOn() {
        return connection.isSpeakerphoneOn();
    }

    /**
     * Set the microphone mute on / off
     * 
     * @param isMuted <code>true</code> for mute. <code>false</code> for active microphone
     */
    public void setMicrophoneMute(boolean isMuted) {
        connection.setMicrophoneMute(isMuted);
    }

    /**
     * Whether the microphone is mute or not
     * 
     * @return a boolean <code>true</code> whether the microphone is mute, <code>false</code> otherwise.
     */
    public boolean isMicrophoneMute() {
        return connection.isMicrophoneMute();
    }

    /**
     * This delegate carries out all the job, beyond the task delegation,
     * forwarding state changes, etc. TwoWayLiveVideoConnection just hands in the
     * {@link SimpleConnection}/{@link SimpleConnectionStateListener} usage by
     * clients and the actual implementation is left to this class.
     */
    private static class ConnectionDelegate implements SimpleConnection {
        /** Log tag for this implementation class */
        private static final String logTag = ConnectionDelegate.class.getCanonicalName();

        /**
         * Audio drives the whole session. It alone is opened, attached, accepted or rejected, and
         * its session id, remote user and display name stand for the combined connection.
         */
        private LiveAudioConnection audioConnection;
        private LiveVideoConnection incomingVideo;
        private LiveVideoConnection outgoingVideo;
        /**
         * Marked volatile so that a null written by close or by a terminating callback is seen by
         * whichever thread runs the next callback. Once it is null, no further client callbacks
         * are made.
         */
        private volatile SimpleConnectionStateListener listener;
        /**
         * One instance serves all three children, so each callback decides what to do by reading
         * the children's states rather than knowing which child called.
         */
        private final ForwardingListener forwardingListener;
        // called to prevent multiple calls to onTerminated() / onStartFailed()
        private final AtomicBoolean closeRequested = new AtomicBoolean(false);

        /** Main constructor */
        protected ConnectionDelegate(Context context, SimpleConnectionStateListener listener,
                CameraMediaSource mediaSource, VideoSurfaceView surfaceView) {
            this.listener = listener;
            this.forwardingListener = new ForwardingListener();
            this.audioConnection = new LiveAudioConnection(context, forwardingListener);
            // The incoming video gets no source and auto-accepts. The outgoing one gets no surface
            // and is started only through open, which ForwardingListener calls once audio has
            // started.
            this.incomingVideo = new LiveVideoConnection(context, forwardingListener, null, surfaceView);
            this.incomingVideo.setAutoAccept(true);
            this.outgoingVideo = new LiveVideoConnection(context, forwardingListener, mediaSource, null);
            this.outgoingVideo.setAutoAccept(false);
        }

        public final boolean isMicrophoneMute() {
            // Mute and speaker state belong to the audio connection, and neither video connection
            // is involved.
            return audioConnection.isMicrophoneMute();
        }

        public final void setMicrophoneMute(boolean isMuted) {
            audioConnection.setMicrophoneMute(isMuted);
        }

        public final boolean isSpeakerphoneOn() {
            return audioConnection.isSpeakerphoneOn();
        }

        public final void setSpeakerphoneOn(boolean isOn) {
            audioConnection.setSpeakerphoneOn(isOn);
        }

        @Override
        public String getRemoteUserDisplayName() {
            return audioConnection.getRemoteUserDisplayName();
        }

        @Override
        public String getRemoteUserId() {
            return audioConnection.getRemoteUserId();
        }

        @Override
        public void setAutoAccept(boolean autoAccept) {
            // Only the audio connection's auto-accept changes; the video children keep the
            // settings fixed in the constructor.
            audioConnection.setAutoAccept(autoAccept);
        }

        @Override
        public synchronized void open(String userId) throws IOException, IllegalArgumentException,
                IllegalStateException {
            // Only audio is opened here; the outgoing video follows from
            // ForwardingListener.onStarted once audio reports STARTED.
            audioConnection.open(userId);
        }

        @Override
        public void attachIncomingSession(Intent sessionIntent) throws IllegalStateException,
                IllegalArgumentException {
            audioConnection.attachIncomingSession(sessionIntent);
        }


        @Override
        public synchronized void accept() throws IOException, SessionNotFoundException,
                IllegalStateException {
            audioConnection.accept();
            // Only audioConnection is answered; the video sessions follow once it has started.
        }

        @Override
        public synchronized void reject() throws IOException, SessionNotFoundException,
                IllegalStateException {
            // Rejecting touches only audio, and the video children are not closed here.
            audioConnection.reject();
        }


        @Override
        public synchronized void close() throws IOException, SessionNotFoundException {
            // Returns early if any child is closing or all three are closed. Otherwise the client
            // listener is cleared before closing, so callbacks raised by the close do not reach
            // the client.
            if (isClosing() || isClosed()) {
                return;
            }
            listener = null;
            closeAllSessions();
        }

        private void closeAllSessions() throws IOException {
            // Each child is closed in its own try, so one failure does not stop the others. The
            // order is audio, then outgoing video, then incoming video.
            IOException audioException = null;
            IOException incomingVideoException = null;
            IOException outgoingVideoException = null;
            // close each of the sessions.
            try {
                Log.v(logTag, "Shutting down audio");
                audioConnection.close();
            } catch (IOException ex) {
                Log.w(logTag, "Trouble closing audio session: " + ex.getMessage());
                audioException = ex;
            }
            try {
                Log.v(logTag, "Shutting down outgoing video");
                outgoingVideo.close();
            } catch (IOException ex) {
                Log.w(logTag, "Trouble closing outgoing video session: " + ex.getMessage());
                outgoingVideoException = ex;
            }
            try {
                Log.v(logTag, "Shutting down incoming video");
                incomingVideo.close();
            } catch (IOException ex) {
                Log.w(logTag, "Trouble closing incoming video session: " + ex.getMessage());
                incomingVideoException = ex;
            }

            // Throw an exception if at least there were some errors.
            if (audioException != null || incomingVideoException != null
                    || outgoingVideoException != null) {
                // Messages are joined in the same order as the closes, with no separator. For
                // example, if audio and incoming video both fail, the text holds the audio part
                // followed directly by the incoming part.
                String errorMessage = "";
                if (audioException != null) {
                    errorMessage = errorMessage + "Exception closing LiveAudioConnection:"
                            + audioException.getMessage();
                }
                if (outgoingVideoException != null) {
                    errorMessage = errorMessage + "Exception closing outgoing LiveVideoConnection:"
                            + outgoingVideoException.getMessage();
                }
                if (incomingVideoException != null) {
                    errorMessage = errorMessage + "Exception closing incoming LiveVideoConnection:"
                            + incomingVideoException.getMessage();
                }
                throw new IOException(errorMessage);
            }
        }


        @Override
        public long getSessionId() {
            // The session id is the audio session's id; the video sessions' ids are not exposed.
            return audioConnection.getSessionId();
        }

        @Override
        public State getState() {
            // The rules are checked in this order: IDLE if all three are idle; STARTING if any is
            // starting; STARTED if all have started; CLOSING if any is closing; CLOSED if all are
            // closed. For example, audio STARTED with outgoing STARTING gives STARTING, while
            // audio STARTED with both videos IDLE matches no rule and gives UNDEFINED.
            boolean allAreIdle = audioConnection.getState() == State.IDLE
                    && incomingVideo.getState() == State.IDLE
                    && outgoingVideo.getState() == State.IDLE;
            if (allAreIdle) {
                return State.IDLE;
            }
            boolean alsoAreStarting = audioConnection.getState() == State.STARTING
                    || incomingVideo.getState() == State.STARTING
                    || outgoingVideo.getState() == State.STARTING;
            if (alsoAreStarting) {
                return State.STARTING;
            }
            if (isStarted()) {
                return State.STARTED;
            }
            if (isClosing()) {
                return State.CLOSING;
            }
            if (isClosed()) {
                return State.CLOSED;
            }

            return State.UNDEFINED;
        }

        @Override
        public boolean isReady() {
            // All three children must exist and report ready.
            if (audioConnection != null && audioConnection.isReady() && incomingVideo != null
                    && incomingVideo.isReady() && outgoingVideo != null && outgoingVideo.isReady()) {
                return true;
            }
            return false;
        }

        @Override
        public boolean isStarted() {
            // Audio being STARTED alone is not enough; both videos must also be STARTED.
            if (audioConnection.getState() == State.STARTED
                    && incomingVideo.getState() == State.STARTED
                    && outgoingVideo.getState() == State.STARTED) {
                return true;
            }
            return false;
        }
        
        private boolean isClosing() {
        	// A single child in CLOSING makes the whole connection count as closing.
        	if (audioConnection.getState() == State.CLOSING 
        			|| incomingVideo.getState() == State.CLOSING
                    || outgoingVideo.getState() == State.CLOSING) {
                return true;
            }
            return false;
		}

        @Override
        public boolean isClosed() {
            // All three children must be CLOSED.
            if (audioConnection.getState() == State.CLOSED
                    && incomingVideo.getState() == State.CLOSED
                    && outgoingVideo.getState() == State.CLOSED) {
                return true;
            }
            return false;
        }

        private final class ForwardingListener implements SimpleConnectionStateListener {
            /**
             * Holds the enclosing delegate, and the callbacks reach its fields and children
             * through this reference.
             */
            private ConnectionDelegate connection;

            private ForwardingListener() {
                this.connection = ConnectionDelegate.this;
            }

            @Override
            public final void onReady() {
                Log.v(logTag, "onReady()");
                // Every child's onReady lands here, but the client is told only when all three are
                // ready and a client listener is still set. A later child onReady while all are
                // ready repeats the client call.
                if (this.connection.isReady() && this.connection.listener != null) {
                    this.connection.listener.onReady();
                }
            }

            @Override
            public final void onStarted() {
                Log.v(logTag, "onStarted()");
                // The outgoing video is opened only while audio is STARTED and outgoing is still
                // IDLE. This stops the later onStarted calls from the video children from opening
                // it again, and the audio session's remote user is the target.
                if (this.connection.audioConnection.getState() == State.STARTED 
                		&& this.connection.outgoingVideo.getState() == State.IDLE) {
                    try {
                        // When the audio has started, we continue and open the outgoing video
                        this.connection.outgoingVideo.open(this.connection.audioConnection.getRemoteUserId());
                    } catch (IOException e) {
                        Log.w(logTag, "Trouble creating outgoing video.");
                        e.printStackTrace();
                        // A failure to open the outgoing video is reported as a start failure with
                        // the value 6, which closes all three children.
                        onStartFailed(6);
                    }
                }
                // The volatile field is read once, so the null check and the call use the same
                // value.
                SimpleConnectionStateListener clientListener = this.connection.listener;
                // For example, audio's onStarted opens the outgoing video, but isStarted is still
                // false while the videos are not STARTED. The client hears onStarted only on the
                // call after which all three are STARTED.
                if (clientListener != null && this.connection.isStarted()) {
                  clientListener.onStarted();
                }
            }

            @Override
            public final void onStartFailed(int errorCause) {
                Log.w(logTag, "onStartFailed() Info:" + errorCause);
                // Only the first onStartFailed or onTerminated to arrive wins the compareAndSet.
                // Later ones, including any raised while shutdownConnections closes the children,
                // are ignored.
                if (this.connection.closeRequested.compareAndSet(false, true)) {
                	shutdownConnections();
                    SimpleConnectionStateListener clientListener = this.connection.listener;
                    if (clientListener != null) {
                        clientListener.onStartFailed(errorCause);
                        // The listener is cleared after reporting, so the client gets no further
                        // callbacks.
                        this.connection.listener = null;
                    }
                }
            }

            @Override
            public final void onTerminated(int reason) {
                Log.w(logTag, "onTerminated() Info:" + reason);
                if (this.connection.closeRequested.compareAndSet(false, true)) {
                	shutdownConnections();
                	// Same one-shot handling as onStartFailed, except the listener field is read
                	// directly rather than through a local.
                	if (this.connection.listener != null) {
                        this.connection.listener.onTerminated(reason);
                        this.connection.listener = null;
                    }
                }
            }

            private void shutdownConnections() {
            	 try {
		                // If any of the connections fails, the whole TwoWayLiveVideoConnection should fail and the 
		            	// sessions should also be closed. 
		                this.connection.closeAllSessions();
		            } catch (Exception e) {
		                // Close errors are logged and swallowed so that the calling callback still
		                // goes on to notify the client.
		                Log.w(logTag, "Trouble shutting down connections: " + e.getMessage());
		                e.printStackTrace();
		            }
            }
        }
    }
}
