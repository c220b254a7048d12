package jibe.common.data.datatype;

/**
 * subtypes for IM contact details
 */
public enum IMContactDetailSubType {
    /**
     * Ids follow declaration order from 0 to 3. Any other id has no matching subtype.
     */
    CUSTOM(0), HOME(1), WORK(2), OTHER(3);

    private int id;

    /**
     * constructor
     * 
     * @param id
     */
    IMContactDetailSubType(int id) {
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
    public static IMContactDetailSubType fromId(int id) {
        // Returns null for an id outside 0 to 3.
        for (IMContactDetailSubType type : IMContactDetailSubType.values()) {
            if (type.getId() == id)
                return type;
        }
        return null;
    }
}
