/*
 * Enum of known communities, each holding a numeric id, display name, network key, external flag,
 * auto-registered flag, a Capability bitmask and an icon URL. Instance predicates pass the bitmask
 * to Capability's static checks, some also requiring the external flag. Static helpers filter
 * values() through those predicates into new lists in declaration order. Lookups scan values()
 * linearly and return null when nothing matches. The only mutable state is availableIconSizes, and
 * it lives on the shared enum singletons.
 */
package jibe.common.community;

import java.util.ArrayList;
import java.util.List;

/**
 * The communities known to the application, each with its id, display name,
 * network name, capabilities and icon.
 */
public enum Community {
	
    //Internal
    JIBE(1, "Mobile", "Mobile", false, false, 0, "cid_1.png"),
    /**
     * MOBILE has id 0 while JIBE has 1, yet both have the display name "Mobile", so
     * fromDisplayName("Mobile") returns JIBE because it is declared first.
     */
    MOBILE(0, "Mobile", "mobile", false, false, 0, "icons_small_mobile.png"),
    SHOUTS(2, "shouts", "shouts", false, false, 0, "cid_2.png"),
    
    //External
    MICROSOFT(4, "Windows Live", "microsoft", true, false, Capability.CAN_WEB_REGISTER + Capability.CAN_MOBILE_REGISTER + Capability.CHAT + Capability.GET_FRIENDS + Capability.GET_SET_MY_PRESENCE, "cid_4.png"),
    /**
     * Flags are combined with +, which equals bitwise OR only while no bit is added twice; for
     * example GET_MY_STATUS (1) plus GET_SET_MY_STATUS (3) gives 4, which is GET_MY_PRESENCE.
     */
    FACEBOOK(6, "Facebook", "fb", true, false, Capability.CAN_WEB_REGISTER + Capability.CAN_MOBILE_REGISTER + Capability.GET_COMMENTS + Capability.GET_INBOX + Capability.GET_STREAM + Capability.SEND_PUBLIC_MESSAGE + Capability.ADD_COMMENT + Capability.POST_PHOTO + Capability.SHARE_CONTENT + Capability.GET_FRIENDS + Capability.GET_FRIENDS_STATUS + Capability.GET_SET_MY_STATUS, "cid_6.png"),
    TWITTER(7, "Twitter", "twit", true, false, Capability.CAN_WEB_REGISTER + Capability.CAN_MOBILE_REGISTER + Capability.GET_INBOX + Capability.GET_STREAM + Capability.SEND_PRIVATE_MESSAGE + Capability.POST_PHOTO + Capability.SHARE_CONTENT + Capability.GET_SET_MY_STATUS, "cid_7.png"),
    YOUTUBE(9, "Youtube", "yt", true, false, Capability.GET_COMMENTS, "cid_9.png"),
    FLICKR(10, "Flickr", "fl", true, false, Capability.CAN_MOBILE_REGISTER + Capability.POST_PHOTO, "cid_10.png"),
    GOOGLE(11, "Google", "google", true, false, Capability.CAN_WEB_REGISTER + Capability.CAN_MOBILE_REGISTER + Capability.CHAT + Capability.GET_FRIENDS + Capability.GET_SET_MY_PRESENCE, "cid_11.png"),
    /**
     * Has NO_MOBILE_REGISTER_ADD but neither CAN_MOBILE_REGISTER nor CAN_WEB_REGISTER, so
     * isRegisterable returns false for it.
     */
    ORKUT(12, "Orkut", "orkut", true, false, Capability.NO_MOBILE_REGISTER_ADD + Capability.GET_FRIENDS, "cid_12.png"),
    /**
     * External with a capability mask of 0, so every capability predicate returns false while
     * isExternal returns true.
     */
    RSS(13, "RSS", "rss", true, false, 0, "cid_13.png"),
    MYSPACE(14, "MySpace", "myspace", true, false, Capability.CAN_MOBILE_REGISTER + Capability.GET_INBOX + Capability.GET_STREAM + Capability.POST_PHOTO + Capability.SHARE_CONTENT + Capability.GET_FRIENDS + Capability.GET_FRIENDS_STATUS + Capability.GET_SET_MY_STATUS, "cid_14.png"),
    FUNAMBOL(15, "Funambol", "funambol", true, false, Capability.GET_FRIENDS, "cid_15.png"),
    VVM(16, "VVM", "vvm", true, false, Capability.GET_VVM + Capability.GET_EMAIL + Capability.CAN_MOBILE_REGISTER + Capability.GET_INBOX, "icon_vodafone_es.png"),
    PICASA(17, "Picasa", "picasa", true, false, Capability.CAN_WEB_REGISTER + Capability.CAN_MOBILE_REGISTER + Capability.GET_COMMENTS + Capability.POST_PHOTO, "cid_17.png"),
    /**
     * This is the only constant constructed with autoRegistered set to true.
     */
    VODAFONE_CUSTOMER_CARE(18, "Vodafone", "vcc", true, true, Capability.GET_FRIENDS, "vodafone.png"),
    EVERNOTE(19, "Evernote", "evernote", true, false, 0, "cid_19.png"),
    YC(20, "Yahoo", "yahoo", true, false, Capability.CAN_WEB_REGISTER + Capability.CAN_MOBILE_REGISTER + Capability.CHAT + Capability.GET_FRIENDS + Capability.GET_SET_MY_PRESENCE, "cid_20.png"),
    DROPBOX(21, "Dropbox", "dropbox", true, false, Capability.BACKUP + Capability.CAN_MOBILE_REGISTER, "cid_21.png"),
    LINKEDIN(22, "LinkedIn", "linkedin", true, false, Capability.CAN_WEB_REGISTER + Capability.GET_INBOX + Capability.GET_STREAM + Capability.SHARE_CONTENT + Capability.GET_FRIENDS + Capability.GET_FRIENDS_STATUS + Capability.GET_SET_MY_STATUS, "cid_22.png"),;

