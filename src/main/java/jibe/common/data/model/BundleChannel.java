/*
 * A mutable bean for one channel in a bundle; the empty constructor leaves every field at 0 or
 * null until its setter runs.
 */
package jibe.common.data.model;

/**
 * One channel of a {@link Bundle}.
 */
public class BundleChannel {

	private long bundleChannelId;
	/**
	 * Only a stored number; nothing here checks that it matches the bundleId of a Bundle whose set
	 * holds this channel, so callers must keep the two in step.
	 */
	private long bundleId;
	private int comId;
	private String displayName;
	private String url;
	private String icon;

	public BundleChannel() {
	}

	public long getBundleChannelId() {
		return bundleChannelId;
	}

	public void setBundleChannelId(long bundleChannelId) {
		this.bundleChannelId = bundleChannelId;
	}

	public long getBundleId() {
		return bundleId;
	}

	public void setBundleId(long bundleId) {
		this.bundleId = bundleId;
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
}
