/*
 * Under Robolectric, connects MyProfileService to the engine from StandInEngine.install and
 * records each listener callback as a line in heard. connect turns the main looper so the bind
 * completes before the checks. The tests cover a normal connect and disconnect, unbinding a
 * connection still being bound, a missing engine, calls made while Config is empty, and how
 * refused sign-ins and authentication codes become ConnectFailedReason values.
 */
package jibe.sdk.client;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jibe.sdk.client.JibeServiceListener.ConnectFailedReason;
import jibe.sdk.client.apptoapp.Config;
import jibe.sdk.client.myprofile.MyProfileService;
import standin.StandInEngine;

@RunWith(RobolectricTestRunner.class)
public class ServiceConnectionTest {

	private Application app;
	private final List<String> heard = new ArrayList<String>();
	private final JibeServiceListener listener = new JibeServiceListener() {
		public void handleServiceConnected(String service) {
			heard.add("connected " + service);
		}

		public void handleServiceConnectFailed(String service, ConnectFailedReason reason) {
			heard.add("failed " + reason);
		}

		public void handleServiceDisconnected(String service) {
			heard.add("disconnected " + service);
		}
	};

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		Config.getInstance().setApplicationId("app-id");
		Config.getInstance().setApplicationSecret("app-secret");
	}

	private MyProfileService connect() {
		MyProfileService service = new MyProfileService(app, listener);
		assertTrue(service.connect());
		// The connected callback arrives on the main looper, so isConnected and heard are checked
		// only after it has run.
		shadowOf(Looper.getMainLooper()).idle();
		return service;
	}

	@Test
	public void serviceConnectsThroughItsFactoryAndDisconnects() throws Exception {
		// The engine serves "Ann" for the display name key, which getDisplayName must return once
		// connected.
		StandInEngine.install(app).myProfile.values.put(MyProfileService.STATE_DISPLAY_NAME, "Ann");

		MyProfileService service = connect();

		assertEquals(List.of("connected " + MyProfileService.class.getName()), heard);
		assertTrue(service.isConnected());
		assertEquals("Ann", service.getDisplayName());
		service.disconnect();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(service.isConnected());

		MyProfileService pending = new MyProfileService(app, listener);
		pending.connect();
		// disconnect comes before any looper turn, so the bind never completed, and no bound
		// connection may remain.
		pending.disconnect();
		assertTrue("a connection still binding is unbound", shadowOf(app).getBoundServiceConnections().isEmpty());
	}

	@Test
	public void missingEngineSendsTheUserToTheMarket() {
		// The failure is reported during connect itself: heard and the started activity are
		// checked without a looper turn.
		assertFalse(new MyProfileService(app, listener).connect());

		assertEquals(List.of("failed ENGINE_NOT_INSTALLED"), heard);
		Intent market = shadowOf(app).getNextStartedActivity();
		assertEquals("market://details?id=jibe.sdk", market.getDataString());
	}

	@Test
	public void callsBeforeConfigIsSetAreRefused() throws Exception {
		StandInEngine.install(app);
		// Config is cleared after install: the connection still succeeds, but profile calls throw
		// the not-configured error, and after disconnect they throw the not-connected error
		// instead.
		Config.getInstance().setApplicationId(null);
		Config.getInstance().setApplicationSecret(null);
		MyProfileService service = connect();

		assertTrue(service.isConnected());
		try {
			service.getEmail();
			fail();
		} catch (JibeApp2AppNotConfiguredException expected) {
		}
		service.disconnect();
		shadowOf(Looper.getMainLooper()).idle();
		try {
			service.getEmail();
			fail();
		} catch (JibeServiceNotConnectedException expected) {
		}
	}

	@Test
	public void refusedSignInReachesTheListenerAsItsReason() {
		StandInEngine engine = StandInEngine.install(app);
		engine.refuseSignIn("APPLICATION_DISABLED");
		connect();
		// An unrecognised reason name comes back as UNKNOWN.
		engine.refuseSignIn("not a reason");
		connect();
		// Codes 102, 110, 112 and 999 give, in order, NETWORK_DISCONNECTED, USER_CANCELED, NO_SIM
		// and AUTHENTICATION_FAILED in the expected list.
		for (int code : new int[] { 102, 110, 112, 999 }) {
			engine.failAuthentication(code);
			connect();
		}

		// Only the failure lines are compared, so any disconnected lines are dropped first.
		heard.removeIf(line -> line.startsWith("disconnected"));
		assertEquals(List.of("failed APPLICATION_DISABLED", "failed UNKNOWN", "failed NETWORK_DISCONNECTED",
				"failed USER_CANCELED", "failed NO_SIM", "failed AUTHENTICATION_FAILED"), heard);
		// An exception fromThrowable does not map to a reason gives UNKNOWN.
		assertEquals(ConnectFailedReason.UNKNOWN, ConnectFailedReason.fromThrowable(new SecurityException()));
	}
}
