package com.brasavik.rcs.utils.logger;

import com.brasavik.rcs.platform.logger.AndroidLogSink;

/**
 * Platform logger
 * 
 */
public final class Logger {
	/**
	 * Log is enabled
	 * 
	 * @return Enabled or disabled flag
	 */
	private static boolean isEnabled() {
		// Logging is on only while both flags hold the same value; both start true, so it starts
		// enabled.
		return (enabled == expected);
	}

	// Log levels
	private static final int DEBUG_LEVEL = 0;
	private static final int ERROR_LEVEL = 3;

	// Activation flags, logging is enabled when both are equal
	private static boolean enabled = true;
	private static boolean expected = true;

	// Registered log sinks
	private static LogSink[] sinks = { new AndroidLogSink() };

	// Logger name
	private String name;

	/**
	 * Constructor
	 * 
	 * @param name
	 *            Logger name
	 */
	private Logger(String name) {
		// Keeps only the part after the last dot, e.g. "com.a.Foo" becomes "Foo". A name with no
		// dot is kept whole.
		int ind = name.lastIndexOf('.');
		if (ind != -1) {
			this.name = name.substring(ind + 1);
		} else {
			this.name = name;
		}
	}

	/**
	 * Log debug level
	 * 
	 * @param message
	 *            Message
	 */
	public final void debug(String message) {
		if (!isEnabled()) {
			// Log is disabled, don't write anything
			return;
		}
		log(message, DEBUG_LEVEL);
	}

	/**
	 * Log error level
	 * 
	 * @param message
	 *            Message
	 * @param e
	 *            Exception
	 */
	public final void error(String message, Exception e) {
		if (!isEnabled()) {
			// Log is disabled, don't write anything
			return;
		}
		log(message, ERROR_LEVEL);
		// The stack trace goes to standard error, not to the sinks. A null e throws
		// NullPointerException here.
		e.printStackTrace();
	}

	/**
	 * Log sink method
	 * 
	 * @param message
	 *            Message
	 * @param level
	 *            Level
	 */
	private void log(String message, int level) {
		if (sinks == null) {
			// No log
			return;
		}
		// Negative levels are dropped before any sink sees them.
		if (level < 0) {
			// Invalid level
			return;
		}
		for (int i = 0; i < sinks.length; i++) {
			LogSink sink = sinks[i];
			sink.write(name, level, message);
		}
	}

	/**
	 * Returns a logger
	 * 
	 * @param name
	 *            Name
	 * @return Logger
	 */
	public static synchronized Logger getLogger(String name) {
		return new Logger(name);
	}
}
