/*
 * Defines the Binder contract for a video sink: nine calls to open, start, start locally, stop and
 * close it, read its local port, send codec settings, pass a VideoChunk and register a listener.
 * Stub turns each incoming transaction code back into a call on the implementing object.
 * VideoSinkProxy turns each call into a parcel sent to the remote binder. Every call is
 * synchronous: the proxy waits for the reply and rethrows any exception reported there, and the
 * stub writes writeNoException before any result.
 */
package jibe.sdk.client.videosharing;

import android.os.IBinder;

public interface IVideoSink
extends android.os.IInterface {
	public static abstract class Stub
	extends android.os.Binder
	implements IVideoSink {

		public Stub() {
			this.attachInterface(this, "jibe.sdk.client.videosharing.IVideoSink");
		}

		/**
		 * Null maps to null. A binder from this process returns its own IVideoSink directly, with
		 * no parceling, and any other binder is wrapped in a proxy.
		 */
		public static IVideoSink asInterface(android.os.IBinder iBinder) {
			if (iBinder == null) {
				return null;
			}

			android.os.IInterface iin = iBinder.queryLocalInterface("jibe.sdk.client.videosharing.IVideoSink");
			if (iin != null && iin instanceof IVideoSink) {
				return (IVideoSink) iin;
			}

			return new IVideoSink.Stub.VideoSinkProxy(iBinder);
		}

		@Override
		public android.os.IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code,
				android.os.Parcel data,
				android.os.Parcel reply,
				int flags) throws android.os.RemoteException {
			// Methods Ids
			// 1 getLocalPort
			// 2 open
			// 3 start
			// 4 startLocal
			// 5 stop
			// 6 close
			// 7 notifyVideoSettings
			// 8 videoSinkReceiveChunk
			// 9 setVideoSinkListener
			switch (code) {
			// Answers descriptor queries with the same string used by attachInterface and the
			// proxies' interface tokens.
			case INTERFACE_TRANSACTION: {
				reply.writeString("jibe.sdk.client.videosharing.IVideoSink");
				return true;
			}
			// Each case checks the interface token written by the proxy; a parcel carrying another
			// token makes enforceInterface throw.
			case TRANSACTION_getLocalPort: {
				data.enforceInterface("jibe.sdk.client.videosharing.IVideoSink");
				int _result = this.getLocalPort();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_open: {
				data.enforceInterface("jibe.sdk.client.videosharing.IVideoSink");
				this.open();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_start: {
				data.enforceInterface("jibe.sdk.client.videosharing.IVideoSink");
				this.start();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_startLocal: {
				data.enforceInterface("jibe.sdk.client.videosharing.IVideoSink");
				this.startLocal();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_stop: {
				data.enforceInterface("jibe.sdk.client.videosharing.IVideoSink");
				this.stop();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_close: {
				data.enforceInterface("jibe.sdk.client.videosharing.IVideoSink");
				this.close();
				reply.writeNoException();
				return true;
			}
			// Arguments are read in the proxy's write order: codec, width, height, orientation,
			// then frame rate.
			case TRANSACTION_notifyVideoSettings: {
				data.enforceInterface("jibe.sdk.client.videosharing.IVideoSink");
				String _arg0 = data.readString();
				int _arg1 = data.readInt();
				int _arg2 = data.readInt();
				int _arg3 = data.readInt();
				int _arg4 = data.readInt();
				this.notifyVideoSettings(_arg0, _arg1, _arg2, _arg3, _arg4);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_videoSinkReceiveChunk: {
				data.enforceInterface("jibe.sdk.client.videosharing.IVideoSink");
				VideoChunk _arg0;
				// A leading int tells whether a chunk follows: 0 means null, and any other value
				// means a VideoChunk parcel comes next.
				if (0 != data.readInt()) {
					_arg0 = VideoChunk.CREATOR.createFromParcel(data);
				} else {
					_arg0 = null;
				}
				this.videoSinkReceiveChunk(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_setVideoSinkListener: {
				data.enforceInterface("jibe.sdk.client.videosharing.IVideoSink");
				// A null strong binder becomes a null listener through asInterface.
				this.setVideoSinkListener(IVideoSinkListener.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			}
			}

			// Unknown codes fall through to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static final class VideoSinkProxy
		implements IVideoSink {
			private android.os.IBinder remote;

			VideoSinkProxy(android.os.IBinder remote) {
				this.remote = remote;
			}

			@Override
			public android.os.IBinder asBinder() {
				return remote;
			}

			@Override
			public final int getLocalPort()
			throws android.os.RemoteException {
				// Parcels come from the pool and are recycled in finally, even when transact or
				// readException throws; the result is read before recycling.
				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel reply = android.os.Parcel.obtain();

				int result;

				try {
					data.writeInterfaceToken("jibe.sdk.client.videosharing.IVideoSink");
					remote.transact(Stub.TRANSACTION_getLocalPort, data, reply, 0);
					// readException rethrows an exception the stub reported; otherwise the int
					// result follows.
					reply.readException();
					result = reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
				return result;
			}

			/**
			 * Same pattern as getLocalPort, with no result to read.
			 */
			@Override
			public final void open()
			throws android.os.RemoteException {

				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel reply = android.os.Parcel.obtain();

				try {
					data.writeInterfaceToken("jibe.sdk.client.videosharing.IVideoSink");
					remote.transact(Stub.TRANSACTION_open, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public final void start()
			throws android.os.RemoteException {

				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel reply = android.os.Parcel.obtain();

				try {
					data.writeInterfaceToken("jibe.sdk.client.videosharing.IVideoSink");
					remote.transact(Stub.TRANSACTION_start, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public final void startLocal()
			throws android.os.RemoteException {
				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel reply = android.os.Parcel.obtain();
				try {
					data.writeInterfaceToken("jibe.sdk.client.videosharing.IVideoSink");
					remote.transact(Stub.TRANSACTION_startLocal, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public final void stop()
			throws android.os.RemoteException {

				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel reply = android.os.Parcel.obtain();

				try {
					data.writeInterfaceToken("jibe.sdk.client.videosharing.IVideoSink");
					remote.transact(Stub.TRANSACTION_stop, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override 
			public final void close()
			throws android.os.RemoteException {

				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel reply = android.os.Parcel.obtain();

				try {
					data.writeInterfaceToken("jibe.sdk.client.videosharing.IVideoSink");
					remote.transact(Stub.TRANSACTION_close, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public final void notifyVideoSettings(String codec,
					int width,
					int height,
					int orientation,
					int frameRate)
					throws android.os.RemoteException {

				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel reply = android.os.Parcel.obtain();

				try {
					data.writeInterfaceToken("jibe.sdk.client.videosharing.IVideoSink");
					data.writeString(codec);
					data.writeInt(width);
					data.writeInt(height);
					data.writeInt(orientation);
					data.writeInt(frameRate);

					// Blocks until the remote notifyVideoSettings returns or reports an exception.
					remote.transact(Stub.TRANSACTION_notifyVideoSettings, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public final void videoSinkReceiveChunk(VideoChunk chunk)
			throws android.os.RemoteException {
				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel reply = android.os.Parcel.obtain();
				try {
					data.writeInterfaceToken("jibe.sdk.client.videosharing.IVideoSink");

					// Writes the same null marker the stub reads: 1 followed by the chunk's
					// fields, or just 0.
					if ((chunk != null)) {
						data.writeInt(1);
						chunk.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
					remote.transact(Stub.TRANSACTION_videoSinkReceiveChunk, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override 
			public final void setVideoSinkListener(IVideoSinkListener listener)
			throws android.os.RemoteException {
				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel reply = android.os.Parcel.obtain();
				try {
					data.writeInterfaceToken("jibe.sdk.client.videosharing.IVideoSink");
					// Only the listener's binder crosses; a null listener is sent as a null
					// binder.
					data.writeStrongBinder(((listener != null) ? (listener.asBinder()) : (null)));

					remote.transact(Stub.TRANSACTION_setVideoSinkListener, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

		}

		/**
		 * Codes run from FIRST_CALL_TRANSACTION + 0 to + 8. Stub and proxy both use these
		 * constants, so renumbering one must reach every process that talks over this interface.
		 */
		static final int TRANSACTION_getLocalPort = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_open = (IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_start = (IBinder.FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_startLocal = (IBinder.FIRST_CALL_TRANSACTION + 3);
		static final int TRANSACTION_stop = (IBinder.FIRST_CALL_TRANSACTION + 4);
		static final int TRANSACTION_close = (IBinder.FIRST_CALL_TRANSACTION + 5);
		static final int TRANSACTION_notifyVideoSettings = (IBinder.FIRST_CALL_TRANSACTION + 6);
		static final int TRANSACTION_videoSinkReceiveChunk = (IBinder.FIRST_CALL_TRANSACTION + 7);
		static final int TRANSACTION_setVideoSinkListener = (IBinder.FIRST_CALL_TRANSACTION + 8);
	}

	void open()
	throws android.os.RemoteException;

	void close() 
	throws android.os.RemoteException;

	void start()
	throws android.os.RemoteException;

	void startLocal()
	throws android.os.RemoteException;

	void stop()
	throws android.os.RemoteException;

	int getLocalPort()
	throws android.os.RemoteException;

	/**
	 * Parameters are sent in this order, and the stub reads them back by position.
	 */
	void notifyVideoSettings(String codec,
			int width,
			int height,
			int orientation,
			int frameRate)
			throws android.os.RemoteException;

	/**
	 * chunk may be null; it arrives as null on the receiving side.
	 */
	void videoSinkReceiveChunk(VideoChunk chunk)
	throws android.os.RemoteException;

	void setVideoSinkListener(IVideoSinkListener listener)
	throws android.os.RemoteException;

}
