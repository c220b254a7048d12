package com.brasavik.rcs.a.a.a.a.b.a;

/**
 * Description of the video codec a call offers: H.264 at payload type 96.
 */
public class a_2 {

	/** @return the codec name of the rtpmap line */
	public String a() {
		return "H264";
	}

	/** @return the RTP payload type */
	public int b() {
		return 96;
	}

	/** @return the fmtp lines, without their payload type */
	public String[] c() {
		return new String[] { "packetization-mode=1; level-asymmetry-allowed=1; profile-level-id=42900B" };
	}

	/** @return the RTP clock rate */
	public int d() {
		return 90000;
	}
}
