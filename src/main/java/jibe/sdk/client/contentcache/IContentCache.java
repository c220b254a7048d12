/*
 * Android Binder interface for the content cache service, in the standard AIDL stub and proxy
 * form. The client's Proxy packs each call's arguments into a Parcel, sends it with a transaction
 * code and reads the reply. The service extends Stub, whose onTransact unpacks the same arguments
 * in the same order and calls the matching method. Both sides share DESCRIPTOR and the
 * TRANSACTION_ codes, so changing a code, an argument order or a type on one side alone breaks
 * calls across processes. asInterface decides whether callers get the local object or a Proxy.
 */
package jibe.sdk.client.contentcache;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IContentCache extends IInterface {
    void clearCache() throws RemoteException;

    /**
     * cacheContent crosses the binder as an int, 1 for true and 0 for false.
     */
    void getContent(String url, boolean cacheContent, int priority) throws RemoteException;

    void registerCallback(String url, int clientIdentity) throws RemoteException;

    void unregisterCallback(String url, int clientIdentity) throws RemoteException;

    boolean setNoOfRequests(int threadCount) throws RemoteException;

    int getRemainingRequestCount() throws RemoteException;

    void cancelRequest(String url) throws RemoteException;

    void cancelAll(int priority) throws RemoteException;

    static abstract class Stub extends Binder implements IContentCache {
        /**
         * Written as the interface token by every Proxy call and checked by enforceInterface in
         * onTransact, so both sides must use this exact string.
         */
        private static final String DESCRIPTOR = "jibe.sdk.client.contentcache.IContentCache";
        /**
         * Codes run from FIRST_CALL_TRANSACTION plus 0 to plus 7, one per method; they are
         * declared out of numeric order, and each must stay unique and identical for Stub and
         * Proxy.
         */
        static final int            TRANSACTION_clearCache = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_cancelAll = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_cancelRequest = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_getContent = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getRemainingRequestCount = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_setNoOfRequests = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_unregisterCallback = IBinder.FIRST_CALL_TRANSACTION + 3;

        /** Construct the stub at attach it to the interface. */
        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
            // finds it within the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Cast an IBinder object into an jibe.sdk.client.contentcache.IContentCache interface, generating a proxy if needed.
         */
        public static IContentCache asInterface(IBinder obj) {
            // A null binder yields null rather than a Proxy.
            if ((obj == null)) {
                return null;
            }
            // Inside the service's own process the binder is the Stub itself, so calls go to it
            // directly without parceling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IContentCache))) {
                return ((IContentCache) iin);
            }
            // Otherwise the binder belongs to another process, so every call is wrapped in a Proxy
            // that transacts across it.
            return new Proxy(obj);
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query with the interface name.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_clearCache: {
                    // enforceInterface throws when the parcel's token is not DESCRIPTOR, before
                    // any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    // clearCache takes no arguments, so only the token is checked before the call.
                    this.clearCache();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getContent: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    // Decodes the boolean that Proxy.getContent wrote as 1 or 0; any nonzero int
                    // reads as true.
                    boolean _arg1 = ( 0 != data.readInt());
                    int _arg2;
                    _arg2 = data.readInt();
                    this.getContent(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    int _arg1;
                    _arg1 = data.readInt();
                    this.registerCallback(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    int _arg1;
                    _arg1 = data.readInt();
                    this.unregisterCallback(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setNoOfRequests: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    boolean _result = this.setNoOfRequests(_arg0);
                    reply.writeNoException();
                    // writeNoException must come before the result so that the Proxy's
                    // readException consumes its header before readInt; the boolean goes back as 1
                    // or 0.
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_getRemainingRequestCount: {
                    data.enforceInterface(DESCRIPTOR);
                    // The int result is written after the no-exception header, the order
                    // Proxy.getRemainingRequestCount reads it in.
                    int _result = this.getRemainingRequestCount();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_cancelRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    this.cancelRequest(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_cancelAll: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.cancelAll(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not handled above fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        static final class Proxy implements IContentCache {
            /**
             * The remote binder every call transacts on; asBinder returns it.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            public void cancelAll(int priority) throws RemoteException {
                // Both parcels come from Android's pool and go back through recycle in the finally
                // block, even when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(priority);
                    // Flags 0 makes the call synchronous: transact blocks until the Stub has
                    // written its reply.
                    mRemote.transact(TRANSACTION_cancelAll, _data, _reply, 0);
                    // Rethrows an exception the service reported in its reply instead of letting
                    // it pass unseen.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void cancelRequest(java.lang.String getContentRequestId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(getContentRequestId);
                    mRemote.transact(TRANSACTION_cancelRequest, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void clearCache() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_clearCache, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public int getRemainingRequestCount() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getRemainingRequestCount, _data, _reply, 0);
                    _reply.readException();
                    // The count is read only after readException has confirmed no remote error,
                    // and is returned once the parcels are recycled.
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public void getContent(java.lang.String getContentRequestId, boolean data, int priority)
                throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(getContentRequestId);
                    // The boolean travels as an int, since onTransact reads it back with readInt.
                    _data.writeInt(((data) ? (1) : (0)));
                    _data.writeInt(priority);
                    mRemote.transact(TRANSACTION_getContent, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void registerCallback(java.lang.String url, int clientIdentity)
                throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // url then clientIdentity, the order onTransact reads them in for
                    // TRANSACTION_registerCallback.
                    _data.writeString(url);
                    _data.writeInt(clientIdentity);
                    mRemote.transact(TRANSACTION_registerCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public boolean setNoOfRequests(int threadCount) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(threadCount);
                    mRemote.transact(TRANSACTION_setNoOfRequests, _data, _reply, 0);
                    _reply.readException();
                    // Any nonzero reply int counts as true, matching the 1 or 0 that onTransact
                    // writes.
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public void unregisterCallback(java.lang.String url, int clientIdentity)
                throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Written in the order TRANSACTION_unregisterCallback reads them back: url
                    // first, then clientIdentity.
                    _data.writeString(url);
                    _data.writeInt(clientIdentity);
                    mRemote.transact(TRANSACTION_unregisterCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
