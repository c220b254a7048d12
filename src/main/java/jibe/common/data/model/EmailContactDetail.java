/*
 * Contact detail of kind EMAIL that holds an address and a subtype. isSame compares only those two
 * fields, and toString prints them with the shared ids.
 */
package jibe.common.data.model;

import jibe.common.data.datatype.ContactDetailType;
import jibe.common.data.datatype.EmailContactDetailSubType;
import jibe.common.util.Length;

/**
 * Model class representing the email contact detail of the contact.
 *
 */
public class EmailContactDetail extends ContactDetail
{
    private String email;
    private EmailContactDetailSubType subType;

    public EmailContactDetail()
    {
        // Fixes the kind to EMAIL for every instance.
        type = ContactDetailType.EMAIL;
    }

    /**
     * @return the subType
     */
    public EmailContactDetailSubType getSubType()
    {
        return subType;
    }

    /**
     * @param subType the subType to set
     */
    public void setSubType(EmailContactDetailSubType subType)
    {
        this.subType = subType;
    }

    /**
     * The address length limit comes from the shared MAX_COLUMN_SIZE constant through the Length
     * annotation.
     */
    @Length(MAX_COLUMN_SIZE)
    public String getEmail()
    {
        return email;
    }

    public void setEmail(String email)
    {
        this.email = email;
    }

    /**
     * True for the same object, or for an object of exactly this class with an equal email (null
     * equals only null) and the same subtype. ccdId, label and the owning contact are ignored.
     */
    @Override
    public boolean isSame(Object otherContactDetail)
    {
        if (this == otherContactDetail)
        {
            return true;
        }
        if (otherContactDetail == null || getClass() != otherContactDetail.getClass())
        {
            return false;
        }

        EmailContactDetail emailContactDetail = (EmailContactDetail) otherContactDetail;
        if (email != null ? !email.equals(emailContactDetail.email) : emailContactDetail.email != null)
        {
            return false;
        }
        if (subType != emailContactDetail.subType)
        {
            return false;
        }
        return true;
    }

    @Override
    public String toString()
    {
        // Reads the protected base fields directly, so createDate and sortOrder are not shown.
        return "EmailContactDetail [email=" + email + ", subType=" + subType + ", ccdId=" + ccdId + ", label=" + label
                + ", rawContactId=" + rawContactId + ", type=" + type + "]";
    }

}
