/*
 * Wraps a single video sharing session behind SimpleConnection, with every public method
 * forwarding to a private VideoSessionConnection that extends the shared session base class. That
 * inner class connects a VideoSharingService and a JibeEventService as soon as it is built. It
 * starts outgoing sessions with shareLiveVideo for the IMS community, answers incoming ones by
 * attaching a new VideoRenderer over the surface view, and ends sessions by terminating them by
 * id. Service events are filtered by the current session id and passed to the base class's
 * started, start-failed and terminated handlers. isReady turns true only once both services report
 * connected.
 */
package jibe.sdk.client.simple.video;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.util.Log;

import java.io.IOException;

import jibe.sdk.client.JibeServiceException;
import jibe.sdk.client.communitymanager.CommunityConstants;
import jibe.sdk.client.events.JibeEvent;
import jibe.sdk.client.events.JibeEventObserver;
import jibe.sdk.client.events.JibeEventService;
import jibe.sdk.client.simple.SessionNotFoundException;
import jibe.sdk.client.simple.SimpleConnection;
import jibe.sdk.client.simple.SimpleConnectionStateListener;
import jibe.sdk.client.simple.base.AbstractSessionBasedConnection;
import jibe.sdk.client.videosharing.CameraMediaSource;
import jibe.sdk.client.videosharing.VideoRenderer;
import jibe.sdk.client.videosharing.VideoSharingResult;
import jibe.sdk.client.videosharing.VideoSharingService;
import jibe.sdk.client.videosharing.VideoSurfaceView;

/**
 * A one-way live video session, either outgoing (shares the given camera source)
 * or incoming (renders the remote video on the given surface).
 * <p/>
 * State changes are reported to the given {@link SimpleConnectionStateListener}.
 * 
 * @see SimpleConnection
 * @see SimpleConnectionStateListener
 * @see VideoSharingService
 * @see VideoRenderer
 */
public class LiveVideoConnection implements SimpleConnection {

    /**
     * The internal VideoSessionConnection associated with this video session
     */
    private VideoSessionConnection connection;

    /**
     * Constructs a new live video connection.<br/>
     * Possible callbacks are handled by the SimpleConnectionStateListener.
     * 
     * @param context
     * @param listener
     * @param mediaSource The video source of the outgoing video as {@link CameraMediaSource}
     * @param surfaceView The video surface to render the incoming video
     */
    public LiveVideoConnection(Context context, SimpleConnectionStateListener listener,
            CameraMediaSource mediaSource, VideoSurfaceView surfaceView) {
        // The wrapper keeps no state of its own. The source is read only by open and the view only
        // by accept, which is why the two-way connection builds its incoming and outgoing
        // instances with the other argument set to null.
        connection = new VideoSessionConnection(context, listener, mediaSource, surfaceView);
    }

    @Override
    public void open(String userId) throws IOException,
            IllegalArgumentException, IllegalStateException {

        connection.open(userId);
    }

