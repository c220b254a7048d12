/*
 * Builds beans of each payload type, writes them with a serializer's serializeToPacket and reads
 * them back with deserializeFromPacket, usually after the packet has also gone through
 * PacketSerializer bytes via wire. fill gives each settable field its own value from the shared
 * counter, so a field written in one place and read in another changes the output; assertSameBytes
 * then compares serialized forms pairwise, in order. Other tests cover single values read from
 * streams, plain value lists, objects the serializers refuse, and the deprecated friend packet
 * that looks up merged contacts by id.
 */
package jibe.common.data.serializer;

import static org.junit.Assert.*;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jibe.common.data.datatype.*;
import jibe.common.data.datatype.application.Language;
import jibe.common.data.dto.*;
import jibe.common.data.model.*;
import jibe.common.data.model.activityfeed.*;
import jibe.common.data.serializer.impl.*;

import org.junit.Test;

/**
 * Round trips through serializeToPacket / deserializeFromPacket: what comes back serializes to the
 * same bytes as what went in, so every written field was read back in place.
 */
public class PayloadSerializersTest {

	/**
	 * One fixed mobile type, handed to every serializeToPacket call and to the hand-built Packet
	 * in invalidObjectsAreRefused.
	 */
	private static final MobileType MT = MobileType.values()[1];
	/**
	 * Shared by every fill call within one test method, so two beans filled in the same test never
	 * get the same numbers; JUnit 4 makes a new instance per test method, so it restarts at 1 for
	 * each.
	 */
	private int counter = 1;

	/** Sets every public setter of a simple type to a distinct value. */
	private <T> T fill(T bean) throws Exception {
		// getMethods returns public methods, inherited ones included, so superclass setters are
		// filled too; its order is unspecified, so which number a setter gets can change between
		// runs, though the numbers stay distinct within one run.
		for (Method m : bean.getClass().getMethods()) {
			// Only one-argument methods starting with "set" qualify; overloads each get a value if
			// their parameter type is handled below.
			if (!m.getName().startsWith("set") || m.getParameterCount() != 1)
				continue;
			Class<?> t = m.getParameterTypes()[0];
			Object v = null;
			// The counter advances even when the parameter type is unhandled, so a skipped setter
			// just uses up a number.
			int n = counter++;
			// Strings get the property name plus the number, so setNickname on call 5 gives
			// "Nickname5". Bytes stay within 0..2, and enums cycle through their constants by n:
			// with n = 7 and a four-constant enum, constant 3 is chosen, so each value is in range
			// for its type.
			if (t == String.class) v = m.getName().substring(3) + n;
			else if (t == int.class || t == Integer.class) v = n;
			else if (t == long.class || t == Long.class) v = (long) n;
			else if (t == short.class) v = (short) n;
			else if (t == byte.class) v = (byte) (n % 3);
			else if (t == boolean.class) v = true;
			else if (t == double.class) v = n + 0.5;
			else if (t == Date.class) v = new Date(1000000L * n);
			else if (t == byte[].class) v = new byte[] { 1, 2, (byte) n };
			else if (t == Location.class) v = new Location(1.5, 2.5);
			else if (t.isEnum()) v = t.getEnumConstants()[n % t.getEnumConstants().length];
			// Setters of any other type, such as lists, maps and nested beans, keep what the
			// constructor left; the tests set those by hand.
			if (v != null)
				m.invoke(bean, v);
		}
		return bean;
	}

	/**
	 * Checks equal sizes, then serializes element i of each side and compares the bytes, so order
	 * matters and the types need no equals of their own; copying into lists lets one-element sets
	 * be compared in iteration order.
	 */
	private static <T> void assertSameBytes(Serializer<T> s, Collection<? extends T> sent, Collection<? extends T> received) throws Exception {
		assertEquals(sent.size(), received.size());
		List<T> in = new ArrayList<T>(sent), out = new ArrayList<T>(received);
		for (int i = 0; i < in.size(); i++)
			assertArrayEquals(s.serialize(in.get(i)), s.serialize(out.get(i)));
	}

	/** The packet crosses the wire too, so framing and payload are checked together. */
	private static Packet wire(Packet p) throws Exception {
		PacketSerializer ps = new PacketSerializer();
		// The returned Packet is built only from the serialized bytes, so anything
		// PacketSerializer fails to frame is lost before the payload is read.
		return ps.deserialize(new java.io.DataInputStream(new java.io.ByteArrayInputStream(ps.serialize(p))));
	}

