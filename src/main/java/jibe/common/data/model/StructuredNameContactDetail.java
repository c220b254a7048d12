/*
 * Contact detail for a person's structured name: display, given, family and middle names, prefix,
 * suffix, and three phonetic names. The constructor fixes the inherited type to STRUCTURED_NAME.
 * hasDataFields tells whether any of the extra parts beyond the plain name are filled. isSame
 * compares two details across all nine name fields, null-safely, and ignores the inherited
 * identifiers.
 */
package jibe.common.data.model;

import jibe.common.data.datatype.ContactDetailType;
import jibe.common.util.Length;

public class StructuredNameContactDetail extends ContactDetail {
    private String displayName;
    private String givenName;
    private String familyName;
    private String prefix;
    private String middleName;
    private String suffix;
    private String phoneticGivenName;
    private String phoneticFamilyName;
    private String phoneticMiddleName;

    public StructuredNameContactDetail() {
        super();
        this.type = ContactDetailType.STRUCTURED_NAME;
    }

    @Length("1024")
    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    @Length("1024")
    public String getGivenName() {
        return givenName;
    }

    public void setGivenName(String givenName) {
        this.givenName = givenName;
    }

    @Length("1024")
    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    @Length("1024")
    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    @Length("1024")
    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    @Length("1024")
    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    @Length("1024")
    public String getPhoneticGivenName() {
        return phoneticGivenName;
    }

    public void setPhoneticGivenName(String phoneticGivenName) {
        this.phoneticGivenName = phoneticGivenName;
    }

    @Length("1024")
    public String getPhoneticFamilyName() {
        return phoneticFamilyName;
    }

    public void setPhoneticFamilyName(String phoneticFamilyName) {
        this.phoneticFamilyName = phoneticFamilyName;
    }

    @Length("1024")
    public String getPhoneticMiddleName() {
        return phoneticMiddleName;
    }

    public void setPhoneticMiddleName(String phoneticMiddleName) {
        this.phoneticMiddleName = phoneticMiddleName;
    }

    // This method returns true if the StructuredNameContactField has any of the
    // phonetic name, prefix or suffix fields set.
    public boolean hasDataFields() {
        // A field counts only if something remains after trim, so a prefix of three spaces gives
        // false. Display, given, family and middle names are not checked, so a detail holding only
        // those returns false.
        if ( (this.phoneticGivenName != null && this.phoneticGivenName.trim().length() > 0) ||
                (this.phoneticFamilyName != null && this.phoneticFamilyName.trim().length() > 0) ||
                (this.phoneticMiddleName != null && this.phoneticMiddleName.trim().length() > 0) ||
                (this.prefix != null && this.prefix.trim().length() > 0) ||
                (this.suffix != null && this.suffix.trim().length() > 0) ) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isSame(Object o) {
        // The same instance returns true at once. A null or a different detail type fails the
        // instanceof test.
        if (this == o)
            return true;
        if ( !(o instanceof StructuredNameContactDetail))
            return false;

        StructuredNameContactDetail that = (StructuredNameContactDetail) o;

        // Each pair uses equals when this side is non-null; otherwise both must be null. Case and
        // whitespace matter, so Ann and ann differ.
        if (displayName != null ? !displayName.equals(that.displayName) : that.displayName != null)
            return false;

        if (familyName != null ? !familyName.equals(that.familyName) : that.familyName != null)
            return false;

        if (givenName != null ? !givenName.equals(that.givenName) : that.givenName != null)
            return false;

        if (middleName != null ? !middleName.equals(that.middleName) : that.middleName != null)
            return false;

        if (phoneticFamilyName != null ? !phoneticFamilyName.equals(that.phoneticFamilyName) : that.phoneticFamilyName != null)
            return false;

        if (phoneticGivenName != null ? !phoneticGivenName.equals(that.phoneticGivenName) : that.phoneticGivenName != null)
            return false;

        if (phoneticMiddleName != null ? !phoneticMiddleName.equals(that.phoneticMiddleName) : that.phoneticMiddleName != null)
            return false;

        if (prefix != null ? !prefix.equals(that.prefix) : that.prefix != null)
            return false;

        if (suffix != null ? !suffix.equals(that.suffix) : that.suffix != null)
            return false;

        // Reached only when all nine fields match. The inherited ccdId, label, rawContactId and
        // type play no part.
        return true;
    }

    @Override
    public String toString() {
        // Includes the inherited ccdId, label, rawContactId and type, which isSame does not
        // compare.
        return "StructuredNameContactDetail ["
                + "displayName=" + displayName
                + ", familyName=" + familyName
                + ", givenName=" + givenName
                + ", middleName=" + middleName
                + ", phoneticFamilyName=" + phoneticFamilyName
                + ", phoneticGivenName=" + phoneticGivenName
                + ", phoneticMiddleName=" + phoneticMiddleName
                + ", prefix=" + prefix
                + ", suffix=" + suffix
                + ", ccdId=" + ccdId
                + ", label=" + label
                + ", rawContactId=" + rawContactId
                + ", type=" + type + "]";
    }
}
