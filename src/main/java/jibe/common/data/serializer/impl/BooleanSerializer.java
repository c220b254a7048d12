/*
 * Writes a Boolean as a single byte and reads it back, and wraps one value in a Packet with a
 * caller-supplied request id and an item count of 1.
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

public class BooleanSerializer extends AbstractSerializer implements
		Serializer<Boolean> {

	@Override
	public byte[] serialize(Boolean input) throws IOException {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		serialize(dos, input);

		return baos.toByteArray();
	}

	@Override
	public void serialize(DataOutputStream dos, Boolean input)
			throws IOException {
		// The input must be non-null because it is unboxed for writeBoolean.
		dos.writeBoolean(input);
	}

	@Override
	public Boolean deserialize(DataInputStream dis) throws IOException {
		return dis.readBoolean();
	}

	public Packet serializeToPacket(long userId, MobileType mobileType,
			Boolean input, int reqId) throws IOException {

		byte[] bytes = serialize(input);

		return new Packet(userId, mobileType, reqId, 1, bytes);
	}

	/**
	 * Reads one byte per counted item, and any nonzero byte reads as true. A count of zero or
	 * less, or a null or empty payload, returns an empty list.
	 */
	public List<Boolean> deserializeFromPacket(Packet packet)
			throws IOException {

		List<Boolean> output = new ArrayList<Boolean>();

		int count = packet.getPayloadItemCount();

		if (count <= 0 || packet.getPayload() == null
				|| packet.getPayload().length == 0) {
			return output;
		}

		ByteArrayInputStream bais = new ByteArrayInputStream(
				packet.getPayload());
		DataInputStream dis = new DataInputStream(bais);

		for (int i = 0; i < count; i++) {
			Boolean bool = deserialize(dis);
			output.add(bool);
		}

		return output;
	}

}