	@Test
	public void contactsWithEveryKindOfDetail() throws Exception {
		List<ContactDetail> details = new ArrayList<ContactDetail>();
		// One instance of each detail subclass, eighteen in all, which is the count asserted after
		// the round trip.
		for (ContactDetail d : new ContactDetail[] { new StructuredNameContactDetail(), new StructuredPostalContactDetail(),
				new EmailContactDetail(), new PhoneNumberContactDetail(), new IMContactDetail(), new OrgContactDetail(),
				new EventContactDetail(), new RelationContactDetail(), new NoteContactDetail(), new GroupMembershipContactDetail(),
				new NicknameContactDetail(), new PhotoContactDetail(), new WebsiteContactDetail(), new HeadlineContactDetail(),
				new IndustryContactDetail(), new LocationContactDetail(), new InterestsContactDetail(), new DeviceContactDetail() }) {
			// fill would also call setType with whatever enum constant the counter lands on, so
			// the type each subclass reports before filling is saved and put back.
			ContactDetailType type = d.getType();
			fill(d).setType(type);
			d.setRawContact(null);
			details.add(d);
		}
		// fill does not touch list or map setters, so the detail list, user id list, presence list
		// and params are set by hand afterwards.
		ContactDto full = fill(new ContactDto(new Date(5000), 7));
		full.setContactDetails(details);
		// The check after the round trip expects only "123" from "abc|123", the text after the
		// bar.
		full.setCuserIdList(new ArrayList<TextItem>(Arrays.asList(new TextItem(6, "abc|123"))));
		full.setPresenceItemList(new ArrayList<PresenceItem>());
		Map<String, String> params = new HashMap<String, String>();
		params.put("k", "v");
		full.setParams(params);
		// A ContactDtoLite goes in the same list; it must come back as the lite subclass and keep
		// its merged contact id.
		ContactDtoLite lite = new ContactDtoLite(new Date(6000), 9);
		lite.setMergedContactId(44);

		ContactDtoSerializer s = new ContactDtoSerializer();
		List<ContactDto> back = s.deserializeFromPacket(wire(s.serializeToPacket(1, MT, Arrays.asList(full, lite))));

		assertEquals(18, back.get(0).getContactDetails().size());
		assertEquals("123", back.get(0).getCuserIdList().get(0).getText());
		assertTrue(back.get(1) instanceof ContactDtoLite);
		assertEquals(44, back.get(1).getMergedContactId());
		// Only the full contact is compared byte for byte; the lite one is checked by type and id
		// alone.
		assertArrayEquals(s.serialize(full), s.serialize(back.get(0)));
	}

	@Test
	public void usersMessagesAndPresence() throws Exception {
		PresenceItem presence = fill(new PresenceItem(3, true, 6, "busy", 7000, (byte) 1));
		UserDto user = fill(new UserDto());
		user.setPresenceItemList(new ArrayList<PresenceItem>(Arrays.asList(presence)));
		user.setParams(new HashMap<String, String>());
		UserDtoSerializer us = new UserDtoSerializer();
		// This serializer writes and reads one user rather than a list, so both sides are wrapped
		// in lists for assertSameBytes.
		assertSameBytes(us, List.of(user), List.of(us.deserializeFromPacket(wire(us.serializeToPacket(MT, user)))));

		Message message = fill(new Message(8, Message.Type.values()[0]));
		MessageSerializer ms = new MessageSerializer();
		// The same message is passed twice, and both copies must come back.
		List<Message> messages = ms.deserializeFromPacket(wire(ms.serializeToPacket(8, MT, new HashMap<String, String>(), Arrays.asList(message, message))));
		assertSameBytes(ms, List.of(message, message), messages);

		PresenceItemSerializer ps = new PresenceItemSerializer();
		assertSameBytes(ps, List.of(presence), ps.deserializeFromPacket(wire(ps.serializeToPacket(1, MT, presence))));

		ApplicationPresenceItem appPresence = fill(new ApplicationPresenceItem());
		ApplicationPresenceItemSerializer aps = new ApplicationPresenceItemSerializer();
		// This serializer takes a set, with the mobile type as the last argument.
		assertSameBytes(aps, List.of(appPresence), aps.deserializeFromPacket(wire(aps.serializeToPacket(1, new HashSet<ApplicationPresenceItem>(List.of(appPresence)), MT))));
	}

	@Test
	public void activityFeedItemsOfEveryKindSurviveTwoTrips() throws Exception {
		List<ActivityFeedItem> items = new ArrayList<ActivityFeedItem>();
		User user = new User();
		user.setUserId(42);
		items.add(fill(new SignupActivityFeedItem(user, 1000)));
		items.add(fill(new ApplicationInstalledActivityFeedItem(43, 5, 2000)));
		items.add(fill(new MissedGameChallengeActivityFeedItem(44, 45, 6, 3000)));
		items.add(fill(new SystemMessageActivityFeedItem("hello", "subject", 4000)));
		items.add(fill(new InteractionActivityFeedItem(46, 7, 5000)));
		ActivityFeedItemSerializer s = new ActivityFeedItemSerializer();

		// The first pass goes through wire; the second reads the packet object directly.
		List<ActivityFeedItem> once = new ArrayList<ActivityFeedItem>(s.deserializeFromPacket(wire(s.serializeToPacket(1, items, MT))));
		// items read back carry a user id and no User; writing them again must still work
		List<ActivityFeedItem> twice = new ArrayList<ActivityFeedItem>(s.deserializeFromPacket(s.serializeToPacket(1, once, MT)));

		// The originals still hold their User while the second-pass items do not, yet both
		// serialize to the same bytes.
		assertSameBytes(s, items, twice);
		// 42 is the id given to the User at the start.
		assertEquals(42, ((SignupActivityFeedItem) twice.get(0)).getUserId());
	}

