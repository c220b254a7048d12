/*
 * Tests HistoryDatabase, which keeps call, video sharing, data session, chat and file transfer
 * entries in one table. A contacts provider is prepared so that +15550001 maps to raw contact 11
 * and contact 21, while other numbers have no contact. Entries are created from incoming intents,
 * whose action picks the entry type, and from insertOutgoing methods that take a session id; later
 * calls change state, read flags and duration by session id, message id or row id. The row helper
 * reads a stored row back as ContentValues.
 */
package jibe.sdk.client.history;

import static jibe.sdk.client.history.HistoryDatabaseConstants.*;
import jibe.sdk.client.history.HistoryDatabaseConstants.Direction;
import jibe.sdk.client.history.HistoryDatabaseConstants.State;
import jibe.sdk.client.history.HistoryDatabaseConstants.Type;
import static jibe.sdk.client.history.HistoryDatabaseConstants.BaseColumns.*;
import static org.junit.Assert.*;

import java.security.InvalidParameterException;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInContacts;

@RunWith(RobolectricTestRunner.class)
public class HistoryDatabaseTest {

	private HistoryDatabase history;

	@Before
	public void setUp() {
		// Contacts are prepared before the database is created so lookups during insertion find
		// +15550001.
		StandInContacts.install();
		StandInContacts.addPhone("+15550001", 11, 21);
		// Each test gets a new database, closed again in close().
		history = new HistoryDatabase(RuntimeEnvironment.getApplication());
	}

	@After
	public void close() {
		history.close();
	}

	/**
	 * Reads the row with the given _ID, fails the test if there is none, and copies its columns
	 * into ContentValues.
	 */
	private ContentValues row(long id) {
		try (Cursor c = history.getReadableDatabase().query(HISTORY_TABLE, null, _ID + "=?", new String[] { String.valueOf(id) }, null, null, null)) {
			assertTrue("row " + id, c.moveToFirst());
			ContentValues values = new ContentValues();
			DatabaseUtils.cursorRowToContentValues(c, values);
			return values;
		}
	}

	/**
	 * Builds an intent whose action has ".app-id" appended and which carries the session id and
	 * user id extras.
	 */
	private static Intent incoming(String action, long sessionId, String user) {
		return new Intent(action + ".app-id").putExtra("jibe.intent.extra.sessionid", sessionId).putExtra("jibe.intent.extra.userid", user);
	}

	@Test
	public void incomingIntentsOfEveryKindWithTheContactFound() {
		long call = history.insertIncomingHistoryEntry(incoming("jibe.intent.action.incomingCall", 1, "+15550001"));
		long share = history.insertIncomingHistoryEntry(incoming("jibe.intent.action.incomingVideoShare", 2, "+15550002"));
		long data = history.insertIncomingHistoryEntry(incoming("jibe.intent.action.incomingDataSession", 3, "+15550002"));
		long session = history.insertIncomingHistoryEntry(incoming("jibe.intent.action.incomingChatSession", 4, "+15550002"));
		// The message shares session id 4 with the chat session yet gets its own row, with its
		// text in TEXT1 and state SUCCEEDED.
		long message = history.insertIncomingHistoryEntry(incoming("jibe.intent.action.incomingChatMessage", 4, "+15550002").putExtra("jibe.intent.extra.text", "hi"));
		long file = history.insertIncomingHistoryEntry(incoming("jibe.intent.action.incomingFileTransfer", 5, "+15550002")
				.putExtra("jibe.intent.extra.filename", "a.txt").putExtra("jibe.intent.extra.size", 42L));

		ContentValues callRow = row(call);
		assertEquals(Type.CALL, (int) callRow.getAsInteger(TYPE));
		assertEquals(Direction.INCOMING, (int) callRow.getAsInteger(DIRECTION));
		// Contact 21 and raw contact 11 come from the contact lookup of +15550001.
		assertEquals(21L, (long) callRow.getAsLong(REMOTE_PARTY_CONTACT_ID));
		assertEquals(11L, (long) callRow.getAsLong(REMOTE_PARTY_RAW_CONTACT_ID));
		// +15550002 has no contact, so the contact id is null.
		assertNull("no contact has this number", row(share).getAsLong(REMOTE_PARTY_CONTACT_ID));
		assertEquals(Type.VIDEO_SHARING, (int) row(share).getAsInteger(TYPE));
		assertEquals(Type.DATA_SESSION, (int) row(data).getAsInteger(TYPE));
		assertEquals(Type.CHAT_SESSION, (int) row(session).getAsInteger(TYPE));
		assertEquals("hi", row(message).getAsString(TEXT1));
		assertEquals(State.SUCCEEDED, (int) row(message).getAsInteger(STATE));
		assertEquals("a.txt", row(file).getAsString(TEXT1));
		assertEquals(42L, (long) row(file).getAsLong(NUMBER2));
	}

