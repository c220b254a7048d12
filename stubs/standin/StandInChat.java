package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import android.os.Bundle;

import jibe.sdk.client.JibeIntents;
import jibe.sdk.client.authentication.IAuthenticationListener;
import jibe.sdk.client.chatsession.ChatSessionServiceResult;
import jibe.sdk.client.chatsession.IChatSession;
import jibe.sdk.client.chatsession.IChatSessionFactory;
import jibe.sdk.client.group.GroupInfo;
import jibe.sdk.client.group.UserInfo;

/**
 * STAND-IN for the engine's chat service (see {@link StandInEngine}): sessions with ids, users and
 * a group flag in memory; every message, indicator and report is recorded in {@link #sent}. A test
 * plays the remote side with {@link #remoteInvite(String, String)}.
 */
public class StandInChat extends IChatSession.Stub {

	/** Result code for a session id the engine does not know. */
	public static final int SESSION_NOT_FOUND = 7;
	public static final String DOMAIN = "ims.standin.test";

	public static final class Chat {
		public final int communityId;
		public final boolean group;
		public final List<String> users = new ArrayList<String>();
		public int state = ChatSessionServiceResult.CHATSESSION_STATE_ESTABLISHING;

		Chat(int communityId, boolean group, String... users) {
			this.communityId = communityId;
			this.group = group;
			this.users.addAll(Arrays.asList(users));
		}
	}

	public final Map<Long, Chat> sessions = new LinkedHashMap<Long, Chat>();
	public final List<String> sent = new ArrayList<String>();
	private final StandInEngine engine;

	StandInChat(StandInEngine engine) {
		this.engine = engine;
	}

	final IChatSessionFactory.Stub factory = new IChatSessionFactory.Stub() {
		public IChatSession getService(String applicationId, String applicationSecret) {
			engine.checkSignIn();
			return StandInChat.this;
		}

		public void startAuthentication(String applicationId, IAuthenticationListener listener) {
			engine.authenticate(listener);
		}
	};

	/** The remote user invites this device to a chat: a new session and the incomingChatSession broadcast. */
	public synchronized long remoteInvite(String remoteUserId, String text) {
		long id = open(new Chat(jibe.sdk.client.communitymanager.CommunityConstants.IMS_COMMUNITY_ID, false, remoteUserId));
		Bundle extras = new Bundle();
		extras.putLong(JibeIntents.EXTRA_SESSION_ID, id);
		extras.putString(JibeIntents.EXTRA_USERID, remoteUserId);
		extras.putString(JibeIntents.EXTRA_TEXT, text);
		engine.broadcast(JibeIntents.ACTION_INCOMING_CHATSESSION, extras);
		return id;
	}

	private long open(Chat chat) {
		long id = engine.nextId();
		sessions.put(id, chat);
		return id;
	}

	private ChatSessionServiceResult record(long sessionId, String what) {
		Chat chat = sessions.get(sessionId);
		if (chat == null)
			return new ChatSessionServiceResult(sessionId, SESSION_NOT_FOUND);
		sent.add(sessionId + " " + what);
		return new ChatSessionServiceResult(sessionId, "msg-" + engine.nextId(), 0);
	}

	public synchronized int getCommunityId(long id) {
		Chat chat = sessions.get(id);
		return chat == null ? -1 : chat.communityId;
	}

	public synchronized boolean isGroupChatSession(long id) {
		Chat chat = sessions.get(id);
		return chat != null && chat.group;
	}

	public synchronized long[] getActiveChatSessions() {
		long[] ids = new long[sessions.size()];
		int i = 0;
		for (long id : sessions.keySet())
			ids[i++] = id;
		return ids;
	}

	public synchronized String getRemoteUserId(long id) {
		Chat chat = sessions.get(id);
		return chat == null || chat.group ? null : chat.users.get(0);
	}

	public synchronized String[] getUsersInChatSession(long id) {
		Chat chat = sessions.get(id);
		return chat == null ? null : chat.users.toArray(new String[0]);
	}

	public synchronized GroupInfo getGroupChatSessionInfo(long id) {
		Chat chat = sessions.get(id);
		if (chat == null || !chat.group)
			return null;
		GroupInfo info = new GroupInfo();
		for (String user : chat.users) {
			UserInfo userInfo = new UserInfo();
			userInfo.setUserUri("\"" + user + "\" <sip:" + user + "@" + DOMAIN + ";user=phone>");
			userInfo.setUserId(user);
			userInfo.setCommunityId(chat.communityId);
			userInfo.setConnectionState(UserInfo.STATE_CONNECTED);
			info.addUser(userInfo);
		}
		return info;
	}

