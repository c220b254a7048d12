/*
 * Converts a UserDto to and from bytes and can wrap the result in a Packet. The fields go in a
 * fixed order: the user id as a long, eight nullable strings, a nullable date, a revision long, a
 * count-prefixed list of presence items, and a count-prefixed map of string parameters.
 * deserialize reads them in that same order and builds the UserDto from its constructor plus
 * setters. serializeToPacket and deserializeFromPacket pair up through a payload item count of 1.
 */
package jibe.common.data.serializer.impl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jibe.common.data.datatype.MobileType;
import jibe.common.data.datatype.PresenceItem;
import jibe.common.data.dto.Packet;
import jibe.common.data.dto.UserDto;
import jibe.common.data.serializer.Serializer;

public class UserDtoSerializer extends AbstractSerializer implements Serializer<UserDto> {

	/**
	 * Serializer for presence items
	 */
	private Serializer<PresenceItem> presenceItemSerializer = new PresenceItemSerializer();

	public UserDtoSerializer() {
		// NOP
	}

	public Packet serializeToPacket(MobileType mt, UserDto userDto) throws IOException {

        byte[] payload = serialize(userDto);
        // The packet carries the user id and declares one payload item, which
        // deserializeFromPacket requires on the way back.
        return new Packet(userDto.getUserId(), mt, 0, 0x01, payload);

	}

	/**
	 * @see jibe.common.data.serializer.Serializer#serialize(Object)
	 */
	@Override
	public byte[] serialize(UserDto ud) throws IOException {
		if (ud == null) {
			throw new IOException("UserDto has null values");
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		serialize(dos, ud);
		return baos.toByteArray();
	}

	/**
	 * @see jibe.common.data.serializer.Serializer#serialize(java.io.DataOutputStream, Object)
	 */
	@Override
	public void serialize(DataOutputStream dos, UserDto ud) throws IOException {
		dos.writeLong(ud.getUserId());
		setNullableString(ud.getDisplayName(), dos);
		setNullableString(ud.getEmail(), dos);
		setNullableString(ud.getCc(), dos);
		setNullableString(ud.getMsisdn(), dos);
		setNullableString(ud.getUa(), dos);
		setNullableString(ud.getTu(), dos);
		setNullableString(ud.getLogin(), dos);
		setNullableString(ud.getPassword(), dos);
		setNullableDate(ud.getCreateDate(), dos);
		dos.writeLong(ud.getRevision());
		// A null list is written as count 0, so it reads back as an empty list rather than null.
		List presenceItemList = ud.getPresenceItemList();
		if (presenceItemList != null) {
			dos.writeInt(presenceItemList.size());
			for (Iterator iter = presenceItemList.iterator(); iter.hasNext();) {
				presenceItemSerializer.serialize(dos, (PresenceItem) iter.next());
			}
		} else {
			dos.writeInt(0);
		}
		// getParams() must not be null here. Each entry is written as a key and then a value in
		// modified UTF, and writeUTF needs both to be non-null.
		dos.writeInt(ud.getParams().size());
		for (Iterator<Map.Entry<String, String>> iter = ud.getParams().entrySet().iterator(); iter
				.hasNext();) {
			Map.Entry<String, String> paramEntry = iter.next();
			dos.writeUTF(paramEntry.getKey());
			dos.writeUTF(paramEntry.getValue());
		}
	}

	public UserDto deserializeFromPacket(Packet packet) throws IOException {
		int payloadItemCount = packet.getPayloadItemCount();
		if(payloadItemCount != 0x01) {
			throw new IOException ("UserDto deserialization count needs to be 1, actual=" + payloadItemCount);
		}
        // The whole payload is read as a single UserDto, and any bytes left after it are not
        // examined.
        ByteArrayInputStream bais = new ByteArrayInputStream(packet.getPayload());
        DataInputStream dis = new DataInputStream(bais);
        return deserialize(dis);
	}

	/**
	 * @see jibe.common.data.serializer.Serializer#deserialize(java.io.DataInputStream)
	 */
	@Override
	public UserDto deserialize(DataInputStream dis) throws IOException {
		long userId = dis.readLong();
		String displayName = getNullableString(dis);
		String email = getNullableString(dis);
		String countryCode = getNullableString(dis);
		String msisdn = getNullableString(dis);
		String ua = getNullableString(dis);
		String tu = getNullableString(dis);
		String login = getNullableString(dis);
		String password = getNullableString(dis);
		Date cd = getNullableDate(dis);
		long revision = dis.readLong();
		List presenceItemList = new ArrayList();
		int presenceItemCount = dis.readInt();
		// Null results from PresenceItemSerializer are dropped, so the list can be shorter than
		// the count read: a count of 3 with one null result yields 2 items.
		for (int i = 0; i < presenceItemCount; i++) {
			PresenceItem pi = presenceItemSerializer.deserialize(dis);
			if (pi != null) {
				presenceItemList.add(pi);
			}
		}
		Map paramMap = new HashMap();
		int paramCount = dis.readInt();
		for(int ii=0; ii<paramCount; ii++) {
			String key = dis.readUTF();
			String value = dis.readUTF();
			// A repeated key keeps the last value read.
			paramMap.put(key, value);
		}
		
		// This constructor call does not take the value read into countryCode, the params, the
		// login or the password, so those are set afterwards.
		UserDto ud = new UserDto(userId, displayName, email, msisdn, ua, tu,
				presenceItemList, cd, revision);
		ud.setCc(countryCode);
		ud.setParams(paramMap);
		ud.setLogin(login);
		ud.setPassword(password);
		return ud;
	}

}
