/*
 * Profile entry with no setters that pairs a free-text description with a ProfileItemType category
 * for the owner given by comId and cuserId. equals and hashCode combine all four fields in the
 * same order, handling a null description or type.
 */
package jibe.common.data.datatype;

import jibe.common.util.CommonJibeUtil;

public class ProfileItem {

	private int comId;
	private String cuserId = "";
	private String description;
	/**
	 * May be null; equals compares it by identity, which is correct for enum constants, and
	 * hashCode uses 0 for null.
	 */
	private ProfileItemType type;

	public enum ProfileItemType {
		ABOUT_ME,
		ACTIVITIES,
		BOOKS,
		EDUCATION,
		HOMETOWN,
		INTERESTS,
		MOVIES,
		MUSIC,
		POLITICS,
		TV,
		WORK,
		CUSTOM
	}

	public ProfileItem(int comId, String description, ProfileItemType type) {
		// Uses an empty cuserId, the same as the field default.
		this(comId, "", description, type);
	}

	public ProfileItem(int comId, String cuserId, String description, ProfileItemType type) {
		this.comId = comId;
		this.cuserId = CommonJibeUtil.denull(cuserId);
		this.description = description;
		this.type = type;
	}
	
	public int getComId() {
		return comId;
	}

	public String getCuserId() {
		return cuserId;
	}

	public String getDescription() {
		return description;
	}

	public ProfileItemType getType() {
		return type;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		ProfileItem that = (ProfileItem) o;

		if (comId != that.comId) return false;
		if (cuserId != null ? !cuserId.equals(that.cuserId) : that.cuserId != null) return false;
		if (description != null ? !description.equals(that.description) : that.description != null) return false;
		if (type != that.type) return false;

		return true;
	}

	@Override
	public int hashCode() {
		int result = comId;
		result = 31 * result + (cuserId != null ? cuserId.hashCode() : 0);
		result = 31 * result + (description != null ? description.hashCode() : 0);
		// Enum hashCode is identity-based, so this result can differ between JVM runs and should
		// not be stored.
		result = 31 * result + (type != null ? type.hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		return "ProfileItem [comId=" + comId + ", cuserId=" + cuserId + ", description=" + description + ", type=" + type
				+ "]";
	}
}
