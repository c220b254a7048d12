/*
 * Adapts an engine data session into a datagram connection, using the connection state handling of
 * AbstractSessionBasedConnection. The caller either offers a session to a remote user, after
 * picking a free local UDP port for a single media stream, or accepts an incoming session
 * identified by an intent. Both paths then register a session listener and start the session. The
 * listener reports the session's start, failure and termination to the base class as
 * SessionEvents. send and receive go through the session's first media stream, and only while the
 * connection reports that it has started.
 */
package jibe.sdk.client.simple.session;

import java.io.IOException;
import java.net.DatagramSocket;

import android.content.Context;
import android.content.Intent;

import jibe.sdk.client.JibeIntents;
import jibe.sdk.client.JibeServiceException;
import jibe.sdk.client.communitymanager.CommunityConstants;
import jibe.sdk.client.session.Session;
import jibe.sdk.client.session.SessionEvent;
import jibe.sdk.client.session.SessionListenerAdapter;
import jibe.sdk.client.session.SessionService;
import jibe.sdk.client.session.SessionServiceResult;
import jibe.sdk.client.session.udp.UdpMedia;
import jibe.sdk.client.session.udp.UdpMediaStream;
import jibe.sdk.client.simple.SessionNotFoundException;
import jibe.sdk.client.simple.SimpleConnectionStateListener;
import jibe.sdk.client.simple.base.AbstractSessionBasedConnection;

/**
 * Sends and receives datagrams over an engine data session with one UDP media stream. Start it
 * with a remote user id to offer a session, or with an incomingDataSession intent to accept one.
 */
public class DatagramSocketConnection extends AbstractSessionBasedConnection {

	/**
	 * The connection creates and connects this service itself and releases it in
	 * disconnectServices.
	 */
	private SessionService sessionService;
	/**
	 * The live engine session; it is null before start and after reset().
	 */
	private Session session;

	public DatagramSocketConnection(Context context, SimpleConnectionStateListener listener) {
		// Passes the incoming data session action to the base class, which uses it to recognise
		// intents for this connection type.
		super(context, listener, null, JibeIntents.ACTION_INCOMING_DATASESSION);
		mSource = this;
		sessionService = new SessionService(context, mServiceListener);
		sessionService.connect();
	}

	@Override
	public boolean isInitialized() {
		// Both the event service and the session service must be connected; the null checks cover
		// the period after disconnectServices.
		return mEventService != null && sessionService != null && mEventService.isConnected() && sessionService.isConnected();
	}

	@Override
	public synchronized void start(String remoteUserId) throws IOException, IllegalArgumentException, IllegalStateException, JibeServiceException {
		// The base class checks and updates the state first; only then is the engine session
		// created.
		super.start(remoteUserId);
		session = sessionService.createSession(CommunityConstants.IMS_COMMUNITY_ID, remoteUserId);
		// The probe socket binds to a free port and is closed at the end of the try block, so the
		// offered port number is one that was free at that moment.
		try (DatagramSocket probe = new DatagramSocket()) {
			// a free local port for the offered stream
			session.addMediaStream(new UdpMediaStream(new UdpMedia(null, probe.getLocalPort())));
		}
		begin();
	}

	@Override
	public synchronized void start(Intent intent) throws IOException, SessionNotFoundException, IllegalStateException, IllegalArgumentException, JibeServiceException {
		super.start(intent);
		// Uses the session id that super.start(intent) extracted.
		session = sessionService.createSession(mCurrentSessionId);
		begin();
	}

	private void begin() throws IOException {
		// The listener is registered before start() so that start and failure events raised during
		// start are not lost.
		session.addSessionListener(sessionListener);
		SessionServiceResult result = session.start();
		if (!result.succeeded()) {
			// On a failed start the connection state is cleared before the exception is thrown.
			reset();
			throwIOExceptionFromServiceResult(result);
		}
		// Reached only after a successful start; the engine's id replaces any earlier value.
		mCurrentSessionId = session.getSessionId();
	}

	@Override
	public synchronized void reject(Intent intent) throws IOException, SessionNotFoundException, IllegalStateException, IllegalArgumentException, JibeServiceException {
		super.reject(intent);
		SessionServiceResult result = sessionService.rejectSession(getSessionIdFromIntent(intent));
		if (!result.succeeded())
			throwIOExceptionFromServiceResult(result);
	}

	@Override
	public synchronized void stop() throws IOException, SessionNotFoundException, JibeServiceException {
		if (!canStop())
			return;
		// While it is only monitoring, the connection just resets; no engine session is stopped.
		if (getState() == State.MONITORING) {
			reset();
			return;
		}
		super.stop();
		// The session is kept in a local variable because reset() sets the field to null before
		// the engine stop runs.
		Session stopping = session;
		// Resetting first clears the connection state even if stopping the engine session fails.
		reset();
		if (stopping != null) {
			SessionServiceResult result = stopping.stop();
			if (!result.succeeded())
				throwIOExceptionFromServiceResult(result);
		}
	}

	/** Sends one datagram to the remote side. */
	public void send(byte[] data) throws IOException {
		stream().write(data, 0, data.length);
	}

	/**
	 * Receives one datagram, blocking until it arrives.
	 *
	 * @return the number of bytes received into buffer
	 */
	public int receive(byte[] buffer) throws IOException {
		return stream().read(buffer, 0, buffer.length);
	}

	private UdpMediaStream stream() throws IOException {
		// The field is read once into a local variable, so a reset on another thread cannot make
		// it null between the check and the use.
		Session current = session;
		if (current == null || !isStarted())
			throw new IOException("Connection not started");
		// Index 0 is the single UDP stream added when offering a session.
		return (UdpMediaStream) current.getMediaStream(0);
	}

	@Override
	protected long[] getActiveSessions() throws JibeServiceException {
		return sessionService.getActiveSessions();
	}

	// session events reach this connection through the session's listener
	@Override
	protected void startListeningForEvents() {
	}

	@Override
	protected void stopListeningForEvents() {
		// Guarded because stop paths may run after reset() has cleared the session.
		if (session != null)
			session.removeSessionListener(sessionListener);
	}

	@Override
	protected void reset() {
		super.reset();
		session = null;
	}

	@Override
	protected void disconnectServices() {
		// The session service is released before the base services, and the field is cleared so
		// that isInitialized reports false.
		if (sessionService != null) {
			sessionService.disconnect();
			sessionService = null;
		}
		super.disconnectServices();
	}

	private final SessionListenerAdapter sessionListener = new SessionListenerAdapter() {
		@Override
		public void sessionStarted(Session started) {
			handleSessionStarted();
		}

		@Override
		public void sessionStartFailed(Session failed, int errorCode, String reason) {
			// Turns the failure callback into the SessionEvent form that the base class handles,
			// keeping the engine's error code.
			handleSessionStartFailed(new SessionEvent(SessionEvent.SESSION_START_FAILED, failed.getSessionId(), errorCode));
		}

		@Override
		public void sessionTerminated(Session terminated) {
			// A termination carries no error code, so 0 is passed.
			handleSessionTerminated(new SessionEvent(SessionEvent.SESSION_TERMINATED, terminated.getSessionId(), 0));
		}
	};
}
