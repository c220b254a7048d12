/*
 * Wraps a DataInputStream and keeps a running count of the bytes each read consumes, so callers
 * can learn from getBytesRead how far into the data they are. The count is never reset.
 */
package jibe.common.util;

import java.io.DataInputStream;
import java.io.IOException;

public class DataInputStreamWrapper {
    private DataInputStream input;
    /**
     * Starts at zero. Each typed read adds its fixed size: 8 for long and double, 4 for int, 2 for
     * short, 1 for byte and boolean.
     */
    private int bytesRead = 0;

    public DataInputStreamWrapper(DataInputStream input) {
        this.input = input;
    }

    public long readLong() throws IOException {
        this.bytesRead += 8;
        return this.input.readLong();
    }

    public boolean readBoolean() throws IOException {
        ++this.bytesRead;
        return this.input.readBoolean();
    }

    public String readUTF() throws IOException {
        String val = this.input.readUTF();
        if (val != null) {
            // Adds the two-byte length prefix plus the string's UTF-8 byte count, so "héllo" adds
            // 2 + 6 = 8.
            this.bytesRead += 2 + val.getBytes("UTF-8").length;
        }

        return val;
    }

    public int readInt() throws IOException {
        this.bytesRead += 4;
        return this.input.readInt();
    }

    public short readShort() throws IOException {
        this.bytesRead += 2;
        return this.input.readShort();
    }

    public byte readByte() throws IOException {
        ++this.bytesRead;
        return this.input.readByte();
    }

    public double readDouble() throws IOException {
        this.bytesRead += 8;
        return this.input.readDouble();
    }

    public int read(byte[] b) throws IOException {
        int amountRead = this.input.read(b);
        // read returns -1 at end of stream, and clamping to 0 keeps the count from dropping.
        this.bytesRead += Math.max(amountRead, 0);
        return amountRead;
    }

    public int read(byte[] b, int off, int len) throws IOException {
        int amountRead = this.input.read(b, off, len);
        this.bytesRead += Math.max(amountRead, 0);
        return amountRead;
    }

    public int getBytesRead() {
        return this.bytesRead;
    }
}
