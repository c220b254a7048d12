package jibe.sdk.client;

/**
 * The base class for exceptions when Jibe Service fails.
 */
public class JibeServiceException extends Exception {

    /**
     * Checked base class, so callers can catch every Jibe service failure with one clause.
     */
    public JibeServiceException(String detailMessage) {
        super(detailMessage);
    }

    public JibeServiceException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public JibeServiceException(Throwable throwable) {
        super(throwable);
    }

}
