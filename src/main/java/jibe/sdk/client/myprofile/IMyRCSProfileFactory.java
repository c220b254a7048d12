/*
 * Binder plumbing for a single-call factory that hands out IMyRCSProfile objects by mapping name
 * and app id. Callers get a MyRCSProfileFactoryProxy, or the local Stub in the same process, from
 * asInterface. The proxy writes the DESCRIPTOR token and the two strings and sends
 * TRANSACTION_getService; the Stub's onTransact reads them in the same order, calls getService and
 * replies with the result's binder.
 */
package jibe.sdk.client.myprofile;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** The IMyRCSProfileFactory interface. <p>
 * The factory returns a reference to the myRCSProfile service.
 **/

public interface IMyRCSProfileFactory extends IInterface {
	

	/** Method for getService
	* @param mappingName: the service key
	* @param appId: the application identifier
	 * @return the myRCSProfile service
	 * @throws RemoteException
	 */
	public abstract IMyRCSProfile getService(String mappingName, String appId)
			throws RemoteException;

	public static abstract class Stub extends Binder implements
												IMyRCSProfileFactory {
		public Stub() {
			this.attachInterface(this,
					DESCRIPTOR);
		}

		public static IMyRCSProfileFactory asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}
			IInterface iInterface = binder.queryLocalInterface("jibe.sdk.client.myprofile.IMyRCSProfileFactory");
			if ((iInterface != null) && (iInterface instanceof IMyRCSProfileFactory)) {
				return (IMyRCSProfileFactory) iInterface;
			}
			return new MyRCSProfileFactoryProxy(binder);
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
				// Argument order is fixed by the proxy: mapping name first, then app id.
				IMyRCSProfile temp0 = getService(data.readString(),data.readString());
				
				reply.writeNoException();
				if (temp0 != null) {
					hold = temp0.asBinder();
				}
				else{
					hold = null;
				}
				// A null result is written as a null binder; the proxy's
				// IMyRCSProfile.Stub.asInterface then returns null, so callers see null rather
				// than an error.
				reply.writeStrongBinder(hold);
				return true;
			}
		}


		static final class MyRCSProfileFactoryProxy implements IMyRCSProfileFactory {

			MyRCSProfileFactoryProxy(IBinder binder) {
				this.remote = binder;
			}

			private IBinder remote;

			public final IBinder asBinder() {
				return this.remote;
			}

			public final IMyRCSProfile getService(String mappingName, String appId) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(mappingName);
					data.writeString(appId);
					this.remote.transact(TRANSACTION_getService, data, reply, 0);
					reply.readException();
					// The returned binder is wrapped so later getValue calls on it go over Binder
					// to the service's profile object, or straight to that object when both live
					// in one process.
					IMyRCSProfile inte = IMyRCSProfile.Stub.asInterface(reply.readStrongBinder());;
					return inte;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}

		public static final java.lang.String DESCRIPTOR = "jibe.sdk.client.myprofile.IMyRCSProfileFactory";
		static final int TRANSACTION_getService = IBinder.FIRST_CALL_TRANSACTION + 0;
	}
}
