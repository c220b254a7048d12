package com.brasavik.rcs.a.a.a.a.b.a;

/**
 * Description of the video codec a call offers: H.264 at payload type 96.
 */
public class H264CodecInfo {

	/** @return the codec name of the rtpmap line */
	public String getName() {
		return "H264";
	}

	/** @return the RTP payload type */
	public int getPayloadType() {
		return 96;
	}

	/** @return the fmtp lines, without their payload type */
	public String[] getFormatParameters() {
		return new String[] { "packetization-mode=1; level-asymmetry-allowed=1; profile-level-id=42900B" };
	}

	/** @return the RTP clock rate */
	public int getClockRate() {
		return 90000;
	}
}
