package jibe.sdk.client.simple;

import jibe.sdk.client.JibeServiceListener;

/**
 * State listener with methods to monitor and handle the state of the simple API.
 *
 */
public interface SimpleApiStateListener {
    /**
     * Invoked when the API has been successfully initialized.
     *
     * @param api The API that has been initialized
     */
    public void onInitialized(SimpleApi api);

    /**
     * Invoked when the API could not be initialized.
     *
     * @param api The API that could not be initialized.
     *
     * @param reason Reason why the API initialization has failed.
     */
    public void onInitializationFailed(SimpleApi api, JibeServiceListener.ConnectFailedReason reason);
}
