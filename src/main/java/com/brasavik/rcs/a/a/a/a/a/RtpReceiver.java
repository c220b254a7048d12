package com.brasavik.rcs.a.a.a.a.a;

import java.io.IOException;

import com.brasavik.rcs.platform.network.DatagramConnection;

/**
 * RTP receiver over a datagram connection.
 */
public class RtpReceiver {

	private static final int MAX_PACKET = 65536;
	private final DatagramConnection connection;

	public RtpReceiver(DatagramConnection connection) {
		this.connection = connection;
	}

	/**
	 * Receives one datagram into buffer.
	 *
	 * @return its length, the 12-byte RTP header included
	 */
	public int receive(byte[] buffer, int maxLength) throws IOException {
		return connection.receive(buffer, maxLength);
	}

	/**
	 * Receives one packet.
	 *
	 * @return the packet, or null for a datagram that is no RTP version 2 packet
	 */
	public RtpPacket receive() throws IOException {
		byte[] data = connection.receive(MAX_PACKET);
		if (data.length < 12 || (data[0] & 0xC0) != 0x80)
			return null;
		RtpPacket packet = new RtpPacket();
		packet.payloadType = data[1] & 0x7F;
		packet.sequenceNumber = ((data[2] & 0xFF) << 8) | (data[3] & 0xFF);
		packet.timestamp = uint32(data, 4);
		packet.ssrc = uint32(data, 8);
		packet.data = data;
		packet.offset = 12;
		packet.length = data.length - 12;
		return packet;
	}

	private static long uint32(byte[] data, int offset) {
		return ((data[offset] & 0xFFL) << 24) | ((data[offset + 1] & 0xFFL) << 16) | ((data[offset + 2] & 0xFFL) << 8) | (data[offset + 3] & 0xFFL);
	}

	/**
	 * Closes the connection.
	 */
	public void close() throws IOException {
		connection.close();
	}
}
