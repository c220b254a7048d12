package jibe.sdk.client.simple;

/**
 * State listener with methods to monitor and handle the state of the simple connections.
 *
 */
public interface SimpleConnectionStateListener extends SimpleApiStateListener {
    /**
     * Invoked when the connections has been successfully started.
     *
     * @param api The api that has just started the connection.
     */
    public void onStarted(SimpleApi api);

    /**
     * Invoked when the connection could not be started.
     *
     * @param api The api that could not be started (this is the same api on
     * which the start method has been called).
     *
     * @param errorCode The error code.
     */
    public void onStartFailed(SimpleApi api, int errorCode);

    /**
     * Invoked when the connection is terminated.
     *
     * @param api The api whose connection has been terminated.
     * @param terminationCode Termination code
     */
    public void onTerminated(SimpleApi api, int terminationCode);
}
