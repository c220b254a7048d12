/*
 * Delegates to java.util.Base64; decode throws IllegalArgumentException on malformed input, and
 * null input throws NullPointerException.
 */
package jibe.common.util;

/**
 * Standard Base64 (RFC 4648, with padding).
 */
public class Base64 {

  public String encode(byte[] data) {
    return java.util.Base64.getEncoder().encodeToString(data);
  }

  public byte[] decode(String data) {
    return java.util.Base64.getDecoder().decode(data);
  }
}
