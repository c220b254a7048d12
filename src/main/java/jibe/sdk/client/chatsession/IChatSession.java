/*
 * Defines the binder contract through which a client queries, starts, manages and sends messages
 * in chat sessions held by a service in another process, plus the two halves that carry each call
 * across the process boundary. On the client side, Proxy wraps a remote IBinder. It writes the
 * interface token and the arguments into a Parcel, sends them under a fixed transaction code, then
 * reads back an exception header and the result. On the service side, a subclass of Stub
 * implements the methods; its onTransact matches the code, reads the arguments in the same order,
 * calls the implementation and writes the reply. Both halves share DESCRIPTOR and the numbered
 * codes, and each request and reply layout must match field for field, or calls reach the wrong
 * method or misread their data.
 */
package jibe.sdk.client.chatsession;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import jibe.sdk.client.group.GroupInfo;

/**
 * Every method declares RemoteException because a Proxy call travels through binder and can fail
 * in transport. Object results arrive as a GroupInfo or ChatSessionServiceResult parcel, or as
 * null when the service returned null.
 */
public interface IChatSession extends IInterface {

	/********************************************************************
	 * Identity
	 *********************************************************************/

	/**
	 * Gets the community of the chat session.
	 * 
	 * @param chatSessionId
	 *            The chat session identifier.
	 * @return The community identifier.
	 */
	int getCommunityId(long chatSessionId) throws RemoteException;

	/**
	 * Checks if chat session is a group chat session.
	 * 
	 * @param chatSessionId
	 *            The chat session identifier.
	 * @return True if chat session is a group chat session, otherwise false.
	 */
	boolean isGroupChatSession(long chatSessionId) throws RemoteException;

	/**
	 * Gets the active chat sessions.
	 * 
	 * @return The active chat sessions.
	 */
	long[] getActiveChatSessions() throws RemoteException;

	/********************************************************************
	 * Getter methods
	 *********************************************************************/

	/**
	 * Gets the remote user id of the chat session.
	 * 
	 * @param chatSessionId
	 *            The chat session identifier.
	 * @return The remote user id.
	 */
	String getRemoteUserId(long chatSessionId) throws RemoteException;

	/**
	 * Gets the users in the chat session.
	 * 
	 * @param chatSessionId
	 *            The chat session identifier.
	 * @return The user ids.
	 */
	String[] getUsersInChatSession(long chatSessionId) throws RemoteException;

	/**
	 * Gets the group information of the chat session.
	 * 
	 * @param chatSessionId
	 *            The chat session identifier.
	 * @return The group information, or null if none.
	 */
	GroupInfo getGroupChatSessionInfo(long chatSessionId) throws RemoteException;

	/**
	 * The state of the chat session.
	 * 
	 * @param chatSessionId
	 *            The chat session identifier.
	 * @return The chat session state.
	 */
	ChatSessionServiceResult getChatSessionState(long chatSessionId) throws RemoteException;

	/**
	 * Gets the chat session between the local and remote user.
	 * 
	 * @param remoteUserId
	 *            The remote user id.
	 * @return The chat session state.
	 */
	ChatSessionServiceResult getChatSessionByUser(String remoteUserId) throws RemoteException;

	/********************************************************************
	 * User to user methods
	 *********************************************************************/

	/**
	 * Starts a new chat session.
	 * 
	 * @param communityId
	 *            The community identifier.
	 * @param remoteUserId
	 *            The remote user id.
	 * @return The chat session state.
	 */
	ChatSessionServiceResult startChatSession(int communityId, String remoteUserId) throws RemoteException;

	/**
	 * Starts a new chat session and sends an invitation message to the remote user.
	 * 
	 * @param communityId
	 *            The community identifier.
	 * @param remoteUserId
	 *            The remote user id.
	 * @param invitationMessage
	 *            The invitation message.
	 * @return The chat session state.
	 */
	ChatSessionServiceResult startChatSessionWithMessage(int communityId, String remoteUserId, String invitationMessage) throws RemoteException;

	/**
	 * Starts a new group chat session.
	 * 
	 * @param communityId
	 *            The community identifier.
	 * @param remoteUserIds
	 *            The remote user ids.
	 * @return The chat session state.
	 */
	ChatSessionServiceResult startGroupChatSession(int communityId, String[] remoteUserIds) throws RemoteException;

	/**
	 * Starts a new group chat session and sends an invitation message to the remote users.
	 * 
	 * @param communityId
	 *            The community identifier.
	 * @param remoteUserIds
	 *            The remote user ids.
	 * @param invitationMessage
	 *            The invitation message.
	 * @return The chat session state.
	 */
	ChatSessionServiceResult startGroupChatSessionWithMessage(int communityId, String[] remoteUserIds, String invitationMessage) throws RemoteException;

	/********************************************************************
	 * General methods
	 *********************************************************************/

	/**
	 * Ends the chat session.
	 * 
	 * @param chatSessionId
	 *            The chat session identifier.
	 * @return The chat session state.
	 */
	ChatSessionServiceResult endChatSession(long chatSessionId) throws RemoteException;

	/**
	 * Joins an already existing chat session.
	 * 
	 * @param chatSessionId
	 *            The chat session identifier.
	 * @return The chat session state.
	 */
	ChatSessionServiceResult joinChatSession(long chatSessionId) throws RemoteException;

	/**
	 * Leaves the chat session.
	 * 
	 * @param chatSessionId
	 *            The chat session identifier.
	 * @return The chat session state.
	 */
	ChatSessionServiceResult leaveChatSession(long chatSessionId) throws RemoteException;

