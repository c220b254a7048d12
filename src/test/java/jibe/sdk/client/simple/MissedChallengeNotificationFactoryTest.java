/*
 * Checks that MissedChallengeNotificationFactory builds an auto-cancelling notification whose tap
 * opens this app's friend list. It also checks that the factory builds profile PendingIntents
 * carrying the user id from the extras. Both tests depend on the process-wide Config singleton, so
 * each one sets the app id it needs instead of relying on test order.
 */
package jibe.sdk.client.simple;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jibe.sdk.client.apptoapp.Config;

@RunWith(RobolectricTestRunner.class)
public class MissedChallengeNotificationFactoryTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void notificationOpensTheFriendListOfThisApp() {
		// The app id is copied into the friend-list intent, so it must be set before create is
		// called.
		Config.getInstance().setApplicationId("app-id");
		Config.getInstance().setApplicationSecret("app-secret");
		Bundle extras = new Bundle();
		extras.putString("jibe.intent.extra.displayname", "Bo");
		extras.putLong("jibe.intent.extra.jibeUserId", 77);

		Notification notification = MissedChallengeNotificationFactory.create(app, extras);

		assertEquals("Missed challenge!", notification.tickerText);
		assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		Intent friends = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals("jibe.intent.action.arena.showFriends", friends.getAction());
		assertEquals("app-id", friends.getStringExtra("jibe.intent.extra.appid"));
		// Without extras, the factory still attaches a content intent.
		assertNotNull(MissedChallengeNotificationFactory.create(app).contentIntent);

		PendingIntent profile = MissedChallengeNotificationFactory.createPendingArenaProfileIntent(app, extras);
		assertEquals(77, shadowOf(profile).getSavedIntent().getLongExtra("jibe.intent.extra.jibeUserId", -1));
		extras.putLong("jibe.intent.extra.jibeUserId", 78);
		PendingIntent next = MissedChallengeNotificationFactory.createPendingArenaProfileIntent(app, extras);
		assertEquals(78, shadowOf(next).getSavedIntent().getLongExtra("jibe.intent.extra.jibeUserId", -1));
		// Building the profile intent for user 78 must leave the earlier one for 77 unchanged.
		assertEquals("each user's profile keeps its own id", 77, shadowOf(profile).getSavedIntent().getLongExtra("jibe.intent.extra.jibeUserId", -1));
		try {
			// Extras without a user id are rejected with IllegalArgumentException.
			MissedChallengeNotificationFactory.createPendingArenaProfileIntent(app, new Bundle());
			fail("a profile needs a user id");
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void beforeConfigIsSetNoNotificationIsMade() {
		// With a null app id, create throws IllegalStateException instead of returning a
		// notification.
		Config.getInstance().setApplicationId(null);
		try {
			MissedChallengeNotificationFactory.create(app);
			fail();
		} catch (IllegalStateException expected) {
			assertTrue(expected.getMessage().startsWith("App ID has not been set"));
		}
	}
}