	@Test
	public void applicationsAndSettings() throws Exception {
		Application app = fill(new Application("company", "name", "description"));
		ApplicationSerializer as = new ApplicationSerializer();
		assertSameBytes(as, List.of(app), as.deserializeFromPacket(wire(as.serializeToPacket(1, List.of(app), MT))));

		// fill leaves the language set alone, so two languages are set here and compared by set
		// equality after one round trip.
		app.setLanguageSet(Set.of(Language.GERMAN, Language.JAPANESE));
		assertEquals(app.getLanguageSet(), as.deserializeFromPacket(as.serializeToPacket(1, List.of(app), MT)).iterator().next().getLanguageSet());

		FriendApplicationSerializer fs = new FriendApplicationSerializer();
		// The friend application wraps the same app, which now also carries the two languages.
		FriendApplication friendApp = new FriendApplication(9, app);
		assertSameBytes(fs, List.of(friendApp), fs.deserializeFromPacket(wire(fs.serializeToPacket(1, MT, List.of(friendApp)))));

		CommunityDto community = new CommunityDto(6, "Facebook", "fb", true, 12, "icon", "20x30", "cuser", "login");
		CommunityDtoSerializer cs = new CommunityDtoSerializer();
		assertSameBytes(cs, List.of(community), cs.deserializeFromPacket(wire(cs.serializeToPacket(1, MT, community))));

		ClientSettings settings = new ClientSettings(3, "device", true, 60);
		// A HashMap copy, so params holds a mutable map rather than the one from Map.of.
		settings.setParams(new HashMap<String, String>(Map.of("a", "b")));
		ClientSettingsSerializer ss = new ClientSettingsSerializer();
		assertSameBytes(ss, List.of(settings), List.of(ss.deserializeFromPacket(wire(ss.serializeToPacket(MT, settings)))));

		ArenaSettingDto arena = new ArenaSettingDto(1, ChallengeLevel.values()[1], 2, "app", 3);
		ArenaSettingSerializer ars = new ArenaSettingSerializer();
		assertSameBytes(ars, List.of(arena), ars.deserializeFromPacket(wire(ars.serializeToPacket(1, List.of(arena), MT))));

		// The profile is filled first and passed in, then the config itself is filled; both draw
		// on the same counter, so their values differ.
		RcsConfig config = fill(new RcsConfig("+15551234", "pw", fill(new RcsConfigProfile())));
		RcsConfigSerializer rs = new RcsConfigSerializer();
		assertSameBytes(rs, List.of(config), List.of(rs.deserializeFromPacket(wire(rs.serializeToPacket(1, MT, config)))));
	}

	@Test
	public void mediaAndItems() throws Exception {
		Photo photo = fill(new Photo("caption", new byte[] { 1, 2, 3 }));
		// CommunityBitMap.create("101") gives a non-empty community set; the next photo has none,
		// and the call to isEmpty on it after the round trip requires a non-null, empty bit set.
		photo.setCommunityBitSet(CommunityBitMap.create("101"));
		PhotoSerializer ps = new PhotoSerializer();
		assertSameBytes(ps, List.of(photo), List.of(ps.deserializeFromPacket(wire(ps.serializeToPacket(1, MT, photo)))));
		Photo withoutCommunities = fill(new Photo("caption", new byte[] { 4 }));
		assertTrue(ps.deserializeFromPacket(ps.serializeToPacket(1, MT, withoutCommunities)).getCommunityBitSet().isEmpty());

		// These types are checked with serialize and deserialize on a byte stream, without a
		// packet.
		assertStreamTrip(new ProfileItemSerializer(), new ProfileItem(6, "cuser", "about", ProfileItem.ProfileItemType.values()[2]));
		assertStreamTrip(new TextItemSerializer(), new TextItem(6, "cuser", "text"));
		assertStreamTrip(new LocationSerializer(), new Location(51.5, -0.1));
		// Location is built both from coordinates and from two strings, and both forms must
		// serialize identically after a round trip.
		assertStreamTrip(new LocationSerializer(), new Location("cell", "lac"));
	}