	/**
	 * Adds the user to the chat session.
	 * 
	 * @param chatSessionId
	 *            The chat session identifier.
	 * @param remoteUserId
	 *            The remote user id.
	 * @return The chat session state.
	 */
	ChatSessionServiceResult addUserToChatSession(long chatSessionId, String remoteUserId) throws RemoteException;

	/**
	 * Removes the user from the chat session.
	 * 
	 * @param chatSessionId
	 *            The chat session identifier.
	 * @param remoteUserId
	 *            The remote user id.
	 * @return The chat session state.
	 */
	ChatSessionServiceResult removeUserFromChatSession(long chatSessionId, String remoteUserId) throws RemoteException;

	/********************************************************************
	 * Message methods
	 *********************************************************************/

	/**
	 * Sends a text message to all users in the chat session.
	 * 
	 * @param chatSessionId
	 *            The chat session identifier.
	 * @param message
	 *            The message to send.
	 * @return The message state.
	 */
	ChatSessionServiceResult sendTextMessage(long chatSessionId, String message) throws RemoteException;

	/**
	 * Sends a message with data attached to all users in the chat session.
	 * 
	 * @param chatSessionId
	 *            The chat session identifier.
	 * @param message
	 *            The message to send.
	 * @param data
	 *            The attached data.
	 * @return The message state.
	 */
	ChatSessionServiceResult sendMessage(long chatSessionId, String message, byte[] data) throws RemoteException;

	/**
	 * Sends a text message to a user in the chat session.
	 * 
	 * @param chatSessionId
	 *            The chat session identifier.
	 * @param remoteUserId
	 *            The user to which the message should be sent.
	 * @param message
	 *            The message to send.
	 * @return The message state.
	 */
	ChatSessionServiceResult sendPrivateTextMessage(long chatSessionId, String remoteUserId, String message) throws RemoteException;

	/**
	 * Sends a message with data attached to a user in the chat session.
	 * 
	 * @param chatSessionId
	 *            The chat session identifier.
	 * @param remoteUserId
	 *            The user to which the message should be sent.
	 * @param message
	 *            The message to send.
	 * @param data
	 *            The attached data.
	 * @return The chat session state.
	 */
	ChatSessionServiceResult sendPrivateMessage(long chatSessionId, String remoteUserId, String message, byte[] data)
			throws RemoteException;

	/********************************************************************
	 * Is-composing methods
	 *********************************************************************/

	/**
	 * Sends an indicator to all users in the chat session.
	 * 
	 * @param chatSessionId
	 *            The chat session identifier.
	 * @param indicator
	 *            The indicator to send.
	 * @return The chat session state.
	 */
	ChatSessionServiceResult sendIndicator(long chatSessionId, int indicator) throws RemoteException;

	/**
	 * Sends an indicator to a user in the chat session.
	 * 
	 * @param chatSessionId
	 *            The chat session identifier.
	 * @param remoteUserId
	 *            The user to which the indicator should be sent.
	 * @param indicator
	 *            The indicator to send.
	 * @return The chat session state.
	 */
	ChatSessionServiceResult sendPrivateIndicator(long chatSessionId, String remoteUserId, int indicator) throws RemoteException;

	/********************************************************************
	 * Report methods
	 *********************************************************************/

	/**
	 * Reports a user.
	 * 
	 * @param reportId
	 *            The report id.
	 * @param remoteUserId
	 *            The remote user id.
	 * @param email
	 *            The email address.
	 * @param reportCategory
	 *            The report category.
	 * @return The chat session state.
	 */
	ChatSessionServiceResult sendReport(int reportId, String remoteUserId, String email, int reportCategory) throws RemoteException;

	/**
	 * Base implementation of the AIDL.
	 */
	abstract class Stub extends Binder implements IChatSession {

