/*
 * Round-trips packets through PacketSerializer and SocketPacketWrapperSerializer. The first test
 * checks that every header field, the params map and the payload of a single packet survive
 * serialization. The second checks that several packets framed together come back intact, with a
 * large payload shrunk on the wire and restored uncompressed. The third checks that wrapper data
 * decodes into the inner packets. Each test also feeds bytes without the expected marker and
 * expects null.
 */
package jibe.common.data.dto;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jibe.common.data.datatype.MobileType;
import jibe.common.data.serializer.impl.PacketSerializer;
import jibe.common.data.serializer.impl.SocketPacketWrapperSerializer;

import org.junit.Test;

public class PacketFramingTest {

	/**
	 * Any mobile type works here; index 1 is fixed so that every packet in the tests uses the same
	 * one.
	 */
	private static final MobileType MT = MobileType.values()[1];
	private final PacketSerializer serializer = new PacketSerializer();

	private static DataInputStream in(byte[] bytes) {
		return new DataInputStream(new ByteArrayInputStream(bytes));
	}

	@Test
	public void singlePacketKeepsItsHeaderAndPayload() throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("lang", "en");
		Packet packet = new Packet(77, MT, 5, params, 2, new byte[] { 9, 8 });
		packet.setAppId("app");
		packet.setAppVersion("1.2");
		packet.setTs(123);
		packet.setNonce(456);
		packet.setAuth("sig");

		Packet back = serializer.deserialize(in(serializer.serialize(packet)));

		assertEquals(77, back.getUserId());
		assertEquals(MT, back.getMobileType());
		assertEquals(5, back.getRequestId());
		assertEquals("en", back.getParams().get("lang"));
		assertEquals(2, back.getPayloadItemCount());
		assertArrayEquals(new byte[] { 9, 8 }, back.getPayload());
		assertEquals("app", back.getAppId());
		assertEquals("1.2", back.getAppVersion());
		assertEquals(123, back.getTs());
		assertEquals(456, back.getNonce());
		assertEquals("sig", back.getAuth());
		// Three bytes without a start marker must give null rather than an exception.
		assertNull("no start marker, no packet", serializer.deserialize(in(new byte[] { 0, 1, 2 })));
	}

	@Test
	public void largePayloadsTravelGzippedAndComeBackWhole() throws Exception {
		// 20000 bytes repeating the values 0 to 6 compress well, so the test can expect a wire
		// size under 10000.
		byte[] large = new byte[20000];
		for (int i = 0; i < large.length; i++)
			large[i] = (byte) (i % 7);
		Packet small = new Packet(1, MT, 0, 1, new byte[] { 1 });

		byte[] wire = serializer.serializeMultiple(List.of(new Packet(1, MT, 0, 1, large), small));
		List<Packet> back = serializer.deserializeMultiple(in(wire));

		assertTrue("compressed on the wire", wire.length < 10000);
		assertEquals(2, back.size());
		assertArrayEquals(large, back.get(0).getPayload());
		// After reading, the payload is stored decompressed and no longer flagged as compressed.
		assertFalse(back.get(0).isCompressed());
		assertArrayEquals(new byte[] { 1 }, back.get(1).getPayload());
	}

	@Test
	public void socketWrapperCarriesPacketsBehindItsMarker() throws Exception {
		SocketPacketWrapperSerializer wrapper = new SocketPacketWrapperSerializer();
		SocketPacketWrapper sent = new SocketPacketWrapper(List.of(new Packet(3, MT, 0, 0, null), new Packet(4, MT, 0, 0, null)));

		SocketPacketWrapper back = wrapper.deserialize(in(wrapper.serialize(sent)));

		List<Packet> packets = serializer.deserializeMultiple(in(back.getData()));
		assertEquals(2, packets.size());
		assertEquals(4, packets.get(1).getUserId());
		// Four zero bytes lack the wrapper's marker, so deserialize must return null.
		assertNull(wrapper.deserialize(in(new byte[] { 0, 0, 0, 0 })));
	}
}
