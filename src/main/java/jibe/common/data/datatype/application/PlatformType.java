/*
 * Defines the device platforms with code and name lookups that ignore case, a list sorted by
 * display name, and vendor groupings. findSoftwareForDevice links a platform to SoftwareType
 * constants by looking for "android" or "ios" inside the software names, so it depends on
 * SoftwareType's naming.
 */
package jibe.common.data.datatype.application;

import java.util.Arrays;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public enum PlatformType
{
    ANDROID("android", "Android"),
    IPHONE("iphone", "IPhone");
    
    private String code;
    private String name;
    
    /**
     * Enum constants are initialized before these static fields, so IPHONE and ANDROID are already
     * set when the sets are built, and findSoftwareForDevice checks APPLE_PLATFORM_TYPES to pick
     * the iOS branch.
     */
    public final static EnumSet<PlatformType> APPLE_PLATFORM_TYPES = EnumSet.of(IPHONE);
    public final static EnumSet<PlatformType> ANDROID_PLATFORM_TYPES = EnumSet.of(ANDROID);

    private PlatformType(String code, String name)
    {
        this.code = code;
        this.name = name;
    }
    
    public final String getCode()
    {
        return code;
    }
    
    /**
     * Ignores case, so fromCode("IPHONE") returns IPHONE, and null or unknown codes return null.
     */
    public static PlatformType fromCode(String code)
    {
        for(PlatformType platformType : PlatformType.values())
        {
            if(platformType.getCode().equalsIgnoreCase(code))
            {
                return platformType;
            }
        }
        
        return null;
    }

    public final String getName()
    {
        return name;
    }
    
    public static PlatformType fromName(String name)
    {
        for(PlatformType platformType : PlatformType.values())
        {
            if(platformType.getName().equalsIgnoreCase(name))
            {
                return platformType;
            }
        }
        
        return null;
    }

    /**
     * values() returns a new array on each call, so sorting it in place leaves other callers
     * unaffected, and comparing display names puts "Android" before "IPhone" because 'A' sorts
     * before 'I'.
     */
    public static PlatformType[] getSortedList()
    {
        PlatformType[] platformTypeList = PlatformType.values();
        Arrays.sort(platformTypeList, new Comparator()
        {
            @Override
            public final int compare(Object obj1, Object obj2) 
            {
                PlatformType type1 = (PlatformType)obj1;
                PlatformType type2 = (PlatformType)obj2;
                return type1.getName().compareTo(type2.getName());
            }
        });

        return platformTypeList;
    }
    
    /**
     * platformType must not be null, because equals is called on it first, and each call returns a
     * newly built set.
     */
    public static Set<SoftwareType> findSoftwareForDevice(PlatformType platformType)
    {
    	// The set named empty is the result that both branches fill and return.
    	Set<SoftwareType> empty = new HashSet<SoftwareType>();
        if (platformType.equals(PlatformType.ANDROID))
        {
        	for (SoftwareType st : SoftwareType.values())
        	{
        		String stName = st.getName();
        		// Matching is a case-sensitive substring test, so for ANDROID this selects AND22,
        		// AND23, AND30 and AND40, whose names start with "android".
        		if (stName.contains("android"))
        		{
        			empty.add(st);
        		}
        	}
        	return empty;
        }
        else if (PlatformType.APPLE_PLATFORM_TYPES.contains(platformType))
        {
        	for (SoftwareType st : SoftwareType.values())
        	{
        		String stName = st.getName();
        		if (stName.contains("ios"))
        		{
        			empty.add(st);
        		}
        	}
    	}
        return empty;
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
        for(PlatformType platformType : PlatformType.values())
        {
            map.put(platformType.getCode(), platformType.getName());
        }
        return map;
    }
    
    /**
     * Returns a map of value to name.
     * 
     * @return the value name map
     */
    public static HashMap<Object, String> getValueNameMap()
    {
        HashMap<Object, String> map = new HashMap<Object, String>();
        for(PlatformType platformType : PlatformType.values())
        {
            map.put(platformType, platformType.getName());
        }
        return map;
    }
}
