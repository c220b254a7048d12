package jibe.common.data.datatype;

/**
 * subtypes for interests contact details
 */
public enum InterestsContactDetailSubType {
    /**
     * Ids follow declaration order from 0 to 11. INTERESTS here is a subtype, separate from
     * ContactDetailType.INTERESTS.
     */
    CUSTOM(0), ABOUT_ME(1), ACTIVITIES(2), BOOKS(3), EDUCATION(4), HOMETOWN(5), INTERESTS(6), MOVIES(7), MUSIC(8), POLITICS(9), TV(10), WORK(11);

    private int id;

    /**
     * constructor
     * 
     * @param id
     */
    InterestsContactDetailSubType(int id) {
        this.id = id;
    }

    /**
     * get this subtypes id
     * 
     * @return
     */
    public final int getId() {
        return id;
    }

    /**
     * Get Subtype from subtype id
     * 
     * @param id
     * @return
     */
    public static InterestsContactDetailSubType fromId(int id) {
        // Returns null for an id outside 0 to 11.
        for (InterestsContactDetailSubType type : InterestsContactDetailSubType.values()) {
            if (type.getId() == id)
                return type;
        }
        return null;
    }
}
