/*
 * Gives nickname subtypes the ids 0 to 5 in declaration order; fromId scans the constants and
 * returns null for any other id, such as -1 or 6.
 */
package jibe.common.data.datatype;

public enum NicknameContactDetailSubType {

	CUSTOM(0),
	DEFAULT(1),
	OTHER_NAME(2),
	MAIDEN_NAME(3),
	SHORT_NAME(4),
	INITIALS(5);
	
	private int id;

	NicknameContactDetailSubType(int id) {
		this.id = id;
	}

	public final int getId() {
		return id;
	}

	public static NicknameContactDetailSubType fromId(int id) {
		for (NicknameContactDetailSubType subType : NicknameContactDetailSubType.values()) {
			if (subType.getId() == id) {
				return subType;
			}
		}
		return null;
	}

}
