package jibe.sdk.client.simple;

import static jibe.sdk.client.Engines.*;
import static org.junit.Assert.*;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import jibe.sdk.client.communitymanager.CommunityConstants;
import jibe.sdk.client.session.Media;
import jibe.sdk.client.session.udp.UdpMedia;
import standin.StandInCalls;
import standin.StandInEngine;

@RunWith(RobolectricTestRunner.class)
public class ChallengeDialogTest {

	private static final int IMS = CommunityConstants.IMS_COMMUNITY_ID;
	private StandInEngine engine;
	private Activity activity;
	/**
	 * One string per listener callback, so tests can assert both the order and the count of dialog
	 * outcomes.
	 */
	private final List<String> heard = new ArrayList<String>();
	private final ChallengeDialog.Listener listener = new ChallengeDialog.Listener() {
		public void onAccepted(ChallengeDialog dialog, Intent intent) {
			heard.add("accepted " + intent.getAction());
		}

		public void onRejected(ChallengeDialog dialog) {
			heard.add("rejected");
		}

		public void onError(ChallengeDialog dialog, int errorCode) {
			heard.add("error " + errorCode);
		}
	};

	@Before
	public void setUp() {
		engine = install();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Makes up to 200 tries, turning the main looper and sleeping 10 ms between them, so about two
	 * seconds of sleep at most; the final assert fails the test if the condition never held.
	 */
	private static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			idle();
			Thread.sleep(10);
		}
		assertTrue(condition.getAsBoolean());
	}

	/** Shows the dialog for the intent and waits until its connection monitors the session. */
	private ChallengeDialog show(Intent intent) throws Exception {
		ChallengeDialog dialog = new ChallengeDialog(activity);
		dialog.show(listener, intent);
		assertTrue(dialog.isShowing());
		// the services bind; the connection starts monitoring on its own thread
		await(() -> ((SimpleConnection) ReflectionHelpers.getField(dialog, "connection")).getState() == SimpleConnection.State.MONITORING);
		return dialog;
	}

	@Test
	public void acceptHandsEachKindOfIntentToTheApp() throws Exception {
		engine.calls.initiateCall(IMS, "+15550001", null);
		Intent call = incoming();
		engine.videoSharing.shareLiveVideo(0, "+15550001", null);
		Intent share = incoming();
		engine.fileTransfer.remoteSend("+15550002", File.createTempFile("challenge", ".txt"), false);
		Intent file = incoming();
		engine.sessions.createSession(IMS, "+15550003", new Media[] { new UdpMedia(null, 40000) });
		Intent data = incoming();

		for (Intent intent : new Intent[] { call, share, file, data }) {
			ChallengeDialog dialog = show(intent);
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			idle();
			assertFalse(dialog.isShowing());
			assertEquals("accepted " + intent.getAction(), heard.get(heard.size() - 1));
		}
		// Four accepts give exactly four events, so no reject or error fired alongside any of
		// them.
		assertEquals(4, heard.size());
		try {
			// A chat session intent is refused with IllegalArgumentException instead of being
			// shown.
			new ChallengeDialog(activity).show(listener, new Intent("jibe.intent.action.incomingChatSession.app-id"));
			fail("a chat cannot be challenged");
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void declineRejectsTheSession() throws Exception {
		long callerId = engine.calls.initiateCall(IMS, "+15550001", null).getSessionId();
		ChallengeDialog dialog = show(incoming());

		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();

		assertEquals(List.of("rejected"), heard);
		assertFalse(dialog.isShowing());
		// CALL_NOT_FOUND here shows that declining ended the session rather than only hiding the
		// dialog.
		assertEquals(StandInCalls.CALL_NOT_FOUND, engine.calls.terminateCall(callerId).getResultCode());
	}

	@Test
	public void closesWhenTheRemoteSideEnds() throws Exception {
		long callerId = engine.calls.initiateCall(IMS, "+15550001", null).getSessionId();
		final ChallengeDialog dialog = show(incoming());

		engine.calls.terminateCall(callerId);

		await(() -> !dialog.isShowing());
		// A remote hang-up closes the dialog without calling onAccepted, onRejected or onError.
		assertTrue(heard.isEmpty());
	}
}
