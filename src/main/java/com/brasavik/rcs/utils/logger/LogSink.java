package com.brasavik.rcs.utils.logger;

/**
 * Abstract class for log sinks
 *
 */
public abstract class LogSink {
	/**
	 * Write a log message
	 * 
	 * @param name
	 *            Name of the logger.
	 * @param level
	 *            Log level.
	 * @param message
	 *            log message.
	 */
	public abstract void write(String name, int level, String message);
}
