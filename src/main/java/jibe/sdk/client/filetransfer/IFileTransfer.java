/*
 * Defines the binder contract for file transfer and image sharing, with both the service side
 * (Stub) and the caller side (FileTransferProxy). A caller obtains an IFileTransfer through
 * Stub.asInterface, which returns the object itself in the same process or a proxy otherwise. The
 * proxy writes the interface token and the arguments into a Parcel and sends it under a
 * transaction code. Stub.onTransact checks the token, reads the arguments in the same order, calls
 * the implementation and writes back an exception header followed by the return value. The proxy
 * writes and the stub reads in the same field order, so a change on one side must be made on the
 * other.
 */
package jibe.sdk.client.filetransfer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The engine's file transfer service: file transfers and image shares between users.
 * Options are passed by their {@link FileTransferOption} name.
 */
public interface IFileTransfer extends IInterface {

	/**
	 * Over the proxy, this call and each of the other calls that return a
	 * FileTransferServiceResult yield null when the service answers with a zero presence flag.
	 */
	FileTransferServiceResult sendFileTransferRequest(int communityId, String remoteUserId, String filePath) throws RemoteException;

	FileTransferServiceResult sendImageSharingRequest(int imageCategory, String remoteUserId, String filePath) throws RemoteException;

	FileTransferServiceResult sendImageSharingRequestWithInfo(int imageCategory, String remoteUserId, FileTransferInfo fileInfo) throws RemoteException;

	FileTransferServiceResult acceptFileTransferRequest(long sessionId) throws RemoteException;

	FileTransferServiceResult rejectFileTransferRequest(long sessionId) throws RemoteException;

	FileTransferServiceResult cancelFileTransfer(long sessionId) throws RemoteException;

	/**
	 * Over the proxy the array comes from Parcel.createLongArray, so a null array written by the
	 * service arrives as null rather than as an empty array.
	 */
	long[] getActiveFileTransferSessions() throws RemoteException;

	long[] getActiveImageSharingSessions() throws RemoteException;

	String getFileTransferOption(int communityId, String option) throws RemoteException;

	void setFileTransferOption(int communityId, String option, String value) throws RemoteException;

	public static abstract class Stub extends Binder implements IFileTransfer {
		/**
		 * The proxy writes this token at the start of each request and onTransact checks it with
		 * enforceInterface; asInterface also uses it to look up an in-process implementation.
		 */
		public static final java.lang.String DESCRIPTOR = "jibe.sdk.client.filetransfer.IFileTransfer";
		/**
		 * The codes run from FIRST_CALL_TRANSACTION upward, one for each method. Client and
		 * service must use the same numbers, because onTransact picks the method by code alone.
		 */
		static final int TRANSACTION_sendFileTransferRequest = IBinder.FIRST_CALL_TRANSACTION + 0;
		static final int TRANSACTION_sendImageSharingRequest = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_sendImageSharingRequestWithInfo = IBinder.FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_acceptFileTransferRequest = IBinder.FIRST_CALL_TRANSACTION + 3;
		static final int TRANSACTION_rejectFileTransferRequest = IBinder.FIRST_CALL_TRANSACTION + 4;
		static final int TRANSACTION_cancelFileTransfer = IBinder.FIRST_CALL_TRANSACTION + 5;
		static final int TRANSACTION_getActiveFileTransferSessions = IBinder.FIRST_CALL_TRANSACTION + 6;
		static final int TRANSACTION_getActiveImageSharingSessions = IBinder.FIRST_CALL_TRANSACTION + 7;
		static final int TRANSACTION_getFileTransferOption = IBinder.FIRST_CALL_TRANSACTION + 8;
		static final int TRANSACTION_setFileTransferOption = IBinder.FIRST_CALL_TRANSACTION + 9;

