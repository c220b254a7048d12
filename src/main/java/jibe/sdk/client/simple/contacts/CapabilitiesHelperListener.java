package jibe.sdk.client.simple.contacts;

import jibe.sdk.client.contacts.ImsCapabilities;

/**
 * The listener for the callback events of the capabilities helper.
 *
 */
public interface CapabilitiesHelperListener {

    /**
     * Called when the helper is ready to process capabilities requests.
     */
    void onReady();

    /**
     * Called when the asynchronously requested capabilities are received.
     *
     * @param capabilities The {@link ImsCapabilities} representing the remote
     *            user capabilities
     */
    void onCapabilitiesReceived(ImsCapabilities capabilities);
}
