/*
 * Defines a Binder interface for getting an IChatSession and starting authentication, with a Stub
 * that unpacks incoming calls and a Proxy that packs outgoing ones. A caller passes an IBinder to
 * asInterface and gets the local object when one is registered in the same process, or a Proxy
 * otherwise. The Proxy writes the interface token and arguments, transacts, then reads the reply.
 * Stub.onTransact checks the token, reads the arguments in the same order, calls the
 * implementation and writes the result. Both sides must agree on transaction codes and argument
 * order.
 */
package jibe.sdk.client.chatsession;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import jibe.sdk.client.authentication.IAuthenticationListener;

/**
 * Factory interface for Jibe chat session services.
 * 
 */
public interface IChatSessionFactory extends IInterface {
    /**
     * Gets the Jibe Chat Session.
     * 
     * @return IChatSession
     * @throws RemoteException remote exception
     */
    public IChatSession getService(String userName, String sessionId) throws RemoteException;
    /**
     * Starts an authentication process.
     *
     * @param callback result is returned to this callback
     * @throws RemoteException remote exception
     */
    public void startAuthentication(String sessionId, IAuthenticationListener callback)
            throws RemoteException;
    
    /**
     * Binder stub for IChatSessionFactory.
     */
    public static abstract class Stub extends Binder implements IChatSessionFactory {
        /**
         * Interface token that the Proxy writes first in every call and that enforceInterface
         * checks in onTransact, so both sides must use the same string.
         */
        private static final String DESCRIPTOR = "jibe.sdk.client.chatsession.IChatSessionFactory";
        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION, 0 for getService and 1 for
         * startAuthentication; renumbering breaks callers built with the other numbering.
         */
        static final int TRANSACTION_getService = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_startAuthentication = (IBinder.FIRST_CALL_TRANSACTION + 1);
        
        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
            // returns it directly to callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IChatSessionFactory asInterface(IBinder binder) {
            android.os.IInterface iInterface;
            IChatSessionFactory sessionFactory;

            // A null binder yields null rather than a Proxy.
            if (binder == null) {
                iInterface = null;
            } else {
                // Try to recover a local interface object
                iInterface = binder.queryLocalInterface(DESCRIPTOR);
                // If the local object is not an IChatSessionFactory, the code falls through to
                // wrapping the binder in a Proxy.
                if ((iInterface != null) && (iInterface instanceof IChatSessionFactory)) {
                    sessionFactory = (IChatSessionFactory) iInterface;
                } else {
                    // Not local. Create a proxy
                    sessionFactory = new Stub.Proxy(binder);
                }

                return sessionFactory;

            }

            return null;
        }

        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                // Reads the two strings in the order the Proxy wrote them; a null result is sent
                // as a null binder, which the caller's asInterface turns back into null.
                case TRANSACTION_getService: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    IChatSession _result = this.getService(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeStrongBinder((_result != null) ? _result.asBinder() : null);
                    return true;
                }
                case TRANSACTION_startAuthentication: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    // The callback arrives as a raw binder and is wrapped by
                    // IAuthenticationListener.Stub.asInterface so the implementation can call it
                    // across processes.
                    IBinder _arg1 = data.readStrongBinder();
                    IAuthenticationListener _arg1_ = IAuthenticationListener.Stub.asInterface(_arg1);
                    this.startAuthentication(_arg0, _arg1_);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not handled above go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
        
        static final class Proxy implements IChatSessionFactory {

            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            public final IBinder asBinder() {
                return remote;
            }

            public final IChatSession getService(String sessionType, String sessionId)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IChatSession _result;
                // Both parcels come from Parcel.obtain and are recycled in finally, even when
                // transact or readException throws.
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(sessionType);
                    _data.writeString(sessionId);
                    remote.transact(Stub.TRANSACTION_getService, _data, _reply, 0);
                    // Rethrows any exception the remote side wrote in place of writeNoException,
                    // before the result binder is read.
                    _reply.readException();
                    _result = IChatSession.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public final void startAuthentication(String sessionId, IAuthenticationListener callback)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(sessionId);
                    // A null callback is sent as a null binder, which the Stub side turns back
                    // into a null listener.
                    _data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_startAuthentication, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }

    }
}
