package jibe.sdk.client.videosharing;

import android.text.TextUtils;
import android.util.Log;

/**
 * Share-sdk API: Video orientation constants
 */
public enum VideoOrientation {


	/**
	 * PORTRAIT
	 */
	PORTRAIT {

		@Override
		public final int getRotationDegrees() {
			return 0;
		}

	},
	/**
	 * LANDSCAPE
	 */
	LANDSCAPE {

		@Override
		public final int getRotationDegrees() {
			return 90;
		}

	},
	/**
	 * SEASCAPE
	 */
	SEASCAPE {

		@Override
		public final int getRotationDegrees() {
			return 270;
		}

	},
	/**
	 * UNDEFINED
	 */
	UNDEFINED {
		@Override
		public final int getRotationDegrees() {
			return 0;
		}
	};

	private static final String TAG = VideoOrientation.class.getCanonicalName();

	public abstract int getRotationDegrees();

	/**
	 * Returns the VideoOrientation enum corresponding to the degrees. If no matching enum value, defaults to UNDEFINED.
	 */
	public static VideoOrientation fromDegrees(int degrees) {
		// 180 maps to PORTRAIT, whose getRotationDegrees is 0, so 180 is lost in a round trip.
		switch (degrees) {
			case 0: // cannot differentiate
			case 180:
				return PORTRAIT;
			case 90:
				return LANDSCAPE;
			case 270:
				return SEASCAPE;
			default:
				return UNDEFINED;
		}
	}

	/**
	 * Returns the video orientation object associated with given string value
	 */
	public static VideoOrientation fromString(String value) {
		if (TextUtils.isEmpty(value)) {
			Log.w(TAG, "No orientation - setting as undefined");
			return UNDEFINED;
		}
		VideoOrientation orientation = null;
		try {
			// Ignores case and surrounding spaces: " Landscape " gives LANDSCAPE, and the
			// lowercase output of toString parses back.
			orientation = Enum.valueOf(VideoOrientation.class, value.trim().toUpperCase());
		} catch (IllegalArgumentException e) {
			Log.w(TAG, "Unrecognized orientation " + value + " - setting as undefined");
			return UNDEFINED;
		}
		return orientation;
	}


	/**
	 * Return the orientation object associated with specified integer value. Returns UNDEFINED for unknown integer parameter value.
	 */
	public static VideoOrientation fromInt(int number) {
		// Maps by ordinal: 0 PORTRAIT, 1 LANDSCAPE, 2 SEASCAPE, 3 UNDEFINED. Reordering the
		// constants changes what stored integers mean.
		if ((number < 0) || (number > (values().length - 1))) {
			Log.w(TAG, "Unexpected orientation integer(" + number + ") - setting as undefined");
			return UNDEFINED;
		} else {
			return values()[number];
		}
	}

	/**
	 * Returns the string value of this video orientation.
	 */
	@Override
	public String toString() {
		// Lowercase constant name, for example "seascape".
		return super.toString().toLowerCase();
	};
}
