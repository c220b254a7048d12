/*
 * Converts between sets of call media changes and an integer bit mask made of CallEvent's INFO_
 * flags, and also builds such a set by comparing a call's old and new media arrays. Each constant
 * holds one single-bit flag. info ORs a set into a mask, and parse tests every flag back into an
 * EnumSet. processMedia pairs media by index and passes each pair to collectChanges, which adds
 * entries to the shared result set.
 */
package jibe.sdk.client.call;

import java.util.EnumSet;
import java.util.Set;

import jibe.sdk.client.session.Media;

/**
 *<p>
 * This enumerator defines types of media information that could be retrieved from incoming session event while processing incoming update
 *</p>
 */
public enum CallMediaInfo {

	SEND_VIDEO_ADDED(CallEvent.INFO_ADD_VIDEO_SEND),
	SEND_AUDIO_ADDED(CallEvent.INFO_ADD_AUDIO_SEND),
	SEND_VIDEO_REMOVED(CallEvent.INFO_REMOVE_VIDEO_SEND),
	SEND_AUDIO_REMOVED(CallEvent.INFO_REMOVE_AUDIO_SEND),
	RECEIVE_VIDEO_ADDED(CallEvent.INFO_ADD_VIDEO_RECEIVE),
	RECEIVE_AUDIO_ADDED(CallEvent.INFO_ADD_AUDIO_RECEIVE),
	RECEIVE_VIDEO_REMOVED(CallEvent.INFO_REMOVE_VIDEO_RECEIVE),
	RECEIVE_AUDIO_REMOVED(CallEvent.INFO_REMOVE_AUDIO_RECEIVE),
	VIDEO_CHANGED(CallEvent.INFO_VIDEO_CHANGE),
	AUDIO_CHANGED(CallEvent.INFO_AUDIO_CHANGE);

	private final int flag;

	CallMediaInfo(int flag) {
		this.flag = flag;
	}

	public final int getFlag(){
		return this.flag;
	}

	/**
	 * An empty set gives 0. Because each flag is a distinct bit, {SEND_VIDEO_ADDED,
	 * SEND_AUDIO_ADDED} gives 1|32 = 33, and parse(33) returns the same set.
	 */
	public static int info(Set<CallMediaInfo> info) {
		int flags = 0;
		for (CallMediaInfo flag : info) {
			flags |= flag.flag;
		}
		return flags;
	}

	/**
	 * Bits that match no constant are ignored, so 33 | 1024 still parses to the two send-added
	 * entries.
	 */
	public static Set<CallMediaInfo> parse(long value) {
		Set<CallMediaInfo> result = EnumSet.noneOf(CallMediaInfo.class);
		for (CallMediaInfo flag : CallMediaInfo.values())
			if ((value & flag.flag) == flag.flag)
				result.add(flag);
		return result;
	}

	public static Set<CallMediaInfo> processMedia(Media[] oldMedia, Media[] newMedia) {
		Set<CallMediaInfo> info = EnumSet.noneOf(CallMediaInfo.class);
		// Only the new array is walked. New entries past the end of oldMedia count as newly added
		// media, and old entries with no new counterpart report no removal.
		for(int i = 0; i < newMedia.length; ++i) {
			if (i < oldMedia.length) {
				collectChanges(info, oldMedia[i], newMedia[i]);
			}
			else {
				collectChanges(info, null, newMedia[i]);
			}
		}
		return info;
	}

	private static void collectChanges(Set<CallMediaInfo> info, Media oldMedia, Media newMedia) {
		// Any media name other than "video" is reported as audio.
		boolean isVideo = newMedia.getName().equals("video");
		if (oldMedia == null) {
			if (newMedia.isReceiving()) {
				info.add(isVideo ? RECEIVE_VIDEO_ADDED : RECEIVE_AUDIO_ADDED);
			}
			if (newMedia.isSending()) {
				info.add(isVideo ? SEND_VIDEO_ADDED : SEND_AUDIO_ADDED);
			}
		}
		else if (oldMedia.getLocalPort() == 0 && newMedia.getLocalPort() > 0) {
			if (newMedia.isReceiving()) {
				info.add(isVideo ? RECEIVE_VIDEO_ADDED : RECEIVE_AUDIO_ADDED);
			}
			if (newMedia.isSending()) {
				info.add(isVideo ? SEND_VIDEO_ADDED : SEND_AUDIO_ADDED);
			}
		}
		else if (oldMedia.getLocalPort() > 0 && newMedia.getLocalPort() == 0) {
			if (oldMedia.isReceiving()) {
				info.add(isVideo ? RECEIVE_VIDEO_REMOVED : RECEIVE_AUDIO_REMOVED);
			}
			if (oldMedia.isSending()) {
				info.add(isVideo ? SEND_VIDEO_REMOVED : SEND_AUDIO_REMOVED);
			}
		}
		else if (oldMedia.getDirection() == 0) {
			if (newMedia.isReceiving()) {
				info.add(isVideo ? RECEIVE_VIDEO_ADDED : RECEIVE_AUDIO_ADDED);
			}
			if (newMedia.isSending()) {
				info.add(isVideo ? SEND_VIDEO_ADDED : SEND_AUDIO_ADDED);
			}
		}
		else if (oldMedia.getDirection() == 2) {
			if (!newMedia.isReceiving()) {
				info.add(isVideo ? RECEIVE_VIDEO_REMOVED : RECEIVE_AUDIO_REMOVED);
			}
			if (newMedia.isSending()) {
				info.add(isVideo ? SEND_VIDEO_ADDED : SEND_AUDIO_ADDED);
			}
		}
		else if (oldMedia.getDirection() == 1) {
			if (!newMedia.isSending()) {
				info.add(isVideo ? SEND_VIDEO_REMOVED : SEND_AUDIO_REMOVED);
			}
			if (newMedia.isReceiving()) {
				info.add(isVideo ? RECEIVE_VIDEO_ADDED : RECEIVE_AUDIO_ADDED);
			}
		}
		else if (oldMedia.getDirection() == 3) {
			if (!newMedia.isSending()) {
				info.add(isVideo ? SEND_VIDEO_REMOVED : SEND_AUDIO_REMOVED);
			}
			if (!newMedia.isReceiving()) {
				info.add(isVideo ? RECEIVE_VIDEO_REMOVED : RECEIVE_AUDIO_REMOVED);
			}
		}
	}
}
