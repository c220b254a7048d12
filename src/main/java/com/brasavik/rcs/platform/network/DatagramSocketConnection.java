package com.brasavik.rcs.platform.network;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;

/**
 * Datagram socket connection
 * 
 */
public final class DatagramSocketConnection implements DatagramConnection {
	/**
	 * Java socket
	 */
	private DatagramSocket socket = null;

	/**
	 * Constructor
	 */
	public DatagramSocketConnection() {
	}

	/**
	 * Open connection to local port
	 * 
	 * @param port
	 *            Local port
	 * @throws IOException
	 */
	public void open(int port) throws IOException {
		// A port of 0 lets the system choose a free port, which getLocalPort then reports.
		DatagramSocket s = new DatagramSocket((SocketAddress) null);
		try {
			s.setReuseAddress(true);
			s.bind(new InetSocketAddress(port));
		} catch (IOException e) {
			s.close();
			throw e;
		}
		socket = s;
	}

	/**
	 * Connect to specific remote hosts. This allows only packets from the
	 * connected remote to reach the socket.
	 * 
	 * @param host
	 *            Remote host
	 * @param port
	 *            Remote port
	 * @throws IOException
	 */
	public void connect(String host, int port) throws IOException {
		// Must follow open, since this uses the socket that open creates.
		socket.connect(new InetSocketAddress(host, port));
	}

	/**
	 * Close socket
	 * 
	 * @throws IOException
	 */
	public void close() throws IOException {
		if (socket != null) {
			socket.close();
			// After this, send, receive and getLocalPort throw IOException, and a second close
			// does nothing.
			socket = null;
		}
	}

	/**
	 * Receive datagram
	 * 
	 * @param maxLength
	 *            Max Length of the buffer to read
	 * @return Received buffer (length of this buffer is the packet size)
	 * @throws IOException
	 */
	public byte[] receive(int maxLength) throws IOException {
		if (socket != null) {
			// A packet longer than maxLength is cut to maxLength bytes.
			byte[] buf = new byte[maxLength];
			DatagramPacket d = new DatagramPacket(buf, buf.length);
			socket.receive(d);

			int len = d.getLength();
			byte[] rxData = d.getData();

			// Create accurate buffer
			byte[] data = new byte[len];
			// Trims the result to the packet size, e.g. a 1500-byte buffer holding a 200-byte
			// packet returns 200 bytes.
			System.arraycopy(rxData, 0, data, 0, len);
			return data;
		} else {
			throw new IOException("Connection not openned");
		}
	}

	/**
	 * Send datagram
	 * 
	 * @param data
	 *            Buffer to be sent
	 * @param length
	 *            Length of the buffer
	 * @throws IOException
	 */
	public void send(byte[] data, int length) throws IOException {
		if (socket != null) {
			// The packet carries no address, so it goes to the remote set by connect. Only the
			// first length bytes of data are sent.
			DatagramPacket d = new DatagramPacket(data, 0, length);
			socket.send(d);
		} else {
			throw new IOException("Connection not openned");
		}
	}

	/**
	 * Get local port
	 * 
	 * @return Local port
	 * @throws IOException
	 */
	public int getLocalPort() throws IOException {
		if (socket != null) {
			return socket.getLocalPort();
		} else {
			throw new IOException("Connection not openned");
		}
	}

	/**
	 * Receive datagram
	 * 
	 * @param buffer
	 *            Buffer to receive data
	 * @param maxLength
	 *            Max Length of the buffer to read
	 * @return Length of received data
	 * @throws IOException
	 */
	public int receive(byte[] buffer, int maxLength) throws IOException {
		if (socket != null) {
			// Fills buffer from offset 0. maxLength must not exceed buffer.length, and the
			// returned length is at most maxLength.
			DatagramPacket d = new DatagramPacket(buffer, 0, maxLength);
			socket.receive(d);
			return d.getLength();
		} else {
			throw new IOException("Connection not openned");
		}
	}
}
