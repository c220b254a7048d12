package jibe.sdk.client.simple.arena;

import android.content.Context;
import android.util.Log;

import jibe.sdk.client.JibeServiceException;
import jibe.sdk.client.JibeServiceListener;
import jibe.sdk.client.JibeServiceListenerAdapter;
import jibe.sdk.client.arena.ArenaService;
import jibe.sdk.client.simple.SimpleApi;
import jibe.sdk.client.simple.SimpleApiStateListener;

public class ArenaHelper implements SimpleApi {
	
	private static final String TAG = ArenaHelper.class.getCanonicalName();
	
	private SimpleApiStateListener listener;
	private ArenaService service;
	
	private boolean disposed;
	
	/**
	 * Creates a new instance of the ArenaHelper and connects to the Arena service.
	 * The listener is notified once the service is initialized or failed to initialize.
	 * 
	 * @param context	the context used to connect to the Arena service.
	 * @param listener	receives the initialization callbacks.
	 */
	public ArenaHelper(final Context context, SimpleApiStateListener listener)  {
		this.listener = listener;
		service = new ArenaService(context, serviceListener);
		service.connect();
	}

	@Override
	public boolean isInitialized() {
		if (service == null) return false;
		return service.isConnected();
	}

	@Override
	public synchronized void dispose() {
		if (disposed) return;
		
		disposed = true;
		service.disconnect();
	}

	@Override
	public boolean isDisposed() {
		return disposed;
	}
	
	/**
	 * Starts the Arena friend picker.
	 * @throws JibeServiceException
	 */
	public void startFriendPicker() throws JibeServiceException, IllegalStateException  {
		if (disposed) throw new IllegalStateException("ArenaHelper has already been disposed!");
		if (!isInitialized()) throw new IllegalStateException("ArenaHelper not initialized. You need to wait for the onInitialized() callback before calling startFriendPicker().");
		service.startFriendPicker();
	}
	
	/**
	 * Indicates whether a compatible Arena realtime engine is installed on the device.
	 * @param context
	 * @return
	 */
	public static boolean isCompatibleRealtimeEngineInstalled(Context context) {
		return ArenaService.isCompatibleRealtimeEngineInstalled(context);
	}
	
	/**
	 * Opens the Google Play page for the Arena service.
	 * @param context
	 */
	public static void openGooglePlayPage(Context context) {
		ArenaService.openGooglePlayPage(context);
	}
	
	private JibeServiceListener serviceListener = new JibeServiceListenerAdapter() {

		@Override
		public final void handleServiceConnected(final String className) {
			if (isInitialized()) {
				listener.onInitialized(ArenaHelper.this);
			}
		}

		@Override
		public final void handleServiceDisconnected(final String className) {
			Log.i(TAG, "Service disconnected: " + className);
		}

		@Override
		public final void handleServiceConnectFailed(final String className,
				ConnectFailedReason reason) {
			Log.w(TAG, "Service connect failed: " + className + ", reason: " + reason.name());
			listener.onInitializationFailed(ArenaHelper.this, reason);
		}
	};
}
