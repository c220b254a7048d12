package jibe.sdk.client.chatsession;

import android.os.Parcel;

import jibe.sdk.client.events.JibeSessionEvent;

/**
 * An event of a chat session; its source is the chat session id.
 */
public class ChatSessionEvent extends JibeSessionEvent {

	public ChatSessionEvent(int eventCode, long sessionId, long info) {
		super(eventCode, sessionId, info);
	}

	public ChatSessionEvent(Parcel in) {
		super(in);
	}
}
