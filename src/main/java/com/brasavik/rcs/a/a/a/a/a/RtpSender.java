package com.brasavik.rcs.a.a.a.a.a;

import java.io.IOException;
import java.util.Random;

import com.brasavik.rcs.platform.network.DatagramConnection;

/**
 * RTP sender over a datagram connection; its packets carry one random SSRC.
 */
public class RtpSender {

	private final DatagramConnection connection;
	private final long ssrc = new Random().nextInt() & 0xFFFFFFFFL;

	public RtpSender(DatagramConnection connection) {
		this.connection = connection;
	}

	/**
	 * Sends payload[offset, offset + length) behind a 12-byte RTP header.
	 */
	public void send(int payloadType, long timestamp, int sequenceNumber, byte[] payload, int offset, int length) throws IOException {
		send(payloadType, timestamp, sequenceNumber, ssrc, payload, offset, length);
	}

	/**
	 * Sends a packet with its own header fields.
	 */
	public void send(RtpPacket packet) throws IOException {
		send(packet.payloadType, packet.timestamp, packet.sequenceNumber, packet.ssrc, packet.data, packet.offset, packet.length);
	}

	private void send(int payloadType, long timestamp, int sequenceNumber, long source, byte[] payload, int offset, int length) throws IOException {
		byte[] packet = new byte[12 + length];
		packet[0] = (byte) 0x80; // version 2
		packet[1] = (byte) (payloadType & 0x7F);
		packet[2] = (byte) (sequenceNumber >> 8);
		packet[3] = (byte) sequenceNumber;
		for (int n = 0; n < 4; n++) {
			packet[4 + n] = (byte) (timestamp >> (24 - 8 * n));
			packet[8 + n] = (byte) (source >> (24 - 8 * n));
		}
		System.arraycopy(payload, offset, packet, 12, length);
		connection.send(packet, packet.length);
	}

	/**
	 * Closes the connection.
	 */
	public void close() throws IOException {
		connection.close();
	}
}
