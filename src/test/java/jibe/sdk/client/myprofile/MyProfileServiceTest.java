/*
 * Checks how MyProfileService turns the string values in the engine's myProfile map into typed
 * results, and what each getter returns when the errors map reports a code for that key or the key
 * has no value.
 */
package jibe.sdk.client.myprofile;

import static jibe.sdk.client.Engines.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jibe.sdk.client.JibeServiceListenerAdapter;
import standin.StandInEngine;

@RunWith(RobolectricTestRunner.class)
public class MyProfileServiceTest {

	@Test
	public void eachValueOfTheProfile() throws Exception {
		StandInEngine engine = install();
		// The user id is stored as the string "4711" and read back as the int 4711.
		engine.myProfile.values.put(MyProfileService.STATE_USERID, "4711");
		engine.myProfile.values.put(MyProfileService.STATE_DISPLAY_NAME, "Ann");
		engine.myProfile.values.put(MyProfileService.STATE_THUMBNAIL_URL, "http://thumb");
		engine.myProfile.values.put(MyProfileService.STATE_MSISDN, "+15551234");
		engine.myProfile.values.put(MyProfileService.STATE_EMAIL, "ann@example.test");
		// "TRUE" here and "true" below both read as true, so boolean values are read regardless of
		// case.
		engine.myProfile.values.put(MyProfileService.STATE_IS_LOGGEDIN, "TRUE");
		engine.myProfile.values.put(MyProfileService.STATE_HAS_ACCOUNT, "true");
		// The country code stays a string.
		engine.myProfile.values.put(MyProfileService.STATE_COUNTRY_CODE, "1");
		MyProfileService profile = connected(new MyProfileService(RuntimeEnvironment.getApplication(), new JibeServiceListenerAdapter()));

		assertEquals(4711, profile.getUserId());
		assertEquals("Ann", profile.getDisplayName());
		assertEquals("http://thumb", profile.getThumbnailUrl());
		assertEquals("+15551234", profile.getMsisdn());
		assertEquals("ann@example.test", profile.getEmail());
		assertTrue(profile.isLoggedIn());
		assertTrue(profile.hasAccount());
		assertEquals("1", profile.getCountryCode());
	}

	@Test
	public void engineErrorCodesGiveNoValueOrTheDefault() throws Exception {
		StandInEngine engine = install();
		engine.myProfile.values.put(MyProfileService.STATE_EMAIL, "ann@example.test");
		// An error code for a key wins over its value: the email is set, yet FORBIDDEN makes the
		// getter return null.
		engine.myProfile.errors.put(MyProfileService.STATE_EMAIL, MyProfileServiceResult.ERROR_FORBIDDEN);
		// ERROR_ID_NOT_SUPPORTED on the logged-in key makes isLoggedIn false.
		engine.myProfile.errors.put(MyProfileService.STATE_IS_LOGGEDIN, MyProfileServiceResult.ERROR_ID_NOT_SUPPORTED);
		MyProfileService profile = connected(new MyProfileService(RuntimeEnvironment.getApplication(), new JibeServiceListenerAdapter()));

		assertNull(profile.getEmail());
		assertNull("not set", profile.getDisplayName());
		// An unset user id reads as 0.
		assertEquals(0, profile.getUserId());
		assertFalse(profile.isLoggedIn());
	}
}
