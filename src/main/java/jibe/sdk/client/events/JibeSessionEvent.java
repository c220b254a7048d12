package jibe.sdk.client.events;

import android.os.Parcel;

/**
 * An event about one session; its source is the session id.
 */
public class JibeSessionEvent extends JibeEvent {

	public JibeSessionEvent(int eventCode, long sessionId, long info) {
		super(eventCode, sessionId, info);
	}

	public JibeSessionEvent(Parcel in) {
		super(in);
	}
}
