/*
 * Converts CommunityDto objects to and from a binary record of an int id, nullable strings, two
 * flags and an int capabilities value, and groups them into a Packet payload. Records are joined
 * with no separators and the packet stores the item count, which the reader uses to call
 * deserialize repeatedly on one stream. The single-DTO packet method routes through the list
 * method, so both produce the same layout.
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
import jibe.common.data.dto.CommunityDto;
import jibe.common.data.dto.Packet;
import jibe.common.data.serializer.Serializer;

public class CommunityDtoSerializer extends AbstractSerializer implements
		Serializer<CommunityDto> {

	/**
	 * Reads fields in the order serialize writes them: id, display name, network, clogin, cuserid,
	 * external, capabilities, icon URL, icon sizes, registered.
	 */
	@Override
	public CommunityDto deserialize(DataInputStream dis) throws IOException {

		int id = dis.readInt();
		String displayName = getNullableString(dis);
		String network = getNullableString(dis);
		String clogin = getNullableString(dis);
		String cuserid = getNullableString(dis);
		boolean external = dis.readBoolean();
		int capabilities = dis.readInt();
		String iconURL = getNullableString(dis);
		String availableIconSizes = getNullableString(dis);
		boolean registered = dis.readBoolean();

		// The wire order has clogin before cuserid, but the constructor receives cuserid then
		// clogin last. registered is not among the constructor arguments here, so it is set
		// afterwards.
		CommunityDto communityDto = new CommunityDto(id, displayName, network,
				external, capabilities, iconURL, availableIconSizes, cuserid,
				clogin);
		communityDto.setRegistered(registered);

		return communityDto;
	}

	/**
	 * Request id is 0 and item count is the list size; for an empty list the payload is empty and
	 * the count 0.
	 */
	public Packet serializeToPacket(long userId, MobileType mobileType,
			List<CommunityDto> list) throws IOException {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		byte[] tempBytes = null;

		for (CommunityDto dto : list) {
			tempBytes = serialize(dto);
			dos.write(tempBytes);
		}

		dos.flush();

		int reqId = 0;

		return new Packet(userId, mobileType, reqId, list.size(),
				baos.toByteArray());
	}

	public List<CommunityDto> deserializeFromPacket(Packet packet)
			throws IOException {

		List<CommunityDto> output = new ArrayList<CommunityDto>();
		int count = packet.getPayloadItemCount();

		// A count of zero or less, or a null or empty payload, returns an empty list without
		// reading.
		if (count <= 0 || packet.getPayload() == null
				|| packet.getPayload().length == 0) {
			return output;
		}

		ByteArrayInputStream bais = new ByteArrayInputStream(
				packet.getPayload());
		DataInputStream dis = new DataInputStream(bais);

		for (int i = 0; i < count; i++) {
			CommunityDto state = deserialize(dis);
			output.add(state);
		}

		return output;
	}

	@Override
	public byte[] serialize(CommunityDto input) throws IOException {
		// A negative id is rejected with the same IOException as a null input.
		if (input == null || input.getId() < 0) {
			throw new IOException("CommunityDto has null values");
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		serialize(dos, input);

		return baos.toByteArray();
	}

	@Override
	public void serialize(DataOutputStream dos, CommunityDto input)
			throws IOException {
		dos.writeInt(input.getId());
		setNullableString(input.getDisplayName(), dos);
		setNullableString(input.getNetwork(), dos);
		setNullableString(input.getClogin(), dos);
		setNullableString(input.getCuserid(), dos);
		dos.writeBoolean(input.isExternal());
		dos.writeInt(input.getCapabilities());
		setNullableString(input.getIconURL(), dos);
		setNullableString(input.getAvailableIconSizes(), dos);
		dos.writeBoolean(input.isRegistered());
		// Flushing here pushes the bytes into the caller's stream, so the byte-array variant sees
		// the whole record.
		dos.flush();
	}

	/**
	 * Wraps one DTO in a one-element list so it takes the same packet path with a count of 1.
	 */
	public Packet serializeToPacket(long userId, MobileType mobileType,
			CommunityDto communityDto) throws IOException {

		List<CommunityDto> list = new ArrayList<CommunityDto>();
		list.add(communityDto);

		return serializeToPacket(userId, mobileType, list);
	}

}
