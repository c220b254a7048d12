/*
 * Maps each website contact detail kind to a fixed integer id, and fromId turns an id back into
 * its constant by a linear scan, returning null when no constant matches.
 */
package jibe.common.data.datatype;

/**
 * Represents a sub type of a website contact detail.
 */
public enum WebsiteContactDetailSubType
{
    CUSTOM(0),
    
    HOMEPAGE(1),
    
    BLOG(2),
    
    PROFILE(3),
    
    HOME(4),
    
    WORK(5),
    
    FTP(6),
    
    OTHER(7);
    
    
    private int id;

    private WebsiteContactDetailSubType(int id)
    {
        this.id = id;
    }

    public final int getId()
    {
        return id;
    }
    
    /**
     * For example, fromId(6) returns FTP, and any id outside 0 to 7 returns null.
     */
    public static WebsiteContactDetailSubType fromId(int id)
    {
        for(WebsiteContactDetailSubType cdst : WebsiteContactDetailSubType.values())
        {
            if(cdst.getId() == id)
            {
                return cdst;
            }
        }
        
        return null;
    }
}
