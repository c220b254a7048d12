/*
 * Carries RTP packets over a datagram connection for one RtpMedia, whose payload number becomes
 * the stream's payload type. connect opens a connection if none was supplied, connects it to the
 * remote media's interface and port, and creates the receiver and sender. Reads and writes throw
 * IOException until connect has built what they need, except that the connection constructor
 * builds the receiver at once. disconnect closes and clears the sender and receiver and drops the
 * connection reference, so a later connect starts over.
 */
package jibe.sdk.client.session.rtp;

import android.util.Log;

import com.brasavik.rcs.a.a.a.a.a.RtpPacket;
import com.brasavik.rcs.a.a.a.a.a.RtpReceiver;
import com.brasavik.rcs.a.a.a.a.a.RtpSender;
import com.brasavik.rcs.platform.network.DatagramConnection;
import com.brasavik.rcs.platform.network.NetworkFactory;

import java.io.IOException;

import jibe.sdk.client.session.Media;
import jibe.sdk.client.session.MediaStream;

public class RtpMediaStream extends MediaStream {
	private RtpReceiver receiver;
	private RtpSender sender;

	/**
	 * This scratch buffer is used only by the offset/length read, and its size is passed as the
	 * receive limit.
	 */
	private final byte[] buffer = new byte[32000];
	private DatagramConnection connection;
	private int payloadType;
	/**
	 * Holds the last sequence number sent. A payload write increments it first, so the first write
	 * after construction sends 1. A packet write copies the packet's number, and the next payload
	 * write continues from there.
	 */
	private int sequenceNumber;

	/**
	 * Set by the first accept of any form. Later accept calls return without changing the media or
	 * connection.
	 */
	private boolean accepted;

	public RtpMediaStream() {

	}

	public RtpMediaStream(RtpMedia media) throws IOException {
		setLocalMedia(media);
		connection = NetworkFactory.getInstance().createConnection();
		// Opening the local port here lets a later connect reuse this connection instead of
		// creating another.
		connection.open(media.getLocalPort());
	}

	public RtpMediaStream(RtpMedia media, DatagramConnection connection) {
		setLocalMedia(media);
		this.connection = connection;
		this.receiver = new RtpReceiver(connection);
	}

	@Override
	public void accept() {
		if (accepted) {
			return;
		}

		accepted = true;
	}

	public void accept(RtpMedia media) {
		if (accepted) {
			return;
		}

		accepted = true;
		setLocalMedia(media);
	}

	public void accept(RtpMedia media, DatagramConnection connection) {
		if (accepted) {
			return;
		}

		accepted = true;
		setLocalMedia(media);
		this.connection = connection;
	}

	@Override
	public void setLocalMedia(Media localMedia) {
		// Plain Media and null are both rejected, since the payload type read below exists only on
		// RtpMedia.
		if (!(localMedia instanceof RtpMedia)) {
			throw new IllegalArgumentException("Must use RtpMedia");
		}

		super.setLocalMedia(localMedia);
		this.payloadType = ((RtpMedia) localMedia).getPayload();
	}

	public void write(byte[] payload) throws IOException {
		write(payload, 0, payload.length);
	}

	@Override
	public void write(byte[] payload, int offset, int length) throws IOException {
		if (sender == null)
			throw new IOException("RtpMediaStream not connected.");

		// The timestamp is wall-clock milliseconds, not a media clock.
		long timestamp = System.currentTimeMillis();
		this.sequenceNumber++;
		sender.send(payloadType, timestamp, sequenceNumber, payload, offset, length);
	}

	public void write(RtpPacket packet) throws IOException {
		if (sender == null)
			throw new IOException("RtpMediaStream not connected.");

		sender.send(packet);
		this.sequenceNumber = packet.sequenceNumber;
	}

	public RtpPacket read() throws IOException {
		if (receiver == null)
			throw new IOException("RtpMediaStream not connected.");

		return receiver.receive();
	}

	public int read(byte[] payload /*out*/) throws IOException {
		if (receiver == null)
			throw new IOException("RtpMediaStream not connected.");

		// Null results and packets of another payload type are discarded until one matches the
		// local media's type.
		RtpPacket packet = receiver.receive();

		// Wait for a packet with the expected payload type
		while (packet == null || packet.payloadType != payloadType)
			packet = receiver.receive();

		// At this point we must have a valid packet
		int readBytes = Math.min(payload.length, packet.length);
		// At most payload.length bytes are copied; the rest of a longer packet is lost.
		System.arraycopy(packet.data, packet.offset, payload, 0, readBytes);
		return readBytes;
	}

	@Override
	public int read(byte[] payload /*out*/, int offset, int length) throws IOException {
		if (receiver == null)
			throw new IOException("RtpMediaStream not connected.");

		// The byte count includes the fixed 12-byte header, which is subtracted so that only the
		// bytes after it are copied.
		int readBytes = receiver.receive(buffer, buffer.length);
		readBytes -= 12; // Remove RTP header

		// Copy data into the supplied payload buffer
		// to remove the RTP header
		if (readBytes <= length) {
			System.arraycopy(buffer, 12, payload, offset, readBytes);
		} else {
			// With 172 bytes received (160 after the header) and length 100, only 100 bytes are
			// copied and returned.
			System.arraycopy(buffer, 12, payload, offset, length);
			readBytes = length;
		}

		return readBytes;
	}

	@Override
	public void connect() {
		try {
			// The remote media's interface and port are the address this stream sends to and
			// expects data from.
			String remoteHost = getRemoteMedia().getLocalInterface();
			int remotePort = getRemoteMedia().getLocalPort();

			// A connection is opened on the local media's port only when neither a constructor nor
			// accept supplied one.
			if (connection == null) {
				connection = NetworkFactory.getInstance().createConnection();
				connection.open(getLocalMedia().getLocalPort());
			}

			// A receiver made by the connection constructor is kept, but a new sender is always
			// created.
			connection.connect(remoteHost, remotePort);

			if (receiver == null)
				receiver = new RtpReceiver(connection);

			// Create sender
			sender = new RtpSender(connection);
		} catch (Exception e) {
			// Failures are only logged, so callers see them later as IOException from read or
			// write when the needed receiver or sender is missing.
			Log.e("JIBE_SDK", "Error while connecting to remote address: " + e.getMessage(), e);
		}
	}

	@Override
	public void disconnect() {
		try {
			if (sender != null) {
				sender.close();
				sender = null;
			}

			if (receiver != null) {
				receiver.close();
				receiver = null;
			}

			if (connection != null) {
				// Clearing the reference makes the next connect open a new connection on the local
				// port.
				connection = null;
			}
		} catch (Exception e) {
			Log.e("JIBE_SDK", "Error while disconnecting client: " + e.getMessage(), e);
		}
	}
}
