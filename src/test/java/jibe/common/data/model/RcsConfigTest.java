/*
 * Checks how RcsConfig resolves its values from its own settings and from an RcsConfigProfile. Its
 * own settings take precedence, and values it does not set come from the profile. Both the
 * upper-case and the lower-case msisdn placeholders are replaced by the number without its leading
 * "+". Without a profile, values that were never set stay null or false.
 */
package jibe.common.data.model;

import static org.junit.Assert.*;

import org.junit.Test;

public class RcsConfigTest {

	@Test
	public void userValuesWinOverProfileAndMsisdnIsFilledIn() {
		RcsConfigProfile profile = new RcsConfigProfile();
		profile.setUsername("$MSISDN$@ims");
		profile.setPassword("profile-pw");
		profile.setXdmsLogin("xdms-$msisdn$");
		profile.setXdmsPassword("p$msisdn$");
		profile.setSipProxy("proxy.profile");
		profile.setPhoneContext("ctx.profile");
		// The "$" inside the number tests that the substituted text is inserted literally; the
		// empty second argument becomes the private URI.
		RcsConfig config = new RcsConfig("+4412$3", "", profile);

		assertEquals("4412$3@ims", config.getUsername());
		assertEquals("profile-pw", config.getPassword());
		assertEquals("xdms-4412$3", config.getXdmsLogin());
		assertEquals("p4412$3", config.getXdmsPassword());
		assertEquals("proxy.profile", config.getSipProxy());
		assertEquals("", config.getPrivateUri());

		config.setPassword("own-pw");
		config.setXdmsLogin("own-$msisdn$");
		config.setSipProxy("proxy.own");
		config.setPhoneContext("ctx.own");
		// The placeholder is replaced in the config's own values as well as in values that come
		// from the profile.
		config.setPrivateUri("sip:$msisdn$@own");

		assertEquals("own-pw", config.getPassword());
		assertEquals("own-4412$3", config.getXdmsLogin());
		assertEquals("proxy.own", config.getSipProxy());
		assertEquals("ctx.own", config.getPhoneContext());
		assertEquals("sip:4412$3@own", config.getPrivateUri());
	}

	@Test
	public void withoutProfileOnlyOwnValuesRemain() {
		RcsConfig config = new RcsConfig();
		config.setMsisdn("+1");
		config.setPassword("pw");

		assertNull(config.getUsername());
		assertNull(config.getDomain());
		assertEquals("pw", config.getPassword());
		assertFalse(config.isTcpEnabled());
		assertFalse(config.isPresenceEnabled());
	}
}
