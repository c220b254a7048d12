/*
 * Encodes a NoteContactDetail as the common contact-detail fields from ContactDetailSerializer,
 * followed by one nullable content string. Both deserialize forms finish with readNoteFields. One
 * reads the common fields from the stream first; the other copies them from an already-read
 * ContactDetail.
 */
package jibe.common.data.serializer.impl;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import jibe.common.data.model.ContactDetail;
import jibe.common.data.model.NoteContactDetail;
import jibe.common.data.serializer.Serializer;

public class NoteContactDetailSerializer extends AbstractSerializer implements Serializer<NoteContactDetail> 
{
	@Override
	public NoteContactDetail deserialize(DataInputStream is) throws IOException 
	{
		NoteContactDetail detail = new NoteContactDetail();
		// The common fields precede the content in the stream, matching serialize.
		new ContactDetailSerializer().deserialize(is, detail);
		readNoteFields(is, detail);
		return detail;
	}

	private void readNoteFields(DataInputStream is, NoteContactDetail detail) throws IOException
	{
		detail.setContent(getNullableString(is));
	}

	/**
	 * The stream must be positioned at the content string; the common fields are copied from
	 * contactDetail rather than read.
	 */
	public NoteContactDetail deserialize(DataInputStream is, ContactDetail contactDetail) throws IOException
	{
		NoteContactDetail detail = new NoteContactDetail();
		contactDetail.copyContactDetail(detail);
		readNoteFields(is, detail);
		return detail;
	}
	
	@Override
	public byte[] serialize(NoteContactDetail detail) throws IOException
	{
		if (detail == null)
			throw new IOException(NoteContactDetail.class.getSimpleName() + " has null values");
		
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		serialize(new DataOutputStream(bos), detail);

		return bos.toByteArray();
	}

	@Override
	public void serialize(DataOutputStream os, NoteContactDetail detail) throws IOException
	{
		new ContactDetailSerializer().serialize(os, detail);
		
		// Content is the only note-specific field, so the write and read sides each handle one
		// nullable string.
		setNullableString(detail.getContent(), os);

		os.flush();
	}

}