	@Test
	public void outgoingEntriesStatesReadFlagsDurationAndClear() throws Exception {
		// Session ids 7, 8 and 9 and message id msg-1 are what the later update calls address.
		long call = history.insertOutgoingCall("+15550001", 7);
		long message = history.insertOutgoingChatMessage("+15550001", "hello", 8, "msg-1");
		long file = history.insertOutgoingFileTransfer("+15550001", 9, "b.png", 10, new byte[] { 1 }, "image/png");
		assertEquals(Direction.OUTGOING, (int) row(call).getAsInteger(DIRECTION));
		assertEquals(21L, (long) row(message).getAsLong(REMOTE_PARTY_CONTACT_ID));

		// Updating session 7 stores the state and puts the extra value 64000 in INFO.
		assertTrue(history.updateState(7, State.SUCCEEDED, 64000));
		assertEquals(State.SUCCEEDED, (int) row(call).getAsInteger(STATE));
		assertEquals(64000L, (long) row(call).getAsLong(INFO));
		// No entry has session 99, so the update reports false.
		assertFalse(history.updateState(99, State.FAILED));
		assertTrue(history.updateOutgoingChatMessageState("msg-1", State.DISPLAYED));
		// The incoming variant does not match an outgoing message, so it reports false and leaves
		// the state.
		assertFalse("the message went out, it did not come in", history.updateIncomingChatMessageState("msg-1", State.DISPLAYED));
		assertEquals(State.DISPLAYED, (int) row(message).getAsInteger(STATE));
		assertTrue(history.updateChatReadState("msg-1", -1, true));
		// File read state is addressed by row id, not session id, and sets NUMBER3 to 1.
		assertTrue(history.updateFileTransferReadState(file, true));
		assertEquals(1, (int) row(file).getAsInteger(NUMBER3));
		ContentValues minuteAgo = new ContentValues();
		minuteAgo.put(TIMESTAMP, System.currentTimeMillis() - 60000);
		// The call's timestamp is moved back one minute so the computed duration is at least 60000
		// ms.
		history.getWritableDatabase().update(HISTORY_TABLE, minuteAgo, _ID + "=?", new String[] { String.valueOf(call) });
		assertTrue(history.calculateDuration(7));
		assertTrue(row(call).getAsLong(DURATION) >= 60000);

		// With automatic lookup off, even a known number is stored without a contact id.
		history.setAutomaticContactIdLookup(false);
		assertNull(row(history.insertOutgoingVideoSharing("+15550001", 10)).getAsLong(REMOTE_PARTY_CONTACT_ID));
		// clearDatabase removes every row of the table.
		history.clearDatabase();
		try (Cursor c = history.getReadableDatabase().query(HISTORY_TABLE, null, null, null, null, null, null)) {
			assertEquals(0, c.getCount());
		}
	}

	@Test
	public void entriesWithoutUserOrOfUnknownKindAreRefused() {
		try {
			// An empty user id is refused with InvalidParameterException.
			history.insertOutgoingCall("", 1);
			fail();
		} catch (InvalidParameterException expected) {
		}
		try {
			// An incoming-call intent without session and user extras is refused.
			history.insertIncomingCall(new Intent("jibe.intent.action.incomingCall.app-id"));
			fail();
		} catch (InvalidParameterException expected) {
		}
		try {
			// An action of a kind the database does not know is refused.
			history.insertIncomingHistoryEntry(incoming("jibe.intent.action.challenge", 1, "+1"));
			fail();
		} catch (InvalidParameterException expected) {
		}
	}
}
