/*
 * Drives AuthenticationService directly, and AuthenticationHelper through its listener, against
 * the engine that Engines.install sets up. The helper becomes ready only after a looper turn
 * connects its services, goes from authenticating to authenticated on the next turn, and refuses a
 * second start; heard records the ready, success and failure callbacks in order.
 */
package jibe.sdk.client.authentication;

import static jibe.sdk.client.Engines.*;
import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jibe.sdk.client.JibeServiceListenerAdapter;
import jibe.sdk.client.simple.authentication.AuthenticationHelper;
import jibe.sdk.client.simple.authentication.AuthenticationHelperListener;
import standin.StandInEngine;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	private final List<String> heard = new ArrayList<String>();
	private final AuthenticationHelperListener listener = new AuthenticationHelperListener() {
		public void onReady() {
			heard.add("ready");
		}

		public void onAuthenticationSuccessful() {
			heard.add("success");
		}

		public void onAuthenticationFailed(int reason) {
			heard.add("failed " + reason);
		}
	};

	@Test
	public void authenticationServiceCalls() throws Exception {
		StandInEngine engine = install();
		AuthenticationService service = connected(new AuthenticationService(RuntimeEnvironment.getApplication(), new JibeServiceListenerAdapter()));

		assertFalse(service.isLoggedInToJibe());
		service.startJibeAuthentication("callback");
		// Starting authentication through the service marks the user as logged in at once, without
		// a looper turn.
		assertTrue(service.isLoggedInToJibe());
		String first = service.getOneTimeAuthString();
		// Each call returns a new one-time string.
		assertNotEquals(first, service.getOneTimeAuthString());
		service.addThirdPartyAccount("type", "name", "id", "token");
		// The engine stores each third-party account as its four fields joined by colons.
		assertEquals(List.of("type:name:id:token"), engine.authentication.thirdPartyAccounts);
	}

	@Test
	public void helperLogsInFromReadyToSuccess() throws Exception {
		install();
		AuthenticationHelper helper = new AuthenticationHelper(RuntimeEnvironment.getApplication(), listener);
		assertFalse(helper.isReady());
		// The helper is not ready until its services connect, which takes a looper turn.
		idle();
		assertTrue(helper.isReady());
		assertEquals(List.of("ready"), heard);

		helper.startJibeAuthentication();
		assertTrue(helper.isAuthenticating());
		idle();

		assertTrue(helper.isAuthenticated());
		assertEquals(List.of("ready", "success"), heard);
		try {
			// A helper that has already authenticated throws IllegalStateException on a second
			// start.
			helper.startJibeAuthentication();
			fail("a helper authenticates once");
		} catch (IllegalStateException expected) {
		}
		helper.close();
		assertTrue(helper.isClosed());
	}

	@Test
	public void helperReportsTheLoginFailureAndAnAlreadyLoggedInUser() throws Exception {
		StandInEngine engine = install();
		AuthenticationHelper helper = new AuthenticationHelper(RuntimeEnvironment.getApplication(), listener);
		try {
			// Starting before the services connect throws IOException, since the helper is not
			// ready yet.
			helper.startJibeAuthentication();
			fail("not ready before the services connect");
		} catch (java.io.IOException expected) {
		}
		idle();
		// The failure code set on the engine reaches the listener unchanged once the looper turns.
		engine.authentication.loginFailure = 42;
		helper.startJibeAuthentication();
		idle();
		assertEquals(List.of("ready", "failed 42"), heard);

		engine.authentication.loggedIn = true;
		AuthenticationHelper second = new AuthenticationHelper(RuntimeEnvironment.getApplication(), listener);
		idle();
		// With the engine already logged in, start finishes at once: the helper is authenticated
		// and success is heard with no looper turn after start.
		second.startJibeAuthentication();
		assertTrue(second.isAuthenticated());
		assertEquals("success", heard.get(heard.size() - 1));
	}
}
