/*
 * Encodes an OrgContactDetail as the common contact-detail fields from ContactDetailSerializer,
 * then a sub-type id, then eight nullable strings. readOrgFields is shared by both deserialize
 * forms. One form reads the common fields itself; the other copies them from an already-read
 * ContactDetail and starts at the sub-type. The string order in readOrgFields must match the write
 * order in serialize exactly.
 */
package jibe.common.data.serializer.impl;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import jibe.common.data.datatype.OrgContactDetailSubType;
import jibe.common.data.model.ContactDetail;
import jibe.common.data.model.OrgContactDetail;
import jibe.common.data.serializer.Serializer;

public class OrgContactDetailSerializer extends AbstractSerializer implements Serializer<OrgContactDetail> 
{
	@Override
	public OrgContactDetail deserialize(DataInputStream is) throws IOException 
	{
		OrgContactDetail detail = new OrgContactDetail();
		new ContactDetailSerializer().deserialize(is, detail);
		// The sub-type id sits between the common fields and the org strings, in both this method
		// and the ContactDetail-based form.
		detail.setSubType(OrgContactDetailSubType.fromId(is.readInt()));
		readOrgFields(is, detail);
		return detail;
	}

	/**
	 * Reads eight strings in the order serialize writes them: company, title, department, job
	 * description, symbol, phonetic name, office location, phonetic name style.
	 */
	private void readOrgFields(DataInputStream is, OrgContactDetail detail) throws IOException
	{
		detail.setCompany(getNullableString(is));
		detail.setTitle(getNullableString(is));
		detail.setDepartment(getNullableString(is));
		detail.setJobDescription(getNullableString(is));
		detail.setSymbol(getNullableString(is));
		detail.setPhoneticName(getNullableString(is));
		detail.setOfficeLocation(getNullableString(is));
		detail.setPhoneticNameStyle(getNullableString(is));
	}

	/**
	 * The stream must already be positioned at the sub-type id; the common fields come from
	 * contactDetail.
	 */
	public OrgContactDetail deserialize(DataInputStream is, ContactDetail contactDetail) throws IOException
	{
		OrgContactDetail detail = new OrgContactDetail();
		contactDetail.copyContactDetail(detail);
		detail.setSubType(OrgContactDetailSubType.fromId(is.readInt()));
		readOrgFields(is, detail);
		return detail;
	}
	
	@Override
	public byte[] serialize(OrgContactDetail detail) throws IOException
	{
		if (detail == null)
			throw new IOException(OrgContactDetail.class.getSimpleName() + " has null values");
		
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		serialize(new DataOutputStream(bos), detail);

		return bos.toByteArray();
	}

	@Override
	public void serialize(DataOutputStream os, OrgContactDetail detail) throws IOException
	{
		new ContactDetailSerializer().serialize(os, detail);
		
		// A sub-type is required here because its id is written unconditionally.
		os.writeInt(detail.getSubType().getId());
		
		setNullableString(detail.getCompany(), os);
		setNullableString(detail.getTitle(), os);
		setNullableString(detail.getDepartment(), os);
		setNullableString(detail.getJobDescription(), os);
		setNullableString(detail.getSymbol(), os);
		setNullableString(detail.getPhoneticName(), os);
		setNullableString(detail.getOfficeLocation(), os);
		setNullableString(detail.getPhoneticNameStyle(), os);
		
		os.flush();
	}

}
