/*
 * Holds a comId, a cuserId and a text with no setters, and equals and hashCode cover all three
 * fields so instances compare by value and can serve as hash keys.
 */
package jibe.common.data.datatype;

import jibe.common.util.CommonJibeUtil;

/**
 * Represents a text item.
 */
public class TextItem
{
    private int comId;
    /**
     * Both constructors overwrite this initial value.
     */
    private String cuserId = "";
    private String text;

    /**
     * Delegates with an empty cuserId, so TextItem(5, "hi") equals TextItem(5, "", "hi").
     */
    public TextItem(int comId, String text)
    {
        this(comId, "", text);
    }

    public TextItem(int comId, String cuserId, String text)
    {
        this.comId = comId;
        // Only cuserId goes through CommonJibeUtil.denull, and text is stored exactly as given, so
        // getText may return null.
        this.cuserId = CommonJibeUtil.denull(cuserId);
        this.text = text;
    }

    public int getComId()
    {
        return comId;
    }

    public String getCuserId()
    {
        return cuserId;
    }

    public String getText()
    {
        return text;
    }

    @Override
    public boolean equals(Object obj)
    {
        if(this == obj)
        {
            return true;
        }
        if (obj == null || getClass() != obj.getClass())
        {
            return false;
        }
        TextItem other = (TextItem) obj;
        if(this.comId != other.comId)
        {
            return false;
        }
        // Each field comparison tolerates null on either side, and two null texts count as equal.
        if (this.cuserId != null ? !this.cuserId.equals(other.cuserId) : other.cuserId != null)
        {
            return false;
        }
        if (this.text != null ? !this.text.equals(other.text) : other.text != null)
        {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode()
    {
        int hashCode = comId;
        // Uses the usual 31-multiplier combination with null fields contributing 0, so objects
        // that are equal under equals produce the same hash.
        hashCode = 31 * hashCode + (null == cuserId ? 0 : cuserId.hashCode());
        hashCode = 31 * hashCode + (null == text ? 0 : text.hashCode());
        return hashCode;
    }

    @Override
    public String toString()
    {
        return "TextItem [comId=" + comId + ", cuserId=" + cuserId + ", text=" + text + "]";
    }
}
