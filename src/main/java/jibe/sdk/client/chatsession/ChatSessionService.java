package jibe.sdk.client.chatsession;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import jibe.sdk.client.JibeServiceBase;
import jibe.sdk.client.JibeServiceException;
import jibe.sdk.client.JibeServiceListener;
import jibe.sdk.client.group.GroupInfo;

/**
 * Provides access to the chat session service class. This class encapsulates all the functionality
 * of managing multi-party chat communication, It supports joining, leaving and sending messages to 
 * the chat server.
 * 
 */
public class ChatSessionService extends JibeServiceBase<IChatSession> {
	/**
	 * Constructor.
	 * 
	 * @param context application context
	 * @param listener connection status listener
	 */
	public ChatSessionService(Context context, JibeServiceListener listener) {
		// The interface class handed to the base is the type getInterface() returns below; every
		// method here is a thin pass-through to the remote IChatSession.
		super(IChatSession.class, context, listener);
	}

	/**
	 * Get the community id of the chat session.
	 * 
	 * @return int Community Id
	 */
    public int getCommunityId(long sessionId) throws JibeServiceException {
        // checkPreconditions() runs before getInterface() in every method, so the base-class check
        // happens before any remote call is attempted. New methods should keep that order.
        checkPreconditions();
        try {
	        return getInterface().getCommunityId(sessionId);
		} catch (RemoteException e) {
			// A RemoteException is logged under the JIBE_SDK tag and rethrown as
			// JibeServiceException, so callers handle one checked type. Only the message text is
			// carried over; the original exception is not attached as a cause.
			Log.e("JIBE_SDK", "Error while getting community id: " + e.getMessage());
			throw new JibeServiceException("Error while getting community id: " + e.getMessage());
		}
    }

	/**
	 * Get the isGroupChatSession.
	 * 
	 * @return bool isGroupChatSession
	 */
	public boolean isGroupChatSession(long sessionId) throws JibeServiceException {
        checkPreconditions();
		try {
             // The result is a plain boolean, so a failed remote call shows up only as the
             // exception below, never as false.
             return getInterface().isGroupChatSession(sessionId);
 		} catch (RemoteException e) {
 			Log.e("JIBE_SDK", "Error while getting isGroupChat: " + e.getMessage());
 			throw new JibeServiceException("Error while getting isGroupChat: " + e.getMessage());
 		}
	}

	/**
	 * Get the ids of the active chat sessions.
	 * 
	 * @return long[] session ids
	 */
	public long[] getActiveChatSessions() throws JibeServiceException{
        checkPreconditions();
		try {
             // The array is returned exactly as received, with no null or empty check here.
             return getInterface().getActiveChatSessions();
 		} catch (RemoteException e) {
 			Log.e("JIBE_SDK", "Error while getting isGroupChat: " + e.getMessage());
 			throw new JibeServiceException("Error while getting isGroupChat: " + e.getMessage());
 		}
	}
	
	/**
	 * Get the remoteUserId.
	 * 
	 * @return string remoteUserId
	 */
	public String getRemoteUserId(long sessionId) throws JibeServiceException {
        checkPreconditions();
		try {
             return getInterface().getRemoteUserId(sessionId);
 		} catch (RemoteException e) {
 			Log.e("JIBE_SDK", "Error while getting isGroupChat: " + e.getMessage());
 			throw new JibeServiceException("Error while getting isGroupChat: " + e.getMessage());
 		}
	}
	
	/**
	 * Get the list of user Id's for current connected users in chat session
	 * 
	 * @return string[] userlist
	 */
	public String[] getUsersInChatSession(long sessionId) throws JibeServiceException {
        checkPreconditions();
		try {
	        return getInterface().getUsersInChatSession(sessionId);
		} catch (RemoteException e) {
			Log.e("JIBE_SDK", "Error while getting users in chat: " + e.getMessage());
			throw new JibeServiceException("Error while getting users in chat: " + e.getMessage());
		}
	}

