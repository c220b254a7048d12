/*
 * Lists the supported content languages, each with an uppercase two-letter code and an English
 * display name. Both lookups scan the constants case-insensitively and return null for no match or
 * for null input. The map builders return fresh maps keyed by code or by constant.
 */
package jibe.common.data.datatype.application;

import java.util.HashMap;

public enum Language
{
    ENGLISH("EN", "English"),
    JAPANESE("JA", "Japanese"),
    GERMAN("DE", "German"),
    SPANISH("ES", "Spanish"),
    FRENCH("FR", "French"),
    CZECH("CS", "Czech"),
    TURKISH("TR", "Turkish"),
    CHINESE("ZH", "Chinese"),
    DUTCH("NL", "Dutch"),
    PORTUGUESE("PT", "Portuguese"),
    ITALIAN("IT", "Italian");
    
    private String code;
    private String name;

    private Language(String code, String name)
    {
        this.code = code;
        this.name = name;
    }
    
    public final String getCode()
    {
        return code;
    }
    
    /**
     * For example, fromCode("de") returns GERMAN, because the comparison ignores case.
     */
    public static Language fromCode(String code)
    {
        for(Language language : Language.values())
        {
            if(language.getCode().equalsIgnoreCase(code))
            {
                return language;
            }
        }
        
        return null;
    }

    public final String getName()
    {
        return name;
    }
    
    /**
     * Matching also ignores case here, so "english" returns ENGLISH.
     */
    public static Language fromName(String name)
    {
        for(Language language : Language.values())
        {
            if(language.getName().equalsIgnoreCase(name))
            {
                return language;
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
        for(Language language : Language.values())
        {
            map.put(language.getCode(), language.getName());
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
        for(Language language : Language.values())
        {
            map.put(language, language.getName());
        }
        return map;
    }
}
