/*
 * Converts Channel objects to and from a flat binary record of channel ID, user ID, com ID and
 * three nullable strings, and packs lists of them into Packet payloads. The byte-array serialize
 * checks for null and delegates to the stream overload. serializeToPacket joins the resulting
 * records, and deserializeFromPacket reads the packet's item count worth of records back from one
 * stream. The app ID is not part of the record: it travels in the packet and is copied onto each
 * channel as it is read.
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
import jibe.common.data.model.Channel;
import jibe.common.data.serializer.Serializer;

/**
 * Serializer for {@link Channel} data objects.
 * 
 */
public class ChannelSerializer extends AbstractSerializer implements
		Serializer<Channel> {

	/* (non-Javadoc)
	 * @see jibe.common.data.serializer.Serializer#serialize(java.lang.Object)
	 */
	@Override
	public byte[] serialize(Channel dataObject) throws IOException {
		// Only null is rejected here; the channel ID is not checked, so a channel with any ID
		// value is written.
		if (dataObject == null) {
			throw new IOException("RssChannel has null values");
		}
		
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bout);
		
		serialize(dos, dataObject);

		return bout.toByteArray();
	}

	/* (non-Javadoc)
	 * @see jibe.common.data.serializer.Serializer#serialize(java.io.DataOutputStream, java.lang.Object)
	 */
	@Override
	public void serialize(DataOutputStream dos, Channel dataObject) throws IOException {
		// Field order here must match deserialize exactly, because the record holds no tags or
		// lengths.
		dos.writeLong(dataObject.getChannelId());
		dos.writeLong(dataObject.getUserId());
		dos.writeInt(dataObject.getComId());
		setNullableString(dataObject.getDisplayName(), dos);
		setNullableString(dataObject.getUrl(), dos);
		setNullableString(dataObject.getIcon(), dos);
	}

	/* (non-Javadoc)
	 * @see jibe.common.data.serializer.Serializer#deserialize(java.io.DataInputStream)
	 */
	@Override
	public Channel deserialize(DataInputStream in) throws IOException {
		Channel dataObject = new Channel();
		dataObject.setChannelId(in.readLong());
		dataObject.setUserId(in.readLong());
		dataObject.setComId(in.readInt());
		dataObject.setDisplayName(getNullableString(in));
		dataObject.setUrl(getNullableString(in));
		dataObject.setIcon(getNullableString(in));
		
		return dataObject;
	}
	
	/**
	 * Serializes a list of objects into a packet
	 * 
	 * @param appId
	 * @param mobileType
	 * @param dataObjects
	 * @return The packet
	 * @throws IOException
	 */
	public Packet serializeToPacket(long appId, MobileType mobileType, List<Channel> dataObjects) throws IOException {
		
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bos);
		for (Channel dataObject : dataObjects) {
			// Each element goes through the validating serialize, so a single null element aborts
			// the whole packet with an IOException.
			out.write(serialize(dataObject));
		}
		out.flush();
		
		return new Packet(appId, mobileType, (short)0, dataObjects.size(), bos.toByteArray());
	}

	/**
	 * Extracts the list of objects from a packet
	 * 
	 * @param packet
	 * @return List of objects
	 * @throws IOException
	 */
	public List<Channel> deserializeFromPacket(Packet packet) throws IOException {
		
		List<Channel> dataObjects = new ArrayList<Channel>();
		
		int numObjects = packet.getPayloadItemCount();
		
		// A non-positive count or a missing or empty payload gives an empty list, which matches
		// what an empty input list produces.
		if (numObjects <= 0 || packet.getPayload() == null || packet.getPayload().length == 0) {
			return dataObjects;
		}
		
		ByteArrayInputStream bis = new ByteArrayInputStream(packet.getPayload());
		DataInputStream in = new DataInputStream(bis);

		for (int i = 0; i < numObjects; i++) {
			Channel channel = deserialize(in);
			// Restores the app ID from the packet because serialize does not write it, so every
			// channel read from one packet gets the same app ID.
			channel.setAppId(packet.getAppId());
			dataObjects.add(channel);
		}
		
		return dataObjects;
	}
}