	/**
	 * Get the group information of a group chat session
	 * 
	 * @return GroupInfo group information
	 */
	public GroupInfo getGroupChatSessionInfo(long sessionId) throws JibeServiceException {
        checkPreconditions();
		try {
	        // The remote result is returned as is; this method does not first check whether the
	        // session is a group chat.
	        return getInterface().getGroupChatSessionInfo(sessionId);
		} catch (RemoteException e) {
			Log.e("JIBE_SDK", "Error while getting group " + e.getMessage());
			throw new JibeServiceException("Error while getting users in chat: " + e.getMessage());
		}
	}
    
    /**
     * Get a session by calling user Id.
     * 
     * @return ChatSessionServiceResult
     */
    public ChatSessionServiceResult getChatSessionByUser(String userId) throws JibeServiceException {
        checkPreconditions();
 		try {
 			// The lookup is keyed by user Id rather than session Id; the result type can carry a
 			// session Id through getSessionId().
 			return getInterface().getChatSessionByUser(userId);
		} catch (RemoteException e) {
			Log.e("JIBE_SDK", "Error while get chat session: " + e.getMessage());
			throw new JibeServiceException("Error while get chat session: " + e.getMessage());
		}
    }
    
    /**
     * Get the state of the chat session with remote user.
     * 
     * @return ChatSessionServiceResult
     */
    public ChatSessionServiceResult getSessionState(long sessionId) throws JibeServiceException {
        checkPreconditions();
 		try {
 			// The public name differs from the remote method it forwards to, getChatSessionState.
 			return getInterface().getChatSessionState(sessionId);
		} catch (RemoteException e) {
			Log.e("JIBE_SDK", "Error while get chat session state: " + e.getMessage());
			throw new JibeServiceException("Error while get chat session state: " + e.getMessage());
		}
    }


	/**
	 * Start a new chat session with the given user as the remote user.
	 * 
	 * @param userId user Id
	 * @return ChatSessionServiceResult
	 */
	public ChatSessionServiceResult startChatSession(int communityId, String userId) throws JibeServiceException {
        checkPreconditions();
		try {
		    // communityId and userId are passed unchanged, with no range or null check here.
		    return getInterface().startChatSession(communityId, userId);
		} catch (RemoteException e) {
			Log.e("JIBE_SDK", "Error while starting chat session: " + e.getMessage());
			throw new JibeServiceException("Error while starting chat session: " + e.getMessage());
		}
	}

	/**
	 * Start a new chat session with the given user and an initial message.
	 * 
	 * @return ChatSessionServiceResult
	 */
	public ChatSessionServiceResult startChatSession(int communityId, String userId, String groupId) throws JibeServiceException {
        checkPreconditions();
		try {
		    // This overload forwards to startChatSessionWithMessage and passes groupId as the
		    // third argument.
		    return getInterface().startChatSessionWithMessage(communityId, userId, groupId);
		} catch (RemoteException e) {
			Log.e("JIBE_SDK", "Error while starting chat session: " + e.getMessage());
			throw new JibeServiceException("Error while starting chat session: " + e.getMessage());
		}
	}

	/**
	 * Start a new group chat session with the given users.
	 * 
	 * @param userIds user Ids
	 * @return ChatSessionServiceResult
	 */
	public ChatSessionServiceResult startGroupChatSession(int communityId, String[] userIds) throws JibeServiceException {
        checkPreconditions();
		try {
		    // userIds is sent as given; a null or empty array is not rejected here.
		    return getInterface().startGroupChatSession(communityId, userIds);
		} catch (RemoteException e) {
			Log.e("JIBE_SDK", "Error while starting chat session: " + e.getMessage());
			throw new JibeServiceException("Error while starting chat session: " + e.getMessage());
		}
	}

	/**
	 * Start a new group chat session with the given users and an initial message.
	 * 
	 * @return ChatSessionServiceResult
	 */
	public ChatSessionServiceResult startGroupChatSession(int communityId, String[] userIds, String groupId) throws JibeServiceException {
        checkPreconditions();
		try {
		    // This uses the same routing as the two-user overload: the WithMessage remote call
		    // receives groupId as its third argument.
		    return getInterface().startGroupChatSessionWithMessage(communityId, userIds, groupId);
		} catch (RemoteException e) {
			Log.e("JIBE_SDK", "Error while starting chat session: " + e.getMessage());
			throw new JibeServiceException("Error while starting chat session: " + e.getMessage());
		}
	}
	
