/*
 * Encodes presence items and batches several into one Packet, whose item count tells the reader
 * how many to decode. Each item is written as id, user flag, community id, status message, status
 * time and presence byte, then a boolean that says whether a location follows.
 * deserializeFromPacket reads the items back one by one from a single stream over the payload.
 * This works only because each item consumes exactly its own bytes.
 */
package jibe.common.data.serializer.impl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jibe.common.data.datatype.Location;
import jibe.common.data.datatype.MobileType;
import jibe.common.data.datatype.PresenceItem;
import jibe.common.data.dto.Packet;
import jibe.common.data.serializer.Serializer;
import jibe.common.util.CommonJibeUtil;

/**
 * Serialization utility for presence items. Where possible, packets are used to group multiple
 * presence items in a single packet.
 */
public class PresenceItemSerializer implements Serializer<PresenceItem> {
	public Packet serializeToPacket(long userId, MobileType deviceType,
			List<PresenceItem> presenceItems) throws IOException {
		ByteArrayOutputStream baos;
		DataOutputStream stream;

		baos = new ByteArrayOutputStream();
		stream = new DataOutputStream(baos);

		for (PresenceItem item : presenceItems) {
			// Each item is serialized on its own, which also applies the null check, and the bytes
			// are appended back to back with no separators.
			stream.write(serialize(item));
		}
		stream.flush();

		// The Map cast picks the Packet constructor that takes a Map. The transaction id is 0 and
		// the item count is the list size.
		return new Packet(userId, deviceType, 0,
				(Map) null, presenceItems.size(), baos.toByteArray());
	}

	public List<PresenceItem> deserializeFromPacket(Packet packet)
			throws IOException {
		List<PresenceItem> presenceItems = new ArrayList<PresenceItem>();
		DataInputStream stream;
		int itemCount;

		itemCount = packet.getPayloadItemCount();
		// A zero or negative count, or a missing or empty payload, gives an empty list rather than
		// an error.
		if (itemCount <= 0 || packet.getPayload() == null
				|| packet.getPayload().length == 0) {
			return presenceItems;
		}

		stream = new DataInputStream(
				new ByteArrayInputStream(packet.getPayload()));

		// Exactly itemCount items are read. Leftover bytes are ignored, and too few bytes make
		// DataInputStream throw EOFException.
		for (int i = 0; i < itemCount; i++) {
			presenceItems.add(deserialize(stream));
		}

		return presenceItems;
	}

	public byte[] serialize(PresenceItem presenceItem) throws IOException {
		ByteArrayOutputStream baos;
		DataOutputStream stream;

		validate(presenceItem);

		baos = new ByteArrayOutputStream();
		stream = new DataOutputStream(baos);

		serialize(stream, presenceItem);

		return baos.toByteArray();
	}

	private void validate(PresenceItem presenceItem) throws IOException {
		if (presenceItem == null) {
			throw new IOException("PresenceItem has null values");
		}
	}

	public void serialize(DataOutputStream stream, PresenceItem presenceItem)
			throws IOException {
		stream.writeLong(presenceItem.getId());
		stream.writeBoolean(presenceItem.isUser());
		stream.writeInt(presenceItem.getComId());
		// writeUTF stores a two-byte length before the modified UTF-8 bytes, so a message that
		// encodes to more than 65535 bytes throws UTFDataFormatException.
		stream.writeUTF(CommonJibeUtil.denull(presenceItem.getStatusMessage()));
		stream.writeLong(presenceItem.getStatusCreateDateMillis());
		stream.writeByte(presenceItem.getPresence());

		// The flag tells the reader whether location bytes follow; without it, a missing location
		// could not be detected.
		if (presenceItem.getLocation() != null) {
			stream.writeBoolean(true);
			new LocationSerializer().serialize(stream,
					presenceItem.getLocation());
		} else {
			stream.writeBoolean(false);
		}

		stream.flush();
	}

	public PresenceItem deserialize(DataInputStream stream) throws IOException {
		long id;
		boolean isUser;
		int comId;
		String statusMessage;
		long statusCreateDateMillis;
		boolean hasLocation;
		Location location = null;
		byte presence;
		PresenceItem presenceItem;

		id = stream.readLong();
		isUser = stream.readBoolean();
		comId = stream.readInt();
		statusMessage = stream.readUTF();
		statusCreateDateMillis = stream.readLong();
		presence = stream.readByte();

		hasLocation = stream.readBoolean();
		// The location flag is read before the item is built, which keeps the stream position in
		// step with the writer's field order.
		presenceItem = new PresenceItem(id, isUser, comId, statusMessage,
				statusCreateDateMillis, presence);

		if (hasLocation) {
			location = new LocationSerializer().deserialize(stream);
			presenceItem.setLocation(location);
		}

		return presenceItem;
	}

	/**
	 * A single item is wrapped in a one-element list so it goes through the same batching path,
	 * giving an item count of 1.
	 */
	public Packet serializeToPacket(long userId, MobileType deviceType,
			PresenceItem presenceItem) throws IOException {
		List<PresenceItem> presenceItems = new ArrayList<PresenceItem>();
		presenceItems.add(presenceItem);

		return serializeToPacket(userId, deviceType, presenceItems);
	}
}
