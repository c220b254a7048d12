/*
 * Converts Bundle objects, along with their nested channels, to and from a fixed binary field
 * order using Data streams, and packs lists of them into Packet payloads. serialize(Bundle)
 * validates one record and buffers it by delegating to the stream overload. serializeToPacket
 * joins those records end to end, and deserializeFromPacket reads them back one after another from
 * a single stream, using the packet's item count. Records carry no field tags or lengths, so the
 * write order in serialize(DataOutputStream, Bundle) and the read order in deserialize must stay
 * identical.
 */
package jibe.common.data.serializer.impl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jibe.common.data.datatype.MobileType;
import jibe.common.data.dto.Packet;
import jibe.common.data.model.Bundle;
import jibe.common.data.model.BundleChannel;
import jibe.common.data.serializer.Serializer;

/**
 * Serializer for {@link Bundle} data objects.
 * 
 */
public class BundleSerializer extends AbstractSerializer implements
		Serializer<Bundle> {

	/* (non-Javadoc)
	 * @see jibe.common.data.serializer.Serializer#serialize(java.lang.Object)
	 */
	@Override
	public byte[] serialize(Bundle dataObject) throws IOException {
		
		// Rejects null and any bundle whose ID is zero or negative, so a packet built from a list
		// aborts with an IOException on the first such element.
		if (dataObject == null || dataObject.getBundleId() <= 0) {
			throw new IOException("RssBundle has null values");
		}
		
		// The in-memory buffer lets the record be returned as a standalone byte array, which
		// serializeToPacket then appends to its own stream.
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bout);
		
		serialize(dos, dataObject);

		return bout.toByteArray();
	}

	/* (non-Javadoc)
	 * @see jibe.common.data.serializer.Serializer#serialize(java.io.DataOutputStream, java.lang.Object)
	 */
	@Override
	public void serialize(DataOutputStream dos, Bundle dataObject) throws IOException {
		dos.writeLong(dataObject.getBundleId());
		// writeUTF writes no null marker, unlike the nullable helpers used for the other strings.
		// The display name must therefore be non-null, since writeUTF throws NullPointerException
		// on null, and deserialize reads it back with readUTF.
		dos.writeUTF(dataObject.getDisplayName());
		
		setNullableString(dataObject.getIcon(), dos);
		
		// The channel count comes before the channel records so deserialize knows how many to
		// read. For example, two channels give a count of 2, followed by two records of channel
		// ID, bundle ID, com ID and three nullable strings.
		dos.writeInt(dataObject.getBundleChannels().size());
		for (BundleChannel channel : dataObject.getBundleChannels()) {
			dos.writeLong(channel.getBundleChannelId());
			dos.writeLong(channel.getBundleId());
			dos.writeInt(channel.getComId());
			setNullableString(channel.getDisplayName(), dos);
			setNullableString(channel.getUrl(), dos);
			setNullableString(channel.getIcon(), dos);
		}
	}

	/* (non-Javadoc)
	 * @see jibe.common.data.serializer.Serializer#deserialize(java.io.DataInputStream)
	 */
	@Override
	public Bundle deserialize(DataInputStream in) throws IOException {
		Bundle dataObject = new Bundle();
		dataObject.setBundleId(in.readLong());
		dataObject.setDisplayName(in.readUTF());
		dataObject.setIcon(getNullableString(in));
		
		int nbChannels = in.readInt();
		// Channels are collected into a HashSet, so the restored collection keeps no defined order
		// relative to the write order.
		Set<BundleChannel> channels = new HashSet<BundleChannel>();
		dataObject.setBundleChannels(channels);
		for (int i = 0; i < nbChannels; i++) {
			BundleChannel rssBundleChannel = new BundleChannel();
			rssBundleChannel.setBundleChannelId(in.readLong());
			rssBundleChannel.setBundleId(in.readLong());
			rssBundleChannel.setComId(in.readInt());
			rssBundleChannel.setDisplayName(getNullableString(in));
			rssBundleChannel.setUrl(getNullableString(in));
			rssBundleChannel.setIcon(getNullableString(in));
			
			channels.add(rssBundleChannel);
		}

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
	public Packet serializeToPacket(long appId, MobileType mobileType, List<Bundle> dataObjects) throws IOException {
		
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bos);
		for (Bundle dataObject : dataObjects) {
			out.write(serialize(dataObject));
		}
		out.flush();
		
		// The item count is taken from the list size, not from the payload, and
		// deserializeFromPacket relies on it to know how many records to read. An empty list
		// yields a count of 0 and an empty payload.
		return new Packet(appId, mobileType, (short)0, dataObjects.size(), bos.toByteArray());
	}

	/**
	 * Extracts the list of objects from a packet
	 * 
	 * @param packet
	 * @return List of objects
	 * @throws IOException
	 */
	public List<Bundle> deserializeFromPacket(Packet packet) throws IOException {
		
		List<Bundle> dataObjects = new ArrayList<Bundle>();
		
		int numObjects = packet.getPayloadItemCount();
		
		// A zero or negative count, or a missing or empty payload, returns an empty list without
		// reading anything; an empty list from serializeToPacket takes this path.
		if (numObjects <= 0 || packet.getPayload() == null || packet.getPayload().length == 0) {
			return dataObjects;
		}
		
		ByteArrayInputStream bis = new ByteArrayInputStream(packet.getPayload());
		DataInputStream in = new DataInputStream(bis);

		// Records have no delimiters, so each deserialize call must consume exactly one record for
		// the next to start at the right byte. A count larger than the records present ends in an
		// EOFException from the data stream.
		for (int i = 0; i < numObjects; i++) {
			dataObjects.add(deserialize(in));
		}
		
		return dataObjects;
	}
}
