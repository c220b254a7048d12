/*
 * Converts ArenaSettingDto objects to and from a five-field binary record and groups many records
 * into a Packet payload. The packet writers join records with no separators and store the item
 * count; the readers use that count to call deserialize repeatedly on one stream. serialize and
 * deserialize must therefore keep the same field order: id, challenge level code, user id, appId,
 * application id.
 */
package jibe.common.data.serializer.impl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import jibe.common.data.datatype.ChallengeLevel;
import jibe.common.data.datatype.MobileType;
import jibe.common.data.dto.ArenaSettingDto;
import jibe.common.data.dto.Packet;
import jibe.common.data.serializer.Serializer;

public class ArenaSettingSerializer extends AbstractSerializer implements
		Serializer<ArenaSettingDto> {

	/**
	 * Throws IOException for a null DTO; otherwise returns the bytes of a single record.
	 */
	@Override
	public byte[] serialize(ArenaSettingDto input) throws IOException {
		if (input == null) {
			throw new IOException("ArenaSetting has null values");
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		serialize(dos, input);

		return baos.toByteArray();
	}

	@Override
	public void serialize(DataOutputStream dos, ArenaSettingDto input)
			throws IOException {
		dos.writeLong(input.getId());
		// The challenge level is dereferenced without a null check, so it must be set.
		dos.writeInt(input.getChallengeLevel().getCode());
		dos.writeLong(input.getUserId());
		// Only appId has variable width: writeUTF adds a two-byte length, so with a five-character
		// ASCII appId a record is 8+4+8+2+5+8 = 35 bytes.
		dos.writeUTF(input.getAppId());
		dos.writeLong(input.getApplicationId());
	}

	@Override
	public ArenaSettingDto deserialize(DataInputStream dis) throws IOException {

		long id = dis.readLong();
		ChallengeLevel challengeLevel = ChallengeLevel.fromCode(dis.readInt());
		long userId = dis.readLong();
		String appId = dis.readUTF();
		long applicationId = dis.readLong();

		return new ArenaSettingDto(id, challengeLevel, userId, appId,
				applicationId);
	}

	/**
	 * Builds one payload from all DTOs in iteration order, with request id 0 and item count equal
	 * to the collection size.
	 */
	public Packet serializeToPacket(long userId,
			Collection<ArenaSettingDto> arenaSettingDtos, MobileType mobileType)
			throws IOException {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		byte[] tempBytes = null;

		for (ArenaSettingDto arenaSettingDto : arenaSettingDtos) {
			tempBytes = serialize(arenaSettingDto);
			dos.write(tempBytes);
		}

		dos.flush();

		int reqId = 0;

		return new Packet(userId, mobileType, reqId, arenaSettingDtos.size(),
				baos.toByteArray());
	}

	/**
	 * Records go into a HashSet, so payload order is lost and DTOs equal by equals collapse; a
	 * null or empty payload gives an empty set.
	 */
	public Set<ArenaSettingDto> deserializeFromPacket(Packet packet)
			throws IOException {

		Set<ArenaSettingDto> output = new HashSet<ArenaSettingDto>();
		int count = packet.getPayloadItemCount();

		if (packet.getPayload() == null || packet.getPayload().length <= 0) {
			return output;
		}

		ByteArrayInputStream bais = new ByteArrayInputStream(
				packet.getPayload());
		DataInputStream dis = new DataInputStream(bais);

		for (int i = 0; i < count; i++) {
			ArenaSettingDto mda = deserialize(dis);
			output.add(mda);
		}

		return output;
	}

	/**
	 * Keeps every record, duplicates included, in payload order, unlike the set reader.
	 */
	public List<ArenaSettingDto> deserializeFromPacketAsList(Packet packet)
			throws IOException {

		List<ArenaSettingDto> output = new LinkedList<ArenaSettingDto>();
		int count = packet.getPayloadItemCount();

		if (packet.getPayload() == null || packet.getPayload().length <= 0) {
			return output;
		}

		ByteArrayInputStream bais = new ByteArrayInputStream(
				packet.getPayload());
		DataInputStream dis = new DataInputStream(bais);

		for (int i = 0; i < count; i++) {
			ArenaSettingDto mda = deserialize(dis);
			output.add(mda);
		}

		return output;
	}

}
