/*
 * Binder plumbing for the authentication interface: a Stub that a service extends to receive
 * calls, and a private proxy that clients get from asInterface to send them. Each of the four
 * methods has a fixed transaction code from 1 to 4 shared by both sides, and the proxy writes
 * arguments in the same order the stub reads them. Every call starts with the interface descriptor
 * as a token, which the stub verifies before reading arguments. Every reply starts with an
 * exception marker, which the proxy checks before reading any result.
 */
package jibe.sdk.client.authentication;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAuthentication extends IInterface {
    abstract class Stub extends Binder implements IAuthentication {
        public Stub() {
            // Registering the descriptor lets queryLocalInterface in asInterface return this
            // object directly when caller and service share a process.
            attachInterface(this, "jibe.sdk.client.authentication.IAuthentication");
        }

        /**
         * Returns null for a null binder and the local object when the binder belongs to this
         * process and implements the interface. Otherwise it returns a proxy that marshals each
         * call over the binder.
         */
        public static IAuthentication asInterface(IBinder binder) {
            IAuthentication result;
            if(binder == null) {
                result = null;
            } else {
                IInterface localInterface;
                if((localInterface = binder.queryLocalInterface("jibe.sdk.client.authentication.IAuthentication")) != null && localInterface instanceof IAuthentication) {
                    result = (IAuthentication)localInterface;
                } else {
                    result = new AuthenticationProxy(binder);
                }
            }

            return result;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Dispatches an incoming transaction by code to the matching method; codes not listed go
         * to Binder's default handling, whose result is returned unchanged.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean handled;
            switch(code) {
                case 1:
                    data.enforceInterface("jibe.sdk.client.authentication.IAuthentication");
                    // Java evaluates arguments left to right, so the four readString calls take
                    // account type, name, ID and token in the order the proxy wrote them.
                    this.addThirdPartyAccount(data.readString(), data.readString(), data.readString(), data.readString());
                    reply.writeNoException();
                    handled = true;
                    break;
                case 2:
                    data.enforceInterface("jibe.sdk.client.authentication.IAuthentication");
                    String oneTimeAuthString = this.getOneTimeAuthString();
                    reply.writeNoException();
                    // The no-exception marker is written before the result, matching the proxy,
                    // which calls readException before readString.
                    reply.writeString(oneTimeAuthString);
                    handled = true;
                    break;
                case 3:
                    data.enforceInterface("jibe.sdk.client.authentication.IAuthentication");
                    boolean loggedIn = this.isLoggedInToJibe();
                    reply.writeNoException();
                    // Booleans travel as an int: true is sent as 1 and false as 0.
                    byte loggedInValue;
                    if(loggedIn) {
                        loggedInValue = 1;
                    } else {
                        loggedInValue = 0;
                    }

                    reply.writeInt(loggedInValue);
                    handled = true;
                    break;
                case 4:
                    data.enforceInterface("jibe.sdk.client.authentication.IAuthentication");
                    this.startJibeAuthentication(data.readString());
                    reply.writeNoException();
                    handled = true;
                    break;
                // For this code the stub only answers with its descriptor string and does not
                // enforce the interface token.
                case 1598968902:
                    reply.writeString("jibe.sdk.client.authentication.IAuthentication");
                    handled = true;
                    break;
                default:
                    handled = super.onTransact(code, data, reply, flags);
            }

            return handled;
        }

        /**
         * Client-side implementation that holds the remote binder and turns each interface call
         * into a transaction with flags 0, so the caller waits for the reply.
         */
        private static final class AuthenticationProxy implements jibe.sdk.client.authentication.IAuthentication {
            private IBinder remote;

            AuthenticationProxy(IBinder remote) {
                this.remote = remote;
            }

            public final IBinder asBinder() {
                return this.remote;
            }

            public final void addThirdPartyAccount(String accountType, String accountName, String accountId, String authToken) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                // The finally block recycles both parcels even when transact or readException
                // throws.
                try {
                    data.writeInterfaceToken("jibe.sdk.client.authentication.IAuthentication");
                    data.writeString(accountType);
                    data.writeString(accountName);
                    data.writeString(accountId);
                    data.writeString(authToken);
                    this.remote.transact(1, data, reply, 0);
                    // readException rethrows any exception the service recorded in the reply, so a
                    // remote failure reaches the caller instead of returning silently.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            public final String getOneTimeAuthString() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                String result;
                try {
                    data.writeInterfaceToken("jibe.sdk.client.authentication.IAuthentication");
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            public final boolean isLoggedInToJibe() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                boolean result;
                try {
                    data.writeInterfaceToken("jibe.sdk.client.authentication.IAuthentication");
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                    // Any non-zero value counts as true, so the 1 written by the stub gives true
                    // and 0 gives false.
                    int loggedInValue = reply.readInt();
                    result = false;
                    if(0 != loggedInValue) {
                        result = true;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            public final void startJibeAuthentication(String callbackAction) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("jibe.sdk.client.authentication.IAuthentication");
                    data.writeString(callbackAction);
                    this.remote.transact(4, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }
        }
    }

    /**
     * The four methods map in declaration order to transaction codes 1, 2, 3 and 4, both in
     * onTransact and in the proxy.
     */
    void addThirdPartyAccount(String accountType, String accountName, String accountId, String authToken) throws RemoteException;

    String getOneTimeAuthString() throws RemoteException;

    boolean isLoggedInToJibe() throws RemoteException;

    void startJibeAuthentication(String callbackAction) throws RemoteException;
}
