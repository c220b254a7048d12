/*
 * Binder plumbing for one remote call, getValue(int), which returns a MyProfileServiceResult or
 * null. On the caller side, Stub.asInterface returns either the local object, when the binder
 * lives in the same process, or a MyProfileProxy that marshals the call; on the service side,
 * onTransact unmarshals it and calls the concrete getValue. Both ends must agree on the interface
 * token, the transaction code and the reply layout: a no-exception header, then an int flag of 1
 * or 0, then the result's fields when the flag is 1.
 */
package jibe.sdk.client.myprofile;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface IMyProfile extends IInterface {

	public abstract MyProfileServiceResult getValue(int valueId) throws RemoteException;

	public static abstract class Stub extends Binder implements     
												IMyProfile {
		public Stub() {
			this.attachInterface(this,
					"jibe.sdk.client.myprofile.IMyProfile");
		}

		/**
		 * A null binder yields null; queryLocalInterface is non-null only for a Stub in the same
		 * process, so parceling is skipped there.
		 */
		public static IMyProfile asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}
			IInterface iInterface = binder.queryLocalInterface("jibe.sdk.client.myprofile.IMyProfile");
			if ((iInterface != null) && (iInterface instanceof IMyProfile)) {
				return (IMyProfile) iInterface;
			}
			return new MyProfileProxy(binder);
		}

		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
			default:
				return super.onTransact(code, data, reply, flags);
			case INTERFACE_TRANSACTION:
				reply.writeString("jibe.sdk.client.myprofile.IMyProfile");
				return true;
			case TRANSACTION_getValue: 
				// Checks the token the proxy wrote first; a call carrying another interface's
				// token throws SecurityException instead of reaching getValue.
				data.enforceInterface("jibe.sdk.client.myprofile.IMyProfile");
				MyProfileServiceResult res = getValue(data.readInt());				
				reply.writeNoException();
				if (res != null) {
					reply.writeInt(1);
					res.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				} else
					reply.writeInt(0);
				return true;
				}
		}

		static final class MyProfileProxy implements IMyProfile {
			private IBinder remote;

			MyProfileProxy(IBinder remote) {
				this.remote = remote;
			}

			public final IBinder asBinder() {
				return this.remote;
			}

			public final MyProfileServiceResult getValue(int valueId) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				MyProfileServiceResult result;
				
				try {
					data.writeInterfaceToken("jibe.sdk.client.myprofile.IMyProfile");
					data.writeInt(valueId);
					this.remote.transact(TRANSACTION_getValue, data, reply, 0);
					reply.readException();
					if (0!= reply.readInt()) {
						result = MyProfileServiceResult.CREATOR.createFromParcel(reply);
					} else {
						result = null;
					}
				} finally {
					reply.recycle();
					data.recycle();
				}
				return result;
			}
		}

		public static final java.lang.String DESCRIPTOR = "jibe.sdk.client.myprofile.IMyProfile";
		static final int TRANSACTION_getValue = IBinder.FIRST_CALL_TRANSACTION + 0;
	}
}
