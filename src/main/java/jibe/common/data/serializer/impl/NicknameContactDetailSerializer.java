/*
 * Encodes a NicknameContactDetail as the common contact-detail fields written by
 * ContactDetailSerializer, followed by a sub-type id and a nullable name. One deserialize reads
 * the common fields itself. The other takes a ContactDetail whose common fields were already read,
 * copies them into a new object, and reads only the nickname tail.
 */
package jibe.common.data.serializer.impl;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import jibe.common.data.datatype.NicknameContactDetailSubType;
import jibe.common.data.model.ContactDetail;
import jibe.common.data.model.NicknameContactDetail;
import jibe.common.data.serializer.Serializer;

public class NicknameContactDetailSerializer extends AbstractSerializer implements Serializer<NicknameContactDetail> 
{
	@Override
	public NicknameContactDetail deserialize(DataInputStream is) throws IOException 
	{
		NicknameContactDetail detail = new NicknameContactDetail();
		// The common fields come first in the stream, so they are read before the sub-type.
		new ContactDetailSerializer().deserialize(is, detail);
		detail.setSubType(NicknameContactDetailSubType.fromId(is.readInt()));
		readNicknameFields(is, detail);
		return detail;
	}

	private void readNicknameFields(DataInputStream is, NicknameContactDetail detail) throws IOException
	{
		detail.setName(getNullableString(is));
	}

	/**
	 * The stream must already sit at the sub-type id, because the common fields were consumed when
	 * contactDetail was built.
	 */
	public NicknameContactDetail deserialize(DataInputStream is, ContactDetail contactDetail) throws IOException
	{
		NicknameContactDetail detail = new NicknameContactDetail();
		contactDetail.copyContactDetail(detail);
		detail.setSubType(NicknameContactDetailSubType.fromId(is.readInt()));
		readNicknameFields(is, detail);
		return detail;
	}
	
	@Override
	public byte[] serialize(NicknameContactDetail detail) throws IOException
	{
		if (detail == null)
			throw new IOException(NicknameContactDetail.class.getSimpleName() + " has null values");
		
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		serialize(new DataOutputStream(bos), detail);

		return bos.toByteArray();
	}

	@Override
	public void serialize(DataOutputStream os, NicknameContactDetail detail) throws IOException
	{
		new ContactDetailSerializer().serialize(os, detail);
		
		// A sub-type is required here because its id is written unconditionally; fromId reads it
		// back.
		os.writeInt(detail.getSubType().getId());
		setNullableString(detail.getName(), os);

		os.flush();
	}

}
