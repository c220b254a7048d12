/*
 * Exercises ChatSessionService against a freshly installed engine: one-to-one sessions and their
 * messages, group sessions whose members are found from SIP URIs, and a group event written to a
 * Parcel and read back. Each send made through the service is recorded in the engine's chat.sent
 * list as a string, so the tests check what reached the engine and in what order. Group members
 * are looked up through GroupInfo both by URI and by user id.
 */
package jibe.sdk.client.chatsession;

import static jibe.sdk.client.Engines.*;
import static org.junit.Assert.*;

import java.util.List;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jibe.sdk.client.JibeServiceListenerAdapter;
import jibe.sdk.client.communitymanager.CommunityConstants;
import jibe.sdk.client.events.JibeEvent;
import jibe.sdk.client.group.GroupInfo;
import jibe.sdk.client.group.UserInfo;
import standin.StandInEngine;

@RunWith(RobolectricTestRunner.class)
public class ChatSessionServiceTest {

	private static final int IMS = CommunityConstants.IMS_COMMUNITY_ID;

	/**
	 * Builds a new service over the application with a listener adapter that ignores callbacks,
	 * and returns it once connected.
	 */
	private ChatSessionService connect() {
		return connected(new ChatSessionService(RuntimeEnvironment.getApplication(), new JibeServiceListenerAdapter()));
	}

	@Test
	public void oneToOneSessionWithMessages() throws Exception {
		StandInEngine engine = install();
		ChatSessionService chat = connect();

		// Starting with an initial text sends it as the invitation, which appears first in the
		// sent list.
		ChatSessionServiceResult started = chat.startChatSession(IMS, "+15550001", "hello");
		long id = started.getSessionId();
		assertTrue(started.succeeded());
		assertEquals("+15550001", chat.getRemoteUserId(id));
		assertFalse(chat.isGroupChatSession(id));
		assertEquals(IMS, chat.getCommunityId(id));
		assertEquals(id, chat.getChatSessionByUser("+15550001").getSessionId());
		// The session stays ESTABLISHING until joinChatSession, then reports ESTABLISHED.
		assertEquals(ChatSessionServiceResult.CHATSESSION_STATE_ESTABLISHING, chat.getSessionState(id).getResultCode());
		assertTrue(chat.joinChatSession(id).succeeded());
		assertEquals(ChatSessionServiceResult.CHATSESSION_STATE_ESTABLISHED, chat.getSessionState(id).getResultCode());

		ChatSessionServiceResult text = chat.sendTextMessage(id, "how are you");
		assertNotNull(text.getMessageId());
		chat.sendMessage(id, "blob", new byte[] { 1, 2, 3 });
		chat.sendIndicator(id, 1);
		chat.sendReport(IMS, "+15550001", "spam@example.test", 2);
		// Every entry is prefixed by the session id except the report, which carries community,
		// number, address and reason; the data entry records the byte count, 3, not the bytes.
		assertEquals(List.of(id + " invitation:hello", id + " text:how are you", id + " data:blob:3", id + " indicator:1",
				"report:" + IMS + ":+15550001:spam@example.test:2"), engine.chat.sent);

		// Adding a user to a one-to-one session is refused with ERROR_NOT_A_CONFERERNCE.
		assertEquals(ChatSessionServiceResult.ERROR_NOT_A_CONFERERNCE, chat.addUserToChatSession(id, "+15550002").getResultCode());
		assertTrue(chat.endChatSession(id).succeeded());
		assertEquals(0, chat.getActiveChatSessions().length);
		// Once ended, the id is unknown and a send to it returns result code 7.
		assertEquals(7, chat.sendTextMessage(id, "late").getResultCode());
	}

	@Test
	public void groupSessionWithUsersFromSipUris() throws Exception {
		StandInEngine engine = install();
		ChatSessionService chat = connect();

		long id = chat.startGroupChatSession(IMS, new String[] { "+15550001", "+15550002" }).getSessionId();
		assertTrue(chat.isGroupChatSession(id));
		assertTrue(chat.addUserToChatSession(id, "+15550003").succeeded());
		assertTrue(chat.removeUserFromChatSession(id, "+15550001").succeeded());
		chat.sendPrivateTextMessage(id, "+15550002", "psst");
		chat.sendPrivateMessage(id, "+15550002", "file", new byte[2]);
		chat.sendPrivateIndicator(id, "+15550003", 0);
		// Only the three private sends reach the list; starting a group without text and changing
		// its members add no entries.
		assertEquals(3, engine.chat.sent.size());

		// +15550001 was removed, leaving the other two members in order.
		assertArrayEquals(new String[] { "+15550002", "+15550003" }, chat.getUsersInChatSession(id));
		GroupInfo group = chat.getGroupChatSessionInfo(id);
		// A URI carrying an extra tag parameter still finds the user, whose stored URI parameters
		// are user=phone.
		UserInfo user = group.getUserByUri("sip:+15550003@" + standin.StandInChat.DOMAIN + ";tag=x");
		assertEquals("+15550003", user.getDisplayName());
		assertEquals("user=phone", user.getUserUriParams());
		assertSame(user, group.getUserById("+15550003"));
		// The removed member no longer resolves by URI.
		assertNull(group.getUserByUri("sip:+15550001@" + standin.StandInChat.DOMAIN));
		assertTrue(chat.leaveChatSession(id).succeeded());
		assertEquals(ChatSessionServiceResult.CHATSESSION_STATE_DISCONNECTED, chat.getSessionState(id).getResultCode());
		// The overload with a welcome text also starts a group session.
		assertTrue(chat.startGroupChatSession(IMS, new String[] { "+1" }, "welcome").succeeded());
	}

	@Test
	public void groupEventCrossesAParcelAsItsOwnClass() {
		// The event's source is 77, its code 10003 and its info 5.
		UserInfo user = new UserInfo();
		user.setUserUri("\"Bo\" <sip:+15550009@ims.example;user=phone>");
		user.setUserId("+15550009");
		Parcel parcel = Parcel.obtain();
		new GroupChatSessionEvent(77, 10003, 5, user).writeToParcel(parcel, 0);
		// Rewinds the parcel so reading starts where writing began.
		parcel.setDataPosition(0);

		// Reading through the base JibeEvent CREATOR still yields a GroupChatSessionEvent, so the
		// parcel carries which subclass to rebuild.
		JibeEvent event = JibeEvent.CREATOR.createFromParcel(parcel);

		assertTrue(event instanceof GroupChatSessionEvent);
		assertEquals(10003, event.getEventCode());
		assertEquals(77, event.getSource());
		assertEquals(5, event.getInfo());
		assertEquals("\"Bo\" <sip:+15550009@ims.example;user=phone>", ((GroupChatSessionEvent) event).getUser().getFullUserUri());
		// Returns the parcel to the pool once the assertions are done.
		parcel.recycle();
	}
}
