/*
 * Carries two notifications from a video sink to a listener through Android Binder IPC: the sink's
 * render parameters changed, or a new picture is available. On the receiving side, an
 * implementation subclasses Stub, and onTransact unpacks each incoming Parcel and calls the
 * matching abstract method. On the sending side, asInterface returns either the local Stub itself
 * or a SinkListenerProxy, which writes the same calls into Parcels. Proxy and Stub must agree on
 * the descriptor string and on transaction codes 1 and 2.
 */
package jibe.sdk.client.videosharing;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IVideoSinkListener extends IInterface {

	public static abstract class Stub extends Binder implements IVideoSinkListener {

		public Stub() {
			// Registering the descriptor here lets queryLocalInterface in asInterface find this
			// object when caller and listener live in the same process.
			attachInterface(this, "jibe.sdk.client.videosharing.IVideoSinkListener");
		}

		public static IVideoSinkListener asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			// A matching local interface means the call can skip IPC entirely; any other binder is
			// wrapped in a proxy that marshals every call.
			IInterface iface = obj.queryLocalInterface("jibe.sdk.client.videosharing.IVideoSinkListener");
			if ((iface != null) && (iface instanceof IVideoSinkListener)) {
				return (IVideoSinkListener) iface;
			}
			return new SinkListenerProxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
				// Answers the framework's descriptor query without enforcing a token, because that
				// transaction carries no interface token.
				case (IBinder.INTERFACE_TRANSACTION): {
					reply.writeString("jibe.sdk.client.videosharing.IVideoSinkListener");
					return true;
				}
				case 1: {
					data.enforceInterface("jibe.sdk.client.videosharing.IVideoSinkListener");
					// Code 1 matches the proxy's videoParameterChanged; the received binder is
					// turned back into an IVideoSink by IVideoSink.Stub.asInterface before the
					// callback runs.
					IVideoSink sink = IVideoSink.Stub.asInterface(data.readStrongBinder());
					videoParameterChanged(sink);
					// Written only after the callback returns, so a RemoteException thrown by the
					// callback skips it and Binder reports the failure to the caller instead.
					reply.writeNoException();
					return true;
				}
				case 2: {
					data.enforceInterface("jibe.sdk.client.videosharing.IVideoSinkListener");
					IVideoSink sink = IVideoSink.Stub.asInterface(data.readStrongBinder());
					videoPictureAvailable(sink);
					reply.writeNoException();
					return true;
				}
			}
			// Any code other than the interface query, 1 or 2 is left to Binder's default
			// handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static final class SinkListenerProxy implements IVideoSinkListener {

			private IBinder binder;

			SinkListenerProxy(IBinder binder) {
				this.binder = binder;
			}

			@Override
			public final IBinder asBinder() {
				return binder;
			}

			@Override
			public final void videoParameterChanged(IVideoSink sink) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("jibe.sdk.client.videosharing.IVideoSinkListener");
					// A null sink is sent as a null binder, so the receiving Stub gets whatever
					// IVideoSink.Stub.asInterface makes of null.
					data.writeStrongBinder(sink != null ? sink.asBinder() : null);
					// Flags 0 make this a blocking two-way call, so reply holds the callee's
					// exception status once transact returns.
					binder.transact(1, data, reply, 0);
					reply.readException();
				} finally {
					// Both Parcels go back to the pool in finally, so a failed transact or a
					// rethrown remote exception does not leak them.
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public final void videoPictureAvailable(IVideoSink sink) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("jibe.sdk.client.videosharing.IVideoSinkListener");
					data.writeStrongBinder(sink != null ? sink.asBinder() : null);
					binder.transact(2, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}

	/**
	 * Called when the render information of the sink change
	 *
	 * @param sink
	 *            The video sink which sends notification
	 * @throws RemoteException
	 *             Binder exception
	 */
	public void videoParameterChanged(IVideoSink sink) throws RemoteException;

	/**
	 * Called when a video picture is available.
	 *
	 * @param sink
	 *            The video sink which sends notification
	 * @throws RemoteException
	 *             Binder exception
	 */
	public void videoPictureAvailable(IVideoSink sink) throws RemoteException;

}
