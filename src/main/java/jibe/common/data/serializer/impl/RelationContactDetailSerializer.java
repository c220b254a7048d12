/*
 * Writes a relation contact detail as the common ContactDetail fields, then its subtype id as an
 * int, then a nullable name. There are two read paths. One reads the common fields from the stream
 * itself. The other takes a ContactDetail the caller has already read, copies its fields into a
 * new object, and reads only the relation-specific tail. Both must read that tail in the order
 * serialize writes it.
 */
package jibe.common.data.serializer.impl;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import jibe.common.data.datatype.RelationContactDetailSubType;
import jibe.common.data.model.ContactDetail;
import jibe.common.data.model.RelationContactDetail;
import jibe.common.data.serializer.Serializer;

public class RelationContactDetailSerializer extends AbstractSerializer implements Serializer<RelationContactDetail> {
	public RelationContactDetailSerializer() {
		super();
	}

	public RelationContactDetail deserialize(DataInputStream stream) throws IOException {
		RelationContactDetail relationContactDetail;

		relationContactDetail = new RelationContactDetail();
		// The base serializer fills the shared fields in place, leaving the stream positioned at
		// the subtype id.
		new ContactDetailSerializer().deserialize(stream, relationContactDetail);

		// The stored int is mapped back through RelationContactDetailSubType.fromId, the
		// counterpart of getId on write.
		relationContactDetail.setSubType(RelationContactDetailSubType.fromId(stream.readInt()));

		deserializeName(stream, relationContactDetail);

		return relationContactDetail;
	}

	private void deserializeName(DataInputStream stream, RelationContactDetail relationContactDetail)
			throws IOException {
		relationContactDetail.setName(getNullableString(stream));
	}

	/**
	 * For callers that have already read the common fields; the stream must be positioned at the
	 * subtype id.
	 */
	public RelationContactDetail deserialize(DataInputStream stream, ContactDetail child) throws IOException {
		RelationContactDetail relationContactDetail;

		relationContactDetail = new RelationContactDetail();
		child.copyContactDetail(relationContactDetail);

		relationContactDetail.setSubType(RelationContactDetailSubType.fromId(stream.readInt()));

		deserializeName(stream, relationContactDetail);

		return relationContactDetail;
	}

	public byte[] serialize(RelationContactDetail relationContactDetail) throws IOException {
		ByteArrayOutputStream baos;
		DataOutputStream stream;

		validate(relationContactDetail);

		baos = new ByteArrayOutputStream();
		stream = new DataOutputStream(baos);

		serialize(stream, relationContactDetail);

		return baos.toByteArray();
	}

	private void validate(RelationContactDetail relationContactDetail) throws IOException {
		if (relationContactDetail == null) {
			throw new IOException("RelationContactDetail has null values");
		}
	}

	public void serialize(DataOutputStream stream, RelationContactDetail relationContactDetail) throws IOException {
		new ContactDetailSerializer().serialize(stream, relationContactDetail);

		// getSubType must not be null here, since its id is written with no null marker.
		stream.writeInt(relationContactDetail.getSubType().getId());

		setNullableString(relationContactDetail.getName(), stream);

		stream.flush();
	}
}
