package jibe.common.data.dto;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * Dto representing a single contact detail.
 */

public class ContactDetailDto {

    /**
     * @serial id
     */
    private long contactDetailId;

    /**
     * @serial type
     */
    private int type;

    /**
     * @serial sub type
     */
    private int subType;

    /**
     * @serial param
     */
    private Map<String, String> params = new HashMap<String, String>();

    /**
     * Method to get id.
     * @return contact detail id.
     */
    public long getContactDetailId() {
        return contactDetailId;
    }

    /**
     * Method to set contact id.
     * @param contactDetailId Contact Id to be Set.
     */
    public void setContactDetailId(long contactDetailId) {
        this.contactDetailId = contactDetailId;
    }

    /**
     * 
     * @return type.
     */
    public int getType() {
        return type;
    }

    /**
     * Method to set type.
     * @param type in contact.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Method to get sub type.
     * @return subtype.
     */
    public int getSubType() {
        return subType;
    }

    /**
     * Method to set sub type.
     * @param subType of a contact.
     */
    public void setSubType(int subType) {
        this.subType = subType;
    }

    /**
     * Method to get map params.
     * @return params.
     */
    public Map<String, String> getParams() {
        return params;
    }

    /**
     * Method to set params.
     * @param params as map of contact.
     */
    public void setParams(Map<String, String> params) {
        // Accepts null, after which getParams returns null.
        this.params = params;
    }

}