		/**
		 * Interface token written at the head of every request and checked by enforceInterface on
		 * receipt; it is also the answer to INTERFACE_TRANSACTION. Changing it on one side only
		 * makes every call fail that check.
		 */
		private static final String DESCRIPTOR = "jibe.sdk.client.chatsession.IChatSession";
		/**
		 * Codes are offsets from FIRST_CALL_TRANSACTION, numbered in the order the interface
		 * declares its methods, from 0 for getCommunityId up to 23 for sendReport. A client and a
		 * service built separately must agree on each number, so inserting or reordering one would
		 * route calls to the wrong method; an added method keeps existing codes intact only by
		 * taking the next free offset, 24.
		 */
		static final int TRANSACTION_getCommunityId = IBinder.FIRST_CALL_TRANSACTION + 0;
		static final int TRANSACTION_isGroupChatSession = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_getActiveChatSessions = IBinder.FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_getRemoteUserId = IBinder.FIRST_CALL_TRANSACTION + 3;
		static final int TRANSACTION_getUsersInChatSession = IBinder.FIRST_CALL_TRANSACTION + 4;
		static final int TRANSACTION_getGroupChatSessionInfo = IBinder.FIRST_CALL_TRANSACTION + 5;
		/**
		 * Offsets 6 through 23 all reply with a nullable ChatSessionServiceResult parcel, while
		 * offsets 0 to 4 reply with plain values and offset 5 with a GroupInfo.
		 */
		static final int TRANSACTION_getChatSessionState = IBinder.FIRST_CALL_TRANSACTION + 6;
		static final int TRANSACTION_getChatSessionByUser = IBinder.FIRST_CALL_TRANSACTION + 7;
		static final int TRANSACTION_startChatSession = IBinder.FIRST_CALL_TRANSACTION + 8;
		static final int TRANSACTION_startChatSessionWithMessage = IBinder.FIRST_CALL_TRANSACTION + 9;
		static final int TRANSACTION_startGroupChatSession = IBinder.FIRST_CALL_TRANSACTION + 10;
		static final int TRANSACTION_startGroupChatSessionWithMessage = IBinder.FIRST_CALL_TRANSACTION + 11;
		static final int TRANSACTION_endChatSession = IBinder.FIRST_CALL_TRANSACTION + 12;
		static final int TRANSACTION_joinChatSession = IBinder.FIRST_CALL_TRANSACTION + 13;
		static final int TRANSACTION_leaveChatSession = IBinder.FIRST_CALL_TRANSACTION + 14;
		static final int TRANSACTION_addUserToChatSession = IBinder.FIRST_CALL_TRANSACTION + 15;
		static final int TRANSACTION_removeUserFromChatSession = IBinder.FIRST_CALL_TRANSACTION + 16;
		static final int TRANSACTION_sendTextMessage = IBinder.FIRST_CALL_TRANSACTION + 17;
		static final int TRANSACTION_sendMessage = IBinder.FIRST_CALL_TRANSACTION + 18;
		static final int TRANSACTION_sendPrivateTextMessage = IBinder.FIRST_CALL_TRANSACTION + 19;
		static final int TRANSACTION_sendPrivateMessage = IBinder.FIRST_CALL_TRANSACTION + 20;
		static final int TRANSACTION_sendIndicator = IBinder.FIRST_CALL_TRANSACTION + 21;
		static final int TRANSACTION_sendPrivateIndicator = IBinder.FIRST_CALL_TRANSACTION + 22;
		/**
		 * The highest code the switch in onTransact handles; any larger code falls through to
		 * Binder's own handling.
		 */
		static final int TRANSACTION_sendReport = IBinder.FIRST_CALL_TRANSACTION + 23;

		/**
		 * Construct the stub and attach it to the interface.
		 */
		public Stub() {
			// Registers this object under DESCRIPTOR so that queryLocalInterface, called from
			// asInterface in the same process, hands back this object itself instead of a Proxy.
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an IChatSession interface, generating a proxy if needed.
		 */
		public static IChatSession asInterface(IBinder obj) {
			// A null binder yields a null interface rather than a proxy, so callers must check the
			// result before use.
			if ((obj == null)) {
				return null;
			}
			// When the binder lives in this process and was attached under the same descriptor,
			// the local Stub is returned and calls become direct method calls with no parcelling
			// at all.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof IChatSession))) {
				return ((IChatSession) iin);
			}
			// Otherwise the binder belongs to another process and is wrapped in a new Proxy on
			// each call; a proxy holds nothing but the binder, so several may wrap the same one.
			return new Proxy(obj);
		}

		/**
		 * Runs in the service for each incoming call. It dispatches on the code, reads arguments
		 * in exactly the order the matching Proxy method wrote them, calls the abstract method the
		 * subclass implements and writes the reply. Returning true tells binder the code was
		 * handled.
		 */
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			// The framework's query for the descriptor; it is answered before any enforceInterface
			// check because the caller is asking which interface this binder serves.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return (true);
			}
			case TRANSACTION_getCommunityId: {
				// Checks the token that Proxy wrote with writeInterfaceToken and throws
				// SecurityException when it names another interface, before any argument is read;
				// every case below opens with the same check.
				data.enforceInterface(DESCRIPTOR);
				long chatSessionId = data.readLong();
				int result = getCommunityId(chatSessionId);
				// The exception header is written only after the implementation has returned, so
				// Proxy's readException sees success before it reads the value; if the
				// implementation throws, this line is never reached.
				reply.writeNoException();
				reply.writeInt(result);
				return (true);
			}
			case TRANSACTION_isGroupChatSession: {
				data.enforceInterface(DESCRIPTOR);
				long chatSessionId = data.readLong();
				boolean result = isGroupChatSession(chatSessionId);
				reply.writeNoException();
				// Booleans travel as an int, 1 for true and 0 for false; Proxy maps any non-zero
				// value back to true.
				reply.writeInt((result ? 1 : 0));
				return (true);
			}
			case TRANSACTION_getActiveChatSessions: {
				// No argument follows the token, since getActiveChatSessions takes none; Proxy
				// likewise writes only the token.
				data.enforceInterface(DESCRIPTOR);
				long[] result = getActiveChatSessions();
				reply.writeNoException();
				// Written as a length followed by the elements; Proxy rebuilds it with
				// createLongArray, so the caller receives a new array of its own.
				reply.writeLongArray(result);
				return (true);
			}

