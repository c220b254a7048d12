/*
 * Encodes a PhotoContactDetail as the common contact-detail fields from ContactDetailSerializer,
 * then a nullable image URL, an int byte length and that many raw image bytes. Both deserialize
 * forms finish with readPhotoFields. One reads the common fields first; the other copies them from
 * an already-read ContactDetail.
 */
package jibe.common.data.serializer.impl;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

import jibe.common.data.model.ContactDetail;
import jibe.common.data.model.PhotoContactDetail;
import jibe.common.data.serializer.Serializer;

public class PhotoContactDetailSerializer extends AbstractSerializer implements Serializer<PhotoContactDetail> 
{
	@Override
	public PhotoContactDetail deserialize(DataInputStream is) throws IOException 
	{
		PhotoContactDetail detail = new PhotoContactDetail();
		new ContactDetailSerializer().deserialize(is, detail);
		readPhotoFields(is, detail);
		return detail;
	}

	private void readPhotoFields(DataInputStream is, PhotoContactDetail detail) throws IOException
	{
		detail.setImgUrl(getNullableString(is));
		int imgLen = is.readInt();
		// A negative length cannot come from serialize, which writes 0 or a real array length, so
		// it is rejected as corrupt input.
		if (imgLen < 0)
			throw new IOException("Invalid image length: " + imgLen);
		if (imgLen != 0)
		{
			// Initial capacity is capped at 8192 so a large declared length does not preallocate
			// that much; the buffer grows only as bytes actually arrive.
			ByteArrayOutputStream img = new ByteArrayOutputStream(Math.min(imgLen, 8192));
			byte[] buf = new byte[8192];
			int remaining = imgLen;
			while (remaining > 0)
			{
				// read may return fewer bytes than asked, so the loop continues until remaining is
				// 0. For example, imgLen 20000 may arrive as 8192, 8192 and 3616 bytes.
				int bytesRead = is.read(buf, 0, Math.min(buf.length, remaining));
				// A stream that ends before the declared length is reported as EOFException rather
				// than returning a truncated image.
				if (bytesRead == -1)
					throw new EOFException("Image data ended before " + imgLen + " bytes");
				img.write(buf, 0, bytesRead);
				remaining -= bytesRead;
			}
			detail.setImgData(img.toByteArray());
		}
	}

	public PhotoContactDetail deserialize(DataInputStream is, ContactDetail contactDetail) throws IOException
	{
		PhotoContactDetail detail = new PhotoContactDetail();
		contactDetail.copyContactDetail(detail);
		readPhotoFields(is, detail);
		return detail;
	}
	
	@Override
	public byte[] serialize(PhotoContactDetail detail) throws IOException
	{
		if (detail == null)
			throw new IOException(PhotoContactDetail.class.getSimpleName() + " has null values");
		
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		serialize(new DataOutputStream(bos), detail);

		return bos.toByteArray();
	}

	@Override
	public void serialize(DataOutputStream os, PhotoContactDetail detail) throws IOException
	{
		new ContactDetailSerializer().serialize(os, detail);
		
		setNullableString(detail.getImgUrl(), os);
		// Null and empty image data are both written as length 0, and readPhotoFields then leaves
		// imgData unset.
		if (null == detail.getImgData() || detail.getImgData().length == 0)
		{
			os.writeInt(0);
		}
		else
		{
			os.writeInt(detail.getImgData().length);
			os.write(detail.getImgData());
		}
		os.flush();
	}

}
