/*
 * Holds a nickname as a ContactDetail whose type the constructor fixes to NICKNAME, pairing the
 * name with a subtype. hasDataFields and isSame look only at these two fields, not at the
 * inherited ones.
 */
package jibe.common.data.model;

import jibe.common.data.datatype.ContactDetailType;
import jibe.common.data.datatype.NicknameContactDetailSubType;
import jibe.common.util.Length;

/**
 * Model object representing a user's nickname.
 */
public class NicknameContactDetail extends ContactDetail {

	private String name;

	private NicknameContactDetailSubType subType;

	public NicknameContactDetail() {
		type = ContactDetailType.NICKNAME;
	}

	public NicknameContactDetailSubType getSubType() {
		return subType;
	}

	public void setSubType(final NicknameContactDetailSubType subType) {
		this.subType = subType;
	}

	@Length("1024")
	public String getName() {
		return name;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public boolean hasDataFields() {
		// A null subtype counts as not DEFAULT, so a name with no subtype returns true, and an
		// empty name also counts because only null is rejected.
		if((name != null) && (subType != NicknameContactDetailSubType.DEFAULT))
			return true;
		else
			return false;
	}

	@Override
	public boolean isSame(final Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof NicknameContactDetail))
			return false;
		final NicknameContactDetail that = (NicknameContactDetail) obj;
		// Null-safe comparison: two null names match, null against non-null does not; inherited
		// ccdId, label and rawContactId are ignored.
		if (this.name != null ? !this.name.equals(that.name) : that.name != null)
			return false;
		if (this.subType != that.subType)
			return false;
		return true;
	}

	@SuppressWarnings("nls")
	@Override
	public String toString() {
		return new StringBuilder("NicknameContactDetail [name=").append(name)
			.append(", subType=").append(subType).append(", ccdId=").append(ccdId)
			.append(", label=").append(label).append(", rawContactId=")
			.append(rawContactId).append(", type=").append(type).append("]")
			.toString();
	}
}
