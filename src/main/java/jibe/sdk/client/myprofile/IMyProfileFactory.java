/*
 * Binder plumbing for a factory with two remote calls: getService returns an IMyProfile binder for
 * a mapping name and app id, and startAuthentication passes an IAuthenticationListener binder to
 * the service. Stub.asInterface picks the local object or a MyProfileFactoryProxy. The proxy
 * writes the DESCRIPTOR token and the arguments in order, and the Stub's onTransact reads them
 * back in the same order and dispatches by transaction code. Binders travel as strong binder
 * references, so the returned profile and the listener are remote objects that are wrapped again
 * by their own asInterface.
 */
package jibe.sdk.client.myprofile;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import jibe.sdk.client.authentication.IAuthenticationListener;

/** The IMyProfileFactory interface. <p>
 * The factory returns a reference to the myProfile service and starts the authentication of the user.
 **/

public interface IMyProfileFactory extends IInterface {
	/**
	 * Method for startAuthentication which starts the authentication of the user
	 * @param appId: the application identifier
	 * @param authenticationListener: the authentication service listener
	 * @throws RemoteException
	 */
	public abstract void startAuthentication(String appId, IAuthenticationListener authenticationListener)
			throws RemoteException;

	/** Method for getService
	* @param mappingName: the service key
	* @param appId: the application identifier
	 * @return the myProfile service
	 * @throws RemoteException
	 */
	public abstract IMyProfile getService(String mappingName, String appId)
			throws RemoteException;

	public static abstract class Stub extends Binder implements
												IMyProfileFactory {
		public Stub() {
			this.attachInterface(this,
					DESCRIPTOR);
		}

		public static IMyProfileFactory asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}
			IInterface iInterface = binder.queryLocalInterface("jibe.sdk.client.myprofile.IMyProfileFactory");
			if ((iInterface != null) && (iInterface instanceof IMyProfileFactory)) {
				return (IMyProfileFactory) iInterface;
			}
			return new MyProfileFactoryProxy(binder);
		}

		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			IBinder hold;
			switch (code) {
			default:
				return super.onTransact(code, data, reply, flags);
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_getService:
				data.enforceInterface(DESCRIPTOR);
				// Arguments are read in the order the proxy writes them, mapping name first and
				// then app id; swapping them would silently hand each value to the wrong
				// parameter.
				IMyProfile temp0 = getService(data.readString(),data.readString());
				
				reply.writeNoException();
				// A null service is sent as a null binder, which IMyProfile.Stub.asInterface on
				// the proxy side turns back into null.
				if (temp0 != null) {
					hold = temp0.asBinder();
				}
				else{
					hold = null;
				}
				reply.writeStrongBinder(hold);
				return true;
			case TRANSACTION_startAuthentication:
				data.enforceInterface(DESCRIPTOR);
				// The listener arrives as a raw binder and is wrapped through
				// IAuthenticationListener.Stub.asInterface, so the service's calls on it go back
				// over Binder to the caller's process.
				startAuthentication(data.readString(), IAuthenticationListener.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			}
		}


		static final class MyProfileFactoryProxy implements IMyProfileFactory {

			MyProfileFactoryProxy(IBinder binder) {
				this.remote = binder;
			}

			private IBinder remote;

			public final IBinder asBinder() {
				return this.remote;
			}

			public final IMyProfile getService(String mappingName, String appId) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(mappingName);
					data.writeString(appId);
					this.remote.transact(TRANSACTION_getService, data, reply, 0);
					reply.readException();
					IMyProfile inte = IMyProfile.Stub.asInterface(reply.readStrongBinder());;
					return inte;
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
					// A null listener is sent as a null binder instead of failing on asBinder().
					data.writeStrongBinder(authenticationListener != null ? authenticationListener.asBinder() : null);
					this.remote.transact(TRANSACTION_startAuthentication, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}

		public static final java.lang.String DESCRIPTOR = "jibe.sdk.client.myprofile.IMyProfileFactory";
		/**
		 * Transaction codes must match on both sides: getService uses FIRST_CALL_TRANSACTION and
		 * startAuthentication the next code.
		 */
		static final int TRANSACTION_getService = IBinder.FIRST_CALL_TRANSACTION + 0;
		static final int TRANSACTION_startAuthentication = IBinder.FIRST_CALL_TRANSACTION + 1;
	}
}
