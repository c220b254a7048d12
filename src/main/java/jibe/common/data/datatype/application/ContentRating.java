/*
 * Lists content ratings, each pairing an integer code with a display name, with lookups in both
 * directions that return null when nothing matches. The map builders give code-to-name and
 * constant-to-name views, each as a new HashMap per call.
 */
package jibe.common.data.datatype.application;

import java.util.HashMap;

public enum ContentRating
{
    /**
     * The codes are not contiguous and include a negative value, so fromCode(5) returns null,
     * while fromCode(-1) returns UNKNOWN.
     */
    UNKNOWN(-1, "Unknown"),
    EVERYONE(0, "Everyone"),
    EARLY_CHILDHOOD(4, "Early Childhood"),
    TEEN(13, "Teen"),
    MATURE(17, "Mature");
    
    private int code;
    private String name;

    private ContentRating(int code, String name)
    {
        this.code = code;
        this.name = name;
    }
    
    public final int getCode()
    {
        return code;
    }
    
    public static ContentRating fromCode(int code)
    {
        for(ContentRating cr : ContentRating.values())
        {
            if(cr.getCode() == code)
            {
                return cr;
            }
        }
        
        return null;
    }

    public final String getName()
    {
        return name;
    }
    
    /**
     * Compares names with equals, so matching is case-sensitive: "Teen" returns TEEN, while "teen"
     * or null returns null.
     */
    public static ContentRating fromName(String name)
    {
        for(ContentRating cr : ContentRating.values())
        {
            if(cr.getName().equals(name))
            {
                return cr;
            }
        }
        
        return null;
    }
    
    /**
     * Returns a map of code to name.
     * 
     * @return the code name map
     */
    @SuppressWarnings("unchecked")
    public static HashMap<Object, String> getCodeNameMap()
    {
        HashMap<Object, String> map = new HashMap<Object, String>();
        for(ContentRating cr : ContentRating.values())
        {
            map.put(cr.getCode(), cr.getName());
        }
        return map;
    }
    
    /**
     * Returns a map of value to name.
     * 
     * @return the value name map
     */
    @SuppressWarnings("unchecked")
    public static HashMap<Object, String> getValueNameMap()
    {
        HashMap<Object, String> map = new HashMap<Object, String>();
        for(ContentRating cr : ContentRating.values())
        {
            map.put(cr, cr.getName());
        }
        return map;
    }
    
    
}
