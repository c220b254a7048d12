/*
 * Encodes an RcsConfig as two nullable strings, msisdn then profile code, using the
 * AbstractSerializer helpers, and wraps the result as a one-item Packet. deserializeFromPacket
 * requires exactly one item and reads the two strings back in the same order.
 */
package jibe.common.data.serializer.impl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import jibe.common.data.datatype.MobileType;
import jibe.common.data.dto.Packet;
import jibe.common.data.model.RcsConfig;
import jibe.common.data.serializer.Serializer;

public class RcsConfigSerializer extends AbstractSerializer implements Serializer<RcsConfig> {

	public RcsConfigSerializer() {
		super();
	}

	public byte[] serialize(RcsConfig rcsConfig) throws IOException {
		ByteArrayOutputStream baos;
		DataOutputStream stream;

		baos = new ByteArrayOutputStream();
		stream = new DataOutputStream(baos);

		serialize(stream, rcsConfig);

		return baos.toByteArray();
	}

	public void serialize(DataOutputStream stream, RcsConfig rcsConfig) throws IOException {
		// The field order must match deserialize: msisdn first, profile code second.
		setNullableString(rcsConfig.getMsisdn(), stream);
		setNullableString(rcsConfig.getProfileCode(), stream);
	}

	public RcsConfig deserialize(DataInputStream stream) throws IOException {
		RcsConfig rcsConfig;

		rcsConfig = new RcsConfig();
		rcsConfig.setMsisdn(getNullableString(stream));
		rcsConfig.setProfileCode(getNullableString(stream));

		return rcsConfig;
	}

	public Packet serializeToPacket(long userId, MobileType deviceType, RcsConfig rcsConfig) throws IOException {
		ByteArrayOutputStream baos;
		DataOutputStream stream;
		byte[] dataBytes;

		baos = new ByteArrayOutputStream();
		stream = new DataOutputStream(baos);

		dataBytes = serialize(rcsConfig);
		stream.write(dataBytes);
		stream.flush();

		// The packet carries the bytes from serialize directly, with transaction id 0 and item
		// count 1.
		return new Packet(userId, deviceType, 0, 1, dataBytes);
	}

	public RcsConfig deserializeFromPacket(Packet packet) throws IOException {
		int itemCount;
		DataInputStream stream;

		itemCount = packet.getPayloadItemCount();
		// Any count other than 1 is an error, matching the fixed count that serializeToPacket
		// writes.
		if (itemCount != 1) {
			throw new IOException("RcsConfig deserialization count needs to be 1, actual=" + itemCount);
		}

		stream = new DataInputStream(new ByteArrayInputStream(packet.getPayload()));

		return deserialize(stream);
	}
}
