package com.brasavik.rcs.platform.network;

import com.brasavik.rcs.platform.PlatformException;

/**
 * Network factory
 * 
 */
public abstract class NetworkFactory {
	/**
	 * Singleton reference
	 */
	private static NetworkFactory instance = null;

	/**
	 * Initialize the factory
	 * 
	 * @param className
	 *            Contains the name of a class that extends the NetworkFactory
	 *            class
	 * @throws PlatformException
	 */
	public static void initialize(String className) throws PlatformException {
		// Singleton
		if (instance != null) {
			// Later calls are ignored, even with a different class name.
			return;
		}
		try {
			// The class needs a public no-argument constructor and must extend NetworkFactory. Any
			// failure, including a wrong type, becomes PlatformException without the cause.
			Class<?> factoryClass = Class.forName(className);
			instance = (NetworkFactory) factoryClass.newInstance();
		} catch (Exception e) {
			throw new PlatformException("Can't load the factory " + className);
		}
	}

	/**
	 * Returns instance
	 * 
	 * @return Instance
	 */
	public static NetworkFactory getInstance() {
		// Null until initialize has succeeded.
		return instance;
	}

	/**
	 * Create a datagram connection
	 * 
	 * @return Datagram connection
	 */
	public abstract DatagramConnection createConnection();
}
