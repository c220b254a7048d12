/*
 * Converts ApplicationPresenceItem objects to and from a binary stream and batches sets of them
 * into a Packet payload. serialize writes a fixed field order that deserialize reads back in the
 * same order, so a field added to one must be added to the other at the same position. Location
 * bytes come from a shared LocationSerializer, written after a presence flag. Items sit back to
 * back in a payload with no separators or length prefixes; the item count is passed to Packet
 * separately from the payload bytes.
 */
package jibe.common.data.serializer.impl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import jibe.common.data.datatype.ApplicationPresenceItem;
import jibe.common.data.datatype.MobileType;
import jibe.common.data.dto.Packet;
import jibe.common.data.serializer.Serializer;

public class ApplicationPresenceItemSerializer extends AbstractSerializer implements
		Serializer<ApplicationPresenceItem> {
	
	/**
	 * Reused by every call; its output is appended inline, so its deserialize must consume exactly
	 * the bytes its serialize produced.
	 */
	private LocationSerializer locationSerializer = new LocationSerializer();
	
	@Override
	public byte[] serialize(ApplicationPresenceItem object) throws IOException {
		// A null item fails as an IOException, which also aborts serializeToPacket for a set
		// holding null.
		if (object == null) {
			throw new IOException("ApplicationPresenceItem has null values");
		}
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		serialize(new DataOutputStream(baos), object);
		return baos.toByteArray();
	}
	
	public Packet serializeToPacket(long originatingSubsetId, Set<ApplicationPresenceItem> objects, MobileType userMobileType) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		
		DataOutputStream dos = new DataOutputStream(baos);
		
		byte[] itemData = null;
		// An empty set writes nothing, giving an empty payload that deserializeFromPacket turns
		// into an empty set.
		for (ApplicationPresenceItem object : objects) {
			itemData = serialize(object);
			dos.write(itemData);
		}
		
		dos.flush();
		
		return new Packet(originatingSubsetId, userMobileType, 0, objects.size(), baos.toByteArray());
	}

	@Override
	public void serialize(DataOutputStream dos, ApplicationPresenceItem object)
			throws IOException {
		dos.writeLong(object.getUserId());
		dos.writeLong(object.getMergedContactId());	
		dos.writeUTF(object.getAppId());
		dos.writeByte(object.getPresenceByte());
		
		//Application meta data
		setNullableString(object.getAppName(), dos);
		setNullableString(object.getAndroidPlatformIdentifier(), dos);
		setNullableString(object.getAndroidVersion(), dos);
		setNullableString(object.getIphonePlatformIdentifier(), dos);
		setNullableString(object.getIphoneVersion(), dos);
		
		//Location
		dos.writeBoolean(object.getLocation() != null ? true : false);
		// The boolean written just before tells deserialize whether location bytes follow.
		if (object.getLocation() != null) {
			dos.write(locationSerializer.serialize(object.getLocation()));
		}
	}
	
	
	public Set<ApplicationPresenceItem> deserializeFromPacket(Packet packet) throws IOException {		
		Set<ApplicationPresenceItem> presenceItems = new HashSet<ApplicationPresenceItem>();
		
		int presenceItemsLength = packet.getPayloadItemCount();
		// A null or empty payload yields an empty set without reading anything, whatever count the
		// packet reports.
		if (packet.getPayload() != null && packet.getPayload().length > 0) {
			ByteArrayInputStream bais = new ByteArrayInputStream(packet.getPayload());
			DataInputStream dis = new DataInputStream(bais);
			ApplicationPresenceItem presenceItem = null;
			
			for (int i = 0; i < presenceItemsLength; i++) {
				presenceItem = deserialize(dis);
				// Items equal under ApplicationPresenceItem.equals, which compares neither the
				// presence byte nor the location, collapse into one entry, so the set can hold
				// fewer items than the count.
				presenceItems.add(presenceItem);
			}
		}
		
		return presenceItems;
	}

	@Override
	public ApplicationPresenceItem deserialize(DataInputStream dis)
			throws IOException {
		ApplicationPresenceItem item = new ApplicationPresenceItem();
		item.setUserId(dis.readLong());
		item.setMergedContactId(dis.readLong());		
		// appId and the presence byte are read at their wire position but stored last; only the
		// read order has to match serialize.
		String appId = dis.readUTF();
		byte presenceByte = dis.readByte();
		
		//App information
		item.setAppName(getNullableString(dis));
		item.setAndroidPlatformIdentifier(getNullableString(dis));
		item.setAndroidVersion(getNullableString(dis));
		item.setIphonePlatformIdentifier(getNullableString(dis));
		item.setIphoneVersion(getNullableString(dis));
		
		//Location
		if (dis.readBoolean()) {
			item.setLocation(locationSerializer.deserialize(dis));
		}
		
		item.setAppId(appId);
		item.setPresenceByte(presenceByte);	
		
		return item;
	}
}