			case TRANSACTION_getRemoteUserId: {
				data.enforceInterface(DESCRIPTOR);
				long chatSessionId = data.readLong();
				String result = getRemoteUserId(chatSessionId);
				reply.writeNoException();
				// A null String is carried as null; readString on the proxy side returns null for
				// it.
				reply.writeString(result);
				return (true);
			}
			case TRANSACTION_getUsersInChatSession: {
				data.enforceInterface(DESCRIPTOR);
				long chatSessionId = data.readLong();
				String[] result = getUsersInChatSession(chatSessionId);
				reply.writeNoException();
				reply.writeStringArray(result);
				return (true);
			}
			case TRANSACTION_getGroupChatSessionInfo: {
				data.enforceInterface(DESCRIPTOR);
				long chatSessionId = data.readLong();
				GroupInfo result = getGroupChatSessionInfo(chatSessionId);
				reply.writeNoException();
				// Parcelable results are preceded by a presence flag: 1 followed by the object's
				// own fields, or 0 alone for null. Proxy reads the flag first and calls the
				// CREATOR only on 1, so the two sides must stay paired.
				if ((result != null)) {
					reply.writeInt(1);
					// Flag 1 is PARCELABLE_WRITE_RETURN_VALUE, which tells writeToParcel that the
					// object is being written as a return value.
					result.writeToParcel(reply, 1);
				} else {
					reply.writeInt(0);
				}
				return (true);
			}
			case TRANSACTION_getChatSessionState: {
				data.enforceInterface(DESCRIPTOR);
				long chatSessionId = data.readLong();
				// Same reply pattern as GroupInfo: flag 1 and the parcel when non-null, flag 0
				// when the implementation returned null. All 18 cases from here to the end of the
				// switch share it.
				ChatSessionServiceResult result = getChatSessionState(chatSessionId);
				reply.writeNoException();
				if ((result != null)) {
					reply.writeInt(1);
					result.writeToParcel(reply, 1);
				} else {
					reply.writeInt(0);
				}
				return (true);
			}
			case TRANSACTION_getChatSessionByUser: {
				data.enforceInterface(DESCRIPTOR);
				// The lookup key here is a user id string rather than a session id, so this case
				// reads a String where its neighbours read a long.
				String remoteUserId = data.readString();
				ChatSessionServiceResult result = getChatSessionByUser(remoteUserId);
				reply.writeNoException();
				if ((result != null)) {
					reply.writeInt(1);
					result.writeToParcel(reply, 1);
				} else {
					reply.writeInt(0);
				}
				return (true);
			}
			case TRANSACTION_startChatSession: {
				data.enforceInterface(DESCRIPTOR);
				// Read in declaration order, communityId then remoteUserId, mirroring
				// Proxy.startChatSession; swapping either side would read the int bytes as a
				// string.
				int communityId = data.readInt();
				String remoteUserId = data.readString();
				ChatSessionServiceResult result = startChatSession(communityId, remoteUserId);
				reply.writeNoException();
				if ((result != null)) {
					reply.writeInt(1);
					result.writeToParcel(reply, 1);
				} else {
					reply.writeInt(0);
				}
				return (true);
			}
			case TRANSACTION_startChatSessionWithMessage: {
				data.enforceInterface(DESCRIPTOR);
				int communityId = data.readInt();
				String remoteUserId = data.readString();
				// The invitation text is read last, after the same two fields that
				// startChatSession reads.
				String invitationMessage = data.readString();
				ChatSessionServiceResult result = startChatSessionWithMessage(communityId, remoteUserId, invitationMessage);
				reply.writeNoException();
				if ((result != null)) {
					reply.writeInt(1);
					result.writeToParcel(reply, 1);
				} else {
					reply.writeInt(0);
				}
				return (true);
			}
			case TRANSACTION_startGroupChatSession: {
				data.enforceInterface(DESCRIPTOR);
				int communityId = data.readInt();
				// createStringArray allocates the array from the length that Proxy wrote with
				// writeStringArray, then reads each element.
				String[] remoteUserIds = data.createStringArray();
				ChatSessionServiceResult result = startGroupChatSession(communityId, remoteUserIds);
				reply.writeNoException();
				if ((result != null)) {
					reply.writeInt(1);
					result.writeToParcel(reply, 1);
				} else {
					reply.writeInt(0);
				}
				return (true);
			}
			case TRANSACTION_startGroupChatSessionWithMessage: {
				data.enforceInterface(DESCRIPTOR);
				int communityId = data.readInt();
				String[] remoteUserIds = data.createStringArray();
				// The message follows the array, so the array must be consumed in full first for
				// this read to start at the right position.
				String invitationMessage = data.readString();
				ChatSessionServiceResult result = startGroupChatSessionWithMessage(communityId, remoteUserIds, invitationMessage);
				reply.writeNoException();
				if ((result != null)) {
					reply.writeInt(1);
					result.writeToParcel(reply, 1);
				} else {
					reply.writeInt(0);
				}
				return (true);
			}
			case TRANSACTION_endChatSession: {
				data.enforceInterface(DESCRIPTOR);
				// endChatSession, joinChatSession and leaveChatSession each carry only the session
				// id as a long after the token; only the transaction code tells them apart.
				long chatSessionId = data.readLong();
				ChatSessionServiceResult result = endChatSession(chatSessionId);
				reply.writeNoException();
				if ((result != null)) {
					reply.writeInt(1);
					result.writeToParcel(reply, 1);
				} else {
					reply.writeInt(0);
				}
				return (true);
			}
			case TRANSACTION_joinChatSession: {
				data.enforceInterface(DESCRIPTOR);
				long chatSessionId = data.readLong();
				ChatSessionServiceResult result = joinChatSession(chatSessionId);
				reply.writeNoException();
				if ((result != null)) {
					reply.writeInt(1);
					result.writeToParcel(reply, 1);
				} else {
					reply.writeInt(0);
				}
				return (true);
			}
			case TRANSACTION_leaveChatSession: {
				data.enforceInterface(DESCRIPTOR);
				long chatSessionId = data.readLong();
				ChatSessionServiceResult result = leaveChatSession(chatSessionId);
				reply.writeNoException();
				if ((result != null)) {
					reply.writeInt(1);
					result.writeToParcel(reply, 1);
				} else {
					reply.writeInt(0);
				}
				return (true);
			}
			case TRANSACTION_addUserToChatSession: {
				data.enforceInterface(DESCRIPTOR);
				// Session id comes before user id, the order Proxy.addUserToChatSession writes
				// them; removeUserFromChatSession below uses the same layout.
				long chatSessionId = data.readLong();
				String remoteUserId = data.readString();
				ChatSessionServiceResult result = addUserToChatSession(chatSessionId, remoteUserId);
				reply.writeNoException();
				if ((result != null)) {
					reply.writeInt(1);
					result.writeToParcel(reply, 1);
				} else {
					reply.writeInt(0);
				}
				return (true);
			}
			case TRANSACTION_removeUserFromChatSession: {
				data.enforceInterface(DESCRIPTOR);
				long chatSessionId = data.readLong();
				String remoteUserId = data.readString();
				ChatSessionServiceResult result = removeUserFromChatSession(chatSessionId, remoteUserId);
				reply.writeNoException();
				if ((result != null)) {
					reply.writeInt(1);
					result.writeToParcel(reply, 1);
				} else {
					reply.writeInt(0);
				}
				return (true);
			}
			case TRANSACTION_sendTextMessage: {
				data.enforceInterface(DESCRIPTOR);
				long chatSessionId = data.readLong();
				String message = data.readString();
				ChatSessionServiceResult result = sendTextMessage(chatSessionId, message);
				reply.writeNoException();
				if ((result != null)) {
					reply.writeInt(1);
					result.writeToParcel(reply, 1);
				} else {
					reply.writeInt(0);
				}
				return (true);
			}
			case TRANSACTION_sendMessage: {
				data.enforceInterface(DESCRIPTOR);
				long chatSessionId = data.readLong();
				String message = data.readString();
				// The attached bytes are read with createByteArray to match writeByteArray in
				// Proxy.sendMessage. The local name differs from the interface parameter because
				// data already names the incoming Parcel.
				byte[] userData = data.createByteArray();
				ChatSessionServiceResult result = sendMessage(chatSessionId, message, userData);
				reply.writeNoException();
				if ((result != null)) {
					reply.writeInt(1);
					result.writeToParcel(reply, 1);
				} else {
					reply.writeInt(0);
				}
				return (true);
			}
			case TRANSACTION_sendPrivateTextMessage: {
				data.enforceInterface(DESCRIPTOR);
				long chatSessionId = data.readLong();
				// The recipient's id precedes the message text; sendTextMessage has no recipient
				// field at all.
				String remoteUserId = data.readString();
				String message = data.readString();
				ChatSessionServiceResult result = sendPrivateTextMessage(chatSessionId, remoteUserId, message);
				reply.writeNoException();
				if ((result != null)) {
					reply.writeInt(1);
					result.writeToParcel(reply, 1);
				} else {
					reply.writeInt(0);
				}
				return (true);
			}
			case TRANSACTION_sendPrivateMessage: {
				data.enforceInterface(DESCRIPTOR);
				long chatSessionId = data.readLong();
				String remoteUserId = data.readString();
				String message = data.readString();
				// Four fields in order: session id, recipient, text, then bytes.
				byte[] userData = data.createByteArray();
				ChatSessionServiceResult result = sendPrivateMessage(chatSessionId, remoteUserId, message, userData);
				reply.writeNoException();
				if ((result != null)) {
					reply.writeInt(1);
					result.writeToParcel(reply, 1);
				} else {
					reply.writeInt(0);
				}
				return (true);
			}
			case TRANSACTION_sendIndicator: {
				data.enforceInterface(DESCRIPTOR);
				long chatSessionId = data.readLong();
				// The indicator is passed through as a raw int; this layer gives its values no
				// meaning.
				int indicator = data.readInt();
				ChatSessionServiceResult result = sendIndicator(chatSessionId, indicator);
				reply.writeNoException();
				if ((result != null)) {
					reply.writeInt(1);
					result.writeToParcel(reply, 1);
				} else {
					reply.writeInt(0);
				}
				return (true);
			}
			case TRANSACTION_sendPrivateIndicator: {
				data.enforceInterface(DESCRIPTOR);
				long chatSessionId = data.readLong();
				String remoteUserId = data.readString();
				// The recipient string sits between the session id and the int indicator, matching
				// Proxy.sendPrivateIndicator.
				int indicator = data.readInt();
				ChatSessionServiceResult result = sendPrivateIndicator(chatSessionId, remoteUserId, indicator);
				reply.writeNoException();
				if ((result != null)) {
					reply.writeInt(1);
					result.writeToParcel(reply, 1);
				} else {
					reply.writeInt(0);
				}
				return (true);
			}
			case TRANSACTION_sendReport: {
				data.enforceInterface(DESCRIPTOR);
				// sendReport carries no session id. It reads an int report id, two strings and an
				// int category, in that order.
				int reportId = data.readInt();
				String remoteUserId = data.readString();
				String email = data.readString();
				int reportCategory = data.readInt();
				ChatSessionServiceResult result = sendReport(reportId, remoteUserId, email, reportCategory);
				reply.writeNoException();
				if ((result != null)) {
					reply.writeInt(1);
					result.writeToParcel(reply, 1);
				} else {
					reply.writeInt(0);
				}
				return (true);
			}
			}
			// Codes that match no case are left to Binder's own onTransact.
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * The stub is itself the binder object handed out to clients, so it returns this.
		 */
		@Override
		public IBinder asBinder() {
			return this;
		}

		/**
		 * Proxy helper class.
		 */
		static final class Proxy implements IChatSession {

			/**
			 * The remote endpoint every call is sent through; it is set once in the constructor
			 * and not reassigned.
			 */
			private IBinder binder;

			/**
			 * Creates the proxy with the origin binder endpoint.
			 */
			Proxy(IBinder remote) {
				// Stub.asInterface creates a proxy once it finds no local implementation for the
				// binder.
				binder = remote;
			}

			@Override
			public final IBinder asBinder() {
				// Returns the wrapped binder, not the proxy itself.
				return (binder);
			}

			@Override
			public final int getCommunityId(long chatSessionId) throws RemoteException {
				// Each call takes a request Parcel and a reply Parcel from the framework's pool.
				// The finally block returns both whatever happens, so an exception from transact
				// or readException does not leak them.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					// The token must come first because Stub.onTransact calls enforceInterface
					// before reading anything else.
					_data.writeInterfaceToken(Stub.DESCRIPTOR);
					_data.writeLong(chatSessionId);
					// Flag 0 makes this a blocking two-way call: the thread waits until the
					// service has filled _reply.
					binder.transact(TRANSACTION_getCommunityId, _data, _reply, 0);
					// Rethrows any exception the service side wrote into the reply header, so a
					// failure surfaces here before the result is read.
					_reply.readException();
					// The result is read inside try because the reply Parcel is recycled in
					// finally and must not be touched afterwards.
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return (_result);
			}

			@Override
			public final boolean isGroupChatSession(long chatSessionId) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(Stub.DESCRIPTOR);
					_data.writeLong(chatSessionId);
					binder.transact(TRANSACTION_isGroupChatSession, _data, _reply, 0);
					_reply.readException();
					// Any non-zero int counts as true; the stub writes only 1 or 0.
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return (_result);
			}

			@Override
			public final long[] getActiveChatSessions() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				long[] _result;
				try {
					_data.writeInterfaceToken(Stub.DESCRIPTOR);
					// Only the token and the code are sent; this call has no argument.
					binder.transact(TRANSACTION_getActiveChatSessions, _data, _reply, 0);
					_reply.readException();
					// createLongArray builds a fresh array sized from the length the stub wrote.
					_result = _reply.createLongArray();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return (_result);
			}

			@Override
			public final String getRemoteUserId(long chatSessionId) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				String _result;
				try {
					_data.writeInterfaceToken(Stub.DESCRIPTOR);
					_data.writeLong(chatSessionId);
					binder.transact(TRANSACTION_getRemoteUserId, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readString();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return (_result);
			}

			@Override
			public final String[] getUsersInChatSession(long chatSessionId) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				String[] _result;
				try {
					_data.writeInterfaceToken(Stub.DESCRIPTOR);
					_data.writeLong(chatSessionId);
					binder.transact(TRANSACTION_getUsersInChatSession, _data, _reply, 0);
					_reply.readException();
					// createStringArray is the read that pairs with the stub's writeStringArray.
					_result = _reply.createStringArray();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return (_result);
			}

			@Override
			public final GroupInfo getGroupChatSessionInfo(long chatSessionId) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				GroupInfo _result;
				try {
					_data.writeInterfaceToken(Stub.DESCRIPTOR);
					_data.writeLong(chatSessionId);
					binder.transact(TRANSACTION_getGroupChatSessionInfo, _data, _reply, 0);
					_reply.readException();
					// Reads the presence flag the stub wrote. A 0 means the service returned null
					// and no GroupInfo bytes follow, so the CREATOR must not be called.
					if ((0 != _reply.readInt())) {
						// GroupInfo.CREATOR rebuilds the object from the fields its writeToParcel
						// placed after the flag.
						_result = GroupInfo.CREATOR.createFromParcel(_reply);
					} else {
						_result = null;
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return (_result);
			}

			@Override
			public final ChatSessionServiceResult getChatSessionState(long chatSessionId) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ChatSessionServiceResult _result;
				try {
					_data.writeInterfaceToken(Stub.DESCRIPTOR);
					_data.writeLong(chatSessionId);
					binder.transact(TRANSACTION_getChatSessionState, _data, _reply, 0);
					_reply.readException();
					// Every method from here on decodes its reply the same way: read the flag,
					// then use ChatSessionServiceResult.CREATOR when it is non-zero, otherwise
					// return null.
					if ((0 != _reply.readInt())) {
						_result = ChatSessionServiceResult.CREATOR.createFromParcel(_reply);
					} else {
						_result = null;
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return (_result);
			}

			@Override
			public final ChatSessionServiceResult getChatSessionByUser(String remoteUserId) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ChatSessionServiceResult _result;
				try {
					_data.writeInterfaceToken(Stub.DESCRIPTOR);
					// The user id is the only argument; the stub reads it back with readString.
					_data.writeString(remoteUserId);
					binder.transact(TRANSACTION_getChatSessionByUser, _data, _reply, 0);
					_reply.readException();
					if ((0 != _reply.readInt())) {
						_result = ChatSessionServiceResult.CREATOR.createFromParcel(_reply);
					} else {
						_result = null;
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return (_result);
			}

			@Override
			public final ChatSessionServiceResult startChatSession(int communityId, String remoteUserId) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ChatSessionServiceResult _result;
				try {
					_data.writeInterfaceToken(Stub.DESCRIPTOR);
					// Written as int then string, the order the startChatSession case reads them.
					_data.writeInt(communityId);
					_data.writeString(remoteUserId);
					binder.transact(TRANSACTION_startChatSession, _data, _reply, 0);
					_reply.readException();
					if ((0 != _reply.readInt())) {
						_result = ChatSessionServiceResult.CREATOR.createFromParcel(_reply);
					} else {
						_result = null;
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return (_result);
			}

			@Override
			public final ChatSessionServiceResult startChatSessionWithMessage(int communityId, String remoteUserId, String invitationMessage)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ChatSessionServiceResult _result;
				try {
					_data.writeInterfaceToken(Stub.DESCRIPTOR);
					_data.writeInt(communityId);
					_data.writeString(remoteUserId);
					// The invitation text is appended after the two fields startChatSession sends.
					_data.writeString(invitationMessage);
					binder.transact(TRANSACTION_startChatSessionWithMessage, _data, _reply, 0);
					_reply.readException();
					if ((0 != _reply.readInt())) {
						_result = ChatSessionServiceResult.CREATOR.createFromParcel(_reply);
					} else {
						_result = null;
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return (_result);
			}

			@Override
			public final ChatSessionServiceResult startGroupChatSession(int communityId, String[] remoteUserIds) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ChatSessionServiceResult _result;
				try {
					_data.writeInterfaceToken(Stub.DESCRIPTOR);
					_data.writeInt(communityId);
					// writeStringArray sends the ids as a length followed by each string, for the
					// stub's createStringArray.
					_data.writeStringArray(remoteUserIds);
					binder.transact(TRANSACTION_startGroupChatSession, _data, _reply, 0);
					_reply.readException();
					if ((0 != _reply.readInt())) {
						_result = ChatSessionServiceResult.CREATOR.createFromParcel(_reply);
					} else {
						_result = null;
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return (_result);
			}

			@Override
			public final ChatSessionServiceResult startGroupChatSessionWithMessage(int communityId, String[] remoteUserIds, String invitationMessage)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ChatSessionServiceResult _result;
				try {
					_data.writeInterfaceToken(Stub.DESCRIPTOR);
					_data.writeInt(communityId);
					_data.writeStringArray(remoteUserIds);
					// The message goes after the array, the order the
					// startGroupChatSessionWithMessage case reads them.
					_data.writeString(invitationMessage);
					binder.transact(TRANSACTION_startGroupChatSessionWithMessage, _data, _reply, 0);
					_reply.readException();
					if ((0 != _reply.readInt())) {
						_result = ChatSessionServiceResult.CREATOR.createFromParcel(_reply);
					} else {
						_result = null;
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return (_result);
			}

			@Override
			public final ChatSessionServiceResult endChatSession(long chatSessionId) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ChatSessionServiceResult _result;
				try {
					_data.writeInterfaceToken(Stub.DESCRIPTOR);
					// Lifecycle calls send only the session id after the token.
					_data.writeLong(chatSessionId);
					binder.transact(TRANSACTION_endChatSession, _data, _reply, 0);
					_reply.readException();
					if ((0 != _reply.readInt())) {
						_result = ChatSessionServiceResult.CREATOR.createFromParcel(_reply);
					} else {
						_result = null;
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return (_result);
			}

			@Override
			public final ChatSessionServiceResult joinChatSession(long chatSessionId) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ChatSessionServiceResult _result;
				try {
					_data.writeInterfaceToken(Stub.DESCRIPTOR);
					_data.writeLong(chatSessionId);
					// Same payload as endChatSession; only this transaction code makes the stub
					// join rather than end.
					binder.transact(TRANSACTION_joinChatSession, _data, _reply, 0);
					_reply.readException();
					if ((0 != _reply.readInt())) {
						_result = ChatSessionServiceResult.CREATOR.createFromParcel(_reply);
					} else {
						_result = null;
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return (_result);
			}

			@Override
			public final ChatSessionServiceResult leaveChatSession(long chatSessionId) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ChatSessionServiceResult _result;
				try {
					_data.writeInterfaceToken(Stub.DESCRIPTOR);
					_data.writeLong(chatSessionId);
					// Again only the code separates leaving from ending or joining; the payload is
					// identical.
					binder.transact(TRANSACTION_leaveChatSession, _data, _reply, 0);
					_reply.readException();
					if ((0 != _reply.readInt())) {
						_result = ChatSessionServiceResult.CREATOR.createFromParcel(_reply);
					} else {
						_result = null;
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return (_result);
			}

			@Override
			public final ChatSessionServiceResult addUserToChatSession(long chatSessionId, String remoteUserId) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ChatSessionServiceResult _result;
				try {
					_data.writeInterfaceToken(Stub.DESCRIPTOR);
					// Session id first, then the user id to add.
					_data.writeLong(chatSessionId);
					_data.writeString(remoteUserId);
					binder.transact(TRANSACTION_addUserToChatSession, _data, _reply, 0);
					_reply.readException();
					if ((0 != _reply.readInt())) {
						_result = ChatSessionServiceResult.CREATOR.createFromParcel(_reply);
					} else {
						_result = null;
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return (_result);
			}

			@Override
			public final ChatSessionServiceResult removeUserFromChatSession(long chatSessionId, String remoteUserId) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ChatSessionServiceResult _result;
				try {
					_data.writeInterfaceToken(Stub.DESCRIPTOR);
					_data.writeLong(chatSessionId);
					_data.writeString(remoteUserId);
					// Same payload as addUserToChatSession; the code selects removal.
					binder.transact(TRANSACTION_removeUserFromChatSession, _data, _reply, 0);
					_reply.readException();
					if ((0 != _reply.readInt())) {
						_result = ChatSessionServiceResult.CREATOR.createFromParcel(_reply);
					} else {
						_result = null;
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return (_result);
			}

			@Override
			public final ChatSessionServiceResult sendTextMessage(long chatSessionId, String message) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ChatSessionServiceResult _result;
				try {
					_data.writeInterfaceToken(Stub.DESCRIPTOR);
					_data.writeLong(chatSessionId);
					// Only the text is sent; sendMessage below adds a byte array after it.
					_data.writeString(message);
					binder.transact(TRANSACTION_sendTextMessage, _data, _reply, 0);
					_reply.readException();
					if ((0 != _reply.readInt())) {
						_result = ChatSessionServiceResult.CREATOR.createFromParcel(_reply);
					} else {
						_result = null;
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return (_result);
			}

			@Override
			public final ChatSessionServiceResult sendMessage(long chatSessionId, String message, byte[] data) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ChatSessionServiceResult _result;
				try {
					_data.writeInterfaceToken(Stub.DESCRIPTOR);
					_data.writeLong(chatSessionId);
					_data.writeString(message);
					// writeByteArray sends the length and then the bytes, read on the other side
					// by createByteArray.
					_data.writeByteArray(data);
					binder.transact(TRANSACTION_sendMessage, _data, _reply, 0);
					_reply.readException();
					if ((0 != _reply.readInt())) {
						_result = ChatSessionServiceResult.CREATOR.createFromParcel(_reply);
					} else {
						_result = null;
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return (_result);
			}

			@Override
			public final ChatSessionServiceResult sendPrivateTextMessage(long chatSessionId, String remoteUserId, String message) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ChatSessionServiceResult _result;
				try {
					_data.writeInterfaceToken(Stub.DESCRIPTOR);
					_data.writeLong(chatSessionId);
					// Recipient before text, matching the sendPrivateTextMessage case.
					_data.writeString(remoteUserId);
					_data.writeString(message);
					binder.transact(TRANSACTION_sendPrivateTextMessage, _data, _reply, 0);
					_reply.readException();
					if ((0 != _reply.readInt())) {
						_result = ChatSessionServiceResult.CREATOR.createFromParcel(_reply);
					} else {
						_result = null;
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return (_result);
			}

			@Override
			public final ChatSessionServiceResult sendPrivateMessage(long chatSessionId, String remoteUserId, String message, byte[] data)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ChatSessionServiceResult _result;
				try {
					_data.writeInterfaceToken(Stub.DESCRIPTOR);
					_data.writeLong(chatSessionId);
					_data.writeString(remoteUserId);
					_data.writeString(message);
					// The bytes go last, after session id, recipient and text.
					_data.writeByteArray(data);
					binder.transact(TRANSACTION_sendPrivateMessage, _data, _reply, 0);
					_reply.readException();
					if ((0 != _reply.readInt())) {
						_result = ChatSessionServiceResult.CREATOR.createFromParcel(_reply);
					} else {
						_result = null;
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return (_result);
			}

			@Override
			public final ChatSessionServiceResult sendIndicator(long chatSessionId, int indicator) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ChatSessionServiceResult _result;
				try {
					_data.writeInterfaceToken(Stub.DESCRIPTOR);
					_data.writeLong(chatSessionId);
					// The indicator follows the session id as a plain int.
					_data.writeInt(indicator);
					binder.transact(TRANSACTION_sendIndicator, _data, _reply, 0);
					_reply.readException();
					if ((0 != _reply.readInt())) {
						_result = ChatSessionServiceResult.CREATOR.createFromParcel(_reply);
					} else {
						_result = null;
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return (_result);
			}

			@Override
			public final ChatSessionServiceResult sendPrivateIndicator(long chatSessionId, String remoteUserId, int indicator) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ChatSessionServiceResult _result;
				try {
					_data.writeInterfaceToken(Stub.DESCRIPTOR);
					_data.writeLong(chatSessionId);
					_data.writeString(remoteUserId);
					// The recipient string precedes the indicator int.
					_data.writeInt(indicator);
					binder.transact(TRANSACTION_sendPrivateIndicator, _data, _reply, 0);
					_reply.readException();
					if ((0 != _reply.readInt())) {
						_result = ChatSessionServiceResult.CREATOR.createFromParcel(_reply);
					} else {
						_result = null;
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return (_result);
			}

			@Override
			public final ChatSessionServiceResult sendReport(int reportId, String remoteUserId, String email, int reportCategory) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ChatSessionServiceResult _result;
				try {
					_data.writeInterfaceToken(Stub.DESCRIPTOR);
					// No session id here: report id, user id, email and category are written in
					// the order the sendReport case reads them.
					_data.writeInt(reportId);
					_data.writeString(remoteUserId);
					_data.writeString(email);
					_data.writeInt(reportCategory);
					// Blocks until the service answers, like every call in this proxy.
					binder.transact(TRANSACTION_sendReport, _data, _reply, 0);
					_reply.readException();
					if ((0 != _reply.readInt())) {
						_result = ChatSessionServiceResult.CREATOR.createFromParcel(_reply);
					} else {
						_result = null;
					}
				} finally {
					// Recycling happens whether or not transact or readException threw, so both
					// parcels go back to the pool.
					_reply.recycle();
					_data.recycle();
				}
				return (_result);
			}
		}
	}
}
