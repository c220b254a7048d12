/*
 * Checks the community catalogue: lookups by id, network and display name; the registerable and
 * external IM sets; icon URLs; and the auto-registered flag. It also checks that capability tests
 * need every bit of a mask, and that CommunityBitMap converts between strings, ints and community
 * ids.
 */
package jibe.common.community;

import static org.junit.Assert.*;

import java.util.BitSet;

import jibe.common.data.dto.CommunityBitMap;
import jibe.common.data.dto.CommunityDto;

import org.junit.Test;

public class CommunityTest {

	@Test
	public void catalogueLookups() {
		assertSame(Community.FACEBOOK, Community.fromId(6));
		assertSame(Community.TWITTER, Community.fromNetwork("twit"));
		assertSame(Community.JIBE, Community.fromDisplayName("Mobile"));
		assertTrue(Community.validateId(22));
		// Id 3 is expected to be rejected, while id 22 is accepted.
		assertFalse(Community.validateId(3));
		assertTrue(Community.getRegisterableCommunities().contains(Community.GOOGLE));
		assertFalse(Community.getRegisterableCommunities().contains(Community.RSS));
		assertTrue(Community.getExternalImCommunities().contains(Community.YC));
		assertTrue(Community.FACEBOOK.getIconURL().endsWith("/cid_6.png"));
		assertTrue(Community.VODAFONE_CUSTOMER_CARE.isAutoRegistered());
	}

	@Test
	public void capabilityBitsNeedEveryBitOfTheMask() {
		int caps = Community.FACEBOOK.getCapabilities();
		assertTrue(Capability.canDo(caps, Capability.GET_SET_MY_STATUS));
		// A capability set that holds only GET_MY_STATUS does not satisfy GET_SET_MY_STATUS, so
		// canDo needs all bits of the mask, not just some of them.
		assertFalse(Capability.canDo(Capability.GET_MY_STATUS, Capability.GET_SET_MY_STATUS));
		assertTrue(Capability.canRegister(Capability.CAN_WEB_REGISTER));
		assertFalse(Capability.canRegister(Capability.NO_MOBILE_REGISTER_ADD));
		assertTrue(Capability.restrictedMobileRegisterationAdd(Community.ORKUT.getCapabilities()));
		assertTrue(Capability.canChat(Community.GOOGLE.getCapabilities()));
		assertFalse(Capability.canChat(caps));
	}

	@Test
	public void bitMapConversions() {
		// The ones in "101" are expected at positions 1 and 3, with position 2 clear, and those
		// bits read back as the int 5.
		BitSet bits = CommunityBitMap.create("101");
		assertTrue(bits.get(3));
		assertFalse(bits.get(2));
		assertTrue(bits.get(1));
		assertEquals(5, CommunityBitMap.intValue(bits));

		CommunityBitMap map = new CommunityBitMap();
		map.setCommunities(new int[] { 4, 6 });
		map.setCommunityById(11);
		// Setting bits by array, by single id and by DTO all add to the same set, which prints the
		// ids in ascending order.
		map.setCommunityDto(new CommunityDto(22, "LinkedIn", "linkedin", true, 0, null, null, null, null));
		assertEquals("{4, 6, 11, 22}", map.getCommunityBitSet().toString());
	}
}
