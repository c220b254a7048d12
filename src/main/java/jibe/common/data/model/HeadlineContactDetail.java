/*
 * Contact detail of kind HEADLINE holding one headline string. isSame compares only that text,
 * with null matching only null.
 */
package jibe.common.data.model;

import jibe.common.data.datatype.ContactDetailType;

/**
 * Model class representing the headline contact detail of the contact.
 *
 */
public class HeadlineContactDetail extends ContactDetail
{
    private String headline;

    public HeadlineContactDetail()
    {
        // Fixes the kind to HEADLINE for every instance.
        type = ContactDetailType.HEADLINE;
    }

    public String getHeadline()
    {
        return headline;
    }

    public void setHeadline(String headline)
    {
        this.headline = headline;
    }

    /**
     * Needs exactly the same runtime class and an equal headline; shared fields such as label and
     * ccdId play no part.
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

        HeadlineContactDetail headlineContactDetail = (HeadlineContactDetail) otherContactDetail;
        if (headline != null ? !headline.equals(headlineContactDetail.headline) : headlineContactDetail.headline != null)
        {
            return false;
        }
        return true;
    }

    @Override
    public String toString()
    {
        // Prints only the headline and leaves out all shared base fields.
        return "HeadlineContactDetail{" + "headline='" + headline + '\'' + '}';
    }
}
