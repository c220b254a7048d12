/*
 * Converts ContactDetail objects to and from a six-field binary record: ccd id, com id, label,
 * cuser id, device id and type id. The three strings go through the nullable-string helpers, so
 * they may be null. Deserializing can fill an existing object or create a new one.
 */
package jibe.common.data.serializer.impl;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import jibe.common.data.datatype.ContactDetailType;
import jibe.common.data.model.ContactDetail;
import jibe.common.data.serializer.Serializer;

public class ContactDetailSerializer extends AbstractSerializer implements
		Serializer<ContactDetail> {

	/**
	 * Overwrites these six fields of the given object in wire order and leaves its other fields as
	 * they were; the target must be non-null.
	 */
	public void deserialize(DataInputStream dis, ContactDetail contactDetail)
			throws IOException {

		contactDetail.setCcdId(dis.readLong());
		contactDetail.setComId(dis.readInt());
		contactDetail.setLabel(getNullableString(dis));
		contactDetail.setCuserId(getNullableString(dis));
		contactDetail.setDeviceId(getNullableString(dis));
		contactDetail.setType(ContactDetailType.fromId(dis.readInt()));
	}

	@Override
	public byte[] serialize(ContactDetail input) throws IOException {

		if (input == null) {
			throw new IOException("ContactDetail has null values");
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		serialize(dos, input);

		return baos.toByteArray();
	}

	@Override
	public void serialize(DataOutputStream dos, ContactDetail input)
			throws IOException {

		dos.writeLong(input.getCcdId());
		dos.writeInt(input.getComId());
		setNullableString(input.getLabel(), dos);
		setNullableString(input.getCuserId(), dos);
		setNullableString(input.getDeviceId(), dos);
		// The type is dereferenced without a null check, so it must be set before serializing.
		dos.writeInt(input.getType().getId());
		dos.flush();
	}

	/**
	 * Creates an empty ContactDetail and fills it through the two-argument deserialize.
	 */
	@Override
	public ContactDetail deserialize(DataInputStream dis) throws IOException {

		ContactDetail contactDetail = new ContactDetail();
		deserialize(dis, contactDetail);

		return contactDetail;
	}

}
