package jibe.common.util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Contains common util methods for reading and writing to the data stream
 *
 */
public final class StreamUtil {

  /**
   * Reads in a specified number of bytes from the input stream
   *
   * @param size  number of bytes to read
   * @param input the input stream
   * @return the byte array from the stream
   * @throws IOException
   */
  public static byte[] read(int size, DataInputStreamWrapper input) throws IOException {
    // Loops because one read may return fewer bytes than asked. Bytes not filled by end of stream
    // stay zero, and a size of 0 gives an empty array.
    byte[] fromStream = new byte[size];
    int amtRead = 0;
    int sum = 0;
    do {
      amtRead = input.read(fromStream, sum, fromStream.length - sum);
      sum += amtRead;
    } while (sum < size && amtRead != -1);
    return fromStream;
  }

  public static byte[] read(int size, InputStream buffer) throws IOException {
    byte[] fromStream = null;
    // A size of 0 or below returns null rather than an empty array.
    if (size > 0) {
      fromStream = new byte[size];
      int amtRead = 0;
      int sum = 0;
      do {
        amtRead = buffer.read(fromStream, sum, fromStream.length - sum);
        sum += amtRead;
      } while (sum < size && amtRead != -1);
    }
    return fromStream;
  }

  public static byte[] read(InputStream buffer) throws IOException {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    int c;
    // Reads one byte at a time until end of stream and leaves the stream open.
    while ((c = buffer.read()) != -1) {
      baos.write(c);
    }
    return baos.toByteArray();
  }

  /**
   * Performs a 'silent' close of the stream.
   *
   * @param stream The stream to close.
   */
  public static void safeClose(InputStream stream) {
    try {
      if (stream != null) {
        stream.close();
      }
    } catch (IOException ioe) {
    }
  }

  /**
   * Transfers data from the input stream to the output stream.
   *
   * @param out The output stream.
   * @param in  The input stream.
   * @return The number of transferred bytes.
   * @throws IOException If data could not be transferred.
   */
  public static int transfer(OutputStream out, InputStream in) throws IOException {
    if (out == null || in == null) {
      throw new NullPointerException();
    }
    // Copies in 8192-byte chunks until end of stream. Neither stream is flushed or closed here.
    final int length = 8192;
    int transferred = 0;
    byte[] buffer = new byte[length];

    int len = 0;

    while ((len = in.read(buffer, 0, length)) != -1) {
      out.write(buffer, 0, len);
      transferred += len;
    }

    return transferred;
  }

  private StreamUtil() {
    // Prevents this class from being instantiated.
  }

  /**
   * Performs a 'silent' close of the stream.
   *
   * @param stream The stream to close.
   */
  public static void safeClose(DataOutputStream stream) {
    try {
      if (stream != null) {
        stream.close();
      }
    } catch (IOException ioe) {
    }
  }

  public static byte[] getBytesFromFile(File file) throws IOException {
    InputStream is = new FileInputStream(file);
    try {
      // The array size comes from the file length at call time; reading fewer bytes than that throws
      // IOException.
      byte[] bytes = new byte[(int) file.length()];
      int offset = 0;
      int numRead = 0;
      while (offset < bytes.length
        && (numRead = is.read(bytes, offset, bytes.length - offset)) >= 0) {
        offset += numRead;
      }
      if (offset < bytes.length) {
        throw new IOException("Could not completely read file "
          + file.getName());
      }
      return bytes;
    } finally {
      is.close();
    }
  }
}
