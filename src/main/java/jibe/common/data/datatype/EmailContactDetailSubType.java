package jibe.common.data.datatype;

/**
 * subtypes for email contact details
 */
public enum EmailContactDetailSubType {
    /**
     * Ids follow declaration order from CUSTOM at 0. fromId returns null for any id outside 0 to
     * 4.
     */
    CUSTOM(0), HOME(1), WORK(2), OTHER(3), MOBILE(4);

    private int id;

    /**
     * constructor
     * 
     * @param id
     */
    EmailContactDetailSubType(int id) {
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
    public static EmailContactDetailSubType fromId(int id) {
        for (EmailContactDetailSubType type : EmailContactDetailSubType.values()) {
            if (type.getId() == id)
                return type;
        }
        return null;
    }
}
