/*
 * Defines application sub-categories, each belonging to one Category and carrying a local code and
 * a display name. getCode joins the parent category's code and the local code with "<>", and
 * fromCode parses that composite string back to a constant. fromCategory filters constants by
 * parent, and the builders produce fresh maps from composite code to name, from constant to name
 * and from constant to composite code. Display names are not unique, as LIVE_WALLPAPER and
 * LIVE_WALLPAPER_APP both show "Live Wallpaper", so only the codes identify a sub-category.
 */
package jibe.common.data.datatype.application;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public enum SubCategory
{
    /**
     * Constants listed under GAMES and APPLICATIONS can share a display name, but their local
     * codes differ, for example "widgets" versus "widgets_app", and the composite code also
     * differs by its category prefix.
     */
    ARCADE_AND_ACTION(Category.GAMES, "arcade_and_action", "Arcade & Action"),
    BRAIN_AND_PUZZLE(Category.GAMES, "brain_and_puzzle", "Brain & Puzzle"),
    CARDS_AND_CASINO(Category.GAMES, "cards_and_casino", "Cards & Casino"),
    CASUAL(Category.GAMES, "casual", "Casual"),
    LIVE_WALLPAPER(Category.GAMES, "live_wallpaper", "Live Wallpaper"),
    RACING(Category.GAMES, "racing", "Racing"),
    SPORTS_GAMES(Category.GAMES, "sports_games", "Sports Games"),
    WIDGETS(Category.GAMES, "widgets", "Widgets"),
    BOOKS_AND_REFERENCE(Category.APPLICATIONS, "books_and_reference", "Books & Reference"),
    BUSINESS(Category.APPLICATIONS, "business", "Business"),
    COMICS(Category.APPLICATIONS, "comics", "Comics"),
    COMMUNICATION(Category.APPLICATIONS, "communication", "Communication"),
    EDUCATION(Category.APPLICATIONS, "education", "Education"),
    ENTERTAINMENT(Category.APPLICATIONS, "entertainment", "Entertainment"),
    FINANCE(Category.APPLICATIONS, "finance", "Finance"),
    HEALTH_AND_FITNESS(Category.APPLICATIONS, "health_and_fitness", "Health & Fitness"),
    LIBRARIES_AND_DEMO(Category.APPLICATIONS, "libraries_and_demo", "Libraries & Demo"),
    LIFESTYLE(Category.APPLICATIONS, "lifestyle", "Lifestyle"),
    LIVE_WALLPAPER_APP(Category.APPLICATIONS, "live_wallpaper_app", "Live Wallpaper"),
    MEDIA_AND_VIDEO(Category.APPLICATIONS, "media_and_video", "Media & Video"),
    MEDICAL(Category.APPLICATIONS, "medical", "Medical"),
    MUSIC_AND_AUDIO(Category.APPLICATIONS, "music_and_audio", "Music & Audio"),
    NEWS_AND_MAGAZINES(Category.APPLICATIONS, "news_and_magazines", "News & Magazines"),
    PERSONALIZATION(Category.APPLICATIONS, "personalization", "Personalization"),
    PHOTOGRAPHY(Category.APPLICATIONS, "photography", "Photography"),
    PRODUCTIVITY(Category.APPLICATIONS, "productivity", "Productivity"),
    SHOPPING(Category.APPLICATIONS, "shopping", "Shopping"),
    SOCIAL(Category.APPLICATIONS, "social", "Social"),
    SPORTS(Category.APPLICATIONS, "sports", "Sports"),
    TOOLS(Category.APPLICATIONS, "tools", "Tools"),
    TRANSPORTATION(Category.APPLICATIONS, "transportation", "Transportation"),
    TRAVEL_AND_LOCAL(Category.APPLICATIONS, "travel_and_local", "Travel & Local"),
    WEATHER(Category.APPLICATIONS, "weather", "Weather"),
    WIDGETS_APP(Category.APPLICATIONS, "widgets_app", "Widgets");
    
    private String subCategoryCode;
    private Category category;
    private String name;

    private SubCategory(Category category, String subCategoryCode, String name)
    {
        this.subCategoryCode = subCategoryCode;
        this.category = category;
        this.name = name;
    }
    
    public final String getSubCategoryCode()
    {
        return subCategoryCode;
    }
    
    public final Category getCategory()
    {
        return category;
    }
    
    /**
     * The composite code is what fromCode expects, for example ARCADE_AND_ACTION gives
     * "games<>arcade_and_action".
     */
    public final String getCode()
    {
        return category.getCode() + "<>" + getSubCategoryCode();
    }
    
    public final String getName()
    {
        return name;
    }
    
    public static SubCategory fromCode(String code)
    {
    	// A null code returns null before any parsing starts.
    	if (code == null) {
    		return null;
    	}
        String categoryCode;
        String subCategoryCode;
    	try {
    		// Neither '<' nor '>' is a regex metacharacter, so split treats "<>" literally.
    		String[] codes = code.split("<>");
    		
    		// split drops trailing empty strings, so the input "<>" yields a zero-length array and
    		// returns null here, while an empty string yields one element and goes on.
    		if (0 == codes.length) {
    			return null;
    		}
    		categoryCode = codes[0];
            // A code without "<>", such as "games", yields one element, so this index throws, and
            // the catch below turns that into null.
            subCategoryCode = codes[1];
            // Any parts after the second are ignored, and both parts are compared
            // case-insensitively, so "GAMES<>Racing" and "games<>racing<>x" both return RACING.
            for(SubCategory sub : SubCategory.values())
            {
                // The category part must match first, so "applications<>racing" returns null,
                // because RACING belongs to GAMES.
                if(sub.getCategory().getCode().equalsIgnoreCase(categoryCode))
                {
                    if (sub.getSubCategoryCode().equalsIgnoreCase(subCategoryCode)) {
                    	return sub;
                    }
                }
            }
            return null;
    	} catch (Exception e) {
    		// malformed code, e.g. without a sub category part
    	}
    	return null;
    }
    
    /**
     * Enum constants are singletons, so the identity comparison is enough. The list is new on
     * every call, keeps declaration order, and is empty for a null category.
     */
    public static List<SubCategory> fromCategory(Category category)
    {
        List<SubCategory> list = new ArrayList<SubCategory>();
        for(SubCategory subCategory : SubCategory.values())
        {
            if(subCategory.getCategory() == category)
            {
                list.add(subCategory);
            }
        }
        return list;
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
        for(SubCategory subCategory : SubCategory.values())
        {
            map.put(subCategory.getCode(), subCategory.getName());
        }
        return map;
    }
    
    /**
     * Returns a map of value to name.
     * 
     * @return the value name map
     */
    @SuppressWarnings("unchecked")
    public static HashMap<Object, Object> getValueNameMap()
    {
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        for(SubCategory subCategory : SubCategory.values())
        {
            map.put(subCategory, subCategory.getName());
        }
        return map;
    }
    
    /**
     * Maps each constant to its composite code, the inverse of fromCode for every constant, for
     * example TOOLS to "applications<>tools".
     */
    public static HashMap<Object,Object> getValueCodeMap()
    {
    	HashMap <Object, Object> map = new HashMap<Object, Object>();
    	for(SubCategory subCategory : SubCategory.values())
    	{
    		map.put(subCategory, subCategory.getCode());
    	}
    	return map;
    }
}
