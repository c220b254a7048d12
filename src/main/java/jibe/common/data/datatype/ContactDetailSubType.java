/*
 * Subtypes for a contact detail, covering every id from 0 to 20 exactly once. fromId scans
 * values() and returns null for an id outside that range.
 */
package jibe.common.data.datatype;

public enum ContactDetailSubType {
    /**
     * Declaration order differs from id order, so ordinal() and compareTo do not follow the ids;
     * convert with getId and fromId instead.
     */
    CUSTOM(0), ASSISTANT(19), CALLBACK(8), CAR(9), COMPANY_MAIN(10), FAX_HOME(5), FAX_WORK(4), HOME(1), ISDN(11), MAIN(12), MMS(20), MOBILE(2), OTHER(7), OTHER_FAX(13), PAGER(6), RADIO(14), TELEX(15), TTY_TDD(16), WORK(3), WORK_MOBILE(17), WORK_PAGER(18);
    
    private int id;

    ContactDetailSubType(int id) {
        this.id = id;
    }
    
    public final int getId() {
        return id;
    }
 
    public static ContactDetailSubType fromId(int id) {
    	for (ContactDetailSubType type : ContactDetailSubType.values()) {
    		if (type.getId() == id) 
    			return type;
    	}
    	return null;
    }
}
