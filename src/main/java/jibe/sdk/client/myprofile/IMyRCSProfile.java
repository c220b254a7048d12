/*
 * Binder plumbing for reading one RCS profile value by integer id remotely, returned as a
 * MyProfileServiceResult or null. It has the same layout as IMyProfile but its own interface
 * token, so the two binder types are not interchangeable: enforceInterface in onTransact rejects a
 * call carrying the other token. Replies hold the no-exception header, an int presence flag, then
 * the result's fields.
 */
package jibe.sdk.client.myprofile;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface IMyRCSProfile extends IInterface {

	public abstract MyProfileServiceResult getValue(int valueId) throws RemoteException;

	public static abstract class Stub extends Binder implements     
												IMyRCSProfile {
		public Stub() {
			this.attachInterface(this,
					"jibe.sdk.client.myprofile.IMyRCSProfile");
		}

		/**
		 * Returns null for a null binder; if the binder is a Stub in the same process, it is
		 * returned directly, so getValue runs without parceling.
		 */
		public static IMyRCSProfile asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}
			IInterface iInterface = binder.queryLocalInterface("jibe.sdk.client.myprofile.IMyRCSProfile");
			if ((iInterface != null) && (iInterface instanceof IMyRCSProfile)) {
				return (IMyRCSProfile) iInterface;
			}
			return new MyRCSProfileProxy(binder);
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
				reply.writeString("jibe.sdk.client.myprofile.IMyRCSProfile");
				return true;
			case TRANSACTION_getValue: 
				data.enforceInterface("jibe.sdk.client.myprofile.IMyRCSProfile");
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

		static final class MyRCSProfileProxy implements IMyRCSProfile {
			private IBinder remote;

			MyRCSProfileProxy(IBinder remote) {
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
					data.writeInterfaceToken("jibe.sdk.client.myprofile.IMyRCSProfile");
					data.writeInt(valueId);
					this.remote.transact(TRANSACTION_getValue, data, reply, 0);
					reply.readException();
					// A zero flag means the service returned null; otherwise the result is rebuilt
					// through CREATOR, which reads fields in the order writeToParcel wrote them.
					if (0!= reply.readInt()) {
						result = MyProfileServiceResult.CREATOR.createFromParcel(reply);
					} else {
						result = null;
					}
				} finally {
					// Recycling in finally returns both parcels to the pool even when transact or
					// readException throws.
					reply.recycle();
					data.recycle();
				}
				return result;
			}
		}

		public static final java.lang.String DESCRIPTOR = "jibe.sdk.client.myprofile.IMyRCSProfile";
		static final int TRANSACTION_getValue = IBinder.FIRST_CALL_TRANSACTION + 0;
	}
}
