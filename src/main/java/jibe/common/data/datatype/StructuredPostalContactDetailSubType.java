/*
 * Maps each postal contact detail kind to a fixed integer id, and fromId resolves an id back to
 * its constant by a linear scan.
 */
package jibe.common.data.datatype;

/**
 * Represents a sub type of a structured postal contact detail.
 */
public enum StructuredPostalContactDetailSubType
{
    CUSTOM(0),
    
    HOME(1),
    
    WORK(2),
    
    OTHER(3);
    
    
    private int id;

    private StructuredPostalContactDetailSubType(int id)
    {
        this.id = id;
    }

    public final int getId()
    {
        return id;
    }
    
    /**
     * For example, fromId(2) returns WORK, while fromId(4) matches nothing and returns null, which
     * callers must handle.
     */
    public static StructuredPostalContactDetailSubType fromId(int id)
    {
        for(StructuredPostalContactDetailSubType cdst : StructuredPostalContactDetailSubType.values())
        {
            if(cdst.getId() == id)
            {
                return cdst;
            }
        }
        
        return null;
    }
}
