/*
 * Binder contract for two notifications: success, and failure with an int reason. The receiving
 * side extends Stub. The sending side calls through the proxy that asInterface returns when the
 * binder lives in another process. Each proxy call writes the interface token and then its
 * arguments, waits for the reply, and recycles both parcels.
 */
package jibe.sdk.client.authentication;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback through which the engine tells a client whether its application was authenticated.
 */
public interface IAuthenticationListener extends IInterface {

	public abstract void onAuthenticationSuccess() throws RemoteException;

	/**
	 * @param reason the engine's failure code (102 network, 110 canceled by the user, 112 no SIM,
	 *               anything else a refused authentication)
	 */
	public abstract void onAuthenticationFailure(int reason) throws RemoteException;

	public static abstract class Stub extends Binder implements IAuthenticationListener {
		public static final java.lang.String DESCRIPTOR = "jibe.sdk.client.authentication.IAuthenticationListener";
		static final int TRANSACTION_onAuthenticationSuccess = IBinder.FIRST_CALL_TRANSACTION + 0;
		/**
		 * Codes are positional: success is the first call transaction and failure the second, and
		 * both sides must agree on them.
		 */
		static final int TRANSACTION_onAuthenticationFailure = IBinder.FIRST_CALL_TRANSACTION + 1;

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static IAuthenticationListener asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}
			// In the same process the binder is the Stub itself, so calls skip parceling and run
			// directly.
			IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
			if ((iInterface != null) && (iInterface instanceof IAuthenticationListener)) {
				return (IAuthenticationListener) iInterface;
			}
			return new AuthenticationListenerProxy(binder);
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
			case TRANSACTION_onAuthenticationSuccess:
				data.enforceInterface(DESCRIPTOR);
				onAuthenticationSuccess();
				reply.writeNoException();
				return true;
			case TRANSACTION_onAuthenticationFailure:
				data.enforceInterface(DESCRIPTOR);
				// Reads the one int the proxy wrote after the token and passes it on unchanged,
				// whatever its value.
				onAuthenticationFailure(data.readInt());
				reply.writeNoException();
				return true;
			default:
				// Unknown codes go to Binder's own handling, which answers a few system
				// transactions and returns false for the rest.
				return super.onTransact(code, data, reply, flags);
			}
		}

		static final class AuthenticationListenerProxy implements IAuthenticationListener {
			private IBinder remote;

			AuthenticationListenerProxy(IBinder binder) {
				this.remote = binder;
			}

			public final IBinder asBinder() {
				return this.remote;
			}

			public final void onAuthenticationSuccess() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					this.remote.transact(TRANSACTION_onAuthenticationSuccess, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public final void onAuthenticationFailure(int reason) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// The reason goes after the token, in the place where the Stub reads it.
					data.writeInt(reason);
					this.remote.transact(TRANSACTION_onAuthenticationFailure, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
