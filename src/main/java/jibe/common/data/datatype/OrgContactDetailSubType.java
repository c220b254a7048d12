/*
 * Gives organisation subtypes the ids 0 to 2; fromId returns the matching constant, or null for
 * any id outside that range.
 */
package jibe.common.data.datatype;

public enum OrgContactDetailSubType {

	CUSTOM(0),
	WORK(1),
	OTHER(2);
	
	private int id;

	OrgContactDetailSubType(int id) {
		this.id = id;
	}

	public final int getId() {
		return id;
	}

	public static OrgContactDetailSubType fromId(int id) {
		for (OrgContactDetailSubType subType : OrgContactDetailSubType.values()) {
			if (subType.getId() == id) {
				return subType;
			}
		}
		return null;
	}

}
