package com.brasavik.rcs.platform;

/**
 * Platform exception
 * 
 */
public final class PlatformException extends Exception {
	/**
	 * Constructor
	 * 
	 * @param message Error message
	 */
	public PlatformException(String message) {
		// Only the message is kept; no cause is attached.
		super(message);
	}	
}