	/**
	 * End the chat session.
	 * 
	 * @return ChatSessionServiceResult
	 */
	public ChatSessionServiceResult endChatSession(long sessionId) throws JibeServiceException {
        checkPreconditions();
		try {
		    // Whether the remote side ended the session is reported in the returned result. The
		    // exception covers only the remote call itself failing.
		    return getInterface().endChatSession(sessionId);
		} catch (RemoteException e) {
			Log.e("JIBE_SDK", "Error while ending chat session: " + e.getMessage());
			throw new JibeServiceException("Error while ending chat session: " + e.getMessage());
		}
	}
	
	/**
	 * Join the user to the chat session.
	 * 
	 * @return ChatSessionServiceResult
	 */
	public ChatSessionServiceResult joinChatSession(long sessionId) throws JibeServiceException {
        checkPreconditions();
		try {
			return getInterface().joinChatSession(sessionId);
		} catch (RemoteException e) {
			Log.e("JIBE_SDK", "Error while joining chat session: " + e.getMessage());
			throw new JibeServiceException("Error while joining chat session: " + e.getMessage());
		}
	}

	/**
	 * Leaves the chat session.
	 * 
	 * @return ChatSessionServiceResult
	 */
	public ChatSessionServiceResult leaveChatSession(long sessionId) throws JibeServiceException {
        checkPreconditions();
		try {
			return getInterface().leaveChatSession(sessionId);
		} catch (RemoteException e) {
			Log.e("JIBE_SDK", "Error while leaving chat session: " + e.getMessage());
			throw new JibeServiceException("Error while leaving chat session: " + e.getMessage());
		}
	}

	/**
	 * Add a user to the multiparty chat room
	 * 
	 * @param userId
	 *            user Id
	 * @return ChatSessionServiceResult
	 */
	public ChatSessionServiceResult addUserToChatSession(long sessionId, String userId) throws JibeServiceException {
        checkPreconditions();
		try {
			return getInterface().addUserToChatSession(sessionId, userId);
		} catch (RemoteException e) {
			Log.e("JIBE_SDK", "Error while adding user to chat: " + e.getMessage());
			throw new JibeServiceException("Error while adding user to chat: " + e.getMessage());
		}
	}
	
	/**
	 * Remove a user from the multiparty chat room
	 * 
	 * @param userId
	 *            user Id
	 * @return ChatSessionServiceResult
	 */
	public ChatSessionServiceResult removeUserFromChatSession(long sessionId, String userId) throws JibeServiceException {
        checkPreconditions();
		try {
			return getInterface().removeUserFromChatSession(sessionId, userId);
		} catch (RemoteException e) {
			Log.e("JIBE_SDK", "Error while removing user from chat: " + e.getMessage());
			throw new JibeServiceException("Error while removing user from chat: " + e.getMessage());
		}
	}
	
	/**
	 * Send a text message to the chat room.
	 * 
	 * @param data message text to be sent
	 * @return ChatSessionServiceResult
	 */
	public ChatSessionServiceResult sendTextMessage(long sessionId, String data) throws JibeServiceException {
        checkPreconditions();
		try {
			// Text goes through this call; byte payloads go through sendMessage, a separate remote
			// method.
			return getInterface().sendTextMessage(sessionId, data);
		} catch (RemoteException e) {
			Log.e("JIBE_SDK", "Error while sending text message: " + e.getMessage());
			throw new JibeServiceException("Error while sending text message: " + e.getMessage());
		}
	}
	
