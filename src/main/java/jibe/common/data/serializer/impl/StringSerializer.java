/*
 * Writes strings with DataOutputStream.writeUTF and packs a list of them back to back into one
 * Packet whose item count is the list size. deserializeFromPacket reads that many strings from the
 * payload, in order.
 */
package jibe.common.data.serializer.impl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jibe.common.data.datatype.MobileType;
import jibe.common.data.dto.Packet;
import jibe.common.data.serializer.Serializer;

public class StringSerializer extends AbstractSerializer implements Serializer<String> {
	public String deserialize(DataInputStream stream) throws IOException {
		return stream.readUTF();
	}

	public byte[] serialize(String item) throws IOException {
		ByteArrayOutputStream baos;
		DataOutputStream stream;

		baos = new ByteArrayOutputStream();
		stream = new DataOutputStream(baos);

		serialize(stream, item);

		return baos.toByteArray();
	}

	public void serialize(DataOutputStream stream, String item) throws IOException {
		// writeUTF prefixes a two-byte length, so "hi" becomes 00 02 68 69. A string that encodes
		// to more than 65535 bytes throws UTFDataFormatException.
		stream.writeUTF(item);
	}

	public Packet serializeToPacket(long userId, MobileType deviceType, List<String> stringList)
			throws IOException {
		return serializeToPacket(userId, deviceType, stringList, 0);
	}

	public Packet serializeToPacket(long userId, MobileType deviceType, List<String> stringList,
			int transactionId) throws IOException {
		ByteArrayOutputStream baos;
		DataOutputStream stream;

		baos = new ByteArrayOutputStream();
		stream = new DataOutputStream(baos);

		for (String item : stringList) {
			stream.write(serialize(item));
		}

		stream.flush();

		// An empty list gives item count 0, which deserializeFromPacket turns back into an empty
		// list.
		return new Packet(userId, deviceType, transactionId, stringList.size(), baos.toByteArray());
	}

	public List<String> deserializeFromPacket(Packet packet) throws IOException {
		List<String> stringList = new ArrayList<String>();
		DataInputStream stream;
		int itemCount;

		itemCount = packet.getPayloadItemCount();
		// A zero or negative count, or a missing or empty payload, gives an empty list.
		if (itemCount <= 0 || packet.getPayload() == null || packet.getPayload().length == 0) {
			return stringList;
		}

		stream = new DataInputStream(new ByteArrayInputStream(packet.getPayload()));

		// Reads exactly itemCount strings; a payload that runs short throws EOFException.
		for (int i = 0; i < itemCount; i++) {
			stringList.add(deserialize(stream));
		}

		return stringList;
	}
}
