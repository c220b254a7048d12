package jibe.sdk.client;

import android.util.Log;

/**
 * An adapter class for receiving service-relevant events from Jibe Service
 * that logs each event. Simply override the needed methods.
 */
public class JibeServiceListenerAdapter implements JibeServiceListener {

    private static final String logTag = JibeServiceListenerAdapter.class.getCanonicalName();

    @Override
    public void handleServiceConnected(String serviceName) {
        Log.i(logTag, "Service connected: " + serviceName);
    }

    @Override
    public void handleServiceConnectFailed(String serviceName, ConnectFailedReason reason) {
        // Every handler only logs, so subclasses override just the events they need. The reason
        // must be non-null because name() is called on it.
        Log.i(logTag, "Service connect failed: " + serviceName + ", reason: " + reason.name());
    }

    @Override
    public void handleServiceDisconnected(String serviceName) {
        Log.i(logTag, "Service disconnected: " + serviceName);
    }

}
