/*
 * Passes a JibeEvent across a Binder to an observer and returns its boolean answer. Proxy writes
 * the interface token, a presence flag, then the event, and sends transaction 1. Stub checks the
 * token, rebuilds the event, calls its own callEvent, and writes the status and result back in the
 * same order, so both sides must keep that order in step.
 */
package jibe.sdk.client.call;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import jibe.sdk.client.events.JibeEvent;

/**
 * Binder methods for ICallObserver AIDL interface
 */
public interface ICallObserver extends IInterface {
	boolean callEvent(JibeEvent e) throws RemoteException;

	static abstract public class Stub extends Binder implements ICallObserver {
		static final int TRANSACTION_callEvent = 1;

		public Stub() {
			attachInterface(this, "jibe.sdk.client.call.ICallObserver");
		}

		/**
		 * When the binder lives in this process, the local object is returned as is and nothing is
		 * marshalled; otherwise it is wrapped in a Proxy.
		 */
		public static ICallObserver asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}
			IInterface localIInterface = binder.queryLocalInterface("jibe.sdk.client.call.ICallObserver");
			if (localIInterface != null && (localIInterface instanceof ICallObserver)) {
				return (ICallObserver) localIInterface;
			}
			return new Proxy(binder);
		}

		public IBinder asBinder() {
			return this;
		}

		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			// For this code the Stub replies with only the descriptor string and does not call
			// callEvent.
			case 1598968902:
				reply.writeString("jibe.sdk.client.call.ICallObserver");
				return true;
			case TRANSACTION_callEvent:
				data.enforceInterface("jibe.sdk.client.call.ICallObserver");
				JibeEvent localJibeEvent;
				// A 0 flag means the caller passed null, so null is delivered.
				if (0 != data.readInt()) {
					localJibeEvent = JibeEvent.CREATOR.createFromParcel(data);
				} else {
					localJibeEvent = null;
				}
				boolean bool = callEvent(localJibeEvent);
				reply.writeNoException();
				reply.writeInt(bool ? 1 : 0);
				return true;
			}
			
			return super.onTransact(code, data, reply, flags);
		}

		static final class Proxy implements ICallObserver {
			private IBinder binder;

			Proxy(IBinder binder) {
				this.binder = binder;
			}

			public final IBinder asBinder() {
				return binder;
			}

			public final boolean callEvent(JibeEvent event) throws RemoteException {
				Parcel parcelData = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					parcelData.writeInterfaceToken("jibe.sdk.client.call.ICallObserver");
					if (event != null) {
						parcelData.writeInt(1);
						event.writeToParcel(parcelData, 0);
					} else {
						parcelData.writeInt(0);
					}
					binder.transact(TRANSACTION_callEvent, parcelData, reply, 0);
					reply.readException();
					// Any nonzero int reads as true.
					return 0 != reply.readInt();
				} finally {
					// Both parcels are recycled even when transact or readException throws.
					reply.recycle();
					parcelData.recycle();
				}			
			}
		}
	}


}
