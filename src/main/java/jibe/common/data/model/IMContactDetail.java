/*
 * Contact detail of kind IM that holds an id, a subtype, a protocol enum and a free-text custom
 * protocol. isSame compares all four fields and none of the shared ones.
 */
package jibe.common.data.model;

import jibe.common.data.datatype.ContactDetailType;
import jibe.common.data.datatype.IMContactDetailSubType;
import jibe.common.data.datatype.IMProtocolType;
import jibe.common.util.Length;

/**
 * Model class representing the IM contact detail of the contact.
 *
 */
public class IMContactDetail extends ContactDetail
{
    private String imId;
    private IMContactDetailSubType subType;
    private IMProtocolType protocolType;
    private String customProtocol;

    /**
     * The id length limit comes from MAX_COLUMN_SIZE through the Length annotation.
     */
    @Length(MAX_COLUMN_SIZE)
    public String getImId()
    {
        return imId;
    }

    public void setImId(String imId)
    {
        this.imId = imId;
    }

    /**
     * @return the subType
     */
    public IMContactDetailSubType getSubType()
    {
        return subType;
    }

    /**
     * @param subType the subType to set
     */
    public void setSubType(IMContactDetailSubType subType)
    {
        this.subType = subType;
    }

    public IMProtocolType getProtocolType()
    {
        return protocolType;
    }

    public void setProtocolType(IMProtocolType protocolType)
    {
        this.protocolType = protocolType;
    }

    /**
     * Fixes the kind to IM for every instance.
     */
    public IMContactDetail()
    {
        type = ContactDetailType.IM;
    }

    /**
     * The custom protocol text shares the same MAX_COLUMN_SIZE limit.
     */
    @Length(MAX_COLUMN_SIZE)
    public String getCustomProtocol()
    {
        return customProtocol;
    }

    public void setCustomProtocol(String customProtocol)
    {
        this.customProtocol = customProtocol;
    }

    /**
     * Uses instanceof, so subclass instances can match and null returns false.
     */
    @Override
    public boolean isSame(Object otherContactDetail)
    {
        if (this == otherContactDetail)
        {
            return true;
        }
        if (!(otherContactDetail instanceof IMContactDetail))
        {
            return false;
        }

        IMContactDetail imContactDetail = (IMContactDetail) otherContactDetail;
        // Each string field matches when both values are null or both are equal. The two enums
        // must be identical references.
        if (customProtocol != null ? !customProtocol.equals(imContactDetail.customProtocol)
                : imContactDetail.customProtocol != null)
        {
            return false;
        }
        if (imId != null ? !imId.equals(imContactDetail.imId) : imContactDetail.imId != null)
        {
            return false;
        }
        if (protocolType != imContactDetail.protocolType)
        {
            return false;
        }
        if (subType != imContactDetail.subType)
        {
            return false;
        }
        return true;
    }

    @Override
    public String toString()
    {
        // Prints every IM field plus the protected base fields, but not createDate or sortOrder.
        return "IMContactDetail [customProtocol=" + customProtocol + ", imId=" + imId + ", protocolType="
                + protocolType + ", subType=" + subType + ", ccdId=" + ccdId + ", label=" + label + ", rawContactId="
                + rawContactId + ", type=" + type + "]";
    }
}
