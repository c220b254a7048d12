package jibe.common.data.dto;

import jibe.common.community.Capability;
import jibe.common.community.Community;

/**
 * DTO representing a community.
 */
public class CommunityDto {

    /**
     * @serial id
     */
    private int id;

    /**
     * @serial chatlogin 
     */
    private String clogin;

    /**
     * @serial userid
     */
    private String cuserid;

    /**
     * @serial display name of community
     */
    private String displayName;

    /**
     * @serial Flag for registered community
     */
    private boolean registered;

    /**
     * @serial capabilities of the community 
     */
    private int capabilities;

    /**
     * @serial Flag for identifying external communities
     */
    private boolean external;

    /**
     * @serial IconUrl for communityicon
     */
    private String iconURL;

    /**
     * @serial Network/Server host name for communityexternal
     */
    private String network;

    /**
     * @serial Available iconsizes 
     */
    private String availableIconSizes;

    /**
     * Constructor.
     */
    public CommunityDto() {

    }

    /**
     * 
     * @param id Unique id of community
     * @param displayName its display name
     * @param network its network
     * @param external Flag for external community
     * @param capabilities Capabilities of community
     * @param iconURL - Icon URL of community
     * @param availableIconSizes - Available iconSizes
     * @param cuserId Id of user
     * @param clogin Login id
     */
    public CommunityDto(int id, String displayName, String network, boolean external,
            int capabilities, String iconURL, String availableIconSizes, String cuserId,
            String clogin) {
        // The argument order differs from the field order; cuserId and clogin come last.
        // registered is not set here and stays false.
        this.id = id;
        this.displayName = displayName;
        this.network = network;
        this.external = external;
        this.capabilities = capabilities;
        this.iconURL = iconURL;
        this.availableIconSizes = availableIconSizes;
        this.cuserid = cuserId;
        this.clogin = clogin;
    }

    /**
     * @return boolean - flag for an external IM community
     */
    public boolean isExternalImCommunity() {
        // Needs both the external flag and the chat capability; an internal community that can
        // chat still returns false.
        if (external && Capability.canChat(capabilities)) {
            return true;
        }
        return false;
    }

    /**
     * @return boolean - Flag for an external community having friends
     */
    public boolean isExternalHasFriends() {
        if (external && Capability.canGetFriends(capabilities)) {
            return true;
        }
        return false;
    }

    /**
     * 
     * @return hasFriends - flag for a community which have friends
     */
    public boolean hasFriends() {
        // Unlike isExternalHasFriends, this ignores the external flag.
        return Capability.canGetFriends(capabilities);
    }

    /**
     * @return boolean flag for a network community
     */
    public boolean isNetworkCommunity() {
        // Decided only by the set-my-status capability bit, not by the network field.
        return Capability.canSetMyStatus(capabilities);
    }

    /**
     * 
     * @return boolean flag to check if the community can chat
     */
    public boolean canChatCommunity() {
        return Capability.canChat(capabilities);
    }

    /**
     * @return boolean - flag to check if community can be registered
     */
    public boolean isRegisterable() {
        // Registration also requires the external flag, whatever the capability bits say.
        if (external && Capability.canRegister(capabilities)) {
            return true;
        }
        return false;
    }

    /**
     * @return network
     */
    public String getNetwork() {
        return network;
    }

    /**
     * @return displayName
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     * @return id
     */
    public int getId() {
        return id;
    }

    /**
     * @return capabilities
     */
    public int getCapabilities() {
        return capabilities;
    }

    /**
     * @return iconURL
     */
    public String getIconURL() {
        return iconURL;
    }

    /**
     * @return availableIconSizes
     */
    public String getAvailableIconSizes() {
        return availableIconSizes;
    }

    /**
     * @return boolean - Flag for external community
     */
    public boolean isExternal() {
        return external;
    }

    /**
     * @param id id of community
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * 
     * @param displayName set the display name for Community
     */
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * @param network set the network name
     */
    public void setNetwork(String network) {
        this.network = network;
    }

    /**
     * @param external set the flag for exteral community
     */
    public void setExternal(boolean external) {
        this.external = external;
    }

    /**
     * @param capabilities sets the capability for community
     */
    public void setCapabilities(int capabilities) {
        this.capabilities = capabilities;
    }

    /**
     * @param iconURL sets the icon URL
     */
    public void setIconURL(String iconURL) {
        this.iconURL = iconURL;
    }

