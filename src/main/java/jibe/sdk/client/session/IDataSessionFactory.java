/*
 * Hands out IDataSession binders and starts authentication across processes, using the same Stub
 * and proxy scheme as IDataSession under its own descriptor. getService returns a session binder,
 * which the proxy resolves through IDataSession.Stub.asInterface. startAuthentication sends a
 * listener binder that the serving side can call back on. Codes 1 and 2, and the field order of
 * each, must match between onTransact and the proxy.
 */
package jibe.sdk.client.session;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import jibe.sdk.client.authentication.IAuthenticationListener;

public interface IDataSessionFactory extends IInterface {
    abstract class Stub extends Binder implements IDataSessionFactory {
        public Stub() {
            attachInterface(this, "jibe.sdk.client.session.IDataSessionFactory");
        }

        /**
         * Resolves binders the same way as IDataSession.Stub.asInterface: null, the local object,
         * or a new proxy.
         */
        public static IDataSessionFactory asInterface(IBinder binder) {
            if (binder == null)
                return null;
            IInterface iinterface = binder.queryLocalInterface("jibe.sdk.client.session.IDataSessionFactory");
            if (iinterface != null && (iinterface instanceof IDataSessionFactory))
                return (IDataSessionFactory) iinterface;
            else
                return new DataSessionFactoryProxy(binder);
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int i, Parcel parcel, Parcel parcel1, int l) throws RemoteException {
            switch (i) {
                default:
                    return super.onTransact(i, parcel, parcel1, l);

                // Descriptor query, answered with the descriptor string and no token check.
                case 1598968902:
                    parcel1.writeString("jibe.sdk.client.session.IDataSessionFactory");
                    return true;

                case 1: // '\001'
                {
                    parcel.enforceInterface("jibe.sdk.client.session.IDataSessionFactory");
                    String s = parcel.readString();
                    // Two strings, read in the order the proxy wrote them. The first is read into
                    // s before the call so that the argument order is fixed.
                    IDataSession idatasession = getService(s, parcel.readString());
                    parcel1.writeNoException();
                    // A null service is sent as a null binder, which the proxy's asInterface turns
                    // back into null.
                    parcel1.writeStrongBinder(idatasession != null ? idatasession.asBinder() : null);
                    return true;
                }

                case 2: // '\002'
                {
                    parcel.enforceInterface("jibe.sdk.client.session.IDataSessionFactory");
                    String s1 = parcel.readString();
                    // The listener arrives as a binder and is resolved to either the local object
                    // or a proxy, so the implementation can call it in both cases; a null binder
                    // yields null.
                    IAuthenticationListener iauthenticationlistener = jibe.sdk.client.authentication.IAuthenticationListener.Stub.asInterface(parcel.readStrongBinder());
                    startAuthentication(s1, iauthenticationlistener);
                    parcel1.writeNoException();
                    return true;
                }
            }
        }

        static final class DataSessionFactoryProxy implements IDataSessionFactory {
            private IBinder binder;

            /**
             * The returned session sends its calls through its own binder, as separate
             * transactions that do not go through this factory.
             */
            public final IDataSession getService(String communityId, String sessionId) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("jibe.sdk.client.session.IDataSessionFactory");
                    parcel.writeString(communityId);
                    parcel.writeString(sessionId);
                    binder.transact(1, parcel, parcel1, 0);
                    parcel1.readException();
                    IDataSession idatasession = jibe.sdk.client.session.IDataSession.Stub.asInterface(parcel1.readStrongBinder());
                    return idatasession;
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            public final void startAuthentication(String communityId, IAuthenticationListener iauthenticationlistener) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("jibe.sdk.client.session.IDataSessionFactory");
                    parcel.writeString(communityId);
                    // Only the listener's binder crosses the boundary; a null listener is sent as
                    // a null binder.
                    parcel.writeStrongBinder(iauthenticationlistener != null ? iauthenticationlistener.asBinder() : null);
                    binder.transact(2, parcel, parcel1, 0);
                    // The reply carries only the exception header, so nothing else is read.
                    parcel1.readException();
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            public final IBinder asBinder() {
                return binder;
            }

            DataSessionFactoryProxy(IBinder ibinder) {
                binder = ibinder;
            }
        }

    }

    public abstract IDataSession getService(String communityName, String serviceName) throws RemoteException;

    public abstract void startAuthentication(String communityName, IAuthenticationListener listener) throws RemoteException;
}
