/*
 * Lists operating system versions, each identified by one string that serves as both code and
 * name. fromCode resolves codes without regard to case, getSortedList orders by name, and the map
 * builders return fresh maps. PlatformType.findSoftwareForDevice chooses versions by looking for
 * "ios" or "android" inside these names, so renaming a constant's string can move it to another
 * platform or to none.
 */
package jibe.common.data.datatype.application;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;

public enum SoftwareType
{
    IOS30("ios3.x"),
    IOS40("ios4.x"),
    IOS50("ios5.x"),
    AND22("android2.2"), 
    AND23("android2.3"), 
    AND30("android3.x"), 
    AND40("android4.x");
    

    private String code;
    private String name;

    /**
     * The constructor copies code into name, so getCode and getName return the same string for
     * every constant.
     */
    private SoftwareType(String code)
    {
        this.code = code;
        this.name = code;
    }
    
    public final String getCode()
    {
        return code;
    }
    
    public final String getName()
    {
        return name;
    }
    
    /**
     * For example, fromCode("IOS4.X") returns IOS40, while null or an unknown string returns null.
     */
    public static SoftwareType fromCode(String code)
    {
        for(SoftwareType swt : SoftwareType.values())
        {
            if(swt.getCode().equalsIgnoreCase(code))
            {
                return swt;
            }
        }
        
        return null;
    }
    
    /**
     * Sorting uses plain String.compareTo on names, so every "android" version comes before every
     * "ios" one, and within each family the order is character-wise, for example "android2.2",
     * "android2.3", "android3.x", "android4.x".
     */
    public static SoftwareType[] getSortedList()
    {
        SoftwareType[] softwareTypeList = SoftwareType.values();
        Arrays.sort(softwareTypeList, new Comparator()
        {
            @Override
            public final int compare(Object obj1, Object obj2) 
            {
                SoftwareType type1 = (SoftwareType)obj1;
                SoftwareType type2 = (SoftwareType)obj2;
                return type1.getName().compareTo(type2.getName());
            }
        });

        return softwareTypeList;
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
        for(SoftwareType softwareType : SoftwareType.values())
        {
            map.put(softwareType.getCode(), softwareType.getName());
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
        for(SoftwareType softwareType : SoftwareType.values())
        {
            map.put(softwareType, softwareType.getName());
        }
        return map;
    }
}
