package com.brasavik.rcs.platform.file;

/**
 * File factory for Android platforms
 * 
 */
public class AndroidFileFactory extends LoggingBase {
	static {
		// List of locations on android device
		String[] locations = { "sdcard", "external_sd", "extSdCard" };
	}
}