    /**
     * @param availableIconSizes sets the available iconSizes
     */
    public void setAvailableIconSizes(String availableIconSizes) {
        this.availableIconSizes = availableIconSizes;
    }

    /**
     * 
     * @return boolean - flag for registered community
     */
    public boolean isRegistered() {
        return registered;
    }

    /**
     * 
     * @param registered sets flag for registered community 
     */
    public void setRegistered(boolean registered) {
        this.registered = registered;
    }

    /**
     * 
     * @return chatlogin
     */
    public String getClogin() {
        return clogin;
    }

    /**
     * 
     * @param clogin sets chat login id
     */
    public void setClogin(String clogin) {
        this.clogin = clogin;
    }

    /**
     * 
     * @return cuserId
     */
    public String getCuserid() {
        return cuserid;
    }

    /**
     * 
     * @param cuserId sets user id
     */
    public void setCuserid(String cuserId) {
        this.cuserid = cuserId;
    }

    /**
     * Method to create a DTO from a Community.
     * @param community community to copy
     * @return CommunityDto for a Community
     */
    public static CommunityDto create(Community community) {
        // Fails fast with a message instead of failing later on the first getter call.
        if (community == null) {
            throw new NullPointerException("Null community passed in factory method");
        }
        // cuserid and clogin are left null and registered false; only fields the Community
        // provides are copied.
        CommunityDto communityDto = new CommunityDto(community.getId(),
                community.getDisplayName(),
                community.getNetwork(),
                community.isExternal(),
                community.getCapabilities(),
                community.getIconURL(),
                community.getAvailableIconSizes(),
                null, null
                );
        return communityDto;
    }

    /**
     * Method to calculate hashcode for a Community.
     * @return int hashCode
     */
    @Override
    public int hashCode() {
        // Covers the same ten fields as equals, so the two stay consistent. Every field has a
        // setter, so do not change an instance while it is a key in a hashed collection.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((availableIconSizes == null) ? 0 : availableIconSizes.hashCode());
        result = prime * result + capabilities;
        result = prime * result + ((clogin == null) ? 0 : clogin.hashCode());
        result = prime * result + ((cuserid == null) ? 0 : cuserid.hashCode());
        result = prime * result + ((displayName == null) ? 0 : displayName.hashCode());
        // 1231 and 1237 are the hash values Boolean itself uses for true and false.
        result = prime * result + (external ? 1231 : 1237);
        result = prime * result + ((iconURL == null) ? 0 : iconURL.hashCode());
        result = prime * result + id;
        result = prime * result + ((network == null) ? 0 : network.hashCode());
        result = prime * result + (registered ? 1231 : 1237);
        return result;
    }

    /**
     * Method to check if two communities are equal.
     * @return boolean 
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Exact class match, so a subclass instance never equals a CommunityDto.
        if (getClass() != obj.getClass()) {
            return false;
        }
        CommunityDto other = (CommunityDto) obj;
        if (availableIconSizes == null) {
            if (other.availableIconSizes != null) {
                return false;
            }
        } else if (!availableIconSizes.equals(other.availableIconSizes)) {
            return false;
        }
        if (capabilities != other.capabilities) {
            return false;
        }
        if (clogin == null) {
            if (other.clogin != null) {
                return false;
            }
        } else if (!clogin.equals(other.clogin)) {
            return false;
        }
        if (cuserid == null) {
            if (other.cuserid != null) {
                return false;
            }
        } else if (!cuserid.equals(other.cuserid)) {
            return false;
        }
        if (displayName == null) {
            if (other.displayName != null) {
                return false;
            }
        } else if (!displayName.equals(other.displayName)) {
            return false;
        }
        if (external != other.external) {
            return false;
        }
        if (iconURL == null) {
            if (other.iconURL != null) {
                return false;
            }
        } else if (!iconURL.equals(other.iconURL)) {
            return false;
        }
        if (id != other.id) {
            return false;
        }
        if (network == null) {
            if (other.network != null) {
                return false;
            }
        } else if (!network.equals(other.network)) {
            return false;
        }
        if (registered != other.registered) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "CommunityDto [id=" + id + ", clogin=" + clogin + ", cuserid=" + cuserid
                + ", displayName=" + displayName + ", registered=" + registered
                + ", capabilities=" + capabilities + ", external=" + external
                + ", iconURL=" + iconURL + ", network=" + network
                + ", availableIconSizes=" + availableIconSizes + "]";
    }
}
