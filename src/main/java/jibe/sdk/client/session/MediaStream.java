/*
 * Holds the local and remote Media descriptions of one stream and leaves connecting, accepting,
 * reading and writing bytes to subclasses. Callers set both Media fields as plain references.
 */
package jibe.sdk.client.session;

import java.io.IOException;

public abstract class MediaStream {
	private Media localMedia;
	private Media remoteMedia;

	public Media getLocalMedia() {
		return localMedia;
	}

	public void setLocalMedia(Media value) {
		this.localMedia = value;
	}

	public Media getRemoteMedia() {
		return remoteMedia;
	}

	public void setRemoteMedia(Media value) {
		this.remoteMedia = value;
	}

	public abstract void connect();

	public abstract void disconnect();

	public abstract void accept();

	public abstract void write(byte[] data, int offset, int length) throws IOException;

	public abstract int read(byte[] data, int offset, int length) throws IOException;
}
