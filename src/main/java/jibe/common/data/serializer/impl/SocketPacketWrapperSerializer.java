/*
 * Frames a raw byte payload for a socket as a two-byte marker of -1, a four-byte length, and then
 * the data. deserialize first checks for the marker. It returns null when the marker is absent or
 * the stream has ended; otherwise it reads one length-prefixed payload into a new
 * SocketPacketWrapper.
 */
package jibe.common.data.serializer.impl;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

import jibe.common.data.dto.SocketPacketWrapper;
import jibe.common.data.serializer.Serializer;

public class SocketPacketWrapperSerializer extends AbstractSerializer implements Serializer<SocketPacketWrapper> {
	public SocketPacketWrapperSerializer() {
		super();
	}

	public byte[] serialize(SocketPacketWrapper socketPacketWrapper) throws IOException {
		ByteArrayOutputStream baos;
		DataOutputStream stream;

		validate(socketPacketWrapper);

		baos = new ByteArrayOutputStream();
		stream = new DataOutputStream(baos);

		serialize(stream, socketPacketWrapper);

		return baos.toByteArray();
	}

	private void validate(SocketPacketWrapper socketPacketWrapper) throws IOException {
		if (socketPacketWrapper == null) {
			throw new IOException("SocketPacketWrapper has null values");
		}
	}

	public void serialize(DataOutputStream stream, SocketPacketWrapper spw) throws IOException {
		// -1 as a short is the bytes 0xFF 0xFF, which is what hasWrapperMarker checks for.
		stream.writeShort(-1);
		stream.writeInt(spw.getData().length);
		stream.write(spw.getData());
		stream.flush();
	}

	public SocketPacketWrapper deserialize(DataInputStream stream) throws IOException {
		// Make sure we start with a marker

		if (!hasWrapperMarker(stream)) {
			// A null result means no marker was found, so callers must check for it before use.
			return null;
		}

		return deserializeSinglePacket(stream);
	}

	/**
	 * Assumes the marker has already been read and the stream is at the length field.
	 */
	public SocketPacketWrapper deserializeSinglePacket(DataInputStream stream) throws IOException {
		int length;
		byte[] data;
		SocketPacketWrapper socketPacketWrapper;

		length = stream.readInt();
		data = readBytes(length, stream);
		socketPacketWrapper = new SocketPacketWrapper(data);

		return socketPacketWrapper;
	}

	private static byte[] readBytes(int length, DataInputStream stream) throws IOException {
		ByteArrayOutputStream baos;
		byte[] buffer;
		int remaining;
		int read;

		if (length < 0) {
			throw new IOException("Invalid packet length: " + length);
		}

		// Capped at 8192 so a large declared length is not allocated up front; the output grows
		// only as bytes actually arrive.
		baos = new ByteArrayOutputStream(Math.min(length, 8192));
		buffer = new byte[Math.min(length, 8192)];
		remaining = length;
		while (remaining > 0) {
			read = stream.read(buffer, 0, Math.min(buffer.length, remaining));
			if (read < 0) {
				throw new EOFException();
			}
			baos.write(buffer, 0, read);
			remaining -= read;
		}

		return baos.toByteArray();
	}

	private static boolean hasWrapperMarker(DataInputStream stream) throws IOException {
		try {
			// The two bytes are consumed even when they are not a marker, so a false result leaves
			// the stream two bytes further on.
			if (stream.readShort() != -1) {
				return false;
			}
		} catch (EOFException e) {
			// An end of stream before two bytes are read counts as no marker rather than an error.
			return false;
		}

		return true;
	}
}
