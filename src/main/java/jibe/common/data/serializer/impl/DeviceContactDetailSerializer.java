/*
 * Reads and writes a device contact detail as the shared ContactDetail header, written by
 * ContactDetailSerializer, followed by the subtype id as an int and the value as a nullable
 * string. deserialize(dis) reads the header itself. deserialize(dis, detail) is for a caller that
 * has already read the header, as ContactDtoSerializer does; it copies that header into a new
 * object and reads only the remaining two fields.
 */
package jibe.common.data.serializer.impl;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import jibe.common.data.datatype.DeviceContactDetailSubType;
import jibe.common.data.model.ContactDetail;
import jibe.common.data.model.DeviceContactDetail;
import jibe.common.data.serializer.Serializer;

public class DeviceContactDetailSerializer extends AbstractSerializer implements Serializer<DeviceContactDetail> {

	@Override
	public DeviceContactDetail deserialize(DataInputStream dis) throws IOException {
		DeviceContactDetail detail = new DeviceContactDetail();
		// A new header serializer is made on every call; no state is kept between calls.
		ContactDetailSerializer cds = new ContactDetailSerializer();
		cds.deserialize(dis, detail);
		// The int written by serialize is mapped back to a subtype through fromId.
		detail.setSubType(DeviceContactDetailSubType.fromId(dis.readInt()));
		readValue(dis, detail);
		return detail;
	}
	
	private void readValue(DataInputStream dis, DeviceContactDetail detail) throws IOException {
		detail.setValue(getNullableString(dis));
	}

	public DeviceContactDetail deserialize(DataInputStream dis, 
			ContactDetail detail) throws IOException {
		DeviceContactDetail deviceContactDetail = new DeviceContactDetail();
		// The stream must already sit just past the header; the header fields are copied from the
		// given detail instead of being read again.
		detail.copyContactDetail(deviceContactDetail);
		deviceContactDetail.setSubType(DeviceContactDetailSubType.fromId(dis.readInt()));
		readValue(dis, deviceContactDetail);
		return deviceContactDetail;
	}

	@Override
	public byte[] serialize(DeviceContactDetail deviceContactDetail) throws IOException {
		if(deviceContactDetail == null)
			throw new IOException("deviceContactDetail has null values");
		
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		
		DataOutputStream dos = new DataOutputStream(byteArrayOutputStream);
		
		serialize(dos,deviceContactDetail);
		
		return (byteArrayOutputStream.toByteArray());	
	}

	@Override
	public void serialize(DataOutputStream dos, DeviceContactDetail deviceContactDetail)
			throws IOException {
		ContactDetailSerializer cds = new ContactDetailSerializer();
		cds.serialize(dos, deviceContactDetail);
		
		// The subtype is written by its id, so a null subtype fails here with a
		// NullPointerException.
		dos.writeInt(deviceContactDetail.getSubType().getId());
		setNullableString(deviceContactDetail.getValue(),dos);
		
		dos.flush();
	}

}
