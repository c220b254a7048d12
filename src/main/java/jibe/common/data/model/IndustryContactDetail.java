/*
 * Contact detail of kind INDUSTRY holding one industry string. isSame compares only that text.
 */
package jibe.common.data.model;

import jibe.common.data.datatype.ContactDetailType;

/**
 * Model class representing the industry contact detail of the contact.
 *
 */
public class IndustryContactDetail extends ContactDetail
{
    private String industry;

    public IndustryContactDetail()
    {
        // Fixes the kind to INDUSTRY for every instance.
        type = ContactDetailType.INDUSTRY;
    }

    public String getIndustry()
    {
        return industry;
    }

    public void setIndustry(String industry)
    {
        this.industry = industry;
    }

    /**
     * Needs exactly the same runtime class and an equal industry string, where null matches only
     * null. Shared base fields are ignored.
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

        IndustryContactDetail industryContactDetail = (IndustryContactDetail) otherContactDetail;
        if (industry != null ? !industry.equals(industryContactDetail.industry) : industryContactDetail.industry != null)
        {
            return false;
        }
        return true;
    }

    @Override
    public String toString()
    {
        // Prints only the industry and leaves out the shared base fields.
        return "IndustryContactDetail{" + "industry='" + industry + '\'' + '}';
    }
}
