package jibe.sdk.client.session;

import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import jibe.sdk.client.JibeServiceException;
import jibe.sdk.client.events.JibeEvent;
import jibe.sdk.client.events.JibeEventObserver;
import jibe.sdk.client.session.rtp.RtpMediaStream;
import jibe.sdk.client.session.tcp.TcpMediaStream;
import jibe.sdk.client.session.udp.UdpMediaStream;

/**
 * Session object.
 */
public class Session {
	/**
	 * Session id
	 */
	private long sessionId;

	/**
	 * Session service
	 */
	private SessionService service;

	/**
	 * Remote user id
	 */
	private String remoteUserId;

	/**
	 * Community id
	 */
	private int communityId;

	/**
	 * Challenge
	 */
	private Challenge challenge;

	/**
	 * Session listeners
	 */
	private CopyOnWriteArrayList<SessionListener> listeners = new CopyOnWriteArrayList<SessionListener>();

	/**
	 * Media streams
	 */
	private ArrayList<MediaStream> mediaStreams = new ArrayList<MediaStream>();

	/**
	 * Create session.
	 * 
	 * @param sessionService the session service
	 * @param sessionId the session id
	 * @throws JibeServiceException
	 */
	protected Session(SessionService sessionService, long sessionId) throws JibeServiceException {
		// Save references
		this.service = sessionService;
		// A non-zero id here makes start() accept this incoming session instead of creating a new
		// one.
		this.sessionId = sessionId;

		// Create local streams
		Media[] remoteMedia = sessionService.getRemoteMedia(sessionId);

		// One local stream is built per remote media entry, in the same order, so stream i pairs
		// with remote media i; the SESSION_STARTED handler relies on this pairing.
		for (int i = 0; i < remoteMedia.length; i++) {
			MediaStream mediaStream = null;

			// The protocol match is exact and case-sensitive: "UDP", "TCP" or "RTP/AVP"; any other
			// protocol fails the session.
			if (remoteMedia[i].getProtocol().equals("UDP"))
				mediaStream = new UdpMediaStream();
			else if (remoteMedia[i].getProtocol().equals("TCP"))
				mediaStream = new TcpMediaStream();
			else if (remoteMedia[i].getProtocol().equals("RTP/AVP"))
				mediaStream = new RtpMediaStream();
			else
				throw new JibeServiceException("Unsupported media protocol: " + remoteMedia[i].getProtocol());

			mediaStream.setRemoteMedia(remoteMedia[i]);

			mediaStreams.add(mediaStream);
		}
	}

	/**
	 * Create session.
	 * 
	 * @param sessionService the session service
	 * @param communityId the community id
	 * @param remoteUserId the remote user id
	 */
	protected Session(SessionService sessionService, int communityId, String remoteUserId) {
		// Outgoing session: sessionId stays 0 until start() succeeds, and 0 is what marks it as
		// not yet created.
		this.service = sessionService;
		this.communityId = communityId;
		this.remoteUserId = remoteUserId;
	}

	/**
	 * Create session.
	 * 
	 * @param sessionService the session service
	 * @param communityId the community id
	 * @param remoteUserId the remote user id
	 * @param challenge the challenge
	 */
	public Session(SessionService sessionService, int communityId, String remoteUserId, Challenge challenge) {
		// A non-null challenge makes start() use the challenge variant of createSession.
		this.service = sessionService;
		this.communityId = communityId;
		this.remoteUserId = remoteUserId;
		this.challenge = challenge;
	}

	/**
	 * Returns the session ID
	 *
	 * @return the session ID
	 */
	public long getSessionId() {
		return sessionId;
	}

	/**
	 * Returns session event handler.<br>
	 * For observing session events, {@code SessionListener} interface should be used.
	 *
	 * @return session event handler
	 */
	public JibeEventObserver getEventHandler() {
		// This observer ignores events whose source differs from this session's id, and that id is
		// 0 until an outgoing session has started.
		return eventObserver;
	}

