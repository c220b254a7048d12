package jibe.common;

/**
 * Constants shared across modules; currently only the echo server port.
 */
public class CommonConstants {

	/** A shared constant for echo server ports */
	public static final int ECHO_SERVER_PORT = 8007;
}
