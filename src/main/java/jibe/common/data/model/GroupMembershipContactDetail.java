/*
 * Contact detail of kind GROUP_MEMBERSHIP holding a group row id as a string. It adds no isSame
 * override of its own.
 */
package jibe.common.data.model;

import jibe.common.data.datatype.ContactDetailType;

public class GroupMembershipContactDetail extends ContactDetail
{
    private String groupRowId;

    public GroupMembershipContactDetail()
    {
        // Fixes the kind to GROUP_MEMBERSHIP for every instance.
        type = ContactDetailType.GROUP_MEMBERSHIP;
    }

    public String getGroupRowId()
    {
        return groupRowId;
    }

    public void setGroupRowId(String groupRowId)
    {
        this.groupRowId = groupRowId;
    }

    @Override
    public String toString()
    {
        // Prints the protected base fields directly, without createDate or sortOrder.
        return "GroupMembershipContactDetail [groupRowId=" + groupRowId + ", ccdId=" + ccdId + ", label=" + label
                + ", rawContactId=" + rawContactId + ", type=" + type + "]";
    }
}
