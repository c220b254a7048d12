/*
 * A mutable bean for a bundle: an id, a display name, an icon and the set of its channels, each
 * read and written through plain getters and setters.
 */
package jibe.common.data.model;

import java.util.HashSet;
import java.util.Set;

/**
 * A bundle of channels, as written by the BundleSerializer.
 */
public class Bundle {

	private long bundleId;
	private String displayName;
	private String icon;
	/**
	 * Starts empty, so getBundleChannels is non-null unless null is passed to the setter. The
	 * getter hands out this live set. BundleChannel keeps Object's equals, so two channel objects
	 * with equal fields are both kept.
	 */
	private Set<BundleChannel> bundleChannels = new HashSet<BundleChannel>();

	public Bundle() {
	}

	public long getBundleId() {
		return bundleId;
	}

	public void setBundleId(long bundleId) {
		this.bundleId = bundleId;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public Set<BundleChannel> getBundleChannels() {
		return bundleChannels;
	}

	public void setBundleChannels(Set<BundleChannel> bundleChannels) {
		this.bundleChannels = bundleChannels;
	}
}