	/**
	 * Start the session
	 * 
	 * @return result
	 */
	public SessionServiceResult start() {
		try {
			// Zero means the service has no session yet, so one is created; otherwise this is an
			// incoming session to accept.
			if (sessionId == 0) {
				// Local media are sent in stream order, so each proposal index matches a stream
				// index.
				Media[] medias = new Media[mediaStreams.size()];
				for (int i = 0; i < medias.length; i++) {
					medias[i] = (mediaStreams.get(i)).getLocalMedia();
				}

				SessionServiceResult result;
				if (challenge == null)
					result = service.createSession(communityId, remoteUserId, medias);
				else
					result = service.createSession(communityId, remoteUserId, challenge, medias);

				// Only a successful result stores the id; after a failed create it stays 0, so a
				// later start() tries creation again.
				if (result.succeeded()) sessionId = result.getSessionId();

				return result;
			}
			else {
				Media[] medias = new Media[mediaStreams.size()];
				for (int i = 0; i < medias.length; i++) {
					// Each stream is accepted before its local media is read, and all of them
					// before the service is asked to accept.
					mediaStreams.get(i).accept();
					medias[i] = (mediaStreams.get(i)).getLocalMedia();
				}
				return service.acceptSession(sessionId, medias);
			}
		}
		catch (JibeServiceException e) {
			Log.e("JIBE_SDK", "Error while starting session: " + e);
			// Service errors come back as a result with session id 0 and result code 1 rather than
			// as an exception.
			return new SessionServiceResult(0, 1);
		}
	}

	/**
	 * Reject the session
	 * 
	 * @return result
	 */
	public SessionServiceResult reject() {
		try {
			return service.rejectSession(sessionId);
		}
		catch (JibeServiceException e) {
			Log.e("JIBE_SDK", "Error while rejecting session: " + e);
			return new SessionServiceResult(0, 1);
		}
	}

	/**
	 * Stop the session
	 * 
	 * @return result
	 */
	public SessionServiceResult stop() {
		try {
			return service.terminateSession(sessionId);
		}
		catch (JibeServiceException e) {
			Log.e("JIBE_SDK", "Error while starting session: " + e);
			return new SessionServiceResult(0, 1);
		}
	}

	/**
	 * Add a session listener
	 * 
	 * @param listener the session listener
	 */
	public void addSessionListener(SessionListener listener) {
		// The copy-on-write list lets listeners be added or removed during dispatch. A listener
		// removed mid-dispatch still gets the current event. Adding one twice gets it notified
		// twice.
		listeners.add(listener);
	}

