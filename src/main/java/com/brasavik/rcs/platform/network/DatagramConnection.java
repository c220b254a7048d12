package com.brasavik.rcs.platform.network;

import java.io.IOException;

/**
 * Datagram connection
 * 
 */
public abstract interface DatagramConnection {

	/**
	 * Open connection to local port
	 * 
	 * @param port Local port
	 * @throws IOException
	 */
	public void open(int port) throws IOException;

	/**
	 * Connect to specific remote hosts. This allows only packets from the connected remote to
	 * reach the socket.
	 * 
	 * @param host Remote host
	 * @param port Remote port
	 * @throws IOException
	 */
	public void connect(String host, int port) throws IOException;
	
	/**
	 * Close socket
	 * 
	 * @throws IOException
	 */
	public void close() throws IOException;
	
	/**
	 * Send datagram
	 * 
	 * @param data Buffer to be sent
	 * @param length Length of the buffer
	 * @throws IOException
	 */
	public void send(byte[] data, int length) throws IOException;
	
	/**
	 * Receive datagram
	 * 
	 * @param maxLength Max Length of the buffer to read
	 * @return Received buffer (length of this buffer is the packet size)
	 * @throws IOException
	 */
	public byte[] receive(int maxLength) throws IOException;
	
	/**
	 * Receive datagram
	 * 
	 * @param buffer Buffer to receive data
	 * @param maxLength Max Length of the buffer to read
	 * @return Length of received data
	 * @throws IOException
	 */
	public int receive(byte[] buffer, int maxLength) throws IOException;

	/**
	 * Get local port
	 * 
	 * @return Local port
	 * @throws IOException
	 */
	public int getLocalPort() throws IOException;
}
