/*
 * Serializes a WebsiteContactDetail as the shared contact-detail fields from
 * ContactDetailSerializer, an int subtype id and one nullable URL string, and reads them back in
 * the same order. deserialize(dis) reads the shared fields itself. deserialize(dis, cd) copies
 * them from an already decoded ContactDetail and reads only the subtype and the URL.
 */
package jibe.common.data.serializer.impl;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import jibe.common.data.datatype.WebsiteContactDetailSubType;
import jibe.common.data.model.ContactDetail;
import jibe.common.data.model.WebsiteContactDetail;
import jibe.common.data.serializer.Serializer;

public class WebsiteContactDetailSerializer extends AbstractSerializer implements
		Serializer<WebsiteContactDetail> {

	public WebsiteContactDetailSerializer() {
		// NOP
	}

	@Override
	public WebsiteContactDetail deserialize(DataInputStream dis) throws IOException {
		WebsiteContactDetail cd = new WebsiteContactDetail();
		ContactDetailSerializer cds = new ContactDetailSerializer();
		cds.deserialize(dis, cd);
		cd.setSubType(WebsiteContactDetailSubType.fromId(dis.readInt()));
		readUrl(dis, cd);

		return cd;
	}

	/**
	 * The URL uses the nullable-string encoding, so an absent URL comes back as null.
	 */
	private void readUrl(DataInputStream dis, WebsiteContactDetail wa) throws IOException {
		wa.setUrl(getNullableString(dis));
	}

	/**
	 * The stream must already be positioned past the shared fields, which are copied from cd into
	 * a new object.
	 */
	public WebsiteContactDetail deserialize(DataInputStream dis, ContactDetail cd) throws IOException {
		WebsiteContactDetail wa = new WebsiteContactDetail();
		cd.copyContactDetail(wa);
		wa.setSubType(WebsiteContactDetailSubType.fromId(dis.readInt()));
		readUrl(dis, wa);
		return wa;
	}

	@Override
	public byte[] serialize(WebsiteContactDetail cda) throws IOException {
		// Only the object itself is checked here; a null subtype still throws a
		// NullPointerException when its id is written.
		if (cda == null) {
			throw new IOException("WebsiteContactDetail has null values");
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		serialize(dos, cda);
		return baos.toByteArray();
	}

	@Override
	public void serialize(DataOutputStream dos, WebsiteContactDetail cda) throws IOException {
		ContactDetailSerializer cds = new ContactDetailSerializer();
		cds.serialize(dos, cda);
		// The subtype is stored as its numeric id and turned back into a subtype with fromId when
		// read.
		dos.writeInt(cda.getSubType().getId());
		setNullableString(cda.getUrl(), dos);
		dos.flush();
	}
}
