/*
 * Defines the two top-level application categories, each with a lowercase code and a display name,
 * plus case-insensitive lookups by either value that return null when nothing matches. Two
 * builders expose the same data as new maps, one keyed by code and one keyed by constant.
 */
package jibe.common.data.datatype.application;

import java.util.HashMap;

public enum Category
{
    GAMES("games", "Games"),
    APPLICATIONS("applications", "Applications");
    
    private String code;
    private String name;

    private Category(String code, String name)
    {
        this.code = code;
        this.name = name;
    }
    
    public final String getCode()
    {
        return code;
    }
    
    /**
     * equalsIgnoreCase returns false for a null argument, so fromCode(null) returns null rather
     * than throwing, and fromCode("GAMES") returns GAMES.
     */
    public static Category fromCode(String code)
    {
        for(Category category : Category.values())
        {
            if(category.getCode().equalsIgnoreCase(code))
            {
                return category;
            }
        }
        
        return null;
    }

    public final String getName()
    {
        return name;
    }
    
    /**
     * Matches display names case-insensitively, so "applications" resolves to APPLICATIONS.
     */
    public static Category fromName(String name)
    {
        for(Category category : Category.values())
        {
            if(category.getName().equalsIgnoreCase(name))
            {
                return category;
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
    public static HashMap<String, String> getCodeNameMap()
    {
        HashMap<String, String> map = new HashMap<String, String>();
        for(Category category : Category.values())
        {
            map.put(category.getCode(), category.getName());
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
        for(Category category : Category.values())
        {
            map.put(category, category.getName());
        }
        return map;
    }
}
