/*
 * Kinds of contact detail, each with a numeric id. fromId scans values() linearly and returns null
 * for an unknown id. hasSubType marks the kinds whose details carry a subtype.
 */
package jibe.common.data.datatype;

public enum ContactDetailType {
    /**
     * Ids skip 18 and 19, so fromId(18) returns null even though it lies between used ids.
     */
    UNKNOWN(0), EMAIL(1), PHONE(2), STRUCTURED_POSTAL(3), EVENT(4), GROUP_MEMBERSHIP(5), IM(6), NICKNAME(7), NOTE(8), ORGANIZATION(9), PHOTO(10), RELATION(11), STRUCTURED_NAME(12), WEBSITE(13), PROFILE_INFO(14), HEADLINE(15), INDUSTRY(16), LOCATION(17), INTERESTS(20), DEVICE(21);

    private int id;

    ContactDetailType(int id) {
        this.id = id;
    }

    public final int getId() {
        return id;
    }

    public static ContactDetailType fromId(int id) {
        for (ContactDetailType ct : ContactDetailType.values()) {
            if (ct.getId() == id)
                return ct;
        }
        return null;
    }

    /**
     * @return true if details of this type carry a subtype
     */
    public final boolean hasSubType() {
        // True for ten listed kinds. Kinds such as PHOTO, NOTE or DEVICE return false, and a new
        // kind returns false until it is added here.
        return (this == ContactDetailType.EMAIL || 
        		this == ContactDetailType.PHONE || 
        		this == ContactDetailType.STRUCTURED_POSTAL || 
        		this == ContactDetailType.EVENT || 
        		this == ContactDetailType.IM || 
        		this == ContactDetailType.NICKNAME || 
        		this == ContactDetailType.ORGANIZATION || 
        		this == ContactDetailType.RELATION || 
        		this == ContactDetailType.WEBSITE ||
        		this == ContactDetailType.INTERESTS);
    }
}