	/**
	 * Remove a specific session listener
	 * 
	 * @param listener the session listener to remove
	 */
	public void removeSessionListener(SessionListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Get media streams array
	 * 
	 * @return media streams array
	 */
	public MediaStream[] getMediaStream() {
		// The array is a copy; changing it does not change the session's streams.
		return mediaStreams.toArray(new MediaStream[mediaStreams.size()]);
	}

	/**
	 * Get a specific media stream
	 * 
	 * @param index the index
	 * @return media stream
	 */
	public MediaStream getMediaStream(int index) {
		return mediaStreams.get(index);
	}

	/**
	 * Add media stream
	 * 
	 * @param mediaStream the media stream
	 */
	public void addMediaStream(MediaStream mediaStream) {
		// Streams added before start() become part of the proposal or answer, and their position
		// matters because media are matched by index.
		mediaStreams.add(mediaStream);
	}

	/**
	 * Remove media stream
	 * 
	 * @param mediaStream the media stream
	 */
	public void removeMediaStream(MediaStream mediaStream) {
		mediaStreams.remove(mediaStream);
	}

	/**
	 * Session events observer
	 */
	private JibeEventObserver eventObserver = new JibeEventObserver() {
		public final void notifyEvent(JibeEvent event) throws RemoteException {
			// Every session's observer may receive events for other sessions, and those are
			// dropped here.
			if (event.getSource() != sessionId)
				return;

			switch (event.getEventCode()) {
				// session starting
				case SessionEvent.SESSION_STARTING:
					fireSessionStarting();
					break;

				// session started
				case SessionEvent.SESSION_STARTED:
					try {
						// Remote media are set on the stream at the same index, and each stream
						// connects only after its remote media is set.
						Media[] media = service.getRemoteMedia(sessionId);
						for (int i = 0; i < media.length; i++) {
							MediaStream mediaStream = getMediaStream(i);
							mediaStream.setRemoteMedia(media[i]);
							mediaStream.connect();
						}
					}
					catch (Exception e) {
						// A failure here is only logged, and listeners are still told the session
						// started.
						Log.e("JIBE_SDK", "Error while connecting: " + e.getMessage());
					}

					fireSessionStarted();
					break;

				case SessionEvent.SESSION_START_FAILED:
					// Streams are disconnected before listeners hear of the failure.
					for (MediaStream stream : mediaStreams) {
						stream.disconnect();
					}
					// info is narrowed to int for the error code, and the reason passed is always
					// null.
					fireSessionStartFailed((int) event.getInfo(), null);
					break;

				// session terminating
				case SessionEvent.SESSION_TERMINATING:
					fireSessionTerminating();
					break;

				// session terminated
				case SessionEvent.SESSION_TERMINATED:
					// Streams are disconnected before listeners hear of the termination.
					for (MediaStream stream : mediaStreams) {
						stream.disconnect();
					}
					fireSessionTerminated();
					break;

				// session update received
				case SessionEvent.SESSION_UPDATE_RECEIVED:
					fireSessionUpdateReceived();
					break;

				// session updating
				case SessionEvent.SESSION_UPDATING:
					fireSessionUpdating();
					break;

				// session updated
				case SessionEvent.SESSION_UPDATED:
					fireSessionUpdated();
					break;

				//session update failed
				case SessionEvent.SESSION_UPDATE_FAILED:
					fireSessionUpdateFailed((int) event.getInfo(), null);
					break;
			}
		}
	};

	/**
	 * Fire session starting event
	 */
	protected void fireSessionStarting() {
		// Listeners run on the thread that delivers the event, and one that throws stops the
		// remaining listeners from being notified.
		for (SessionListener listener : listeners) {
			listener.sessionStarting(this);
		}
	}

	/**
	 * Fire session started event
	 */
	protected void fireSessionStarted() {
		for (SessionListener listener : listeners) {
			listener.sessionStarted(this);
		}
	}

	/**
	 * Fire session terminating event
	 */
	protected void fireSessionTerminating() {
		for (SessionListener listener : listeners) {
			listener.sessionTerminating(this);
		}
	}

	/**
	 * Fire session terminated event
	 */
	protected void fireSessionTerminated() {
		for (SessionListener listener : listeners) {
			listener.sessionTerminated(this);
		}
	}

	/**
	 * Fire session start failed event
	 */
	protected void fireSessionStartFailed(int errorCode, String rejectionReason) {
		for (SessionListener listener : listeners) {
			listener.sessionStartFailed(this, errorCode, rejectionReason);
		}
	}

	/**
	 * Fire session update received event
	 */
	protected void fireSessionUpdateReceived() {
		for (SessionListener listener : listeners) {
			listener.sessionUpdateReceived(this);
		}
	}

	/**
	 * Fire session updating event
	 */
	protected void fireSessionUpdating() {
		for (SessionListener listener : listeners) {
			listener.sessionUpdating(this);
		}
	}

	/**
	 * Fire session updated event
	 */
	protected void fireSessionUpdated() {
		for (SessionListener listener : listeners) {
			listener.sessionUpdated(this);
		}
	}

	/**
	 * Fire session update failed event
	 */
	protected void fireSessionUpdateFailed(int errorCode, String rejectionReason) {
		for (SessionListener listener : listeners) {
			listener.sessionUpdateFailed(this, errorCode, rejectionReason);
		}
	}
}
