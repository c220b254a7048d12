/*
 * Converts a structured postal contact detail to and from a binary stream. The shared
 * contact-detail fields go through ContactDetailSerializer, then the subtype as an int id, then
 * eight nullable strings. The byte-array form wraps the stream form in an in-memory buffer. There
 * are two read paths: deserialize(dis) reads the shared fields itself, while deserialize(dis, cd)
 * copies them from a ContactDetail that was already decoded.
 */
package jibe.common.data.serializer.impl;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import jibe.common.data.datatype.StructuredPostalContactDetailSubType;
import jibe.common.data.model.ContactDetail;
import jibe.common.data.model.StructuredPostalContactDetail;
import jibe.common.data.serializer.Serializer;

public class StructuredPostalContactDetailSerializer extends AbstractSerializer implements
		Serializer<StructuredPostalContactDetail> {

	public StructuredPostalContactDetailSerializer() {
		// NOP
	}

	@Override
	public StructuredPostalContactDetail deserialize(DataInputStream dis) throws IOException {
		StructuredPostalContactDetail cd = new StructuredPostalContactDetail();
		ContactDetailSerializer cds = new ContactDetailSerializer();
		// The shared fields fill this object first, because serialize writes them before the
		// subtype int.
		cds.deserialize(dis, cd);
		cd.setSubType(StructuredPostalContactDetailSubType.fromId(dis.readInt()));
		readAddressFields(dis, cd);

		return cd;
	}

	/**
	 * Reads street, PO box, neighborhood, city, region, postcode, country and formatted address in
	 * exactly the order serialize writes them. Each read uses the nullable-string encoding, so any
	 * of them may come back null.
	 */
	private void readAddressFields(DataInputStream dis, StructuredPostalContactDetail pa)
			throws IOException {
		pa.setStreet(getNullableString(dis));
		pa.setPobox(getNullableString(dis));
		pa.setNeighborhood(getNullableString(dis));
		pa.setCity(getNullableString(dis));
		pa.setRegion(getNullableString(dis));
		pa.setPostcode(getNullableString(dis));
		pa.setCountry(getNullableString(dis));
		pa.setFormattedAddress(getNullableString(dis));
	}

	/**
	 * Expects the stream to be positioned just after the shared contact-detail fields, so the next
	 * int must be the subtype id. The common values are copied from cd into a new object, and cd
	 * itself is not returned.
	 */
	public StructuredPostalContactDetail deserialize(DataInputStream dis, ContactDetail cd)
			throws IOException {
		StructuredPostalContactDetail pa = new StructuredPostalContactDetail();
		cd.copyContactDetail(pa);
		pa.setSubType(StructuredPostalContactDetailSubType.fromId(dis.readInt()));
		readAddressFields(dis, pa);
		return pa;
	}

	@Override
	public byte[] serialize(StructuredPostalContactDetail pa) throws IOException {
		// Only the object itself is checked here; a null subtype still fails later with a
		// NullPointerException at getSubType().getId().
		if (pa == null) {
			throw new IOException("StructuredPostalContactDetail has null values");
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		serialize(dos, pa);
		return baos.toByteArray();
	}

	@Override
	public void serialize(DataOutputStream dos, StructuredPostalContactDetail pa)
			throws IOException {
		ContactDetailSerializer cds = new ContactDetailSerializer();
		cds.serialize(dos, pa);
		// The subtype is stored as its numeric id and rebuilt with fromId when read.
		dos.writeInt(pa.getSubType().getId());
		setNullableString(pa.getStreet(), dos);
		setNullableString(pa.getPobox(), dos);
		setNullableString(pa.getNeighborhood(), dos);
		setNullableString(pa.getCity(), dos);
		setNullableString(pa.getRegion(), dos);
		setNullableString(pa.getPostcode(), dos);
		setNullableString(pa.getCountry(), dos);
		setNullableString(pa.getFormattedAddress(), dos);
		dos.flush();
	}

}
