/*
 * Contact detail of kind LOCATION holding a place name and a country code. isSame compares both
 * strings, with null matching only null.
 */
package jibe.common.data.model;

import jibe.common.data.datatype.ContactDetailType;

public class LocationContactDetail extends ContactDetail
{
    private String name;
    private String countryCode;

    public LocationContactDetail()
    {
        // Fixes the kind to LOCATION for every instance.
        type = ContactDetailType.LOCATION;
    }

    /**
     * @return the name
     */
    public String getName()
    {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * @return the countryCode
     */
    public String getCountryCode()
    {
        return countryCode;
    }

    /**
     * @param countryCode the countryCode to set
     */
    public void setCountryCode(String countryCode)
    {
        this.countryCode = countryCode;
    }

    /**
     * Needs exactly the same runtime class; the country code is compared first, then the name.
     * Shared fields such as label or ccdId do not affect the result.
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

        LocationContactDetail locationContactDetail = (LocationContactDetail) otherContactDetail;
        if (countryCode != null ? !countryCode.equals(locationContactDetail.countryCode)
                : locationContactDetail.countryCode != null)
        {
            return false;
        }
        if (name != null ? !name.equals(locationContactDetail.name) : locationContactDetail.name != null)
        {
            return false;
        }
        return true;
    }

    @Override
    public String toString()
    {
        // Prints only the name and country code and leaves out the shared base fields.
        return "LocationContactDetail{" + "name='" + name + '\'' + ", countryCode='" + countryCode + '\'' + '}';
    }
}
