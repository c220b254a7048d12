/*
 * Callback receiving a byte range with a timestamp and flag m.
 */
package jibe.sdk.client.videosharing.local;

import java.io.IOException;

public interface BufferHandler {
    public void write(byte[] buffer, int offset, int length, long timestamp, boolean m) throws IOException;
}
