package com.brasavik.rcs.a.a.a.a.a;

/**
 * An RTP packet (RFC 3550) with the fixed 12-byte header: version 2, no padding, no extension,
 * no CSRC list.
 */
public class RtpPacket {
	/** Payload type. */
	public int payloadType;
	/** Sequence number. */
	public int sequenceNumber;
	/** Timestamp. */
	public long timestamp;
	/** Synchronization source (SSRC). */
	public long ssrc;
	/** Offset of the payload in {@link #data}. */
	public int offset;
	/** Length of the payload. */
	public int length;
	/** The bytes that hold the payload. */
	public byte[] data;
}
