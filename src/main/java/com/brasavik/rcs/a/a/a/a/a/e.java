package com.brasavik.rcs.a.a.a.a.a;

/**
 * String helpers of the RCS stack.
 */
public final class e {

	private e() {
	}

	/**
	 * Null-safe equality: two nulls are equal, a null and a string are not.
	 */
	public static boolean a(String first, String second) {
		return first == null ? second == null : first.equals(second);
	}
}
