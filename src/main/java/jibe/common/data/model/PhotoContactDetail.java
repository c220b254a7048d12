/*
 * Holds a contact photo as raw image bytes, a URL or both, as a ContactDetail whose type the
 * constructor fixes to PHOTO. isSame requires both the bytes and the URL to match.
 */
package jibe.common.data.model;

import java.util.Arrays;

import jibe.common.data.datatype.ContactDetailType;

/**
 * Model object representing a user's photo.
 */
public class PhotoContactDetail extends ContactDetail {

	private byte[] imgData;

	private String imgUrl;

	public PhotoContactDetail() {
		type = ContactDetailType.PHOTO;
	}

	public byte[] getImgData() {
		// Returns the stored array itself, so writes into it change this object's image data.
		return imgData;
	}

	public void setImgData(final byte[] imgData) {
		this.imgData = imgData;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(final String url) {
		this.imgUrl = url;
	}

	@Override
	public boolean isSame(final Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof PhotoContactDetail))
			return false;
		final PhotoContactDetail that = (PhotoContactDetail) obj;
		// Compares array contents byte by byte rather than references; two null arrays match.
		if (!Arrays.equals(this.imgData, that.imgData))
			return false;
		if (this.imgUrl != null ? !this.imgUrl.equals(that.imgUrl) : that.imgUrl != null)
			return false;
		return true;
	}

	@SuppressWarnings("nls")
	@Override
	public String toString() {
		// Prints every byte of the image, so the text grows with the image size.
		return new StringBuilder("PhotoContactDetail [imgData=")
			.append(Arrays.toString(imgData)).append(", imgUrl=").append(imgUrl)
			.append(",  ccdId=").append(ccdId).append(", label=").append(label)
			.append(", rawContactId=").append(rawContactId).append(", type=")
			.append(type).append("]").toString();
	}
}
