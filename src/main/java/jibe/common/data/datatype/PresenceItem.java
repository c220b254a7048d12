/*
 * Presence snapshot for one id: whether it is a user, its comId, a status message with its
 * creation time, a presence byte and an optional location. After construction only presence,
 * location and the status timestamp can change, and location stays null until setLocation is
 * called. Ordering is by comId alone.
 */
package jibe.common.data.datatype;

/**
 * Represents a jibe presence object
 * 
 * 
 *
 */
public class PresenceItem implements Comparable<PresenceItem>{

	private long id;
	private boolean user;
	private int comId;
	private String statusMessage;
	private long statusCreateDateMillis;
	private byte presence;
	private Location location;

	public PresenceItem(long id, boolean user, int comId, String statusMessage, 
	        long aStatusDateCreatedTimestamp, byte presence) {
		this.id = id;
		this.user = user;
		this.comId = comId;
		this.statusMessage = statusMessage;
		this.presence = presence;
	    statusCreateDateMillis = aStatusDateCreatedTimestamp;
	}

	public long getId() {
		return id;
	}

	public boolean isUser() {
		return user;
	}

	public int getComId() {
		return comId;
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	public byte getPresence() {
		return presence;
	}

	public void setPresence(byte presence) {
		this.presence = presence;
	}

	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public long getStatusCreateDateMillis() {
	    return statusCreateDateMillis;
	}

	public void setStatusCreateDateMillis(long statusCreateDateMillis) {
	    this.statusCreateDateMillis = statusCreateDateMillis;
	}
	@Override
	public String toString() {
		return "PresenceItem [comId=" + comId + ", id=" + id + ", isUser="
				+ user + ", location=" + location + ", presence=" + presence
				+ ", statusCreateDateMillis=" + statusCreateDateMillis + ", statusMessage="
				+ statusMessage + "]";
	}
	
	/**
     * Compares presence items by comIds
     * @param presenceItem presence item to compare to
     * @return 0 if the same, less than 0 if first is < second, greater than 0 if second is < first
     * @throws NullPointerException if presenceItem is null
     */
    @Override
    public int compareTo(PresenceItem presenceItem) {
        if (presenceItem == null) {
            throw new NullPointerException("Null presenceItem passed for compareTo");
        }
        // equals is not overridden here, so this is an identity check.
        if (this.equals(presenceItem)) {
            return 0;
        }
        
        // Items with the same comId compare as 0 even when their ids or status differ; for comIds
        // 3 and 5 the result is -1, and for 5 and 3 it is 1. Comparing the values, not subtracting
        // them, cannot overflow.
        if (this.getComId() == presenceItem.getComId()) {
            return 0;
        }
        if (this.getComId() > presenceItem.getComId()) {
            return 1;
        }
        return -1;
        
    }

}
