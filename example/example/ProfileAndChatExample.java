package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jibe.sdk.client.JibeServiceListenerAdapter;
import jibe.sdk.client.apptoapp.Config;
import jibe.sdk.client.chatsession.ChatSessionService;
import jibe.sdk.client.chatsession.ChatSessionServiceResult;
import jibe.sdk.client.communitymanager.CommunityConstants;
import jibe.sdk.client.myprofile.MyProfileService;
import standin.StandInEngine;

/**
 * Example: an app reads its user's profile and sends a chat message. Robolectric is the host; the
 * stand-in engine plays the engine app. Run it with
 * {@code mvn -B test -Dtest=ProfileAndChatExample}.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileAndChatExample {

	@Test
	public void run() throws Exception {
		// the host's part: the engine app on the phone, and the app's App2App configuration
		Application app = RuntimeEnvironment.getApplication();
		StandInEngine engine = StandInEngine.install(app);
		engine.myProfile.values.put(MyProfileService.STATE_DISPLAY_NAME, "Ann Example");
		engine.myProfile.values.put(MyProfileService.STATE_MSISDN, "+15550100");
		Config.getInstance().setApplicationId("example-app");
		Config.getInstance().setApplicationSecret("example-secret");

		// the app's part
		MyProfileService profile = new MyProfileService(app, new JibeServiceListenerAdapter() {
			@Override
			public void handleServiceConnected(String service) {
				System.out.println("connected: " + service);
			}
		});
		ChatSessionService chat = new ChatSessionService(app, new JibeServiceListenerAdapter());
		profile.connect();
		chat.connect();
		shadowOf(Looper.getMainLooper()).idle(); // the binders arrive on the main thread

		System.out.println("profile: " + profile.getDisplayName() + ", " + profile.getMsisdn());
		long session = chat.startChatSession(CommunityConstants.IMS_COMMUNITY_ID, "+15550199").getSessionId();
		ChatSessionServiceResult sent = chat.sendTextMessage(session, "Hello from the example");
		System.out.println("chat session " + session + ": message " + sent.getMessageId() + " sent, result code " + sent.getResultCode());
		profile.disconnect();
		chat.disconnect();
	}
}
