/*
 * Encodes a StructuredNameContactDetail as the common ContactDetail fields followed by nine
 * nullable strings. Their order is prefix, display, family, given and middle, then phonetic
 * family, given and middle, then suffix. deserializeNameParts reads them back in that same order
 * for both deserialize overloads. The order differs from StructuredNameContactDetailSerializer, so
 * data written by one of these two classes cannot be read by the other.
 */
package jibe.common.data.serializer.impl;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import jibe.common.data.model.ContactDetail;
import jibe.common.data.model.StructuredNameContactDetail;
import jibe.common.data.serializer.Serializer;

public class StructuredNameSerializer extends AbstractSerializer implements Serializer<StructuredNameContactDetail> {
	public StructuredNameSerializer() {
		super();
	}

	public byte[] serialize(StructuredNameContactDetail structuredName) throws IOException {
		ByteArrayOutputStream baos;
		DataOutputStream stream;

		validate(structuredName);

		baos = new ByteArrayOutputStream();
		stream = new DataOutputStream(baos);

		serialize(stream, structuredName);

		return baos.toByteArray();
	}

	private void validate(StructuredNameContactDetail structuredName) throws IOException {
		// Only a null detail is rejected; each name part may be null.
		if (structuredName == null) {
			throw new IOException("StructuredNameContactDetail has null values");
		}
	}

	public void serialize(DataOutputStream stream, StructuredNameContactDetail structuredName) throws IOException {
		new ContactDetailSerializer().serialize(stream, structuredName);

		// Prefix comes first here and suffix last, and deserializeNameParts must keep this exact
		// sequence.
		setNullableString(structuredName.getPrefix(), stream);
		setNullableString(structuredName.getDisplayName(), stream);
		setNullableString(structuredName.getFamilyName(), stream);
		setNullableString(structuredName.getGivenName(), stream);
		setNullableString(structuredName.getMiddleName(), stream);

		setNullableString(structuredName.getPhoneticFamilyName(), stream);
		setNullableString(structuredName.getPhoneticGivenName(), stream);
		setNullableString(structuredName.getPhoneticMiddleName(), stream);

		setNullableString(structuredName.getSuffix(), stream);
		stream.flush();
	}

	/**
	 * Each call consumes one field, so reordering a line moves all the following values into the
	 * wrong setters.
	 */
	private void deserializeNameParts(DataInputStream stream, StructuredNameContactDetail structuredName)
			throws IOException {
		structuredName.setPrefix(getNullableString(stream));
		structuredName.setDisplayName(getNullableString(stream));
		structuredName.setFamilyName(getNullableString(stream));
		structuredName.setGivenName(getNullableString(stream));
		structuredName.setMiddleName(getNullableString(stream));
		structuredName.setPhoneticFamilyName(getNullableString(stream));
		structuredName.setPhoneticGivenName(getNullableString(stream));
		structuredName.setPhoneticMiddleName(getNullableString(stream));
		structuredName.setSuffix(getNullableString(stream));
	}

	public StructuredNameContactDetail deserialize(DataInputStream stream) throws IOException {
		StructuredNameContactDetail structuredName;

		structuredName = new StructuredNameContactDetail();
		// Reads the common fields from the stream into the new object before the name parts.
		new ContactDetailSerializer().deserialize(stream, structuredName);

		deserializeNameParts(stream, structuredName);

		return structuredName;
	}

	/**
	 * Used when the common fields were already read into another ContactDetail. They are copied
	 * over, and only the nine strings are read here.
	 */
	public StructuredNameContactDetail deserialize(DataInputStream stream, ContactDetail child) throws IOException {
		StructuredNameContactDetail structuredName;

		structuredName = new StructuredNameContactDetail();
		child.copyContactDetail(structuredName);

		deserializeNameParts(stream, structuredName);

		return structuredName;
	}
}