		public Stub() {
			// Registering this object under DESCRIPTOR lets queryLocalInterface return it, so
			// callers in the same process skip parceling entirely.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Returns null for a null binder. Otherwise it returns the local implementation if the
		 * binder lives in this process, and wraps a remote binder in a new FileTransferProxy.
		 */
		public static IFileTransfer asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}
			IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
			if ((iInterface != null) && (iInterface instanceof IFileTransfer)) {
				return (IFileTransfer) iInterface;
			}
			return new FileTransferProxy(binder);
		}

		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			// Only the cases that break out of the switch set this; the cases that return early
			// write their own reply.
			FileTransferServiceResult result;
			switch (code) {
			// Answers the framework's descriptor query without the token check.
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_sendFileTransferRequest:
				// Fails the call if the request does not start with DESCRIPTOR as written by
				// request().
				data.enforceInterface(DESCRIPTOR);
				// Java evaluates arguments left to right, so the reads follow the proxy's write
				// order: the int, then the remote user id, then the file path.
				result = sendFileTransferRequest(data.readInt(), data.readString(), data.readString());
				break;
			case TRANSACTION_sendImageSharingRequest:
				data.enforceInterface(DESCRIPTOR);
				result = sendImageSharingRequest(data.readInt(), data.readString(), data.readString());
				break;
			case TRANSACTION_sendImageSharingRequestWithInfo:
				data.enforceInterface(DESCRIPTOR);
				result = sendImageSharingRequestWithInfo(data.readInt(), data.readString(),
						data.readInt() != 0 ? FileTransferInfo.CREATOR.createFromParcel(data) : null);
				break;
			case TRANSACTION_acceptFileTransferRequest:
				data.enforceInterface(DESCRIPTOR);
				result = acceptFileTransferRequest(data.readLong());
				break;
			case TRANSACTION_rejectFileTransferRequest:
				data.enforceInterface(DESCRIPTOR);
				result = rejectFileTransferRequest(data.readLong());
				break;
			case TRANSACTION_cancelFileTransfer:
				data.enforceInterface(DESCRIPTOR);
				result = cancelFileTransfer(data.readLong());
				break;
			case TRANSACTION_getActiveFileTransferSessions:
				data.enforceInterface(DESCRIPTOR);
				long[] transfers = getActiveFileTransferSessions();
				// The exception header must come before the payload, because the proxy's
				// readException consumes it first.
				reply.writeNoException();
				reply.writeLongArray(transfers);
				return true;
			case TRANSACTION_getActiveImageSharingSessions:
				data.enforceInterface(DESCRIPTOR);
				long[] shares = getActiveImageSharingSessions();
				reply.writeNoException();
				reply.writeLongArray(shares);
				return true;
			case TRANSACTION_getFileTransferOption:
				data.enforceInterface(DESCRIPTOR);
				String value = getFileTransferOption(data.readInt(), data.readString());
				reply.writeNoException();
				reply.writeString(value);
				return true;
			case TRANSACTION_setFileTransferOption:
				data.enforceInterface(DESCRIPTOR);
				setFileTransferOption(data.readInt(), data.readString(), data.readString());
				reply.writeNoException();
				return true;
			default:
				// Unknown codes go to Binder's default handling.
				return super.onTransact(code, data, reply, flags);
			}
			// every call that breaks out of the switch answers a result, sent with a presence flag
			reply.writeNoException();
			// The flag lets a null result cross the binder. For example, a non-null result is
			// written as 1, then its code, description and session id; a null result is written as
			// 0 alone.
			if (result != null) {
				reply.writeInt(1);
				result.writeToParcel(reply, 0);
			} else {
				reply.writeInt(0);
			}
			return true;
		}

		static final class FileTransferProxy implements IFileTransfer {
			private IBinder remote;

			FileTransferProxy(IBinder binder) {
				this.remote = binder;
			}

			public final IBinder asBinder() {
				return this.remote;
			}

			/**
			 * Sends the request and hands the reply to the caller, who must recycle it. The
			 * request parcel is always recycled here. On a RemoteException the reply is recycled
			 * before the exception is rethrown.
			 */
			private Parcel call(int transaction, Parcel data) throws RemoteException {
				Parcel reply = Parcel.obtain();
				try {
					this.remote.transact(transaction, data, reply, 0);
					// Rethrows an exception that the service recorded in the reply header.
					reply.readException();
					return reply;
				} catch (RemoteException e) {
					reply.recycle();
					throw e;
				} finally {
					data.recycle();
				}
			}

			/**
			 * Every request starts with the interface token that onTransact enforces.
			 */
			private static Parcel request() {
				Parcel data = Parcel.obtain();
				data.writeInterfaceToken(DESCRIPTOR);
				return data;
			}

			/**
			 * Reads the presence flag and, when it is nonzero, the result, then recycles the
			 * reply. This closes the ownership that call() handed over.
			 */
			private static FileTransferServiceResult result(Parcel reply) {
				try {
					return reply.readInt() != 0 ? FileTransferServiceResult.CREATOR.createFromParcel(reply) : null;
				} finally {
					reply.recycle();
				}
			}

			/**
			 * Both send transactions share this layout: an int (the community id or the image
			 * category), the remote user id, then the file path.
			 */
			private FileTransferServiceResult send(int transaction, int category, String remoteUserId, String filePath) throws RemoteException {
				Parcel data = request();
				data.writeInt(category);
				data.writeString(remoteUserId);
				data.writeString(filePath);
				return result(call(transaction, data));
			}

			/**
			 * Accept, reject and cancel differ only in their transaction code; each sends the
			 * session id as a long.
			 */
			private FileTransferServiceResult onSession(int transaction, long sessionId) throws RemoteException {
				Parcel data = request();
				data.writeLong(sessionId);
				return result(call(transaction, data));
			}

			/**
			 * The request carries only the token; the reply is recycled whether or not reading the
			 * array succeeds.
			 */
			private long[] sessions(int transaction) throws RemoteException {
				Parcel reply = call(transaction, request());
				try {
					return reply.createLongArray();
				} finally {
					reply.recycle();
				}
			}

			public final FileTransferServiceResult sendFileTransferRequest(int communityId, String remoteUserId, String filePath) throws RemoteException {
				return send(TRANSACTION_sendFileTransferRequest, communityId, remoteUserId, filePath);
			}

			public final FileTransferServiceResult sendImageSharingRequest(int imageCategory, String remoteUserId, String filePath) throws RemoteException {
				return send(TRANSACTION_sendImageSharingRequest, imageCategory, remoteUserId, filePath);
			}

			/**
			 * Uses the same presence-flag layout that onTransact expects, so a null fileInfo is
			 * sent as a single 0.
			 */
			public final FileTransferServiceResult sendImageSharingRequestWithInfo(int imageCategory, String remoteUserId, FileTransferInfo fileInfo) throws RemoteException {
				Parcel data = request();
				data.writeInt(imageCategory);
				data.writeString(remoteUserId);
				if (fileInfo != null) {
					data.writeInt(1);
					fileInfo.writeToParcel(data, 0);
				} else {
					data.writeInt(0);
				}
				return result(call(TRANSACTION_sendImageSharingRequestWithInfo, data));
			}

			public final FileTransferServiceResult acceptFileTransferRequest(long sessionId) throws RemoteException {
				return onSession(TRANSACTION_acceptFileTransferRequest, sessionId);
			}

			public final FileTransferServiceResult rejectFileTransferRequest(long sessionId) throws RemoteException {
				return onSession(TRANSACTION_rejectFileTransferRequest, sessionId);
			}

			public final FileTransferServiceResult cancelFileTransfer(long sessionId) throws RemoteException {
				return onSession(TRANSACTION_cancelFileTransfer, sessionId);
			}

			public final long[] getActiveFileTransferSessions() throws RemoteException {
				return sessions(TRANSACTION_getActiveFileTransferSessions);
			}

			public final long[] getActiveImageSharingSessions() throws RemoteException {
				return sessions(TRANSACTION_getActiveImageSharingSessions);
			}

			/**
			 * The reply after the header is a single string, which may be null.
			 */
			public final String getFileTransferOption(int communityId, String option) throws RemoteException {
				Parcel data = request();
				data.writeInt(communityId);
				data.writeString(option);
				Parcel reply = call(TRANSACTION_getFileTransferOption, data);
				try {
					return reply.readString();
				} finally {
					reply.recycle();
				}
			}

			public final void setFileTransferOption(int communityId, String option, String value) throws RemoteException {
				Parcel data = request();
				data.writeInt(communityId);
				data.writeString(option);
				data.writeString(value);
				// The reply holds only the exception header, so it is recycled at once after
				// call() has checked it.
				call(TRANSACTION_setFileTransferOption, data).recycle();
			}
		}
	}
}
