/*
 * Event subtypes whose ids 0 to 3 match declaration order. fromId scans values() and returns null
 * for any other id, for example 4.
 */
package jibe.common.data.datatype;

/**
 * subtypes for event contact details
 */
public enum EventContactDetailSubType {
    CUSTOM(0), ANNIVERSARY(1), OTHER(2), BIRTHDAY(3);

    private int id;

    EventContactDetailSubType(int id) {
        this.id = id;
    }

    public final int getId() {
        return id;
    }

    public static EventContactDetailSubType fromId(int id) {
        for (EventContactDetailSubType type : EventContactDetailSubType.values()) {
            if (type.getId() == id)
                return type;
        }
        return null;
    }
}
