/*
 * Encodes a structured name contact detail as the common ContactDetail fields followed by nine
 * nullable name strings. Their order is display, given, family, prefix, middle and suffix, then
 * phonetic given, family and middle. deserializeNameParts reads those nine in exactly that order,
 * and both read paths end with it. StructuredNameSerializer handles the same type with a different
 * field order, so bytes must be read back by the class that wrote them.
 */
package jibe.common.data.serializer.impl;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import jibe.common.data.model.ContactDetail;
import jibe.common.data.model.StructuredNameContactDetail;
import jibe.common.data.serializer.Serializer;

public class StructuredNameContactDetailSerializer extends AbstractSerializer
		implements Serializer<StructuredNameContactDetail> {
	public StructuredNameContactDetailSerializer() {
		super();
	}

	public StructuredNameContactDetail deserialize(DataInputStream stream) throws IOException {
		StructuredNameContactDetail contactDetailStructuredName;

		contactDetailStructuredName = new StructuredNameContactDetail();

		// Fills the common fields in place, leaving the stream positioned at the first name
		// string.
		new ContactDetailSerializer().deserialize(stream, contactDetailStructuredName);

		deserializeNameParts(stream, contactDetailStructuredName);

		return contactDetailStructuredName;
	}

	/**
	 * Each getNullableString call consumes one field. Swapping two lines here without the same
	 * swap in serialize moves every later field into the wrong setter.
	 */
	private void deserializeNameParts(DataInputStream stream,
			StructuredNameContactDetail contactDetailStructuredName) throws IOException {
		contactDetailStructuredName.setDisplayName(getNullableString(stream));
		contactDetailStructuredName.setGivenName(getNullableString(stream));
		contactDetailStructuredName.setFamilyName(getNullableString(stream));
		contactDetailStructuredName.setPrefix(getNullableString(stream));
		contactDetailStructuredName.setMiddleName(getNullableString(stream));
		contactDetailStructuredName.setSuffix(getNullableString(stream));
		contactDetailStructuredName.setPhoneticGivenName(getNullableString(stream));
		contactDetailStructuredName.setPhoneticFamilyName(getNullableString(stream));
		contactDetailStructuredName.setPhoneticMiddleName(getNullableString(stream));
	}

	/**
	 * For callers that have already read the common fields into another ContactDetail. Those
	 * fields are copied onto a new object, and only the name strings are read from the stream.
	 */
	public StructuredNameContactDetail deserialize(DataInputStream stream, ContactDetail child)
			throws IOException {
		StructuredNameContactDetail contactDetailStructuredName;

		contactDetailStructuredName = new StructuredNameContactDetail();

		child.copyContactDetail(contactDetailStructuredName);

		deserializeNameParts(stream, contactDetailStructuredName);

		return contactDetailStructuredName;
	}

	public byte[] serialize(StructuredNameContactDetail contactDetailStructuredName)
			throws IOException {
		ByteArrayOutputStream baos;
		DataOutputStream stream;

		// Only a null detail is rejected; single name parts may be null because they go through
		// the nullable helper.
		validate(contactDetailStructuredName);

		baos = new ByteArrayOutputStream();
		stream = new DataOutputStream(baos);

		serialize(stream, contactDetailStructuredName);

		return baos.toByteArray();
	}

	private void validate(StructuredNameContactDetail contactDetailStructuredName)
			throws IOException {
		if (contactDetailStructuredName == null) {
			throw new IOException("StructuredNameContactDetail has null values");
		}
	}

	public void serialize(DataOutputStream stream,
			StructuredNameContactDetail contactDetailStructuredName) throws IOException {
		// The base fields are written first so the reader can decode them before the name parts.
		new ContactDetailSerializer().serialize(stream, contactDetailStructuredName);

		setNullableString(contactDetailStructuredName.getDisplayName(), stream);
		setNullableString(contactDetailStructuredName.getGivenName(), stream);
		setNullableString(contactDetailStructuredName.getFamilyName(), stream);
		setNullableString(contactDetailStructuredName.getPrefix(), stream);
		setNullableString(contactDetailStructuredName.getMiddleName(), stream);
		setNullableString(contactDetailStructuredName.getSuffix(), stream);

		setNullableString(contactDetailStructuredName.getPhoneticGivenName(), stream);
		setNullableString(contactDetailStructuredName.getPhoneticFamilyName(), stream);
		setNullableString(contactDetailStructuredName.getPhoneticMiddleName(), stream);

		stream.flush();
	}
}
