package jibe.common.data.datatype;

/**
 * Domain object for application presence items
 */
public class ApplicationPresenceItem {
	/**
	 * Only the ids and app metadata take part in equals and hashCode; presenceByte and location do
	 * not.
	 */
	private long userId;
	private long mergedContactId;
	private String appId;
	/**
	 * Raw byte as sent on the wire; getPresenceType maps it back to an ApplicationPresenceType.
	 */
	private byte presenceByte;
	/**
	 * May be null; clone and the serializer both check for null before using it.
	 */
	private Location location;
	
	//Application metadata
	private String appName;
	private String androidPlatformIdentifier;
	private String androidVersion;
	private String iphonePlatformIdentifier;
	private String iphoneVersion;
	/**
	 * Get the userId which is the owner of this presence item
	 * 
	 * @return The userId of the user this presence is for
	 */
	public long getUserId() {
		return userId;
	}
	
	/**
	 * Set the userId which is the owner of this presence item
	 * 
	 * @param userId The user id of the user this presence is for
	 */
	public void setUserId(long userId) {
		this.userId = userId;
	}
	
	/**
	 * Get the merged contact id which the psresence item is for
	 * 
	 * @return the mergedContactId for which the presence item is for
	 */
	public long getMergedContactId() {
		return mergedContactId;
	}
	
	/**
	 * Set the merged contact id which the presence item is for
	 * @param mergedContactId the mergedContactId for which the presence item is for
	 */
	public void setMergedContactId(long mergedContactId) {
		this.mergedContactId = mergedContactId;
	}
	
	/**
	 * Get the application id for which the status is for
	 * @return The application id of the owner of the presence item
	 */
	public String getAppId() {
		return appId;
	}
	
	/**
	 * Set the application id for which the status is for
	 * 
	 * @param appId The application id of the owner of the presence item
	 */
	public void setAppId(String appId) {
		this.appId = appId;
	}
	
	/**
	 * Get the presence byte for presence information optimized for transmission.
	 * Use ApplicationPresenceType getId to create the correct byte value for status
	 * 
	 * @return A byte with information of presence
	 */
	public byte getPresenceByte() {
		return presenceByte;
	}
	
	/**
	 * Set the presence byte for presence information optimized for transmission.
	 * Use ApplicationPresenceType getId to create the correct byte value for status
	 * 
	 * @param presenceByte The byte indicating the status of presence
	 */
	public void setPresenceByte(byte presenceByte) {
		this.presenceByte = presenceByte;
	}
	
	/**
	 * Get the presence type
	 * @return The status type of the presence
	 */
	public ApplicationPresenceType getPresenceType() {
		// Returns null when presenceByte matches no ApplicationPresenceType id, e.g. 2. A new item
		// holds byte 0, which maps to OFFLINE.
		return ApplicationPresenceType.fromId(presenceByte);
	}
	
	/**
	 * Get the geographical location of the presence item
	 * @return A Location object with the geographical location of the last presence event 
	 */
	public Location getLocation() {
		return location;
	}

	/**
	 * Set the geographical location of the presence item
	 * @param location The location where this presence item should be set
	 */
	public void setLocation(Location location) {
		this.location = location;
	}

	/**
	 * Get the application name
	 * 
	 * @return String representing the name of the application
	 */
	public String getAppName() {
		return appName;
	}

	/**
	 * Set the application name
	 * 
	 * @param appName String representing the name of the application
	 */
	public void setAppName(String appName) {
		this.appName = appName;
	}

	/**
	 * Get the Android platform identifier. E.g "armeabi"
	 * 
	 * @return The platform identifier for Android platforms
	 */
	public String getAndroidPlatformIdentifier() {
		return androidPlatformIdentifier;
	}

	/**
	 * Set the Android platform identifier. E.g "armeabi"
	 * 
	 * @param androidPlatformIdentifier The platform identifier for Android platforms
	 */
	public void setAndroidPlatformIdentifier(String androidPlatformIdentifier) {
		this.androidPlatformIdentifier = androidPlatformIdentifier;
	}

	/**
	 * Get the Android application version
	 * 
	 * @return The application version for Android platforms
	 */
	public String getAndroidVersion() {
		return androidVersion;
	}

	/**
	 * Set the Android application version
	 * 
	 * @param androidVersion The application version for Android platforms
	 */
	public void setAndroidVersion(String androidVersion) {
		this.androidVersion = androidVersion;
	}

	/**
	 * Get the iPhone platform identifier. E.g "iOS"
	 * 
	 * @return The platform identifier for iPhone platforms
	 */
	public String getIphonePlatformIdentifier() {
		return iphonePlatformIdentifier;
	}

	/**
	 * Set the iPhone platform identifier. E.g "iOS"
	 * 
	 * @param iphonePlatformIdentifier The platform identifier for iPhone platforms
	 */
	public void setIphonePlatformIdentifier(String iphonePlatformIdentifier) {
		this.iphonePlatformIdentifier = iphonePlatformIdentifier;
	}

