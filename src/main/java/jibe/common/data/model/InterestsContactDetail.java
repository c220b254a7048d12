/*
 * Contact detail of kind INTERESTS holding a description and a subtype. isSame compares both
 * fields, with null matching only null.
 */
package jibe.common.data.model;

import jibe.common.data.datatype.ContactDetailType;
import jibe.common.data.datatype.InterestsContactDetailSubType;

public class InterestsContactDetail extends ContactDetail
{
    private InterestsContactDetailSubType subType;
    private String description;

    public InterestsContactDetail()
    {
        // Fixes the kind to INTERESTS for every instance.
        type = ContactDetailType.INTERESTS;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    /**
     * @return the subType
     */
    public InterestsContactDetailSubType getSubType()
    {
        return subType;
    }

    /**
     * @param subType the subType to set
     */
    public void setSubType(InterestsContactDetailSubType subType)
    {
        this.subType = subType;
    }

    /**
     * Needs exactly the same runtime class. Base fields such as label and ccdId are not compared.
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

        InterestsContactDetail interestsContactDetail = (InterestsContactDetail)otherContactDetail;
        // When this description is null, the other must also be null. Otherwise String.equals
        // decides, and that is false against a null.
        if (description == null)
        {
            if (interestsContactDetail.description != null)
            {
                return false;
            }
        }
        else if (!description.equals(interestsContactDetail.description))
        {
            return false;
        }
        // Compares the subtype with equals rather than identity, but applies the same null rules
        // as the description.
        if (subType == null)
        {
            if (interestsContactDetail.subType != null)
            {
                return false;
            }
        }
        else if (!subType.equals(interestsContactDetail.subType))
        {
            return false;
        }
        return true;
    }

    @Override
    public String toString()
    {
        // Prints the protected base fields directly, without createDate or sortOrder.
        return "InterestsContactDetail [description=" + description + ", subType=" + subType + ", ccdId=" + ccdId
                + ", label=" + label + ", rawContactId=" + rawContactId + ", type=" + type + "]";
    }
}