	private static <T> void assertStreamTrip(Serializer<T> s, T value) throws Exception {
		byte[] bytes = s.serialize(value);
		// The bytes from the first serialize are read back with deserialize and serialized again,
		// and the two arrays must match.
		assertArrayEquals(bytes, s.serialize(s.deserialize(new java.io.DataInputStream(new java.io.ByteArrayInputStream(bytes)))));
	}

	@Test
	public void friendsBundlesChannelsAndGroups() throws Exception {
		JibeFriend friend = fill(new JibeFriend(5));
		JibeFriendsSerializer js = new JibeFriendsSerializer();
		assertSameBytes(js, List.of(friend), js.deserializeFromPacket(wire(js.serializeToPacket(1, MT, List.of(friend)))));

		Bundle bundle = fill(new Bundle());
		// LinkedHashSet keeps the channel order fixed for the byte comparison.
		bundle.setBundleChannels(new LinkedHashSet<BundleChannel>(List.of(fill(new BundleChannel()))));
		BundleSerializer bs = new BundleSerializer();
		Bundle bundleBack = bs.deserializeFromPacket(wire(bs.serializeToPacket(1, MT, List.of(bundle)))).get(0);
		assertSameBytes(bs, List.of(bundle), List.of(bundleBack));

		Channel channel = fill(new Channel());
		ChannelSerializer cs = new ChannelSerializer();
		Packet channelPacket = cs.serializeToPacket(1, MT, List.of(channel));
		// The app id is set on the packet, not the channel, and the check after the trip expects
		// it on the channel read back.
		channelPacket.setAppId("app-7");
		Channel channelBack = cs.deserializeFromPacket(wire(channelPacket)).get(0);
		assertSameBytes(cs, List.of(channel), List.of(channelBack));
		assertEquals("app-7", channelBack.getAppId());

		// The third constructor argument is null and the group must still serialize to the same
		// bytes.
		GroupDto group = new GroupDto(3, "group", null, "device", "system", 4, new Date(8000), 9);
		GroupDtoSerializer gs = new GroupDtoSerializer();
		assertSameBytes(gs, List.of(group), gs.deserializeFromPacket(wire(gs.serializeToPacket(1, MT, List.of(group)))));
	}

	@Test
	public void plainValueLists() throws Exception {
		LongSerializer ls = new LongSerializer();
		// Covers a negative long.
		assertEquals(List.of(1L, -2L), ls.deserializeFromPacket(wire(ls.serializeToPacket(1, MT, List.of(1L, -2L)))));
		StringSerializer ss = new StringSerializer();
		// Covers a non-ASCII string.
		assertEquals(List.of("a", "ü"), ss.deserializeFromPacket(wire(ss.serializeToPacket(1, MT, List.of("a", "ü")))));
		BooleanSerializer bs = new BooleanSerializer();
		// This serializer writes a single boolean and reads back a one-element list.
		assertEquals(List.of(true), bs.deserializeFromPacket(wire(bs.serializeToPacket(1, MT, true, 0))));
	}

	@Test
	public void invalidObjectsAreRefused() throws Exception {
		try {
			// A bundle straight from the constructor, with no id set, must make serialize throw
			// IOException.
			new BundleSerializer().serialize(new Bundle());
			fail("a bundle without id must be refused");
		} catch (java.io.IOException expected) {
		}
		try {
			new GroupDtoSerializer().serialize(new GroupDto(-1, null, null, null, null, 0, null, 0));
			fail("a negative group id must be refused");
		} catch (java.io.IOException expected) {
		}
		// A packet whose last constructor argument is null gives an empty list rather than an
		// exception.
		assertTrue(new ChannelSerializer().deserializeFromPacket(new Packet(1, MT, 0, 3, null)).isEmpty());
	}

	@Test
	public void deprecatedFriendPacketCountsOnlyTheFriendsItWrites() throws Exception {
		JibeFriend known = fill(new JibeFriend(1)), unknown = fill(new JibeFriend(2));
		known.setMergedContactId(10);
		unknown.setMergedContactId(11);
		RawContact raw = new RawContact();
		raw.setDisplayName("Known Friend");
		raw.setTu("tu-1");
		MergedContact merged = new MergedContact(new User(), raw);
		JibeFriendsSerializer js = new JibeFriendsSerializer();

		// Both friends are written, but the map has a merged contact only for id 10, so only the
		// known friend comes back.
		List<JibeFriend> back = js.deserializeFromPacket(js.serializeToPacket(1, List.of(known, unknown), Map.of(10L, merged), MT));

		assertEquals(1, back.size());
		// The nickname and tu come from the raw contact in the merged contact, not from the values
		// fill gave the friend.
		assertEquals("Known Friend", back.get(0).getNickname());
		assertEquals("tu-1", back.get(0).getTu());
	}
}
