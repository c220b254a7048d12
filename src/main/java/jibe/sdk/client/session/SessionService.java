package jibe.sdk.client.session;

import android.content.Context;
import android.os.RemoteException;

import com.brasavik.rcs.platform.network.AndroidNetworkFactory;
import com.brasavik.rcs.platform.network.NetworkFactory;

import jibe.sdk.client.JibeServiceBase;
import jibe.sdk.client.JibeServiceException;
import jibe.sdk.client.JibeServiceListener;
import jibe.sdk.client.JibeServiceListenerAdapter;
import jibe.sdk.client.events.JibeEventService;

/**
 * Client wrapper over the remote ISession interface. Each call checks preconditions first and
 * turns a RemoteException into a JibeServiceException that keeps only its message.
 */
public class SessionService extends JibeServiceBase<ISession> {
	/**
	 * Load the Android network factory if none is set yet
	 */
	static {
		// This runs once when the class loads. An existing factory is kept, and a failure to load
		// is printed but does not stop class initialization.
		if (NetworkFactory.getInstance() == null) {
			try {
				NetworkFactory.initialize(AndroidNetworkFactory.class.getName());
			}
			catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Event service for receiving service updates
	 */
	private JibeEventService eventService;

	/**
	 * Constructor of the SessionService helper class.<br>
	 * Should be initialized before use.
	 * 
	 * @param context
	 * @param listener
	 */
	public SessionService(Context context, JibeServiceListener listener) {
		// The event service is created and connected here so that sessions made later by this
		// service can subscribe their observers.
		super(ISession.class, context, listener);

		// Create event service for receiving service updates
		eventService = new JibeEventService(context, serviceListener);
		eventService.connect();
	}

	/**
	 * Disconnect from service
	 */
	@Override
	public void disconnect() {
		// Event delivery to every session created by this service stops here, before the base
		// service disconnects.
		if (eventService != null) eventService.disconnect();

		super.disconnect();
	}

	/**
	 * Create a session with the specified remote user
	 * 
	 * @param communityId community id
	 * @param remoteUserId remote user id
	 * @param proposal session specification proposal
	 * @return SessionServiceResult
	 * @throws JibeServiceException
	 */
	public SessionServiceResult createSession(int communityId, String remoteUserId, Media[] proposal) throws JibeServiceException {
		checkPreconditions();
		try {
			return mInterface.createSession(communityId, remoteUserId, proposal);
		}
		catch (RemoteException e) {
			// Only the message of the RemoteException is kept; the exception itself is not
			// attached as a cause.
			throw new JibeServiceException("Error while creating session: " + e.getMessage());
		}
	}

	/**
	 * Create a session with the specified remote user using a challenge
	 * 
	 * @param communityId community id
	 * @param remoteUserId remote user id
	 * @param challenge the challenge
	 * @param proposal session specification proposal
	 * @return SessionServiceResult
	 * @throws JibeServiceException
	 */
	public SessionServiceResult createSession(int communityId, String remoteUserId, Challenge challenge, Media[] proposal) throws JibeServiceException {
		checkPreconditions();
		try {
			return mInterface.createSessionWithChallenge(communityId, remoteUserId, challenge, proposal);
		}
		catch (RemoteException e) {
			throw new JibeServiceException("Error while creating session: " + e.getMessage());
		}
	}

	/**
	 * Returns active sessions
	 *
	 * @return session IDs
	 * @throws JibeServiceException
	 */
	public long[] getActiveSessions() throws JibeServiceException {
		checkPreconditions();
		try {
			return getInterface().getActiveSessions();
		}
		catch (RemoteException e) {
			throw new JibeServiceException("Error while getting active sessions: " + e.getMessage());
		}
	}

	/**
	 * Returns community associated with the session
	 *
	 * @param sessionId the session id
	 * @return community id
	 * @throws JibeServiceException
	 */
	public int getCommunityId(long sessionId) throws JibeServiceException {
		checkPreconditions();
		try {
			return getInterface().getCommunityId(sessionId);
		}
		catch (RemoteException e) {
			throw new JibeServiceException("Error while getting community id: " + e.getMessage());
		}
	}

	/**
	 * Returns remote user used in the session
	 *
	 * @param sessionId the session id
	 * @return remote user
	 * @throws JibeServiceException
	 */
	public String getRemoteUserId(long sessionId) throws JibeServiceException {
		checkPreconditions();
		try {
			return getInterface().getRemoteUserId(sessionId);
		}
		catch (RemoteException e) {
			throw new JibeServiceException("Error while getting remote user id: " + e.getMessage());
		}
	}

	/**
	 * Returns the proposal used during negotiation for the specified session
	 * 
	 * @param sessionId session
	 * @return media array
	 * @throws JibeServiceException
	 */
	public Media[] getProposal(long sessionId) throws JibeServiceException {
		checkPreconditions();
		try {
			return getInterface().getProposal(sessionId);
		}
		catch (RemoteException e) {
			throw new JibeServiceException("Error while getting proposal: " + e.getMessage());
		}
	}

	/**
	 * Returns session media specification
	 *
	 * @param sessionId the session id
	 * @return media array
	 * @throws JibeServiceException
	 */
	public Media[] getMedia(long sessionId) throws JibeServiceException {
		checkPreconditions();
		try {
			return getInterface().getMedia(sessionId);
		}
		catch (RemoteException e) {
			throw new JibeServiceException("Error while getting media: " + e.getMessage());
		}
	}

	/**
	 * Returns media for the specified session
	 * 
	 * @param sessionId session
	 * @return remote media
	 * @throws JibeServiceException
	 */
	public Media[] getRemoteMedia(long sessionId) throws JibeServiceException {
		checkPreconditions();
		try {
			return getInterface().getRemoteMedia(sessionId);
		}
		catch (RemoteException e) {
			throw new JibeServiceException("Error while getting remote media: " + e.getMessage());
		}
	}

	/**
	 * Accept a session invitation with a specified media answer
	 * 
	 * @param sessionId session id
	 * @param answer media answer
	 * @return SessionServiceResult
	 * @throws JibeServiceException
	 */
	public SessionServiceResult acceptSession(long sessionId, Media[] answer) throws JibeServiceException {
		checkPreconditions();
		try {
			return getInterface().acceptSession(sessionId, answer);
		}
		catch (RemoteException e) {
			throw new JibeServiceException("Error while accepting session: " + e.getMessage());
		}
	}

	/**
	 * Reject a session invitation
	 * 
	 * @param sessionId session id
	 * @return SessionServiceResult
	 * @throws JibeServiceException
	 */
	public SessionServiceResult rejectSession(long sessionId) throws JibeServiceException {
		checkPreconditions();
		try {
			return getInterface().rejectSession(sessionId);
		}
		catch (RemoteException e) {
			throw new JibeServiceException("Error while rejecting session: " + e.getMessage());
		}
	}

	/**
	 * Update a session specification
	 * 
	 * @param sessionId session id
	 * @param proposal media proposal
	 * @return SessionServiceResult
	 * @throws JibeServiceException
	 */
	public SessionServiceResult updateSession(long sessionId, Media[] proposal) throws JibeServiceException {
		checkPreconditions();
		try {
			return getInterface().updateSession(sessionId, proposal);
		}
		catch (RemoteException e) {
			throw new JibeServiceException("Error while updating session: " + e.getMessage());
		}
	}

	/**
	 * Accept a session specification update request with a specified answer
	 * 
	 * @param sessionId session id
	 * @param answer media answer
	 * @return SessionServiceResult
	 * @throws JibeServiceException
	 */
	public SessionServiceResult acceptUpdate(long sessionId, Media[] answer) throws JibeServiceException {
		checkPreconditions();
		try {
			return mInterface.acceptUpdate(sessionId, answer);
		}
		catch (RemoteException e) {
			throw new JibeServiceException("Error while accepting update: " + e.getMessage());
		}
	}

	/**
	 * Reject a session specification update request
	 * 
	 * @param sessionId session id
	 * @return SessionServiceResult
	 * @throws JibeServiceException
	 */
	public SessionServiceResult rejectUpdate(long sessionId) throws JibeServiceException {
		checkPreconditions();
		try {
			return mInterface.rejectUpdate(sessionId);
		}
		catch (RemoteException e) {
			throw new JibeServiceException("Error while rejecting update: " + e.getMessage());
		}
	}

	/**
	 * Force the session termination
	 * 
	 * @param sessionId session id
	 * @return SessionServiceResult
	 * @throws JibeServiceException
	 */
	public SessionServiceResult terminateSession(long sessionId) throws JibeServiceException {
		checkPreconditions();
		try {
			return mInterface.terminateSession(sessionId);
		}
		catch (RemoteException e) {
			throw new JibeServiceException("Error while terminating: " + e.getMessage());
		}
	}

	/**
	 * Create a session for outgoing request
	 * 
	 * @param communityId community id
	 * @param remoteUserId remote user id
	 * @return Session
	 * @throws JibeServiceException
	 */
	public Session createSession(int communityId, String remoteUserId) throws JibeServiceException {
		// The session is subscribed now, but its observer matches events only after start() has
		// stored the id assigned by the service.
		Session session = new Session(this, communityId, remoteUserId);
		// Every session is subscribed with the same code; the session's own observer filters by
		// id.
		eventService.subscribe(9, session.getEventHandler());

		return session;
	}

	/**
	 * Create a session for outgoing request
	 * 
	 * @param communityId community id
	 * @param remoteUserId remote user id
	 * @param challenge challenge
	 * @return Session
	 * @throws JibeServiceException
	 */
	public Session createSession(int communityId, String remoteUserId, Challenge challenge) throws JibeServiceException {
		// Same as above; the challenge is kept on the session and used only when start() creates
		// it.
		Session session = new Session(this, communityId, remoteUserId, challenge);
		eventService.subscribe(9, session.getEventHandler());

		return session;
	}

	/**
	 * Create a session for incoming request
	 * 
	 * @param sessionId session id
	 * @return Session
	 * @throws JibeServiceException
	 */
	public Session createSession(long sessionId) throws JibeServiceException {
		// The constructor already fetches remote media, so the service must be connected. If that
		// throws, the exception propagates and no subscription is made.
		Session session = new Session(this, sessionId);
		eventService.subscribe(9, session.getEventHandler());

		return session;
	}

	/**
	 * Service connection listeners
	 */
	private JibeServiceListener serviceListener = new JibeServiceListenerAdapter() {
		// Connection notices from the event service are ignored.
		public final void handleServiceConnected(String serviceName) {
		}
	};
}
