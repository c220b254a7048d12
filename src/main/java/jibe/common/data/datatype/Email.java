package jibe.common.data.datatype;

import jibe.common.util.CommonJibeUtil;

/**
 * This class tracks an email address and what external community
 * it comes from as well as the external user ID
 * 
 */
public class Email {
    public static final String EMAIL_TYPE_WORK = "Work";
    public static final String EMAIL_TYPE_HOME = "Home";
    public static final String EMAIL_TYPE_OTHER = "Other";
    public static final String EMAIL_TYPE_CUSTOM = "Custom";

    private int comId;
    /**
     * If the given type is null, type stays the empty string.
     */
    private String cuserId = "";
    private String address = null;
    private String type = "";

    /**
     * 
     * @param comId
     * @param address
     *            non-null value for address
     * @param type
     *            null value should be fine
     */
    public Email(int comId, String address, String type) {
        // Delegates with an empty cuserId.
        this(comId, "", address, type);
    }

    /**
     * Construct the email with the specified address and type
     * 
     * @param comId
     *            the community this email is associated with
     * @param cuserId
     *            the user Id of this email
     * @param address
     *            non-null value for address
     * @param type
     *            null value should be fine
     */
    public Email(int comId, String cuserId, String address, String type) {
        this.comId = comId;
        this.cuserId = CommonJibeUtil.denull(cuserId);
        // The address is stored without a null check. equals and hashCode tolerate a null address.
        this.address = address;
        // The four known types are matched case-insensitively and stored in canonical spelling, so
        // "work" and "WORK" both become "Work" and such emails compare equal. Any other string is
        // kept exactly as given.
        if (type != null) {
            if (type.equalsIgnoreCase(EMAIL_TYPE_HOME))
                this.type = EMAIL_TYPE_HOME;
            else if (type.equalsIgnoreCase(EMAIL_TYPE_WORK))
                this.type = EMAIL_TYPE_WORK;
            else if (type.equalsIgnoreCase(EMAIL_TYPE_OTHER))
                this.type = EMAIL_TYPE_OTHER;
            else if (type.equalsIgnoreCase(EMAIL_TYPE_CUSTOM))
                this.type = EMAIL_TYPE_CUSTOM;
            else
                this.type = type;
        }
    }

    /**
     * Get the community ID
     * 
     * @return the community id the email is associated with. See Community for
     *         details
     */
    public int getComId() {
        return comId;
    }

    public String getCuserId() {
        return cuserId;
    }

    /**
     * Get the email address
     * 
     * @return the email address
     */
    public String getAddress() {
        return address;
    }

    /**
     * Get what type of email account this is See final strings at top for
     * details This is optional and is empty when no type was given
     * 
     * @return the email type
     */
    public String getType() {
        return type;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;

        Email email = (Email) obj;

        if (comId != email.comId)
            return false;
        // All four fields must match. Custom type strings are compared case-sensitively.
        if (address != null ? !address.equals(email.address) : email.address != null)
            return false;
        if (cuserId != null ? !cuserId.equals(email.cuserId) : email.cuserId != null)
            return false;
        if (type != null ? !type.equals(email.type) : email.type != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals, so equal emails always hash alike.
        int result = comId;
        result = 31 * result + (cuserId != null ? cuserId.hashCode() : 0);
        result = 31 * result + (address != null ? address.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return new StringBuilder("Email [address=").append(address).append(", comId=").append(comId).append(", cuserId=").append(cuserId).append(", type=").append(type).append("]").toString();
    }
}
