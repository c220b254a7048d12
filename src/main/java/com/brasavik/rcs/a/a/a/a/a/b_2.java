package com.brasavik.rcs.a.a.a.a.a;

/**
 * An RTP packet (RFC 3550) with the fixed 12-byte header: version 2, no padding, no extension,
 * no CSRC list.
 */
public class b_2 {
	/** Payload type. */
	public int b;
	/** Sequence number. */
	public int c;
	/** Timestamp. */
	public long d;
	/** Synchronization source (SSRC). */
	public long e;
	/** Offset of the payload in {@link #i}. */
	public int f;
	/** Length of the payload. */
	public int g;
	/** The bytes that hold the payload. */
	public byte[] i;
}
