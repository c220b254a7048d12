/*
 * Binder interface for handing one event to a client's observer. The engine side holds a proxy
 * from asInterface, whose notifyEvent writes the interface token, a 1/0 presence flag and the
 * event into a parcel and transacts. In the client, Stub.onTransact checks the token, reads the
 * flag, rebuilds the event through JibeEvent.CREATOR and calls the subclass's notifyEvent. A
 * binder in the same process is returned as its local object, so its calls skip parcelling.
 */
package jibe.sdk.client.events;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback through which the engine delivers events to a client.
 */
public interface IJibeEventObserver extends IInterface {

	public abstract void notifyEvent(JibeEvent event) throws RemoteException;

	public static abstract class Stub extends Binder implements IJibeEventObserver {
		public static final java.lang.String DESCRIPTOR = "jibe.sdk.client.events.IJibeEventObserver";
		static final int TRANSACTION_notifyEvent = IBinder.FIRST_CALL_TRANSACTION + 0;

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Returns null for a null binder, the local object when the binder lives in this process
		 * and implements this interface, and otherwise a proxy that marshals each call.
		 */
		public static IJibeEventObserver asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}
			IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
			if ((iInterface != null) && (iInterface instanceof IJibeEventObserver)) {
				return (IJibeEventObserver) iInterface;
			}
			return new JibeEventObserverProxy(binder);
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
			case TRANSACTION_notifyEvent:
				data.enforceInterface(DESCRIPTOR);
				// A zero flag means the sender passed null, so the observer receives null; any
				// other value means an event follows in the parcel.
				notifyEvent(data.readInt() != 0 ? JibeEvent.CREATOR.createFromParcel(data) : null);
				reply.writeNoException();
				return true;
			default:
				return super.onTransact(code, data, reply, flags);
			}
		}

		static final class JibeEventObserverProxy implements IJibeEventObserver {
			private IBinder remote;

			JibeEventObserverProxy(IBinder binder) {
				this.remote = binder;
			}

			public final IBinder asBinder() {
				return this.remote;
			}

			public final void notifyEvent(JibeEvent event) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					if (event != null) {
						data.writeInt(1);
						event.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
					// Flags of 0 make a two-way call, so this blocks until the other side replies;
					// readException then rethrows an exception the remote side wrote into the
					// reply.
					this.remote.transact(TRANSACTION_notifyEvent, data, reply, 0);
					reply.readException();
				} finally {
					// Both parcels come from the pool, so they are recycled even when transact or
					// readException throws.
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
