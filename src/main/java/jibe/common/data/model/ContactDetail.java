/*
 * Base entity for one piece of contact information that belongs to a raw contact. It holds the
 * shared fields: ids, label, owning RawContact, user and device identifiers, a kind tag and a sort
 * order. Each subclass sets the kind tag in its constructor and adds its own value fields.
 * copyContactDetail copies only these shared fields onto another instance, and compareTo orders
 * details by sort order, then by creation time.
 */
package jibe.common.data.model;

import java.io.Serializable;
import java.util.Date;

import jibe.common.data.datatype.ContactDetailType;

public class ContactDetail extends AbstractEntity implements Serializable, Comparable<ContactDetail>
{

    /**
     * Kept as a String constant so subclasses can pass it as the value of the Length annotation on
     * their text getters.
     */
    protected static final String MAX_COLUMN_SIZE = "1024";

    protected long ccdId;
    private RawContact rawContact;
    protected String label;
    private int comId;
    private String cuserId;
    private String deviceId;
    protected ContactDetailType type;
    /**
     * Filled from the RawContact in setRawContact and printed by subclass toString methods.
     * Setting a null RawContact does not clear it, so it keeps the last id.
     */
    protected long rawContactId;
    /**
     * The first key in compareTo. It defaults to 0, so details that never get an order compare by
     * creation time alone.
     */
    private int sortOrder = 0;

    public long getCcdId()
    {
        return ccdId;
    }

    public void setCcdId(long ccdId)
    {
        this.ccdId = ccdId;
    }

    public RawContact getRawContact()
    {
        return rawContact;
    }

    public void setRawContact(RawContact rawContact)
    {
        this.rawContact = rawContact;
        // Only a non-null RawContact updates rawContactId. With null, the reference is cleared but
        // the id stays.
        if (rawContact != null)
        {
            rawContactId = this.rawContact.getRawContactId();
        }
    }

    public String getLabel()
    {
        return label;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    public ContactDetailType getType()
    {
        return type;
    }

    public void setType(ContactDetailType type)
    {
        this.type = type;
    }

    public int getComId()
    {
        return comId;
    }

    public void setComId(int comId)
    {
        this.comId = comId;
    }

    public String getCuserId()
    {
        return cuserId;
    }

    public void setCuserId(String cuserId)
    {
        this.cuserId = cuserId;
    }

    public String getDeviceId()
    {
        return deviceId;
    }

    public void setDeviceId(String deviceId)
    {
        this.deviceId = deviceId;
    }

    public int getSortOrder()
    {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder)
    {
        this.sortOrder = sortOrder;
    }

    /**
     * Writes this detail's shared fields into newCcd. The RawContact reference is shared, not
     * copied, and setRawContact also gives newCcd its rawContactId. The create date is cloned so
     * the two objects never share one mutable Date. Subclass fields are not copied here.
     */
    public void copyContactDetail(ContactDetail newCcd)
    {
        newCcd.setCcdId(ccdId);
        newCcd.setComId(comId);
        newCcd.setRawContact(rawContact);
        newCcd.setCuserId(cuserId);
        newCcd.setLabel(label);
        newCcd.setType(type);
        newCcd.setDeviceId(deviceId);
        newCcd.setSortOrder(sortOrder);
        if (getCreateDate() != null)
        {
            newCcd.setCreateDate((Date) getCreateDate().clone());
        }
    }

    @Override
    public String toString()
    {
        return "ContactDetail{" +
                "ccdId=" + ccdId +
                ", label='" + label + '\'' +
                ", rawContactId='" + (rawContact == null ? "null" : String.valueOf(rawContact.getRawContactId())) + '\'' +
                ", comId=" + comId +
                ", cuserId='" + cuserId + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", type=" + type +
                ", createDate=" + getCreateDate() +
                ", sortOrder=" + getSortOrder() +
                '}';
    }

    /**
     * Ordering is ascending by sortOrder, then by create time. Example: sortOrders 2 and 5 give
     * diff -3, so the result is -1. Equal sortOrders with create times 1000 and 400 give 600, so
     * the result is 1. When sortOrders match, both create dates must be non-null.
     */
    public int compareTo(ContactDetail another) {
        long diff;
        if ((diff = (sortOrder - another.sortOrder)) == 0) {
            diff = getCreateDate().getTime() - another.getCreateDate().getTime();
        }
        // Clamps the long difference to -1, 0 or 1, since the raw long cannot be returned as an
        // int.
        return diff > 0 ? 1 : diff < 0 ? -1 : 0;
    }
}
