/*
 * Exposes a video source over Android Binder IPC, so a client can drive it (open, start, pause,
 * resume, stop, close), attach a listener and a frame handler, pull encoded samples, and query
 * codec, width, height, frame rate and orientation. The serving side subclasses Stub, and
 * onTransact maps transaction codes 1 to 14 onto the abstract methods. Clients obtain either the
 * local Stub or a SourceProxy from asInterface, and each proxy method writes the interface token,
 * sends its fixed code, then reads the status and any result. The code numbers and the reply
 * layout on both sides must stay in step.
 */
package jibe.sdk.client.videosharing;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface IVideoSource extends IInterface {

	public static abstract class Stub extends Binder implements IVideoSource {

		public Stub() {
			// Attaching the descriptor is what lets asInterface return this object directly to
			// callers in the same process.
			attachInterface(this, "jibe.sdk.client.videosharing.IVideoSource");
		}

		/**
		 * A null binder yields null rather than a proxy, so callers must check before use.
		 */
		public static IVideoSource asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			// When a local implementation is found, its methods run directly on the caller's
			// thread with no Parcel copying.
			IInterface iface = obj.queryLocalInterface("jibe.sdk.client.videosharing.IVideoSource");
			if ((iface != null) && (iface instanceof IVideoSource)) {
				return (IVideoSource) iface;
			}
			return new SourceProxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
				// Replies with the descriptor alone, since this framework query carries no token
				// to enforce.
				case (IBinder.INTERFACE_TRANSACTION): {
					reply.writeString("jibe.sdk.client.videosharing.IVideoSource");
					return true;
				}
				case 1: {
					// enforceInterface rejects a Parcel whose token is not this descriptor, so a
					// binder sent to the wrong interface fails before open runs.
					data.enforceInterface("jibe.sdk.client.videosharing.IVideoSource");
					open();
					reply.writeNoException();
					return true;
				}
				case 2: {
					data.enforceInterface("jibe.sdk.client.videosharing.IVideoSource");
					close();
					reply.writeNoException();
					return true;
				}
				case 3: {
					data.enforceInterface("jibe.sdk.client.videosharing.IVideoSource");
					start();
					reply.writeNoException();
					return true;
				}
				case 4: {
					data.enforceInterface("jibe.sdk.client.videosharing.IVideoSource");
					stop();
					reply.writeNoException();
					return true;
				}
				case 5: {
					data.enforceInterface("jibe.sdk.client.videosharing.IVideoSource");
					pause();
					reply.writeNoException();
					return true;
				}
				case 6: {
					data.enforceInterface("jibe.sdk.client.videosharing.IVideoSource");
					resume();
					reply.writeNoException();
					return true;
				}
				case 7: {
					data.enforceInterface("jibe.sdk.client.videosharing.IVideoSource");
					// The listener arrives as a raw binder and is wrapped by
					// IVideoSourceListener.Stub.asInterface, which returns null for a null binder,
					// so a client can send null here.
					IVideoSourceListener srcListener = IVideoSourceListener.Stub.asInterface(data.readStrongBinder());
					setVideoSourceListener(srcListener);
					reply.writeNoException();
					return true;
				}
				case 8: {
					data.enforceInterface("jibe.sdk.client.videosharing.IVideoSource");
					// The handler binder is converted by IBufferHandler.Stub.asInterface before
					// being passed on; a null from the client reaches setFrameHandler as whatever
					// that conversion gives for null.
					IBufferHandler handler = IBufferHandler.Stub.asInterface(data.readStrongBinder());
					setFrameHandler(handler);
					reply.writeNoException();
					return true;
				}
				case 9: {
					data.enforceInterface("jibe.sdk.client.videosharing.IVideoSource");
					// The reply starts with a presence flag: 1 followed by the chunk's fields, or
					// just 0 when readSample returns null. SourceProxy.readSample reads the same
					// layout.
					VideoChunk chunk = readSample();
					reply.writeNoException();
					if (chunk != null) {
						reply.writeInt(1);
						// PARCELABLE_WRITE_RETURN_VALUE marks the chunk as a return value;
						// VideoChunk's writeToParcel ignores its flags argument.
						chunk.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					} else {
						reply.writeInt(0);
					}
					return true;
				}
				case 10: {
					data.enforceInterface("jibe.sdk.client.videosharing.IVideoSource");
					String codec = getCodec();
					reply.writeNoException();
					// writeString accepts null, so a null codec reaches the client as null.
					reply.writeString(codec);
					return true;
				}
				case 11: {
					data.enforceInterface("jibe.sdk.client.videosharing.IVideoSource");
					int width = getWidth();
					reply.writeNoException();
					reply.writeInt(width);
					return true;
				}
				case 12: {
					data.enforceInterface("jibe.sdk.client.videosharing.IVideoSource");
					int height = getHeight();
					reply.writeNoException();
					reply.writeInt(height);
					return true;
				}
				case 13: {
					data.enforceInterface("jibe.sdk.client.videosharing.IVideoSource");
					int frameRate = getFrameRate();
					reply.writeNoException();
					reply.writeInt(frameRate);
					return true;
				}
				case 14: {
					data.enforceInterface("jibe.sdk.client.videosharing.IVideoSource");
					// The orientation crosses as a plain int whose meaning is left to the
					// implementation; it is not converted to VideoOrientation here.
					int orientation = getOrientation();
					reply.writeNoException();
					reply.writeInt(orientation);
					return true;
				}
			}
			// Codes outside 1 to 14 and the interface query are left to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static final class SourceProxy implements IVideoSource {

			private IBinder binder;

			SourceProxy(IBinder binder) {
				this.binder = binder;
			}

			@Override
			public final IBinder asBinder() {
				return binder;
			}

			@Override
			public final void open() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("jibe.sdk.client.videosharing.IVideoSource");
					// Flags 0 make the call two-way, so it blocks until the remote open returns
					// and readException can rethrow any failure it reported.
					binder.transact(1, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}

			}

			@Override
			public final void close() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("jibe.sdk.client.videosharing.IVideoSource");
					binder.transact(2, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}

			}

			@Override
			public final void start() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("jibe.sdk.client.videosharing.IVideoSource");
					binder.transact(3, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}

			}

			@Override
			public final void stop() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("jibe.sdk.client.videosharing.IVideoSource");
					binder.transact(4, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}

			}

			@Override
			public final void pause() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("jibe.sdk.client.videosharing.IVideoSource");
					binder.transact(5, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}

			}

			@Override
			public final void resume() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("jibe.sdk.client.videosharing.IVideoSource");
					binder.transact(6, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}

			}

			@Override
			public final void setVideoSourceListener(IVideoSourceListener listener) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("jibe.sdk.client.videosharing.IVideoSource");
					// Sending the listener's binder lets the remote side call back into this
					// process; a null listener travels as a null binder.
					data.writeStrongBinder(listener != null ? listener.asBinder() : null);
					binder.transact(7, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public final void setFrameHandler(IBufferHandler handler) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("jibe.sdk.client.videosharing.IVideoSource");
					// Same pattern as the listener: the handler's binder goes across so the source
					// can reach the handler remotely.
					data.writeStrongBinder(handler != null ? handler.asBinder() : null);
					binder.transact(8, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public final VideoChunk readSample() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				// Stays null when the reply flag is 0, which is how "no sample" is told apart from
				// an empty chunk.
				VideoChunk sample = null;
				try {
					data.writeInterfaceToken("jibe.sdk.client.videosharing.IVideoSource");
					binder.transact(9, data, reply, 0);
					reply.readException();
					// The flag must be read before the chunk fields, in the same order the Stub
					// wrote them in case 9, or the Parcel would be misread.
					if (0 != reply.readInt()) {
						// CREATOR rebuilds the chunk by reading the timestamp, then the length,
						// then the bytes.
						sample = VideoChunk.CREATOR.createFromParcel(reply);
					}
				} finally {
					reply.recycle();
					data.recycle();
				}
				return sample;
			}

			@Override
			public final String getCodec() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("jibe.sdk.client.videosharing.IVideoSource");
					binder.transact(10, data, reply, 0);
					reply.readException();
					// The value is read before the finally block recycles the reply; reading after
					// recycle would not be valid.
					String v = reply.readString();
					return v;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public final int getWidth() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("jibe.sdk.client.videosharing.IVideoSource");
					binder.transact(11, data, reply, 0);
					reply.readException();
					// Width, height, frame rate and orientation all come back as a single int
					// after the exception status, using codes 11 to 14 in that order.
					int v = reply.readInt();
					return v;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public final int getHeight() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("jibe.sdk.client.videosharing.IVideoSource");
					binder.transact(12, data, reply, 0);
					reply.readException();
					int v = reply.readInt();
					return v;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public final int getFrameRate() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("jibe.sdk.client.videosharing.IVideoSource");
					binder.transact(13, data, reply, 0);
					reply.readException();
					int v = reply.readInt();
					return v;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public final int getOrientation() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("jibe.sdk.client.videosharing.IVideoSource");
					binder.transact(14, data, reply, 0);
					reply.readException();
					int v = reply.readInt();
					return v;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}

	/**
	 * On a Stub these run on a Binder thread when called remotely, or on the caller's own thread
	 * when asInterface found a local object.
	 */
	public void open() throws RemoteException;

	public void close() throws RemoteException;

	public void start() throws RemoteException;

	public void stop() throws RemoteException;

	public void pause() throws RemoteException;

	public void resume() throws RemoteException;

	/**
	 * Passing null is allowed by both proxy and Stub.
	 */
	public void setVideoSourceListener(IVideoSourceListener listener) throws RemoteException;

	public void setFrameHandler(IBufferHandler handler) throws RemoteException;

	/**
	 * Returns null when the source has no sample to give; the Stub encodes that case as a 0 flag
	 * in the reply.
	 */
	public VideoChunk readSample() throws RemoteException;

	public String getCodec() throws RemoteException;

	public int getWidth() throws RemoteException;

	public int getHeight() throws RemoteException;

	/**
	 * Meaning and units of the int are set by the implementation; neither Stub nor proxy alters
	 * the value.
	 */
	public int getFrameRate() throws RemoteException;

	public int getOrientation() throws RemoteException;
}
