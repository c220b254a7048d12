/*
 * Contact detail for a web address with a subtype. The constructor fixes the inherited type to
 * WEBSITE, and isSame compares only subType and url.
 */
package jibe.common.data.model;

import java.net.MalformedURLException;
import java.net.URL;

import jibe.common.data.datatype.ContactDetailType;
import jibe.common.data.datatype.WebsiteContactDetailSubType;
import jibe.common.util.Length;

public class WebsiteContactDetail extends ContactDetail {

    private String url;
    private WebsiteContactDetailSubType subType;

    public WebsiteContactDetail() {
        super();
        this.type = ContactDetailType.WEBSITE;
    }

    public WebsiteContactDetailSubType getSubType() {
        return subType;
    }

    public void setSubType(WebsiteContactDetailSubType subType) {
        this.subType = subType;
    }

    @Length("1024")
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public static boolean isValidUrl(String url) {
        try {
            new URL(url);
        } catch (MalformedURLException e) {
            return false;
        }
        return true;
    }

    @Override
    public boolean isSame(Object o) {
        if (this == o)
            return true;
        if ( !(o instanceof WebsiteContactDetail))
            return false;

        WebsiteContactDetail that = (WebsiteContactDetail) o;

        // subType is compared by reference and url null-safely with exact equals, so a trailing
        // slash makes two urls differ.
        if (subType != that.subType)
            return false;

        if (url != null ? !url.equals(that.url) : that.url != null)
            return false;

        return true;
    }

    @Override
    public String toString() {
        return "WebsiteContactDetail ["
                + "subType=" + subType
                + ", url=" + url
                + ", ccdId=" + ccdId
                + ", label=" + label
                + ", rawContactId=" + rawContactId
                + ", type=" + type + "]";
    }
}
