/*
 * Converts GroupDto objects to and from a binary record and packs lists of them into Packet
 * payloads. The byte-array serialize validates and delegates to the stream overload,
 * serializeToPacket joins the records into one payload, and deserializeFromPacket reads them back
 * in sequence, driven by the item count. The record is the ID, four nullable strings, the user ID,
 * a nullable creation date and the revision. Because deserialize builds the DTO through its
 * constructor, the reads must follow stream order and the values must then be passed in the
 * constructor's parameter order.
 */
package jibe.common.data.serializer.impl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jibe.common.data.datatype.MobileType;
import jibe.common.data.dto.GroupDto;
import jibe.common.data.dto.Packet;
import jibe.common.data.serializer.Serializer;

/**
 * Serializer for {@link GroupDto} data objects.
 * 
 */
public class GroupDtoSerializer extends AbstractSerializer implements
		Serializer<GroupDto> {

	/* (non-Javadoc)
	 * @see jibe.common.data.serializer.Serializer#serialize(java.lang.Object)
	 */
	@Override
	public byte[] serialize(GroupDto dataObject) throws IOException {
		// Null and negative IDs are rejected, but an ID of zero is accepted and written.
		if (dataObject == null || dataObject.getId() < 0) {
			throw new IOException("Group DTO has null values");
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
	public void serialize(DataOutputStream dos, GroupDto dataObject) throws IOException {
		dos.writeLong(dataObject.getId());
		setNullableString(dataObject.getName(), dos);
		setNullableString(dataObject.getIcon(), dos);
		setNullableString(dataObject.getCDeviceId(), dos);
		setNullableString(dataObject.getCSystemId(), dos);
		dos.writeLong(dataObject.getUserId());
		// The creation date goes through the nullable-date helper, paired with getNullableDate in
		// deserialize, so a group without a date still round-trips.
		setNullableDate(dataObject.getCreateDate(), dos);
		dos.writeLong(dataObject.getRevision());
	}

	/* (non-Javadoc)
	 * @see jibe.common.data.serializer.Serializer#deserialize(java.io.DataInputStream)
	 */
	@Override
	public GroupDto deserialize(DataInputStream in) throws IOException {
		// Reads stay as separate statements in stream order; for example, the user ID sits between
		// the system-ID string and the date, both here and in the constructor call.
		long id = in.readLong();
		String name = getNullableString(in);
		String icon = getNullableString(in);
		String cDeviceId = getNullableString(in);
		String cSystemId = getNullableString(in);
		long userId = in.readLong();
		Date createDate = getNullableDate(in);
		long revision = in.readLong();
		
		return new GroupDto(id, name, icon, cDeviceId, cSystemId, userId, createDate, revision);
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
	public Packet serializeToPacket(long appId, MobileType mobileType, List<GroupDto> dataObjects) throws IOException {
		
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bos);
		for (GroupDto dataObject : dataObjects) {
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
	public List<GroupDto> deserializeFromPacket(Packet packet) throws IOException {
		
		List<GroupDto> dataObjects = new ArrayList<GroupDto>();
		
		int numObjects = packet.getPayloadItemCount();
		
		// A non-positive count or a missing or empty payload returns an empty list without
		// reading.
		if (numObjects <= 0 || packet.getPayload() == null || packet.getPayload().length == 0) {
			return dataObjects;
		}
		
		ByteArrayInputStream bis = new ByteArrayInputStream(packet.getPayload());
		DataInputStream in = new DataInputStream(bis);

		for (int i = 0; i < numObjects; i++) {
			// Each call consumes exactly one record, so the stream is positioned at the next
			// record for the following iteration.
			GroupDto dto = deserialize(in);

			dataObjects.add(dto);
		}
		
		return dataObjects;
	}
}