	/**
	 * Get the iPhone application version
	 * 
	 * @return The application version for iPhone platforms
	 */
	public String getIphoneVersion() {
		return iphoneVersion;
	}

	/**
	 * Set the iPhone application version
	 * 
	 * @param iphoneVersion The application version for iPhone platforms
	 */
	public void setIphoneVersion(String iphoneVersion) {
		this.iphoneVersion = iphoneVersion;
	}
	
	/**
	 * Builds a new item through the setters. Location is copied through its own clone and stays
	 * null when absent. Strings are shared, which is harmless since they are immutable.
	 */
	@Override
	public ApplicationPresenceItem clone() {
		ApplicationPresenceItem c = new ApplicationPresenceItem();
		c.setAppId(appId);
		c.setPresenceByte(presenceByte);
		c.setMergedContactId(mergedContactId);
		
		// A null location stays null in the copy instead of failing on clone().
		if (location != null) {
			c.setLocation(location.clone());
		}
		c.setUserId(userId);
		c.setAppName(appName);
		c.setAndroidPlatformIdentifier(androidPlatformIdentifier);
		c.setAndroidVersion(androidVersion);
		c.setIphonePlatformIdentifier(iphonePlatformIdentifier);
		c.setIphoneVersion(iphoneVersion);
		
		return c;
	}

	/**
	 * Must stay consistent with equals. Neither presenceByte nor location feeds the hash, so items
	 * that differ only in status or position hash alike.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((appId == null) ? 0 : appId.hashCode());
		result = prime * result
				+ ((appName == null) ? 0 : appName.hashCode());
		result = prime
				* result
				+ ((androidPlatformIdentifier == null) ? 0
						: androidPlatformIdentifier.hashCode());
		result = prime * result
				+ ((androidVersion == null) ? 0 : androidVersion.hashCode());
		result = prime
				* result
				+ ((iphonePlatformIdentifier == null) ? 0
						: iphonePlatformIdentifier.hashCode());
		result = prime * result
				+ ((iphoneVersion == null) ? 0 : iphoneVersion.hashCode());
		// Folds the 64-bit id into an int by XORing its high and low halves, e.g. 0x100000001L
		// gives 0x100000000L, which casts to 0.
		result = prime * result
				+ (int) (mergedContactId ^ (mergedContactId >>> 32));
		result = prime
				* result
				+ ((androidPlatformIdentifier == null) ? 0
						: androidPlatformIdentifier.hashCode());
		result = prime * result + (int) (userId ^ (userId >>> 32));
		return result;
	}

	/**
	 * Two items are equal when userId, mergedContactId, appId, appName and the platform fields
	 * match, whatever their presence byte or location. A HashSet therefore keeps only one of two
	 * items that differ only in status or location.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class match, so an instance of a subclass never equals a plain item.
		if (getClass() != obj.getClass())
			return false;
		ApplicationPresenceItem other = (ApplicationPresenceItem) obj;
		if (appId == null) {
			if (other.appId != null)
				return false;
		} else if (!appId.equals(other.appId))
			return false;
		if (appName == null) {
			if (other.appName != null)
				return false;
		} else if (!appName.equals(other.appName))
			return false;
		if (androidPlatformIdentifier == null) {
			if (other.androidPlatformIdentifier != null)
				return false;
		} else if (!androidPlatformIdentifier
				.equals(other.androidPlatformIdentifier))
			return false;
		if (androidVersion == null) {
			if (other.androidVersion != null)
				return false;
		} else if (!androidVersion.equals(other.androidVersion))
			return false;
		if (iphonePlatformIdentifier == null) {
			if (other.iphonePlatformIdentifier != null)
				return false;
		} else if (!iphonePlatformIdentifier
				.equals(other.iphonePlatformIdentifier))
			return false;
		if (iphoneVersion == null) {
			if (other.iphoneVersion != null)
				return false;
		} else if (!iphoneVersion.equals(other.iphoneVersion))
			return false;
		if (mergedContactId != other.mergedContactId)
			return false;
		if (androidPlatformIdentifier == null) {
			if (other.androidPlatformIdentifier != null)
				return false;
		} else if (!androidPlatformIdentifier
				.equals(other.androidPlatformIdentifier))
			return false;
		if (userId != other.userId)
			return false;
		return true;
	}

	/**
	 * Location is appended through its own toString and prints "null" when absent.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("ApplicationPresenceItem [userId=").append(userId)
				.append(", mergedContactId=").append(mergedContactId)
				.append(", appId=").append(appId).append(", appName=")
				.append(appName).append(", presenceByte=").append(presenceByte)
				.append(", androidPlatformIdentifier=")
				.append(androidPlatformIdentifier).append(", androidVersion=")
				.append(androidVersion).append(", iphonePlatformIdentifier=")
				.append(iphonePlatformIdentifier).append(", iphoneVersion=")
				.append(iphoneVersion).append(", location=").append(location)
				.append("]");
		return sb.toString();
	}
}
