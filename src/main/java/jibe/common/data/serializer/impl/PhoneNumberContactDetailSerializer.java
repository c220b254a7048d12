/*
 * Encodes a PhoneNumberContactDetail as the common contact-detail fields from
 * ContactDetailSerializer, then a sub-type id and a nullable phone string. One deserialize reads
 * the common fields from the stream. The other copies them from an already-read ContactDetail and
 * reads only the sub-type and phone.
 */
package jibe.common.data.serializer.impl;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import jibe.common.data.datatype.PhoneContactDetailSubType;
import jibe.common.data.model.ContactDetail;
import jibe.common.data.model.PhoneNumberContactDetail;
import jibe.common.data.serializer.Serializer;

public class PhoneNumberContactDetailSerializer extends AbstractSerializer implements Serializer<PhoneNumberContactDetail> 
{
	
	@Override
	public byte[] serialize(PhoneNumberContactDetail detail) throws IOException 
	{
		// The byte-array form rejects a detail missing its phone or type; the stream form below
		// performs no such check.
		if (detail == null || detail.getPhone() == null || detail.getType() == null)
			throw new IOException(PhoneNumberContactDetail.class.getSimpleName() + " has null values");
		
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		serialize(new DataOutputStream(bos), detail);

		return bos.toByteArray();
	}

	@Override
	public void serialize(DataOutputStream os, PhoneNumberContactDetail detail) throws IOException
	{
		new ContactDetailSerializer().serialize(os, detail);
		
		// A sub-type is required here because its id is written unconditionally; fromId reads it
		// back.
		os.writeInt(detail.getSubType().getId());
		setNullableString(detail.getPhone(), os);

		os.flush();
	}

	@Override
	public PhoneNumberContactDetail deserialize(DataInputStream is) throws IOException 
	{
		PhoneNumberContactDetail detail = new PhoneNumberContactDetail();
		// The common fields are read before the sub-type, matching the write order.
		new ContactDetailSerializer().deserialize(is, detail);

		detail.setSubType(PhoneContactDetailSubType.fromId(is.readInt()));
		detail.setPhone(getNullableString(is));
		
		return detail;
	}

	/**
	 * The stream must already be positioned at the sub-type id, since the common fields are copied
	 * from contactDetail.
	 */
	public PhoneNumberContactDetail deserialize(DataInputStream is, ContactDetail contactDetail) throws IOException 
	{
		PhoneNumberContactDetail detail = new PhoneNumberContactDetail();
		contactDetail.copyContactDetail(detail);

		detail.setSubType(PhoneContactDetailSubType.fromId(is.readInt()));
		detail.setPhone(getNullableString(is));
		
		return detail;
	}
	
}