    /**
     * Ids are not contiguous (3, 5 and 8 are unused), so lookups compare this field rather than
     * ordinal().
     */
    private int communityId;
    private String displayName;
    private String network;
    private boolean external;
    private boolean autoRegistered;
    /**
     * Bitmask of Capability flags that every capability predicate below reads.
     */
    private int capabilities;
    private String iconUrl;

    /**
     * Comma-separated width-by-height list. Because enum constants are single shared instances, a
     * change made through the setter is seen by every caller for as long as the JVM runs.
     */
    private String availableIconSizes;

    /**
     * The parameter sid becomes communityId. The icon file name is appended to a fixed base path,
     * so the stored iconUrl is always a full URL.
     */
    Community(int sid, String displayName, String network, boolean external, boolean autoRegistered, int capabilities, String iconUrl) {
        this.communityId = sid;
        this.displayName = displayName;
        this.network = network;
        this.external = external;
        this.capabilities = capabilities;
        this.autoRegistered = autoRegistered;
        this.iconUrl = new StringBuilder("http://cdn.example/community/icons/").append(iconUrl).toString();

        // Every constant starts with the same three sizes; only setAvailableIconSizes changes
        // them.
        availableIconSizes = "20x30,240x320,330x400";
    }

    /**
     * Returns a new list of six constants in a fixed preference order that differs from
     * declaration order. Because the list is built on each call, callers may modify it.
     */
    public static List<Community> getProfilePictureCommunityOrder() {
        List<Community> profileCommunities = new ArrayList<Community>();
        profileCommunities.add(FACEBOOK);
        profileCommunities.add(TWITTER);
        profileCommunities.add(MYSPACE);
        profileCommunities.add(GOOGLE);
        profileCommunities.add(MICROSOFT);
        profileCommunities.add(YC);
        return profileCommunities;
    }

    public final boolean isAutoRegistered() {
        return autoRegistered;
    }

    public final boolean isExternal() {
        return external;
    }

    /**
     * True only when the community is external and the mask has CHAT, which holds for three
     * constants.
     */
    public final boolean isExternalImCommunity() {
        return external && Capability.canChat(capabilities);
    }

    public final boolean isExternalHasFriends() {
        return external && Capability.canGetFriends(capabilities);
    }

    /**
     * Requires the external flag plus CAN_MOBILE_REGISTER or CAN_WEB_REGISTER. A mask with only
     * one of the two still qualifies, because Capability.canRegister ORs them.
     */
    public final boolean isRegisterable() {
        return external && Capability.canRegister(capabilities);
    }

    /**
     * Unlike isExternalHasFriends, this ignores the external flag. The two agree for every current
     * constant only because the internal ones have a mask of 0.
     */
    public final boolean hasFriends() {
        return Capability.canGetFriends(capabilities);
    }
    