    @Override
    public void attachIncomingSession(Intent sessionIntent) throws IllegalStateException,
            IllegalArgumentException {

        connection.attachIncomingSession(sessionIntent);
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
     * Concrete implementation of {@link AbstractSessionBasedConnection} for a single video sharing session.
     */
    private static class VideoSessionConnection extends AbstractSessionBasedConnection {
        private static final String logTag = VideoSessionConnection.class.getCanonicalName();
        /**
         * Set to null by disconnectServices, after which isReady reports false.
         */
        private VideoSharingService sharingService;
        private final CameraMediaSource source;
        private final VideoSurfaceView view;
        /**
         * Replaced by a new renderer over the view on each accept that gets past the base accept
         * step.
         */
        private VideoRenderer renderer;

        VideoSessionConnection(Context context, SimpleConnectionStateListener listener,
                CameraMediaSource mediaSource, VideoSurfaceView surfaceView) {
            // Passes the incoming-video intent action string to the base class, then connects both
            // services with the inherited mServiceListener. mEventService is an inherited field
            // assigned here, and the event subscribe and unsubscribe methods below rely on it.
            super(context, listener, "jibe.intent.action.incomingVideo");
            sharingService = new VideoSharingService(context, mServiceListener);
            sharingService.connect();
            mEventService = new JibeEventService(context, mServiceListener);
            mEventService.connect();
            this.source = mediaSource;
            this.view = surfaceView;
        }

        @Override
        public synchronized void open(String userId) throws IOException, IllegalArgumentException,
                IllegalStateException {
            // The base open step runs first, and if it throws, no share request is sent.
            super.open(userId);
            try {
                // The session id is stored only on success, so event filtering and close can see
                // the new session only after this point.
                VideoSharingResult result = sharingService.shareLiveVideo(
                        CommunityConstants.IMS_COMMUNITY_ID, userId, source);
                if (!result.succeeded()) {
                    throwIOExceptionFromServiceResult(result);
                } else {
                    mCurrentSessionId = result.getSessionId();
                }
            } catch (JibeServiceException e) {
                // Update state to closed to release resources.
                handleSessionTerminated(null);
                // The service exception becomes an IOException carrying its message, which fits
                // the declared throws of open.
                throw new IOException(
                        "Unable to open outgoing video session: " + e.getMessage());
            }
        }

        @Override
        public synchronized void accept() throws IOException, SessionNotFoundException,
                IllegalStateException {
            super.accept();
            try {
                Log.v(logTag, "Accepting incoming video session with id=" + mCurrentSessionId);
                // A new renderer over the view from construction replaces any earlier one before
                // the service is asked to accept the session with mCurrentSessionId.
                renderer = new VideoRenderer(view);
                VideoSharingResult result = sharingService.acceptVideoSharingSession(mCurrentSessionId, renderer);
                if (!result.succeeded()) {
                    throwIOExceptionFromServiceResult(result);
                }

            } catch (JibeServiceException e) {
                // Update state to closed to release resources.
                handleSessionTerminated(null);
                throw new IOException(
                        "Unable to accept incoming video session: " + e.getMessage());
            }
        }

        @Override
        public synchronized void reject() throws IOException, SessionNotFoundException,
                IllegalStateException {
            super.reject();
            try {
                Log.v(logTag, "Rejecting incoming video session with id=" + mCurrentSessionId);
                // Rejecting terminates the pending session by id. Unlike open and accept, a
                // service exception here does not call handleSessionTerminated; it is only
                // rethrown as an IOException.
                VideoSharingResult result = sharingService.terminateVideoSharingSession(mCurrentSessionId);
                if (!result.succeeded()) {
                    throwIOExceptionFromServiceResult(result);
                }

            } catch (JibeServiceException e) {
                throw new IOException("reject() failed. " + e.getMessage());
            }
        }

        @Override
        public synchronized void close() throws IOException, SessionNotFoundException {
            // While the state is CLOSING or CLOSED, close does nothing. Repeated calls therefore
            // run the base close, termination and shutdown only once each time the state leaves
            // those values.
            if (mState != State.CLOSING && mState != State.CLOSED) {
                super.close();
                try {
                    // Only an id above -1 is sent for termination. With -1, only the shutdown in
                    // finally runs.
                    if (mCurrentSessionId > -1) {
                        VideoSharingResult result = sharingService.terminateVideoSharingSession(mCurrentSessionId);
                        if (!result.succeeded()) {
                            throwIOExceptionFromServiceResult(result);
                        }
                    }
                } catch (JibeServiceException e) {
                    throw new IOException("close() failed. " + e.getMessage());
                } finally {
                    // This runs however the try block ends, so the services are disconnected even
                    // when termination fails or throws.
                    shutdown();
                }
            }
        }

        @Override
        public boolean isReady() {
            // Both services must exist and report connected.
            if (mEventService != null && sharingService != null) {
                if (mEventService.isConnected() && sharingService.isConnected()) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public void shutdown() {
            super.shutdown();
            // The base shutdown runs before the services are disconnected.
            disconnectServices();
        }

        @Override
        public void disconnectServices() {
            // The null check and reset make a repeat call skip the sharing service. The base
            // version then runs either way.
            if (sharingService != null) {
                sharingService.disconnect();
                sharingService = null;
            }
            super.disconnectServices();
        }

        private JibeEventObserver eventObserver = new JibeEventObserver() {

            @Override
            public final void notifyEvent(JibeEvent operation) throws RemoteException {
                // Only events whose source equals mCurrentSessionId are handled. This means
                // nothing happens before a session id is set, or for events from other sessions.
                if (mCurrentSessionId != operation.getSource()) {
                    return; // this event doesn't belong to the current connection.
                }
                Log.v(logTag, "Processing event: " + operation);
                // video session event codes; only start, start failure and termination are handled
                switch (operation.getEventCode()) {
                    // 50001, 50004 and any unlisted code take no action.
                    case 50001:
                        break;
                    case 50002:
                        handleSessionStarted();
                        break;
                    case 50003:
                        handleSessionStartFailed(operation);
                        break;
                    case 50004:
                        break;
                    case 50005:
                        // The event itself is passed here, whereas the error paths in open and
                        // accept pass null.
                        handleSessionTerminated(operation);
                        break;
                    default:
                        break;
                }
            }
        };

        @Override
        public void startListeningForEvents() throws JibeServiceException {
            // The observer is registered under the value 5, and stopListeningForEvents must pass
            // the same value and observer to undo it. Subscription failures propagate to the
            // caller.
            mEventService.subscribe(5, eventObserver);
        }

        @Override
        public void stopListeningForEvents() {
            // The unsubscribe is skipped when the event service is null or disconnected, and a
            // failure is only logged. This lets teardown call it without raising.
            if (mEventService != null && mEventService.isConnected()) {
                try {
                    mEventService.unsubscribe(5, eventObserver);
                } catch (JibeServiceException e) {
                    Log.w(logTag, "Unable to unsubscribe from video events!", e);
                }
            }
        }
    }
}
