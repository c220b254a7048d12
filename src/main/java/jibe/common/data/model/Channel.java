/*
 * A mutable bean for one channel of a user; the empty constructor leaves every field at 0 or null
 * until its setter runs.
 */
package jibe.common.data.model;

/**
 * A user's channel, as written by the ChannelSerializer; the app id comes from the packet.
 */
public class Channel {

	private long channelId;
	private long userId;
	/**
	 * An int, unlike the long ids, stored as given with no range check.
	 */
	private int comId;
	private String displayName;
	private String url;
	private String icon;
	/**
	 * Stays null until setAppId is called, since no other member assigns it.
	 */
	private String appId;

	public Channel() {
	}

	public long getChannelId() {
		return channelId;
	}

	public void setChannelId(long channelId) {
		this.channelId = channelId;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public int getComId() {
		return comId;
	}

	public void setComId(int comId) {
		this.comId = comId;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}
}
