/*
 * Binder interface through which a client adds or removes an observer for one event category with
 * the engine. The client's proxy writes the token, the category and the observer's binder, and the
 * engine's Stub.onTransact reads them in the same order. It turns the binder back into an
 * IJibeEventObserver with that type's asInterface, and that observer is what events come back
 * over. Subscribe and unsubscribe share one marshalling routine and differ only in their
 * transaction code.
 */
package jibe.sdk.client.events;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The engine's event service: observers subscribe per category (event code / 10000).
 */
public interface IJibeEventService extends IInterface {

	public abstract void subscribe(int category, IJibeEventObserver observer) throws RemoteException;

	public abstract void unsubscribe(int category, IJibeEventObserver observer) throws RemoteException;

	public static abstract class Stub extends Binder implements IJibeEventService {
		public static final java.lang.String DESCRIPTOR = "jibe.sdk.client.events.IJibeEventService";
		/**
		 * Codes are FIRST_CALL_TRANSACTION plus the method's position; proxy and stub must agree
		 * on them, so reordering breaks callers built against the old codes.
		 */
		static final int TRANSACTION_subscribe = IBinder.FIRST_CALL_TRANSACTION + 0;
		static final int TRANSACTION_unsubscribe = IBinder.FIRST_CALL_TRANSACTION + 1;

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static IJibeEventService asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}
			IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
			if ((iInterface != null) && (iInterface instanceof IJibeEventService)) {
				return (IJibeEventService) iInterface;
			}
			return new JibeEventServiceProxy(binder);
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
			case TRANSACTION_subscribe:
				data.enforceInterface(DESCRIPTOR);
				// Reads in the order call() writes: the category int first, then the observer's
				// binder; a null binder reaches subscribe as a null observer.
				subscribe(data.readInt(), IJibeEventObserver.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			case TRANSACTION_unsubscribe:
				data.enforceInterface(DESCRIPTOR);
				unsubscribe(data.readInt(), IJibeEventObserver.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			default:
				return super.onTransact(code, data, reply, flags);
			}
		}

		static final class JibeEventServiceProxy implements IJibeEventService {
			private IBinder remote;

			JibeEventServiceProxy(IBinder binder) {
				this.remote = binder;
			}

			public final IBinder asBinder() {
				return this.remote;
			}

			public final void subscribe(int category, IJibeEventObserver observer) throws RemoteException {
				call(TRANSACTION_subscribe, category, observer);
			}

			public final void unsubscribe(int category, IJibeEventObserver observer) throws RemoteException {
				call(TRANSACTION_unsubscribe, category, observer);
			}

			/**
			 * Shared by subscribe and unsubscribe. The observer's own binder is sent, which gives
			 * the engine a live reference it can call notifyEvent on.
			 */
			private void call(int transaction, int category, IJibeEventObserver observer) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(category);
					// A null observer is sent as a null binder instead of failing on this side.
					data.writeStrongBinder(observer != null ? observer.asBinder() : null);
					this.remote.transact(transaction, data, reply, 0);
					// Rethrows an exception the engine wrote into the reply.
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
