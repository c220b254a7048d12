package jibe.sdk.client.simple;

/**
 * Top-level API interface for simple implementations.
 *
 */
public interface SimpleApi {

    /**
     * Checks whether the API has been initialized.
     *
     * @return true if the API has been initialized
     */
    public boolean isInitialized();

    /**
     * Indicates to the API to dispose services.
     */
    public void dispose();

    /**
     *
     * Checks whether the API has been disposed.
     */
    public boolean isDisposed();

}
