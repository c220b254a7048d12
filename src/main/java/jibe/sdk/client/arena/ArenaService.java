/*
 * Client-side wrapper over the engine's IArena binder. startFriendPicker first runs the base class
 * precondition check, then makes the one remote call, wrapping any RemoteException in a
 * JibeServiceException that keeps it as the cause.
 */
package jibe.sdk.client.arena;

import android.content.Context;
import android.os.RemoteException;

import jibe.sdk.client.JibeServiceBase;
import jibe.sdk.client.JibeServiceException;
import jibe.sdk.client.JibeServiceListener;

/**
 * Starts the engine's friend picker.
 */
public class ArenaService extends JibeServiceBase<IArena> {

	public ArenaService(Context context, JibeServiceListener listener) {
		super(IArena.class, context, listener);
	}

	public void startFriendPicker() throws JibeServiceException {
		checkPreconditions();
		try {
			mInterface.startFriendPicker();
		} catch (RemoteException e) {
			throw new JibeServiceException("Error while starting the friend picker: " + e.getMessage(), e);
		}
	}
}
