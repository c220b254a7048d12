package jibe.rest.client;

/**
 * Thrown by {@link RestClient} when a request cannot be signed, sent or read.
 */
public class RestException extends Exception {

	private static final long serialVersionUID = 1L;

	public RestException(Throwable cause) {
		super(cause);
	}
}
