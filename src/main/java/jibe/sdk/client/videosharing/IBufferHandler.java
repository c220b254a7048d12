/*
 * Declares a one-method Binder interface that carries encoded video bytes, with an offset, length,
 * timestamp and last-fragment flag, between processes. Stub receives transaction 1 and reads the
 * fields in the order the proxy writes them before calling write. asInterface returns the local
 * object when the binder lives in the same process and otherwise wraps it in BufferHandlerProxy.
 */
package jibe.sdk.client.videosharing;

import android.os.IBinder;

public interface IBufferHandler 
extends android.os.IInterface {
	abstract class Stub 
	extends android.os.Binder
	implements IBufferHandler {

		public Stub() {
			this.attachInterface(this, "jibe.sdk.client.videosharing.IBufferHandler");
		}

		public static IBufferHandler asInterface(android.os.IBinder obj) {
			if ((obj == null)) {
				return null;
			}

			android.os.IInterface iin = obj.queryLocalInterface("jibe.sdk.client.videosharing.IBufferHandler");
			if (((iin != null) && (iin instanceof IBufferHandler))) {
				return ((IBufferHandler) iin);
			}

			return (new IBufferHandler.Stub.BufferHandlerProxy(obj));
		}

		@Override
		public android.os.IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code,
				android.os.Parcel data,
				android.os.Parcel reply,
				int flags)
				throws android.os.RemoteException {
			// Methods Ids
			// 1 write
			switch (code) {
			case INTERFACE_TRANSACTION:
				reply.writeString("jibe.sdk.client.videosharing.IBufferHandler");
				return true;
			// TRANSACTION_write is FIRST_CALL_TRANSACTION + 0, which equals 1, so this case
			// handles it. No reply is written because the proxy sends one-way.
			case 1: {
				data.enforceInterface("jibe.sdk.client.videosharing.IBufferHandler");
				byte[] _arg0 = data.createByteArray();
				int _arg1 = data.readInt();
				int _arg2 = data.readInt();
				long _arg3 = data.readLong();
				boolean _arg4;
				_arg4 = (0 != data.readInt());
				this.write(_arg0, _arg1, _arg2, _arg3, _arg4);
				return true;
			}
			}

			return super.onTransact(code, data, reply, flags);
		}

		private static final class BufferHandlerProxy
		implements IBufferHandler {

			private android.os.IBinder remote;

			BufferHandlerProxy(android.os.IBinder remote) {
				this.remote = remote;
			}

			@Override
			public android.os.IBinder asBinder() {
				return remote;
			}

			@Override
			public final void write(byte[] chunk,
					int offset,
					int len,
					long timestamp,
					boolean isLastFragment)
					throws android.os.RemoteException {

				android.os.Parcel data = android.os.Parcel.obtain();

				try {
					data.writeInterfaceToken("jibe.sdk.client.videosharing.IBufferHandler");
					// The whole array is sent along with offset and len, so the receiver gets
					// every byte, not just the range.
					data.writeByteArray(chunk);
					data.writeInt(offset);
					data.writeInt(len);
					data.writeLong(timestamp);
					data.writeInt((isLastFragment) ? (1) : (0));

					// With FLAG_ONEWAY and a null reply, the call returns without waiting, and
					// exceptions thrown by the receiver do not reach this caller.
					remote.transact(Stub.TRANSACTION_write, data, null, android.os.IBinder.FLAG_ONEWAY);

				} finally {
					data.recycle();
				}
			}

		}

		static final int TRANSACTION_write = (IBinder.FIRST_CALL_TRANSACTION + 0);

	}

	public void write(byte[]  chunk, int offset, int len, long timestamp, boolean isLastFragment)
	throws android.os.RemoteException;
}
