/*
 * Reads and writes an email contact detail as the shared ContactDetail header, followed by the
 * subtype id as an int and the address as a nullable string. The one-argument deserialize reads
 * the header itself. The two-argument form takes a header that has already been read, copies it
 * into a new EmailContactDetail, and continues with the subtype and address, in the order
 * serialize writes them.
 */
package jibe.common.data.serializer.impl;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import jibe.common.data.datatype.EmailContactDetailSubType;
import jibe.common.data.model.ContactDetail;
import jibe.common.data.model.EmailContactDetail;
import jibe.common.data.serializer.Serializer;

public class EmailContactDetailSerializer extends AbstractSerializer implements
		Serializer<EmailContactDetail> {

	@Override
	public EmailContactDetail deserialize(DataInputStream dis) throws IOException {
		EmailContactDetail detail = new EmailContactDetail();
		
		// The header serializer is created per call and reads the common fields into detail before
		// the email-specific ones.
		ContactDetailSerializer cds = new ContactDetailSerializer();
		cds.deserialize(dis, detail);
		
		detail.setSubType(EmailContactDetailSubType.fromId(dis.readInt()));
		
		detail.setEmail(getNullableString(dis));
		
		
		return detail;
	}

	public EmailContactDetail deserialize(DataInputStream dis,
			ContactDetail detail) throws IOException {
		EmailContactDetail eDetail = new EmailContactDetail();
		
		// The header was consumed by the caller, so only the subtype and address remain in the
		// stream.
		detail.copyContactDetail(eDetail);
		
		eDetail.setSubType(EmailContactDetailSubType.fromId(dis.readInt()));
				
		eDetail.setEmail(getNullableString(dis));
		
		return eDetail;
		
	}

	@Override
	public byte[] serialize(EmailContactDetail emailDetail) throws IOException {
		
		if(emailDetail == null)
			throw new IOException("EmailContactDetail has null values");
		
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		
		DataOutputStream dos = new DataOutputStream(byteArrayOutputStream);
		
		serialize(dos,emailDetail);
		
		return (byteArrayOutputStream.toByteArray());
		
	}
	@Override
	public void serialize(DataOutputStream dos, EmailContactDetail emailDetail)
			throws IOException {
		
		ContactDetailSerializer cds = new ContactDetailSerializer();
		cds.serialize(dos, emailDetail);
		
		// A null subtype fails here with a NullPointerException; a null address is allowed, since
		// it is written as a nullable string.
		dos.writeInt(emailDetail.getSubType().getId());
		
		setNullableString(emailDetail.getEmail(),dos);
		
		dos.flush();
		
	}

}
