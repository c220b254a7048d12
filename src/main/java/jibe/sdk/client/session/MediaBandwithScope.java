/*
 * Maps the two bandwidth scopes to their short codes "AS" and "CT". fromShortName falls back to
 * APPLICATION_SPECIFIC for any unmatched or null code.
 */
package jibe.sdk.client.session;

public enum MediaBandwithScope {
	APPLICATION_SPECIFIC("AS"),
	CONFERENCE_TOTAL("CT");

	private final String shortName;

	MediaBandwithScope(String shortName) {
		this.shortName = shortName;
	}

	public final String getShortName() {
		return shortName;
	}

	public static MediaBandwithScope fromShortName(String shortName) {
		for (int n = 0; n < values().length; n++)
			if (values()[n].shortName.equals(shortName))
				return values()[n];

		return APPLICATION_SPECIFIC;
	}
}
