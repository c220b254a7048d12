package com.brasavik.rcs.platform.logger;

import android.util.Log;
import com.brasavik.rcs.utils.logger.LogSink;

/**
 * Log sink writing to the Android log.
 * 
 */
public final class AndroidLogSink extends LogSink {
	/**
	 * Default tag
	 */
	private String DEFAULT_TAG = "[RCS]";

	@Override
	public final synchronized void write(String name, int level, String message) {
		String tag = DEFAULT_TAG;
		String txt = "[" + name + "]: " + message;
		// Levels 3 and 4 both map to error. Level 0 and any value outside 0 to 4 are dropped.
		switch (level) {
		case 0:
			// Debug messages are not written
			break;
		case 1:
			Log.i(tag, txt);
			break;
		case 2:
			Log.w(tag, txt);
			break;
		case 3:
			Log.e(tag, txt);
			break;
		case 4:
			Log.e(tag, txt);
			break;
		default:
			break;
		}
	}
}
