package jibe.sdk.client.simple.arena;

import static jibe.sdk.client.Engines.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jibe.sdk.client.JibeServiceListener.ConnectFailedReason;
import jibe.sdk.client.simple.SimpleApi;
import jibe.sdk.client.simple.SimpleApiStateListener;
import standin.StandInEngine;

@RunWith(RobolectricTestRunner.class)
public class ArenaHelperTest {

	private final StringBuilder heard = new StringBuilder();
	private final SimpleApiStateListener listener = new SimpleApiStateListener() {
		public void onInitialized(SimpleApi api) {
			heard.append("initialized ");
		}

		public void onInitializationFailed(SimpleApi api, ConnectFailedReason reason) {
			heard.append("failed ").append(reason).append(' ');
		}
	};

	@Test
	public void startsTheFriendPicker() throws Exception {
		StandInEngine engine = install();
		ArenaHelper helper = new ArenaHelper(RuntimeEnvironment.getApplication(), listener);
		try {
			helper.startFriendPicker();
			fail("not initialized yet");
		} catch (IllegalStateException expected) {
		}
		// Turning the main looper delivers onInitialized, and after that the helper accepts
		// requests.
		idle();

		helper.startFriendPicker();

		assertEquals("initialized ", heard.toString());
		assertEquals(1, engine.arena.friendPickerRequests.get());
		helper.dispose();
		assertTrue(helper.isDisposed());
		try {
			helper.startFriendPicker();
			fail("disposed");
		} catch (IllegalStateException expected) {
		}
	}
}
