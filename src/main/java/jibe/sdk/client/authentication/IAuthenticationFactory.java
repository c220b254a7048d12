/*
 * Binder plumbing for a factory whose single call, getService, takes two strings and returns an
 * authentication interface. The proxy sends the strings under transaction code 1. The stub reads
 * them, calls its own getService, and returns the result as a binder object, which the proxy turns
 * back into an IAuthentication through that interface's asInterface. The descriptor token is
 * written first and checked on receipt, and the reply carries an exception marker before the
 * binder.
 */
package jibe.sdk.client.authentication;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAuthenticationFactory extends IInterface {
    abstract class Stub extends Binder implements IAuthenticationFactory {
        public Stub() {
            attachInterface(this, "jibe.sdk.client.authentication.IAuthenticationFactory");
        }

        /**
         * A null binder yields null, and a same-process binder that implements the interface is
         * returned directly; any other binder is wrapped in a proxy.
         */
        public static IAuthenticationFactory asInterface(IBinder binder) {
            IAuthenticationFactory result;
            if(binder == null) {
                result = null;
            } else {
                IInterface localInterface;
                if((localInterface = binder.queryLocalInterface("jibe.sdk.client.authentication.IAuthenticationFactory")) != null && localInterface instanceof IAuthenticationFactory) {
                    result = (IAuthenticationFactory)localInterface;
                } else {
                    result = new AuthenticationFactoryProxy(binder);
                }
            }

            return result;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean handled;
            IAuthentication service;
            switch(code) {
                case 1:
                    data.enforceInterface("jibe.sdk.client.authentication.IAuthenticationFactory");
                    // Because arguments are evaluated left to right, first is read before second,
                    // in the order the proxy wrote them.
                    service = this.getService(data.readString(), data.readString());
                    reply.writeNoException();
                    IBinder serviceBinder;
                    // A null service is sent as a null binder, which the proxy's asInterface turns
                    // back into null.
                    if(service != null) {
                        serviceBinder = service.asBinder();
                    } else {
                        serviceBinder = null;
                    }

                    reply.writeStrongBinder(serviceBinder);
                    handled = true;
                    break;
                // For this code the stub replies only with its descriptor string.
                case 1598968902:
                    reply.writeString("jibe.sdk.client.authentication.IAuthenticationFactory");
                    handled = true;
                    break;
                default:
                    handled = super.onTransact(code, data, reply, flags);
            }

            return handled;
        }

        private static final class AuthenticationFactoryProxy implements jibe.sdk.client.authentication.IAuthenticationFactory {
            private IBinder remote;

            AuthenticationFactoryProxy(IBinder remote) {
                this.remote = remote;
            }

            public final IBinder asBinder() {
                return this.remote;
            }

            /**
             * Returns an interface bound to whatever binder the service placed in the reply;
             * depending on where that binder lives, this is the local object or an authentication
             * proxy.
             */
            public final IAuthentication getService(String first, String second) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                IAuthentication result;
                try {
                    data.writeInterfaceToken("jibe.sdk.client.authentication.IAuthenticationFactory");
                    data.writeString(first);
                    data.writeString(second);
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                    // readException must run before readStrongBinder so that a failure recorded by
                    // the service is thrown rather than read as a binder.
                    result = IAuthentication.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }
        }
    }

    /**
     * Implemented on the service side through Stub and on the client side through the proxy, both
     * using transaction code 1.
     */
    IAuthentication getService(String first, String second) throws RemoteException;
}