	/**
	 * Send a message with user defined data to the chat room
	 * 
	 * @param userDataId
	 *            user defined data id
	 * @param userData
	 *            user defined data to be sent            
	 * @return ChatSessionServiceResult
	 */
	public ChatSessionServiceResult sendMessage(long sessionId, String userDataId, byte[] userData) throws JibeServiceException {
        checkPreconditions();
		try {
			// userData travels as raw bytes next to userDataId. No size limit is applied here, so
			// the only limit is the binder transaction buffer.
			return getInterface().sendMessage(sessionId, userDataId, userData);
		} catch (RemoteException e) {
			Log.e("JIBE_SDK", "Error while sending message: " + e.getMessage());
			throw new JibeServiceException("Error while sending message: " + e.getMessage());
		}
	}
	
	/**
	 * Send text message to a specific user in the chat room
	 * 
	 * @param userId
	 *            user Id
	 * @param textMessage
	 *            message text to be sent            
	 * @return ChatSessionServiceResult
	 */
	public ChatSessionServiceResult sendPrivateTextMessage(long sessionId, String userId, String textMessage) throws JibeServiceException {
        checkPreconditions();
		try {
			return getInterface().sendPrivateTextMessage(sessionId, userId, textMessage);
		} catch (RemoteException e) {
			Log.e("JIBE_SDK", "Error while sending private text message: " + e.getMessage());
			throw new JibeServiceException("Error while sending private text message: " + e.getMessage());
		}
	}
	
	/**
	 * Send a message to a specific user in the chat room with user defined data
	 * 
	 * @param userId
	 *            user Id
	 * @param userDataId
	 *            user defined data id
	 * @param userData
	 *            user defined data to be sent            
	 * @return ChatSessionServiceResult
	 */
	public ChatSessionServiceResult sendPrivateMessage(long sessionId, String userId, String userDataId, byte[] userData) throws JibeServiceException {
        checkPreconditions();
		try {
			return getInterface().sendPrivateMessage(sessionId, userId, userDataId, userData);
		} catch (RemoteException e) {
			Log.e("JIBE_SDK", "Error while sending private message: " + e.getMessage());
			throw new JibeServiceException("Error while sending private message: " + e.getMessage());
		}
	}
	
	/**
	 * Send an indicator to the chat room
	 * 
	 * @param indicator
	 *            indicator to be send
	 * @return ChatSessionServiceResult
	 */
	public ChatSessionServiceResult sendIndicator(long sessionId, int indicator) throws JibeServiceException {
        checkPreconditions();
		try {
		    // indicator is a plain int sent unchanged; this class defines no indicator values.
		    return getInterface().sendIndicator(sessionId, indicator);
		} catch (RemoteException e) {
			Log.e("JIBE_SDK", "Error while sending indicator: " + e.getMessage());
			throw new JibeServiceException("Error while sending indicator: " + e.getMessage());
		}
	}
	
	/**
	 * Send an indicator to a specific user
	 * 
	 * @param userId
	 *            user to be send to
	 * @param indicator
	 *            indicator to be send
	 * @return ChatSessionServiceResult
	 */
	public ChatSessionServiceResult sendPrivateIndicator(long sessionId, String userId, int indicator) throws JibeServiceException {
        checkPreconditions();
		try {
			return getInterface().sendPrivateIndicator(sessionId, userId, indicator);
		} catch (RemoteException e) {
			Log.e("JIBE_SDK", "Error while sending private indicator: " + e.getMessage());
			throw new JibeServiceException("Error while sending private indicator: " + e.getMessage());
		}
	}
	
	/**
	 * Send a report about a user
	 * 
	 * @param targetId
	 *            user to be reported
	 * @param reportCode
	 *            report code
	 * @return ChatSessionServiceResult
	 */
	public ChatSessionServiceResult sendReport(int communityId, String targetId, String note, int reportCode) throws JibeServiceException {
        checkPreconditions();
		try {
			// Unlike the session calls, a report is keyed by community Id and target user, not by
			// a session Id.
			return getInterface().sendReport(communityId, targetId, note, reportCode);
		} catch (RemoteException e) {
			Log.e("JIBE_SDK", "Error while sending report: " + e.getMessage());
			throw new JibeServiceException("Error while sending report: " + e.getMessage());
		}
	}

}
