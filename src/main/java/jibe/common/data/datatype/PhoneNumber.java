/*
 * Phone number entry with no setters, keyed by comId and cuserId, whose type label is normalised
 * at construction. The eight standard labels are matched case-insensitively and replaced by the
 * canonical PHONENUMBER_TYPE_* string, and any other label is kept as given as a user-defined
 * type. equals and hashCode use all four fields, so two numbers built with type "home" and "HOME"
 * compare equal after normalisation.
 */
package jibe.common.data.datatype;

import jibe.common.util.CommonJibeUtil;

/**
 * Represents a jibe phone number. 
 * 
 * NOTE: PHONENUMBER_TYPE_* constants are to be used when a standard label is required.
 */
public class PhoneNumber {

    public static final String PHONENUMBER_TYPE_HOME_PHONE = "Home";
    public static final String PHONENUMBER_TYPE_WORK_PHONE = "Work";
    public static final String PHONENUMBER_TYPE_MOBILE = "Mobile";
    public static final String PHONENUMBER_TYPE_OTHER_PHONE = "Other";
    public static final String PHONENUMBER_TYPE_HOME_FAX_PHONE = "Home Fax";
    public static final String PHONENUMBER_TYPE_WORK_FAX_PHONE = "Work Fax";
    public static final String PHONENUMBER_TYPE_PAGER_PHONE = "Pager";
    public static final String PHONENUMBER_TYPE_CUSTOM = "Custom";
    
    private int comId;
	private String cuserId = "";
	private String number;
	/**
	 * Stays empty when the constructor receives a null type, so getType never returns null.
	 */
	private String type = "";
	
	public PhoneNumber(int comId, String number, String type) {
		// Delegates with an empty cuserId, so this form is the same as passing "" explicitly.
		this(comId, "", number, type);
	}

	public PhoneNumber(int comId, String cuserId, String number, String type) {
		this.comId = comId;
		this.cuserId = CommonJibeUtil.denull(cuserId);
		this.number = number;
		if (type != null) {
			// Each literal here equals the constant it maps to, so the branch only fixes letter
			// case; for example, "work fax" becomes "Work Fax", while "Cell" falls through
			// unchanged.
			if (type.equalsIgnoreCase("Home")) {
				this.type = PHONENUMBER_TYPE_HOME_PHONE;
			} else if (type.equalsIgnoreCase("Work")) {
				this.type = PHONENUMBER_TYPE_WORK_PHONE;
			} else if (type.equalsIgnoreCase("Mobile")) {
				this.type = PHONENUMBER_TYPE_MOBILE;
			} else if (type.equalsIgnoreCase("Other")) {
				this.type = PHONENUMBER_TYPE_OTHER_PHONE;
			} else if (type.equalsIgnoreCase("Home Fax")) {
				this.type = PHONENUMBER_TYPE_HOME_FAX_PHONE;
			} else if (type.equalsIgnoreCase("Work Fax")) {
				this.type = PHONENUMBER_TYPE_WORK_FAX_PHONE;
			} else if (type.equalsIgnoreCase("Pager")) {
				this.type = PHONENUMBER_TYPE_PAGER_PHONE;
			} else if (type.equalsIgnoreCase("Custom")) {
				this.type = PHONENUMBER_TYPE_CUSTOM;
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

	public String getNumber() {
		return number;
	}

	public String getType() {
		return type;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		PhoneNumber that = (PhoneNumber) o;

		if (comId != that.comId) return false;
		// number is stored as given and may be null, so the fields are compared with null checks.
		if (cuserId != null ? !cuserId.equals(that.cuserId) : that.cuserId != null) return false;
		if (number != null ? !number.equals(that.number) : that.number != null) return false;
		if (type != null ? !type.equals(that.type) : that.type != null) return false;

		return true;
	}

	@Override
	public int hashCode() {
		int result = comId;
		result = 31 * result + (cuserId != null ? cuserId.hashCode() : 0);
		result = 31 * result + (number != null ? number.hashCode() : 0);
		result = 31 * result + (type != null ? type.hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		return "PhoneNumber [comId=" + comId + ", cuserId=" + cuserId + ", number=" + number + ", type=" + type + "]";
	}

}
