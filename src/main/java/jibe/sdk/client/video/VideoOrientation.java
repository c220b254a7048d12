package jibe.sdk.client.video;

import android.text.TextUtils;
import android.util.Log;

/**
 * Represents a valid set of supported orientations.
 */
public enum VideoOrientation {
	/**
	 * Ordinals are the int form used by fromInt and CameraMediaSource.getOrientation, so the
	 * constant order must not change.
	 */
	PORTRAIT {
		/**
		 * Returns the degree from UP.
		 */
		public int getRotationDegrees() {
			return 0;
		}
	},
	LANDSCAPE {
		/**
		 * Returns the degree from UP.
		 */
		public int getRotationDegrees() {
			return 90;
		}
	},
	UPSIDEDOWN {
		/**
		 * Returns the degree from UP.
		 */
		public int getRotationDegrees() {
			return 180;
		}
	},
	SEASCAPE {
		/**
		 * Returns the degree from UP.
		 */
		public int getRotationDegrees() {
			return 270;
		}
	},
	/**
	 * Use undefined orientation with care.
	 */
	UNDEFINED {
		/**
		 * Returns the degree from UP.
		 */
		public int getRotationDegrees() {
			// Same degrees as PORTRAIT. Compare the constant itself to tell them apart.
			return 0;
		}
	};
	
	// logging tag
	private final static String logTag = VideoOrientation.class
			.getCanonicalName();
	
	/**
	 * Returns the rotation associated with the orientation.
	 * 
	 * @return the rotation in degrees.
	 */
	public abstract int getRotationDegrees();

	/**
	 * Gets the orientation from a 0,90,180,270 value
	 * 
	 * @param degrees
	 *            the supported degree value.
	 * 
	 * @return the orientation (or UNDEFINED if the value is unknown);
	 */
	public static VideoOrientation fromDegrees(int degrees) {
		// Only exact values match. For example, 360 or -90 give UNDEFINED.
		switch (degrees) {
		case 0:
			return VideoOrientation.PORTRAIT;
		case 90:
			return VideoOrientation.LANDSCAPE;
		case 180:
			return VideoOrientation.UPSIDEDOWN;
		case 270:
			return VideoOrientation.SEASCAPE;
		default:
			return UNDEFINED;
		}
	}
	
	/**
	 * Gets the orientation from a string. Supports all valid enumeration
	 * string, case and surrounding spaces are ignored.
	 * 
	 * @param string
	 *            the string to parse.
	 * 
	 * @return the orientation (or UNDEFINED if the string is unknown).
	 */
	public static VideoOrientation fromString(String string) {
		if (TextUtils.isEmpty(string)) {
			Log.w(logTag, "No orientation - setting as undefined");
			return UNDEFINED;
		}
		
		try {
			// toString gives lower case, so upper-casing here lets its output parse back. Unknown
			// names make valueOf throw IllegalArgumentException.
			return VideoOrientation.valueOf(VideoOrientation.class, string.trim().toUpperCase());
		} catch (IllegalArgumentException e) {
			Log.w(logTag, "Unrecognized orientation " + string + " - setting as undefined");
			return UNDEFINED;
		}
	}
	
	/**
	 * Gets the orientation from an integer representation of values.
	 * 
	 * @param orientation
	 *            the integer to parse.
	 * 
	 * @return the orientation (or UNDEFINED if the integer is unknown).
	 */
	public static VideoOrientation fromInt(int orientation) {
		// The valid range is 0 to 4, which includes UNDEFINED itself.
		if (orientation < 0 || orientation > VideoOrientation.values().length - 1) {
			Log.w(logTag, "Unexpected orientation integer(" + orientation + ") - setting as undefined");
			return UNDEFINED;
		}
		
		return VideoOrientation.values()[orientation];
	}
	
	/**
	 * Returns a string representation.
	 * 
	 * @return a lowercased string.
	 */
	public String toString() {
		// fromString accepts this lowercase form.
		return super.toString().toLowerCase();
	}
}
