/*
 * Device subtypes with ids 0 to 5. fromId returns null for any id outside that range.
 */
package jibe.common.data.datatype;

import java.util.ArrayList;
import java.util.List;

public enum DeviceContactDetailSubType {
    CUSTOM(0), 
    ONE(1), 
    TWO(2),
    THREE(3),
    FOUR(4),
    FIVE(5);
    
    private int id;

    DeviceContactDetailSubType(int id) {
        this.id = id;
    }
    
    public final int getId() {
        return id;
    }
 
    public static DeviceContactDetailSubType fromId(int id) {
    	for (DeviceContactDetailSubType type : DeviceContactDetailSubType.values()) {
    		if (type.getId() == id) 
    			return type;
    	}
    	return null;
    }
    
    /**
     * Returns a new list of all six constants with CUSTOM moved to the end, unlike declaration
     * order where CUSTOM comes first. Callers may modify the list freely.
     */
    public static List<DeviceContactDetailSubType> getSortedSubTypes(){
    	final List<DeviceContactDetailSubType> sortedTypes = new ArrayList<DeviceContactDetailSubType>();
    	sortedTypes.add(ONE);
    	sortedTypes.add(TWO);
    	sortedTypes.add(THREE);
    	sortedTypes.add(FOUR);
    	sortedTypes.add(FIVE);
    	sortedTypes.add(CUSTOM);
		return sortedTypes;
    }    
}
