/*
 * Carries a single callback through Android Binder IPC, telling a listener that a video source's
 * parameters changed and passing that source along. Stub unpacks transaction code 1 and calls
 * videoParameterChanged; asInterface returns the local Stub or a SourceListenerProxy, which
 * marshals the call. Passing the source lets the listener query it, via IVideoSource's own proxy,
 * for the new values.
 */
package jibe.sdk.client.videosharing;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IVideoSourceListener extends IInterface {

	public static abstract class Stub extends Binder implements IVideoSourceListener {

		public Stub() {
			attachInterface(this, "jibe.sdk.client.videosharing.IVideoSourceListener");
		}

		public static IVideoSourceListener asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			// A matching local interface skips IPC; otherwise every call is marshalled through the
			// remote binder.
			IInterface iface = obj.queryLocalInterface("jibe.sdk.client.videosharing.IVideoSourceListener");
			if ((iface != null) && (iface instanceof IVideoSourceListener)) {
				return (IVideoSourceListener) iface;
			}
			return new SourceListenerProxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
				case (IBinder.INTERFACE_TRANSACTION): {
					reply.writeString("jibe.sdk.client.videosharing.IVideoSourceListener");
					return true;
				}
				case 1: {
					data.enforceInterface("jibe.sdk.client.videosharing.IVideoSourceListener");
					// The received binder becomes an IVideoSource, either local or proxied, so the
					// listener can query the source directly.
					IVideoSource source = IVideoSource.Stub.asInterface(data.readStrongBinder());
					videoParameterChanged(source);
					reply.writeNoException();
					return true;
				}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static final class SourceListenerProxy implements IVideoSourceListener {

			private IBinder binder;

			SourceListenerProxy(IBinder binder) {
				this.binder = binder;
			}

			@Override
			public final IBinder asBinder() {
				return binder;
			}

			@Override
			public final void videoParameterChanged(IVideoSource source) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("jibe.sdk.client.videosharing.IVideoSourceListener");
					// A null source is sent as a null binder and arrives as null on the Stub.
					data.writeStrongBinder(source != null ? source.asBinder() : null);
					// Flags 0 make the call blocking, so the notifier waits until the listener's
					// callback finishes.
					binder.transact(1, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}

			}
		}
	}

	public void videoParameterChanged(IVideoSource source) throws RemoteException;
}
