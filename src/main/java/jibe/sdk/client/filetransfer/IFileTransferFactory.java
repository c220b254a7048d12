/*
 * Defines the binder contract through which a client gets the file transfer service and starts
 * authentication, with a Stub for the service side and a proxy for callers. getService sends the
 * app id and secret and receives a binder back. The proxy turns that binder into an IFileTransfer
 * through IFileTransfer.Stub.asInterface, so the result is either a local object or another proxy.
 * startAuthentication sends the listener as a binder, and the service side wraps it back into an
 * IAuthenticationListener with which it can call the client. The proxy writes the fields in the
 * same order that onTransact reads them.
 */
package jibe.sdk.client.filetransfer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import jibe.sdk.client.authentication.IAuthenticationListener;

/**
 * The factory returns a reference to the file transfer service and starts the authentication of
 * the application.
 */
public interface IFileTransferFactory extends IInterface {

	public abstract IFileTransfer getService(String appId, String appSecret) throws RemoteException;

	public abstract void startAuthentication(String appId, IAuthenticationListener authenticationListener) throws RemoteException;

	public static abstract class Stub extends Binder implements IFileTransferFactory {
		public static final java.lang.String DESCRIPTOR = "jibe.sdk.client.filetransfer.IFileTransferFactory";
		/**
		 * The numbers must match on client and service, since onTransact dispatches on the code
		 * alone.
		 */
		static final int TRANSACTION_getService = IBinder.FIRST_CALL_TRANSACTION + 0;
		static final int TRANSACTION_startAuthentication = IBinder.FIRST_CALL_TRANSACTION + 1;

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Null for a null binder; the in-process object when one is registered under DESCRIPTOR;
		 * otherwise a proxy over the remote binder.
		 */
		public static IFileTransferFactory asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}
			IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
			if ((iInterface != null) && (iInterface instanceof IFileTransferFactory)) {
				return (IFileTransferFactory) iInterface;
			}
			return new FileTransferFactoryProxy(binder);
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
			case TRANSACTION_getService:
				data.enforceInterface(DESCRIPTOR);
				IFileTransfer service = getService(data.readString(), data.readString());
				reply.writeNoException();
				// A null service is sent as a null binder, which the proxy's asInterface turns
				// back into null.
				reply.writeStrongBinder(service != null ? service.asBinder() : null);
				return true;
			case TRANSACTION_startAuthentication:
				data.enforceInterface(DESCRIPTOR);
				// The listener arrives as a binder and is wrapped so that the service can call
				// back into the client's process.
				startAuthentication(data.readString(), IAuthenticationListener.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			default:
				return super.onTransact(code, data, reply, flags);
			}
		}

		static final class FileTransferFactoryProxy implements IFileTransferFactory {
			private IBinder remote;

			FileTransferFactoryProxy(IBinder binder) {
				this.remote = binder;
			}

			public final IBinder asBinder() {
				return this.remote;
			}

			/**
			 * Both parcels are recycled in the finally block, on success or on any exception.
			 */
			public final IFileTransfer getService(String appId, String appSecret) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(appId);
					data.writeString(appSecret);
					this.remote.transact(TRANSACTION_getService, data, reply, 0);
					reply.readException();
					return IFileTransfer.Stub.asInterface(reply.readStrongBinder());
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public final void startAuthentication(String appId, IAuthenticationListener authenticationListener) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(appId);
					// A null listener is sent as a null binder.
					data.writeStrongBinder(authenticationListener != null ? authenticationListener.asBinder() : null);
					this.remote.transact(TRANSACTION_startAuthentication, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
