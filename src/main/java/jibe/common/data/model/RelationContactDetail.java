/*
 * Contact detail for a related person, holding a free-text name and a subtype. The constructor
 * fixes the inherited type to RELATION.
 */
package jibe.common.data.model;

import jibe.common.data.datatype.ContactDetailType;
import jibe.common.data.datatype.RelationContactDetailSubType;
import jibe.common.util.Length;

public class RelationContactDetail extends ContactDetail {
    private RelationContactDetailSubType subType;
    private String name;

    public RelationContactDetail() {
        super();
        this.type = ContactDetailType.RELATION;
    }

    public RelationContactDetailSubType getSubType() {
        return subType;
    }

    public void setSubType(RelationContactDetailSubType subType) {
        this.subType = subType;
    }

    @Length("1024")
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean isSame(Object o) {
        // Compares only the name, null-safely, and the subType, by reference. The inherited ccdId,
        // label and rawContactId are ignored, so details from different raw contacts can count as
        // the same. The instanceof test lets a subclass instance match.
        if (this == o)
            return true;
        if ( !(o instanceof RelationContactDetail))
            return false;

        RelationContactDetail that = (RelationContactDetail) o;

        if (name != null ? !name.equals(that.name) : that.name != null)
            return false;

        if (subType != that.subType)
            return false;

        return true;
    }

    @Override
    public String toString() {
        return "RelationContactDetail ["
                + "name=" + name
                + ", subType=" + subType
                + ", ccdId=" + ccdId
                + ", label=" + label
                + ", rawContactId=" + rawContactId
                + ", type=" + type + "]";
    }

}
