package jibe.sdk.client.simple;

import android.content.Intent;

import java.io.IOException;

import jibe.sdk.client.JibeServiceException;

/**
 * Simple connection interface to be implemented by connection implementations.
 *
 */
public interface SimpleConnection extends SimpleApi {

    /**
     * Enum with the states of the SimpleConnection.
     */
    static enum State {
        /**
         * Connection has been created and is idle
         */
        IDLE,
        /**
         * Monitoring the session ID of a session that is not established manually
         */
        MONITORING,
        /**
         * Connection is being started
         */
        STARTING,
        /**
         * Starting process is complete and the connection is started
         */
        STARTED,
            /**
            * Connection is being stopped
            */
        STOPPING,
        /**
         * Connection is being disposed
         */
        DISPOSING,
        /**
         * Connection has been disposed
         */
        DISPOSED;
    }

    /**
     * Starts the connection to the remote party with the given remote user ID.
     *
     * @param remoteUserId The remote user ID.
     *
     * @throws IOException
     * @throws IllegalArgumentException
     * @throws IllegalStateException
     */
    public void start(String remoteUserId) throws IOException, IllegalArgumentException, IllegalStateException, JibeServiceException;

    /**
     * Starts the connection to the remote party from the given intent. In this case the intent must already contain
     * the necessary configuration parameters.
     *
     * @param intent The intent that will be used to start the connection
     *
     * @throws IOException
     * @throws SessionNotFoundException
     * @throws IllegalStateException
     * @throws IllegalArgumentException
     */
    public void start(Intent intent) throws IOException, SessionNotFoundException, IllegalStateException, IllegalArgumentException, JibeServiceException;

    /**
     * Rejects an incoming connection to the remote party from the given intent.
     *
     * @param intent The intent representing the incoming connection.
     *
     * @throws IOException
     * @throws SessionNotFoundException
     * @throws IllegalStateException
     * @throws IllegalArgumentException
     */
    public void reject(Intent intent) throws IOException, SessionNotFoundException, IllegalStateException, IllegalArgumentException, JibeServiceException;

    /**
     * Monitors the incoming connection from the remote party from the given intent.
     *
     * @param intent The intent representing the incoming connection.
     *
     * @throws IOException
     * @throws SessionNotFoundException
     * @throws IllegalStateException
     * @throws IllegalArgumentException
     */
    public void monitor(Intent intent) throws IOException, SessionNotFoundException, IllegalStateException, IllegalArgumentException, JibeServiceException;

    /**
     * Stops the connection to the remote party.
     *
     * @throws IOException
     * @throws SessionNotFoundException
     */
    public void stop() throws IOException, SessionNotFoundException, JibeServiceException;

    /**
     * Checks whether the connection has been started.
     *
     * @return true if the connection has been started, false otherwise.
     */
    public boolean isStarted();

    /**
     * Get current connection's state.
     *
     * @return The {@link State} which relates to this connection.
     */
    public SimpleConnection.State getState();

    /**
     * Enables/disables automatic acceptance of incoming sessions
     *
     * @param enabled true to enable auto-accept, false to disable auto-accept
     */
    public void setAutoAccept(boolean enabled);

    /**
     * Checks whether this connection can process the given intent
     *
     * @param intent The intent to check
     * @return true if the intent can be processed
     */
    public boolean canProcessIntent(Intent intent);

    /**
     * Gets the session ID associated with the intent given during start
     * @return The session ID associated with the intent given during start
     */
    public long getSessionId();

    /**
     * Gets the remote user ID, in the form of a full SIP URI
     * @return The remote user ID, in the form of a full SIP URI
     */
    public String getRemoteUserId();

    /**
     * Gets the remote user's display name
     *
     * @return Remote user's display name
     */
    public String getRemoteUserDisplayName();
}
