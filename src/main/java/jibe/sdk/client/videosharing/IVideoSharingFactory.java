/*
 * Defines the binder contract that lets a client authenticate and then obtain a video sharing
 * service across processes. A caller wraps a binder with Stub.asInterface, which yields the
 * in-process object directly or a VideoSharingFactoryProxy. The proxy packs each call's arguments
 * into a Parcel behind the interface token, and the service-side Stub.onTransact unpacks them in
 * the same order and invokes the abstract methods. Both sides dispatch on the transaction code
 * constants at the end of Stub.
 */
package jibe.sdk.client.videosharing;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import jibe.sdk.client.authentication.IAuthenticationListener;

/**
 * Video sharing service factory interface. The main task is to authenticate and create a video sharing service.
 */
public interface IVideoSharingFactory extends IInterface {
    /**
     * Starts authentication procedure.
     * 
     * @param imeiToken The authentication token
     * @param authListener The listener for authentication results
     * @throws RemoteException
     */
    public void startAuthentication(String imeiToken, IAuthenticationListener authListener)
            throws RemoteException;

    /**
     * Gets an interface of a video sharing service.
     * 
     * @param username The local username
     * @param password The password
     * @return IVideoSharing interface
     * @throws RemoteException
     */
    public IVideoSharing getService(String username, String password) throws RemoteException;

    /**
     * Binder stub implementing the IVideoSharingFactory interface
     */
    abstract class Stub extends android.os.Binder implements IVideoSharingFactory {
        /**
         * The constructor of the stub
         */
        public Stub() {
            // Registers this object under the interface token so queryLocalInterface on the same
            // binder returns it, letting same-process callers skip parceling.
            this.attachInterface(Stub.this, "jibe.sdk.client.videosharing.IVideoSharingFactory");
        }

        /**
         * Returns an IVideoSharingFactory for the given binder, local or proxied.
         * 
         * @param obj The binder
         * @return An IVideoSharingFactory, or null if the binder is null
         */
        public static IVideoSharingFactory asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A non-null match means the binder lives in this process; a null or mismatched result
            // means it is remote and must be proxied.
            final IInterface iin = obj
                    .queryLocalInterface("jibe.sdk.client.videosharing.IVideoSharingFactory");
            if (iin != null && iin instanceof IVideoSharingFactory) {
                return (IVideoSharingFactory)iin;
            }
            return new VideoSharingFactoryProxy(obj);
        }

        /**
         * Returns a VideoSharingFactory binder
         */
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString("jibe.sdk.client.videosharing.IVideoSharingFactory");
                    return true;
                }

                // Reads the two strings in the order the proxy wrote them, username then password;
                // a swapped order would pass the password as the username.
                case TRANSACTION_GET_SERVICE: {
                    data.enforceInterface("jibe.sdk.client.videosharing.IVideoSharingFactory");
                    final String _username = data.readString();
                    final String _password = data.readString();
                    final IVideoSharing _result = this.getService(_username, _password);
                    reply.writeNoException();
                    // Sends the service's binder rather than the object itself; a null service
                    // becomes a null binder, which asInterface on the client side turns back into
                    // null.
                    reply.writeStrongBinder((_result != null ? _result.asBinder() : null));
                    return true;
                }

                case TRANSACTION_START_AUTHENTICATION: {
                    data.enforceInterface("jibe.sdk.client.videosharing.IVideoSharingFactory");
                    final String _imei = data.readString();
                    // Wraps the caller's listener binder so the service can call back into the
                    // client's process; a null binder yields a null listener.
                    final IAuthenticationListener _authListener = jibe.sdk.client.authentication.IAuthenticationListener.Stub
                            .asInterface(data.readStrongBinder());
                    this.startAuthentication(_imei, _authListener);
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes fall through to Binder, which handles the framework's standard
            // transactions and returns false for the rest.
            return super.onTransact(code, data, reply, flags);
        }

        static final class VideoSharingFactoryProxy implements IVideoSharingFactory {
            /** Binder */
            private IBinder mRemote;

            /**
             * Factory proxy
             * @param remote A binder
             */
            VideoSharingFactoryProxy(IBinder remote) {
                this.mRemote = remote;
            }

            /**
             * Factory proxy
             * @return A binder
             */
            public final IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public final IVideoSharing getService(String username, String password)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IVideoSharing _result;
                try {
                    // The token must come first because the service's enforceInterface checks it
                    // before reading any argument.
                    _data.writeInterfaceToken("jibe.sdk.client.videosharing.IVideoSharingFactory");
                    _data.writeString(username);
                    _data.writeString(password);
                    this.mRemote.transact(TRANSACTION_GET_SERVICE, _data, _reply, 0);
                    // Rethrows any exception the service side recorded in place of
                    // writeNoException, before the result is read.
                    _reply.readException();
                    // Converts the returned binder into an IVideoSharing, either the local object
                    // or a new VideoSharingProxy, by the same rule as asInterface above.
                    _result = IVideoSharing.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    // Both parcels come from a shared pool and are returned here even when
                    // transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public final void startAuthentication(String imeiToken,
                    IAuthenticationListener authListener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("jibe.sdk.client.videosharing.IVideoSharingFactory");
                    _data.writeString(imeiToken);
                    _data.writeStrongBinder((authListener != null ? authListener.asBinder() : null));
                    this.mRemote.transact(TRANSACTION_START_AUTHENTICATION, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /** Factory transactions */
        static final int TRANSACTION_GET_SERVICE = IBinder.FIRST_CALL_TRANSACTION + 0;
        /**
         * Codes are numbered by transaction, not by declaration order in the interface; proxy and
         * stub both use these constants, so a code changed on only one side would route calls to
         * the wrong method.
         */
        static final int TRANSACTION_START_AUTHENTICATION = IBinder.FIRST_CALL_TRANSACTION + 1;
    }
}
