/*
 * Contact detail of kind DEVICE that carries a subtype and a free-text value. isSame compares only
 * those two fields.
 */
package jibe.common.data.model;

import jibe.common.data.datatype.ContactDetailType;
import jibe.common.data.datatype.DeviceContactDetailSubType;
import jibe.common.util.Length;

/**
 * Model class representing the device contact detail of the contact.
 *
 */
public class DeviceContactDetail extends ContactDetail
{
    private DeviceContactDetailSubType subType;
    private String value;

    /**
     * Every instance starts with its kind fixed to DEVICE.
     */
    public DeviceContactDetail()
    {
        type = ContactDetailType.DEVICE;
    }

    public DeviceContactDetailSubType getSubType()
    {
        return subType;
    }

    public void setSubType(DeviceContactDetailSubType subType)
    {
        this.subType = subType;
    }

    /**
     * The Length annotation ties the value's limit to the shared MAX_COLUMN_SIZE constant.
     */
    @Length(MAX_COLUMN_SIZE)
    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    /**
     * Matches only objects of exactly the same runtime class with the same subtype (enum identity)
     * and an equal value; a null value matches only null. Shared fields such as ccdId, label and
     * sortOrder are not compared.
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

        DeviceContactDetail deviceContactDetail = (DeviceContactDetail) otherContactDetail;
        if (subType != deviceContactDetail.subType)
        {
            return false;
        }
        if (value != null ? !value.equals(deviceContactDetail.value) : deviceContactDetail.value != null)
        {
            return false;
        }
        return true;
    }

    @Override
    public String toString()
    {
        // Appends the device fields directly after the base class text, so the output holds both
        // bracketed blocks back to back.
        return new StringBuffer(super.toString())
                .append("DeviceContactDetail{")
                .append("subType=").append(subType)
                .append(", value='").append(value).append('}')
                .toString();
    }
}