    public final boolean canGetInbox() {
        return Capability.canGetInbox(capabilities);
    }
    
    public final boolean canGetStream() {
        return Capability.canGetStream(capabilities);
    }
    
    public final boolean canGetEmail() {
        return Capability.canGetEmail(capabilities);
    }

    public final boolean canGetVVM() {
        return Capability.canGetVVM(capabilities);
    }    
    
    /**
     * Same test as hasStatus. Capability.canDo requires both the get and set status bits, so a
     * mask with only GET_MY_STATUS yields false.
     */
    public final boolean isNetworkCommunity() {
        return Capability.canSetMyStatus(capabilities);
    }

    public final boolean hasStatus() {
        return Capability.canSetMyStatus(capabilities);
    }

    public final boolean canChatCommunity() {
        return Capability.canChat(capabilities);
    }

    // **************************************************************************
    // static getters
    // **************************************************************************
    public static List<Community> getRegisterableCommunities() {
        // Builds a new list on each call, so callers can change it without affecting the enum.
        List<Community> communityList = new ArrayList<Community>();
        for (Community current : Community.values())
            if (current.isRegisterable()) communityList.add(current);
        return communityList;
    }

    public static List<Community> getExternalImCommunities() {
        List<Community> communityList = new ArrayList<Community>();
        for (Community current : Community.values())
            if (current.isExternalImCommunity()) communityList.add(current);
        return communityList;
    }

    public static List<Community> getExternalFriendCommunities() {
        List<Community> communityList = new ArrayList<Community>();
        for (Community current : Community.values())
            if (current.isExternalHasFriends()) communityList.add(current);
        return communityList;
    }

    /**
     * A new modifiable copy of values() in declaration order.
     */
    public static List<Community> getAllCommunities() {
        List<Community> communityList = new ArrayList<Community>();
        for (Community current : Community.values())
            communityList.add(current);
        return communityList;
    }

    /**
     * Matches on the id field, not the ordinal. For example, 4 returns true and 3 returns false.
     */
    public static boolean validateId(int sid) {
        for (Community com : Community.values()) {
            if (com.getId() == sid) return true;
        }
        return false;
    }

    // **************************************************************************
    // getters
    // **************************************************************************
    public final String getNetwork() {
        return network;
    }

    public final String getDisplayName() {
        return displayName;
    }

    public final int getId() {
        return communityId;
    }

    public final int getCapabilities() {
        return capabilities;
    }

    /**
     * Returns the network key rather than the constant name, so string concatenation shows the key
     * while name() and valueOf still use the constant name. fromNetwork is the inverse of this.
     */
    @Override
    public final String toString() {
        return getNetwork();
    }

    // **************************************************************************
    // lookup functions
    // **************************************************************************
    public static Community fromNetwork(String network) {
        // Case-sensitive match. A null argument returns null, because equals(null) is false for
        // every key.
        for (Community community : Community.values()) {
            if (community.getNetwork().equals(network)) return community;
        }
        return null;
    }

    /**
     * Returns null for any id that no constant carries, for example 3.
     */
    public static Community fromId(int id) {
        for (Community community : Community.values()) {
            if (community.getId() == id) return community;
        }
        return null;
    }

    /**
     * Returns the first match in declaration order, which matters because two constants share
     * "Mobile".
     */
    public static Community fromDisplayName(String displayName) {
        for (Community community : Community.values()) {
            if (community.getDisplayName().equals(displayName)) return community;
        }
        return null;
    }

    public final String getIconURL() {
        return iconUrl;
    }

    public final String getAvailableIconSizes() {
        return availableIconSizes;
    }

    /**
     * Mutates the shared enum constant for all callers.
     */
    public final void setAvailableIconSizes(String availableIconSizes) {
        this.availableIconSizes = availableIconSizes;
    }

    /**
     * A hard-coded set of seven constants, not derived from the capability mask. A community added
     * with GET_FRIENDS is therefore not included unless this list is edited.
     */
    public final boolean hasToImportContacts() {
        return (this == Community.MICROSOFT || this == Community.YC || this == Community.GOOGLE || this == Community.FACEBOOK || this == Community.MYSPACE || this == Community.ORKUT || this == Community.LINKEDIN) ? true : false;
    }
}
