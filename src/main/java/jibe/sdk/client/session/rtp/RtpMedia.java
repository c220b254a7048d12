/*
 * Specializes Media for RTP. A new instance gets protocol RTP/AVP, one format holding the payload
 * number, send-receive direction and client data handling. The copy constructor recovers the
 * payload from the first format.
 */
package jibe.sdk.client.session.rtp;

import jibe.sdk.client.session.Format;
import jibe.sdk.client.session.Media;

public class RtpMedia extends Media {
	private int payload;

	public RtpMedia(String name, int payload) {
		setName(name);
		setProtocol("RTP/AVP");
		setFormats(new Format[]{ new Format(String.valueOf(payload)) });
		setDirection(Media.DIRECTION_SEND_RECEIVE);
		setMediaDataHandling(Media.MEDIA_DATA_HANDLING_CLIENT);
		this.payload = payload;
	}

	public RtpMedia(Media sourceMedia) {
		super(sourceMedia);
		setProtocol(sourceMedia.getProtocol());
		setFormats(sourceMedia.getFormats());
		// Throws if the source has no formats or its first format is not a decimal integer; a
		// format of "8" gives payload 8.
		payload = Integer.parseInt(getFormats()[0].getFormat());
	}

	public int getPayload() {
		return payload;
	}

	public String getCodec(int payloadType) {
		String[] parameterNames = getParameterNames();
		String pattern = payloadType + " ";

		for (int n = 0; n < parameterNames.length; n++) {
			String name = parameterNames[n];

			if (name.startsWith("rtpmap")) {
				String value = getParameterValue(name);

				// Only the first value of each rtpmap name is checked. For value "8 PCMA/8000" and
				// payloadType 8 this returns "PCMA"; with no slash, everything after "8 " is
				// returned.
				if (value.startsWith(payloadType + " ")) {
					int index = value.indexOf('/');
					return index < 0? value.substring(pattern.length()) : value.substring(pattern.length(), index);
				}
			}
		}

		return null;
	}

	/**
	 * Direction parameters are removed before the new bitmask is stored, so old ones do not linger
	 * beside it.
	 */
	@Override
	public void setDirection(int value) {
		// Clear existing recvonly/sendonly/inactive
		removeParameter("recvonly");
		removeParameter("sendonly");
		removeParameter("inactive");

		// Then set it to the new value
		super.setDirection(value);
	}
}
