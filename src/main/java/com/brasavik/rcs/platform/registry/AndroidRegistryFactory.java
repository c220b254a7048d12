package com.brasavik.rcs.platform.registry;

/**
 * Registry factory for Android platform
 * 
 */
public class AndroidRegistryFactory extends RegistryBase{

	/**
	 * Constructor
	 */
	public AndroidRegistryFactory() {
		// Construction always throws, so no instance can be made.
		throw new IllegalStateException("Application context not initialized");
	}
}
