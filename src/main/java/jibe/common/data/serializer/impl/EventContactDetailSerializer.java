/*
 * Reads and writes an event contact detail as the shared ContactDetail header, followed by the
 * subtype id as an int and the start date as a nullable string. The start date is kept as text,
 * not as a Date, so no date parsing happens here. deserialize(dis) reads the header itself.
 * deserialize(dis, detail) expects the header to have been read already, copies it into a new
 * EventContactDetail, and reads only the subtype and the start date.
 */
package jibe.common.data.serializer.impl;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import jibe.common.data.datatype.EventContactDetailSubType;
import jibe.common.data.model.ContactDetail;
import jibe.common.data.model.EventContactDetail;
import jibe.common.data.serializer.Serializer;

public class EventContactDetailSerializer extends AbstractSerializer implements
		Serializer<EventContactDetail> {

	@Override
	public EventContactDetail deserialize(DataInputStream dis) throws IOException {
		EventContactDetail detail = new EventContactDetail();
		ContactDetailSerializer cds = new ContactDetailSerializer();
		cds.deserialize(dis, detail);
		detail.setSubType(EventContactDetailSubType.fromId(dis.readInt()));
		readStartDate(dis, detail);
		return detail;
	}
	
	/**
	 * Shared by both read paths, so the start date is decoded the same way whichever entry point
	 * is used.
	 */
	private void readStartDate(DataInputStream dis, EventContactDetail detail) throws IOException {
		detail.setStartDate(getNullableString(dis));
	}

	public EventContactDetail deserialize(DataInputStream dis,
			ContactDetail detail) throws IOException {
		EventContactDetail eventDetail = new EventContactDetail();
		// The stream must sit just past the header, which the caller has already read into detail.
		detail.copyContactDetail(eventDetail);
		eventDetail.setSubType(EventContactDetailSubType.fromId(dis.readInt()));
		readStartDate(dis, eventDetail);
		return eventDetail;
	}

	@Override
	public byte[] serialize(EventContactDetail eventContactDetail)
			throws IOException {
		if(eventContactDetail == null)
			throw new IOException("EventContactDetail has null values");
		
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		
		DataOutputStream dos = new DataOutputStream(byteArrayOutputStream);
		
		serialize(dos,eventContactDetail);
		
		return (byteArrayOutputStream.toByteArray());
		
	}

	@Override
	public void serialize(DataOutputStream dos,
			EventContactDetail eventContactDetail) throws IOException {
		ContactDetailSerializer cds = new ContactDetailSerializer();
		cds.serialize(dos, eventContactDetail);
		
		// The subtype is written by its id and must not be null; the start date may be null.
		dos.writeInt(eventContactDetail.getSubType().getId());
		setNullableString(eventContactDetail.getStartDate(),dos);
		
		dos.flush();
	}



}
