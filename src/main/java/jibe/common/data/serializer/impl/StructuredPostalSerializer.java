/*
 * Encodes a StructuredPostalContactDetail as the shared contact-detail fields, an int subtype id
 * and eight nullable strings. The address strings are ordered formatted address, city, country,
 * neighborhood, PO box, postcode, region, street. That order differs from
 * StructuredPostalContactDetailSerializer, so bytes written here must be read back by this class.
 * deserialize(dis) reads the shared fields itself, while deserialize(dis, cd) takes them from an
 * already decoded ContactDetail and reads only the subtype and the addresses.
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

public class StructuredPostalSerializer extends AbstractSerializer implements
		Serializer<StructuredPostalContactDetail> {

	public StructuredPostalSerializer() {
		// NOP
	}

	@Override
	public byte[] serialize(StructuredPostalContactDetail pad) throws IOException {
		// The byte-array form rejects a null formatted address or a null type before writing
		// anything. The stream form, when called directly, skips this check.
		if (pad == null || (pad.getFormattedAddress() == null) || (pad.getType() == null)) {
			throw new IOException("PostalAddress has null values");
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		serialize(dos, pad);
		return baos.toByteArray();
	}

	@Override
	public void serialize(DataOutputStream dos, StructuredPostalContactDetail pad)
			throws IOException {
		new ContactDetailSerializer().serialize(dos, pad);
		// A null subtype throws a NullPointerException here, after the shared fields have already
		// been written to dos.
		dos.writeInt(pad.getSubType().getId());
		setNullableString(pad.getFormattedAddress(), dos);
		setNullableString(pad.getCity(), dos);
		setNullableString(pad.getCountry(), dos);
		setNullableString(pad.getNeighborhood(), dos);
		setNullableString(pad.getPobox(), dos);
		setNullableString(pad.getPostcode(), dos);
		setNullableString(pad.getRegion(), dos);
		setNullableString(pad.getStreet(), dos);
		dos.flush();
	}

	/**
	 * Must mirror serialize field for field; swapping any two setters would put, say, the city
	 * text into the country.
	 */
	private void readAddressFields(DataInputStream dis, StructuredPostalContactDetail pa)
			throws IOException {
		pa.setFormattedAddress(getNullableString(dis));
		pa.setCity(getNullableString(dis));
		pa.setCountry(getNullableString(dis));
		pa.setNeighborhood(getNullableString(dis));
		pa.setPobox(getNullableString(dis));
		pa.setPostcode(getNullableString(dis));
		pa.setRegion(getNullableString(dis));
		pa.setStreet(getNullableString(dis));
	}

	@Override
	public StructuredPostalContactDetail deserialize(DataInputStream dis) throws IOException {
		StructuredPostalContactDetail pa = new StructuredPostalContactDetail();
		new ContactDetailSerializer().deserialize(dis, pa);
		pa.setSubType(StructuredPostalContactDetailSubType.fromId(dis.readInt()));
		readAddressFields(dis, pa);
		return pa;
	}

	/**
	 * The stream must already be past the shared fields, which come from cd through
	 * copyContactDetail.
	 */
	public StructuredPostalContactDetail deserialize(DataInputStream dis, ContactDetail cd)
			throws IOException {
		StructuredPostalContactDetail pa = new StructuredPostalContactDetail();
		cd.copyContactDetail(pa);
		pa.setSubType(StructuredPostalContactDetailSubType.fromId(dis.readInt()));
		readAddressFields(dis, pa);
		return pa;
	}

}
