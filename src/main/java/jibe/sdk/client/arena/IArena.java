/*
 * Binder contract with a single no-argument call. The engine side extends Stub and implements
 * startFriendPicker. A client gets an IArena from asInterface, which returns the Stub itself in
 * the same process and an ArenaProxy otherwise. The proxy packs each call into a parcel that
 * Stub.onTransact unpacks.
 */
package jibe.sdk.client.arena;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The engine's arena service: it shows the friend picker, from which the user challenges friends.
 */
public interface IArena extends IInterface {

	public abstract void startFriendPicker() throws RemoteException;

	public static abstract class Stub extends Binder implements IArena {
		public static final java.lang.String DESCRIPTOR = "jibe.sdk.client.arena.IArena";
		/**
		 * Stub and proxy must use the same code for this call, so the numbering must stay fixed
		 * while peers built with it still run.
		 */
		static final int TRANSACTION_startFriendPicker = IBinder.FIRST_CALL_TRANSACTION + 0;

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static IArena asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}
			IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
			if ((iInterface != null) && (iInterface instanceof IArena)) {
				return (IArena) iInterface;
			}
			return new ArenaProxy(binder);
		}

		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_startFriendPicker:
				// Rejects a parcel whose interface token, written by the proxy's
				// writeInterfaceToken, names another interface.
				data.enforceInterface(DESCRIPTOR);
				startFriendPicker();
				reply.writeNoException();
				return true;
			default:
				return super.onTransact(code, data, reply, flags);
			}
		}

		static final class ArenaProxy implements IArena {
			private IBinder remote;

			ArenaProxy(IBinder binder) {
				this.remote = binder;
			}

			public final IBinder asBinder() {
				return this.remote;
			}

			public final void startFriendPicker() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					this.remote.transact(TRANSACTION_startFriendPicker, data, reply, 0);
					// Rethrows on this side any exception the Stub reported in place of
					// writeNoException.
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
