package jibe.common.util;

/**
 * Common string helpers.
 */
public final class CommonStringUtil {

  private CommonStringUtil() {
  }

  /**
   * True for null or "".
   */
  public static boolean isEmpty(String s) {
    return s == null || s.length() == 0;
  }
}
