/*
 * Client wrapper over the engine's IJibeEventService, obtained through JibeServiceBase. Each call
 * runs checkPreconditions first, then forwards to the binder interface in mInterface, and turns a
 * RemoteException into a JibeServiceException.
 */
package jibe.sdk.client.events;

import android.content.Context;
import android.os.RemoteException;

import jibe.sdk.client.JibeServiceBase;
import jibe.sdk.client.JibeServiceException;
import jibe.sdk.client.JibeServiceListener;

/**
 * Subscribes observers to the engine's events, by category (event code / 10000).
 */
public class JibeEventService extends JibeServiceBase<IJibeEventService> {

	public JibeEventService(Context context, JibeServiceListener listener) {
		super(IJibeEventService.class, context, listener);
	}

	public void subscribe(int category, JibeEventObserver observer) throws JibeServiceException {
		checkPreconditions();
		try {
			// A JibeEventObserver is itself an IJibeEventObserver.Stub, so it is passed straight
			// through as the observer the proxy sends.
			mInterface.subscribe(category, observer);
		} catch (RemoteException e) {
			throw new JibeServiceException(e);
		}
	}

	public void unsubscribe(int category, JibeEventObserver observer) throws JibeServiceException {
		checkPreconditions();
		try {
			mInterface.unsubscribe(category, observer);
		} catch (RemoteException e) {
			throw new JibeServiceException(e);
		}
	}
}
