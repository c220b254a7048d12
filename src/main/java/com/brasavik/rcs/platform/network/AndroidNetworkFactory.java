package com.brasavik.rcs.platform.network;

/**
 * Network factory for Android platforms
 * 
 */
public class AndroidNetworkFactory extends NetworkFactory {
	/**
	 * Create a datagram connection
	 * 
	 * @return Datagram connection
	 */
	@Override
	public final DatagramConnection createConnection() {
		// Each call returns a new connection that is not yet open; the caller must call open.
		return new DatagramSocketConnection();
	}
}
