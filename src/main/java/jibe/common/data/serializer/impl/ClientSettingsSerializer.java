/*
 * Converts ClientSettings to and from a binary record and wraps exactly one record in a Packet.
 * The record holds user id, device id, notify flag, poll interval, then the params map as a count
 * followed by key and value pairs. serialize and deserialize must keep this order.
 */
package jibe.common.data.serializer.impl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import jibe.common.data.datatype.MobileType;
import jibe.common.data.dto.ClientSettings;
import jibe.common.data.dto.Packet;
import jibe.common.data.serializer.Serializer;

public class ClientSettingsSerializer extends AbstractSerializer implements Serializer<ClientSettings> {

	/**
	 * Uses the settings' own user id for the packet, with request id 0 and item count 1. A null
	 * settings object makes serialize throw IOException before the user id is read.
	 */
	public Packet serializeToPacket(MobileType mobileType,
			ClientSettings clientSettings) throws IOException {
		
		byte[] tmpBytes = serialize(clientSettings);
		
		return new Packet(clientSettings.getUserId(), mobileType, 0, 1, tmpBytes);
	}
	
	@Override
	public byte[] serialize(ClientSettings input) throws IOException {

		if (input == null) {
			throw new IOException("ClientSettings is null");
		}

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		serialize(dos, input);

		return baos.toByteArray();
	}

	@Override
	public void serialize(DataOutputStream dos, ClientSettings input) throws IOException {
		dos.writeLong(input.getUserId());
		// deviceId goes through writeUTF with no null marker, so it must be non-null.
		dos.writeUTF(input.getDeviceId());
		dos.writeBoolean(input.isNotify());
		dos.writeLong(input.getPollInterval());
		// Entries are written in the map's iteration order, and each key and value must be
		// non-null for writeUTF.
		dos.writeInt(input.getParams().size());
		for(Map.Entry<String, String> entry: input.getParams().entrySet()) {
			dos.writeUTF(entry.getKey());
			dos.writeUTF(entry.getValue());
		}
	}

	/**
	 * Rejects any item count but 1, so a packet with count 0 or 2 throws IOException before the
	 * payload is read.
	 */
	public ClientSettings deserializeFromPacket(Packet packet)
			throws IOException {

		int count = packet.getPayloadItemCount();
		
		if (count != 1) {
			throw new IOException("ClientSettings deserialization count needs to be 1, actual=" + count);
		}
		
		ByteArrayInputStream bais = new ByteArrayInputStream(packet.getPayload());
		DataInputStream dis = new DataInputStream(bais);
		
		return deserialize(dis);
	}
	
	@Override
	public ClientSettings deserialize(DataInputStream dis) throws IOException {
		
		long userId = dis.readLong();
		String deviceId = dis.readUTF();
		boolean notify = dis.readBoolean();
		long pollInterval = dis.readLong();
		int count = dis.readInt();
		// Params are rebuilt in a HashMap, so the written order is not kept and a repeated key
		// keeps its last value.
		Map<String, String> params = new HashMap<String, String>();
		String key, value;
		for (int i = 0; i < count; i++) {
			key = dis.readUTF();
			value = dis.readUTF();
			params.put(key, value);
		}
		
		ClientSettings clientSettings = new ClientSettings(userId, deviceId, notify, pollInterval);
		clientSettings.setParams(params);
		
		return clientSettings;
	}


	
}
