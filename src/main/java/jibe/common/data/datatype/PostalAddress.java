/*
 * Postal address entry with no setters, keyed by comId and cuserId, whose type label is normalised
 * at construction. The four standard labels are matched case-insensitively and replaced by the
 * matching POSTAL_ADDRESS_TYPE_* constant; any other label is stored as given, and a null label
 * leaves type empty. equals and hashCode cover all four fields, so inputs that differ only in the
 * case of a standard label compare equal.
 */
package jibe.common.data.datatype;

import jibe.common.util.CommonJibeUtil;

/**
 * Represents a jibe postal address.
 * 
 *
 */
public class PostalAddress {
	public static final String POSTAL_ADDRESS_TYPE_HOME = "Home";
	public static final String POSTAL_ADDRESS_TYPE_WORK = "Work";
	public static final String POSTAL_ADDRESS_TYPE_OTHER = "Other";
	public static final String POSTAL_ADDRESS_TYPE_CUSTOM = "Custom";

	private int comId;
	private String cuserId = "";
	private String address;
	private String type = "";

	public PostalAddress(int comId, String address, String type) {
		// Uses an empty cuserId, the same as the field default.
		this(comId, "", address, type);
	}

	public PostalAddress(int comId, String cuserId, String address, String type) {
		this.comId = comId;
		this.cuserId = CommonJibeUtil.denull(cuserId);
		this.address = address;
		if (type != null) {
			// For example, "OTHER" becomes "Other", while "Holiday home" is kept unchanged as a
			// custom label.
			if (type.equalsIgnoreCase("Home")) {
				this.type = POSTAL_ADDRESS_TYPE_HOME;
			} else if (type.equalsIgnoreCase("Work")) {
				this.type = POSTAL_ADDRESS_TYPE_WORK;
			} else if (type.equalsIgnoreCase("Other")) {
				this.type = POSTAL_ADDRESS_TYPE_OTHER;
			} else if (type.equalsIgnoreCase("Custom")) {
				this.type = POSTAL_ADDRESS_TYPE_CUSTOM;
			} else {	//assume that is it this type that the user created
				this.type = type;
			}
		}
	}
	
	public int getComId() {
		return comId;
	}

	public String getCuserId() {
        return cuserId;
    }

	public String getAddress() {
		return address;
	}

	public String getType() {
		return type;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		PostalAddress that = (PostalAddress) o;

		if (comId != that.comId) return false;
		// address is stored as given and may be null, so it is compared with a null check.
		if (address != null ? !address.equals(that.address) : that.address != null) return false;
		if (cuserId != null ? !cuserId.equals(that.cuserId) : that.cuserId != null) return false;
		if (type != null ? !type.equals(that.type) : that.type != null) return false;

		return true;
	}

	@Override
	public int hashCode() {
		int result = comId;
		result = 31 * result + (cuserId != null ? cuserId.hashCode() : 0);
		result = 31 * result + (address != null ? address.hashCode() : 0);
		result = 31 * result + (type != null ? type.hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		return "PostalAddress [address=" + address + ", comId=" + comId
				+ ", cuserId=" + cuserId + ", type=" + type + "]";
	}
}
