/*
 * Callback a session calls once it has closed, so its owner can unregister it.
 */
package jibe.sdk.client.videosharing.local;

public interface VideoSharingSessionListener {
	public void sessionTerminated(VideoSharingSession session);
}