	public synchronized ChatSessionServiceResult getChatSessionState(long id) {
		Chat chat = sessions.get(id);
		return new ChatSessionServiceResult(id, chat == null ? ChatSessionServiceResult.CHATSESSION_STATE_UNKNOWN : chat.state);
	}

	public synchronized ChatSessionServiceResult getChatSessionByUser(String remoteUserId) {
		for (Map.Entry<Long, Chat> entry : sessions.entrySet())
			if (!entry.getValue().group && entry.getValue().users.contains(remoteUserId))
				return new ChatSessionServiceResult(entry.getKey(), 0);
		return new ChatSessionServiceResult(-1, SESSION_NOT_FOUND);
	}

	public synchronized ChatSessionServiceResult startChatSession(int communityId, String remoteUserId) {
		return new ChatSessionServiceResult(open(new Chat(communityId, false, remoteUserId)), 0);
	}

	public synchronized ChatSessionServiceResult startChatSessionWithMessage(int communityId, String remoteUserId, String invitationMessage) {
		long id = open(new Chat(communityId, false, remoteUserId));
		return record(id, "invitation:" + invitationMessage);
	}

	public synchronized ChatSessionServiceResult startGroupChatSession(int communityId, String[] remoteUserIds) {
		return new ChatSessionServiceResult(open(new Chat(communityId, true, remoteUserIds)), 0);
	}

	public synchronized ChatSessionServiceResult startGroupChatSessionWithMessage(int communityId, String[] remoteUserIds, String invitationMessage) {
		long id = open(new Chat(communityId, true, remoteUserIds));
		return record(id, "invitation:" + invitationMessage);
	}

	public synchronized ChatSessionServiceResult endChatSession(long id) {
		Chat chat = sessions.remove(id);
		return new ChatSessionServiceResult(id, chat == null ? SESSION_NOT_FOUND : 0);
	}

	public synchronized ChatSessionServiceResult joinChatSession(long id) {
		Chat chat = sessions.get(id);
		if (chat == null)
			return new ChatSessionServiceResult(id, SESSION_NOT_FOUND);
		chat.state = ChatSessionServiceResult.CHATSESSION_STATE_ESTABLISHED;
		return new ChatSessionServiceResult(id, 0);
	}

	public synchronized ChatSessionServiceResult leaveChatSession(long id) {
		Chat chat = sessions.get(id);
		if (chat == null)
			return new ChatSessionServiceResult(id, SESSION_NOT_FOUND);
		chat.state = ChatSessionServiceResult.CHATSESSION_STATE_DISCONNECTED;
		return new ChatSessionServiceResult(id, 0);
	}

	public synchronized ChatSessionServiceResult addUserToChatSession(long id, String remoteUserId) {
		return changeUsers(id, remoteUserId, true);
	}

	public synchronized ChatSessionServiceResult removeUserFromChatSession(long id, String remoteUserId) {
		return changeUsers(id, remoteUserId, false);
	}

	private ChatSessionServiceResult changeUsers(long id, String user, boolean add) {
		Chat chat = sessions.get(id);
		if (chat == null)
			return new ChatSessionServiceResult(id, SESSION_NOT_FOUND);
		if (!chat.group)
			return new ChatSessionServiceResult(id, ChatSessionServiceResult.ERROR_NOT_A_CONFERERNCE);
		if (add)
			chat.users.add(user);
		else
			chat.users.remove(user);
		return new ChatSessionServiceResult(id, 0);
	}

	public synchronized ChatSessionServiceResult sendTextMessage(long id, String message) {
		return record(id, "text:" + message);
	}

	public synchronized ChatSessionServiceResult sendMessage(long id, String message, byte[] data) {
		return record(id, "data:" + message + ":" + data.length);
	}

	public synchronized ChatSessionServiceResult sendPrivateTextMessage(long id, String remoteUserId, String message) {
		return record(id, "private:" + remoteUserId + ":" + message);
	}

	public synchronized ChatSessionServiceResult sendPrivateMessage(long id, String remoteUserId, String message, byte[] data) {
		return record(id, "privatedata:" + remoteUserId + ":" + message + ":" + data.length);
	}

	public synchronized ChatSessionServiceResult sendIndicator(long id, int indicator) {
		return record(id, "indicator:" + indicator);
	}

	public synchronized ChatSessionServiceResult sendPrivateIndicator(long id, String remoteUserId, int indicator) {
		return record(id, "privateindicator:" + remoteUserId + ":" + indicator);
	}

	public synchronized ChatSessionServiceResult sendReport(int reportId, String remoteUserId, String email, int reportCategory) {
		sent.add("report:" + reportId + ":" + remoteUserId + ":" + email + ":" + reportCategory);
		return new ChatSessionServiceResult(0);
	}
}
