package jibe.sdk.client.simple;

import java.io.IOException;

/**
 * Thrown when a session was not found
 *
 */
public class SessionNotFoundException extends IOException {

    /**
     * Initializes a new instance of the SessionNotFoundException class
     */
    public SessionNotFoundException() {
        // As an IOException, this is caught by any handler for IOException that comes first.
        super("Session not found. It has been closed by you already or was terminated/rejected by the remote party before calling a method on this connection.");
    }

    /**
     * Initializes a new instance of the SessionNotFoundException class
     *
     * @param detailMessage the detail message for this exception
     */
    public SessionNotFoundException(String detailMessage) {
        super(detailMessage);
    }

}
