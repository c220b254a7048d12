/*
 * Defines a Binder interface with two calls: one starts authentication for a user name and reports
 * to a listener, and the other returns an ICall for a community id and identity id. Stub is the
 * receiving side. It reads each incoming parcel by transaction code and passes the values to the
 * abstract methods. BinderProxy is the calling side. It writes the same token and arguments in the
 * same order, then waits for the reply.
 */
package jibe.sdk.client.call;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import jibe.sdk.client.authentication.IAuthenticationListener;

public interface ICallFactory extends IInterface {
	public abstract void startAuthentication(String username,
			IAuthenticationListener listener) throws RemoteException;

	public abstract ICall getService(String communityId, String identityId)
			throws RemoteException;

	public static abstract class Stub extends Binder implements ICallFactory {
		public Stub() {
			// Registering the descriptor lets queryLocalInterface hand back this object when the
			// caller is in the same process.
			attachInterface(this, "jibe.sdk.client.call.ICallFactory");
		}

		/**
		 * A null binder gives null. A binder in the same process is cast directly, and any other
		 * binder is wrapped in a proxy.
		 */
		public static ICallFactory asInterface(IBinder localBinder) {
			if (localBinder == null) {
				return null;
			}
			IInterface localIInterface = localBinder
					.queryLocalInterface("jibe.sdk.client.call.ICallFactory");
			if ((localIInterface != null)
					&& ((localIInterface instanceof ICallFactory))) {
				return (ICallFactory) localIInterface;
			}
			return new BinderProxy(localBinder);
		}

		public IBinder asBinder() {
			return this;
		}

		public boolean onTransact(int code, Parcel data, Parcel reply,
				int flags) throws RemoteException {
			switch (code) {
			// This code answers with the descriptor string alone and skips the interface check.
			case 1598968902:
				reply.writeString("jibe.sdk.client.call.ICallFactory");
				return true;
			case 2:
				// The proxy writes this token first, so a parcel carrying any other token is
				// rejected.
				data.enforceInterface("jibe.sdk.client.call.ICallFactory");
				startAuthentication(data.readString(),
						IAuthenticationListener.Stub.asInterface(data
								.readStrongBinder()));
				reply.writeNoException();
				return true;
			case 1:
				data.enforceInterface("jibe.sdk.client.call.ICallFactory");
				ICall localICall = getService(data.readString(),
						data.readString());
				reply.writeNoException();
				// A null service is sent back as a null binder.
				reply.writeStrongBinder(localICall != null ? localICall
						.asBinder() : null);
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}

		static final class BinderProxy implements ICallFactory {
			private IBinder remote;

			BinderProxy(IBinder paramIBinder) {
				this.remote = paramIBinder;
			}

			public final ICall getService(String communityId, String identityId)
					throws RemoteException {
				Parcel localParcel1 = Parcel.obtain();
				Parcel localParcel2 = Parcel.obtain();
				try {
					localParcel1
							.writeInterfaceToken("jibe.sdk.client.call.ICallFactory");
					localParcel1.writeString(communityId);
					localParcel1.writeString(identityId);
					// Code 1 must match case 1 in onTransact. Flags 0 makes the call wait for the
					// reply.
					this.remote.transact(1, localParcel1, localParcel2, 0);
					// Rethrows any exception the service wrote before reading the binder.
					localParcel2.readException();
					ICall localICall = ICall.Stub.asInterface(localParcel2
							.readStrongBinder());
					return localICall;
				} finally {
					localParcel2.recycle();
					localParcel1.recycle();
				}
			}

			public final IBinder asBinder() {
				return this.remote;
			}

			public final void startAuthentication(String identityId,
					IAuthenticationListener authenticationListener)
					throws RemoteException {
				Parcel localParcel1 = Parcel.obtain();
				Parcel localParcel2 = Parcel.obtain();
				try {
					localParcel1
							.writeInterfaceToken("jibe.sdk.client.call.ICallFactory");
					// Goes out as the first string, which onTransact passes on as the user name.
					localParcel1.writeString(identityId);
					localParcel1
							.writeStrongBinder(authenticationListener != null ? authenticationListener
									.asBinder() : null);
					this.remote.transact(2, localParcel1, localParcel2, 0);
					localParcel2.readException();
				} finally {
					localParcel2.recycle();
					localParcel1.recycle();
				}
			}
		}
	}
}
