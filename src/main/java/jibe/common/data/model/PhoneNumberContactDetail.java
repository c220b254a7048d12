/*
 * Holds a phone number and its subtype as a ContactDetail whose type the constructor fixes to
 * PHONE. isSame decides matches by the number alone.
 */
package jibe.common.data.model;

import jibe.common.data.datatype.ContactDetailType;
import jibe.common.data.datatype.PhoneContactDetailSubType;

/**
 * Model object representing a phone number's details.
 */
public class PhoneNumberContactDetail extends ContactDetail {

	private String phone;

	private PhoneContactDetailSubType subType;

	public PhoneNumberContactDetail() {
		type = ContactDetailType.PHONE;
	}

	public PhoneContactDetailSubType getSubType() {
		return subType;
	}

	public void setSubType(final PhoneContactDetailSubType subType) {
		this.subType = subType;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(final String phone) {
		this.phone = phone;
	}

	@Override
	public boolean isSame(final Object obj) {
		if (this == obj)
			return true;
		// Uses getClass rather than instanceof, so an instance of a subclass never matches even
		// with the same number.
		if (obj == null || getClass() != obj.getClass())
			return false;
		final PhoneNumberContactDetail that = (PhoneNumberContactDetail) obj;
		// Only the number is compared: the same number under different subtypes, such as home and
		// work, counts as the same detail.
		if (this.phone != null ? !this.phone.equals(that.phone) : that.phone != null)
			return false;
		return true;
	}

	@SuppressWarnings("nls")
	@Override
	public String toString() {
		return new StringBuilder("PhoneNumberContactDetail [phone=").append(phone)
			.append(", subType=").append(subType).append(", ccdId=").append(ccdId)
			.append(", label=").append(label).append(", rawContactId=")
			.append(rawContactId).append(", type=").append(type).append("]")
			.toString();
	}
}
