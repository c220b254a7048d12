/*
 * Contact detail of kind EVENT whose start date is kept as an unparsed string next to a subtype.
 * isSame compares the two.
 */
package jibe.common.data.model;

import jibe.common.data.datatype.ContactDetailType;
import jibe.common.data.datatype.EventContactDetailSubType;

public class EventContactDetail extends ContactDetail
{
    /**
     * Stored and compared as plain text, so two dates written in different formats are never the
     * same.
     */
    private String startDate;
    private EventContactDetailSubType subType;

    public EventContactDetail()
    {
        // Fixes the kind to EVENT for every instance.
        type = ContactDetailType.EVENT;
    }

    /**
     * @return the subType
     */
    public EventContactDetailSubType getSubType()
    {
        return subType;
    }

    /**
     * @param subType the subType to set
     */
    public void setSubType(EventContactDetailSubType subType)
    {
        this.subType = subType;
    }

    public String getStartDate()
    {
        return startDate;
    }

    public void setStartDate(String startDate)
    {
        this.startDate = startDate;
    }

    @Override
    public boolean isSame(Object otherContactDetail)
    {
        if (this == otherContactDetail)
        {
            return true;
        }
        // Uses instanceof rather than an exact class check, so a subclass instance can count as
        // the same. A null argument fails this test and returns false.
        if (!(otherContactDetail instanceof EventContactDetail))
        {
            return false;
        }

        EventContactDetail eventContactDetail = (EventContactDetail) otherContactDetail;
        // A null start date matches only another null. Otherwise String.equals decides.
        if (startDate != null ? !startDate.equals(eventContactDetail.startDate) : eventContactDetail.startDate != null)
        {
            return false;
        }
        if (subType != eventContactDetail.subType)
        {
            return false;
        }
        return true;
    }

    @Override
    public String toString()
    {
        // Prints the protected base fields directly, without createDate or sortOrder.
        return "EventContactDetail [startDate=" + startDate + ", subType=" + subType + ", ccdId=" + ccdId + ", label="
                + label + ", rawContactId=" + rawContactId + ", type=" + type + "]";
    }
}
