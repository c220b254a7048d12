/*
 * Carries session calls across a Binder boundary in both directions. A caller gets an IDataSession
 * from Stub.asInterface. Binders in the same process come back as the local implementation; others
 * are wrapped in DataSessionProxy. The proxy flattens each call's arguments into a Parcel, sends
 * them with a numeric code and rebuilds the reply. On the serving side, Stub.onTransact reads the
 * same fields in the same order, runs the concrete method a subclass supplies and writes the
 * reply. Proxy and stub must stay in step on three things: the descriptor string, the code of each
 * method, and the exact field order of every request and reply.
 */
package jibe.sdk.client.session;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDataSession extends IInterface {
    /**
     * Server-side base class: a subclass implements the session methods, and onTransact routes
     * incoming transactions to them.
     */
    abstract class Stub extends Binder implements IDataSession {
        /**
         * Registering this object under the descriptor is what lets queryLocalInterface in
         * asInterface return it directly to callers in the same process.
         */
        public Stub() {
            attachInterface(this, "jibe.sdk.client.session.IDataSession");
        }

        /**
         * Returns null for a null binder, the local object when the binder lives in this process,
         * and otherwise a new proxy; the code builds a fresh proxy on each call and keeps none.
         */
        public static IDataSession asInterface(IBinder binder) {
            if (binder == null)
                return null;
            // The instanceof check covers a local object registered under this descriptor that
            // does not implement the interface; such a binder is treated like a remote one and
            // wrapped in a proxy.
            IInterface iinterface = binder.queryLocalInterface("jibe.sdk.client.session.IDataSession");
            if (iinterface != null && (iinterface instanceof IDataSession))
                return (IDataSession) iinterface;
            else
                return new DataSessionProxy(binder);
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Decodes one request: i is the transaction code, parcel the request, parcel1 the reply,
         * and l the flags passed to the base class for unknown codes. Each case checks the
         * interface token, reads arguments in the order the proxy wrote them, calls the
         * implementation, writes a no-exception header and then the results.
         */
        public boolean onTransact(int i, Parcel parcel, Parcel parcel1, int l) throws RemoteException {
            switch (i) {
                default:
                    return super.onTransact(i, parcel, parcel1, l);

                // This is the value of IBinder.INTERFACE_TRANSACTION, the framework's descriptor
                // query; the reply is just the descriptor string, and no token check is made.
                case 1598968902:
                    parcel1.writeString("jibe.sdk.client.session.IDataSession");
                    return true;

                case 1: // '\001'
                {
                    // enforceInterface throws a SecurityException if the request does not begin
                    // with this descriptor, so a parcel meant for another interface is rejected
                    // before any field is read.
                    parcel.enforceInterface("jibe.sdk.client.session.IDataSession");
                    int communityId = parcel.readInt();
                    String s = parcel.readString();
                    // createTypedArray yields null when the proxy wrote a null array, so the
                    // implementation may receive null here.
                    Media amediamessage[] = parcel.createTypedArray(Media.CREATOR);
                    SessionServiceResult dataservicesessionresult = createSession(communityId, s, amediamessage);
                    parcel1.writeNoException();
                    // A nullable result is encoded with a marker int: 1 followed by the
                    // parcelable's fields, or 0 alone for null. The proxy reads the marker before
                    // deciding whether to unparcel.
                    if (dataservicesessionresult != null) {
                        parcel1.writeInt(1);
                        // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, marking this as a
                        // return value rather than an argument.
                        dataservicesessionresult.writeToParcel(parcel1, 1);
                    } else {
                        parcel1.writeInt(0);
                    }
                    // The media array is sent back after the result, so changes the implementation
                    // made to its elements reach the caller, and the proxy copies them into the
                    // array it passed in. This write must stay after the result, because the proxy
                    // reads in that order.
                    parcel1.writeTypedArray(amediamessage, 1);
                    return true;
                }

                // Same layout as code 1, with one more string, the invite message, read between
                // the user id and the media array.
                case 2: // '\002'
                {
                    parcel.enforceInterface("jibe.sdk.client.session.IDataSession");
                    int i1 = parcel.readInt();
                    String s1 = parcel.readString();
                    String s7 = parcel.readString();
                    Media amediamessage1[] = parcel.createTypedArray(Media.CREATOR);
                    SessionServiceResult dataservicesessionresult1 = createSessionWithInviteMessage(i1, s1, s7, amediamessage1);
                    parcel1.writeNoException();
                    if (dataservicesessionresult1 != null) {
                        parcel1.writeInt(1);
                        dataservicesessionresult1.writeToParcel(parcel1, 1);
                    } else {
                        parcel1.writeInt(0);
                    }
                    parcel1.writeTypedArray(amediamessage1, 1);
                    return true;
                }

                case 3: // '\003'
                {
                    parcel.enforceInterface("jibe.sdk.client.session.IDataSession");
                    // The session id is read inline, since it is the only field in the request.
                    int communityId = getCommunityId(parcel.readLong());
                    parcel1.writeNoException();
                    parcel1.writeInt(communityId);
                    return true;
                }

                case 4: // '\004'
                {
                    parcel.enforceInterface("jibe.sdk.client.session.IDataSession");
                    // The id array may be null: writeLongArray records that as length -1, and the
                    // proxy's createLongArray turns it back into null.
                    long al[] = getActiveSessions();
                    parcel1.writeNoException();
                    parcel1.writeLongArray(al);
                    return true;
                }

                case 5: // '\005'
                {
                    parcel.enforceInterface("jibe.sdk.client.session.IDataSession");
                    // A null string survives writeString and readString, so the caller receives
                    // null.
                    String remoteUserId = getRemoteUserId(parcel.readLong());
                    parcel1.writeNoException();
                    parcel1.writeString(remoteUserId);
                    return true;
                }

                case 6: // '\006'
                {
                    parcel.enforceInterface("jibe.sdk.client.session.IDataSession");
                    // Cases 6, 7 and 8 share one shape: a session id goes in and a media array
                    // comes out, with no array sent in the other direction.
                    Media[] proposal = getProposal(parcel.readLong());
                    parcel1.writeNoException();
                    parcel1.writeTypedArray(proposal, 1);
                    return true;
                }

                case 7: // '\007'
                {
                    parcel.enforceInterface("jibe.sdk.client.session.IDataSession");
                    Media[] media = getMedia(parcel.readLong());
                    parcel1.writeNoException();
                    parcel1.writeTypedArray(media, 1);
                    return true;
                }

                case 8: // '\b'
                {
                    parcel.enforceInterface("jibe.sdk.client.session.IDataSession");
                    Media[] remoteMedia = getRemoteMedia(parcel.readLong());
                    parcel1.writeNoException();
                    parcel1.writeTypedArray(remoteMedia, 1);
                    return true;
                }

                case 9: // '\t'
                {
                    parcel.enforceInterface("jibe.sdk.client.session.IDataSession");
                    // Accept carries the same in/out media array as create: read here, passed to
                    // the implementation, and written back after the result.
                    long l1 = parcel.readLong();
                    Media amediamessage2[] = parcel.createTypedArray(Media.CREATOR);
                    SessionServiceResult dataservicesessionresult2 = acceptSession(l1, amediamessage2);
                    parcel1.writeNoException();
                    if (dataservicesessionresult2 != null) {
                        parcel1.writeInt(1);
                        dataservicesessionresult2.writeToParcel(parcel1, 1);
                    } else {
                        parcel1.writeInt(0);
                    }
                    parcel1.writeTypedArray(amediamessage2, 1);
                    return true;
                }

                case 10: // '\n'
                {
                    parcel.enforceInterface("jibe.sdk.client.session.IDataSession");
                    // Reject, reject-update and terminate take only a session id and return only
                    // the optional result. No media array follows the result in the reply, and the
                    // matching proxy methods read none.
                    SessionServiceResult dataservicesessionresult3 = rejectSession(parcel.readLong());
                    parcel1.writeNoException();
                    if (dataservicesessionresult3 != null) {
                        parcel1.writeInt(1);
                        dataservicesessionresult3.writeToParcel(parcel1, 1);
                    } else {
                        parcel1.writeInt(0);
                    }
                    return true;
                }

                case 11: // '\013'
                {
                    parcel.enforceInterface("jibe.sdk.client.session.IDataSession");
                    long l2 = parcel.readLong();
                    Media amediamessage3[] = parcel.createTypedArray(Media.CREATOR);
                    // Update and accept-update follow the accept layout: the session id and a
                    // media array go in, and the result and the media array come out.
                    SessionServiceResult dataservicesessionresult4 = updateSession(l2, amediamessage3);
                    parcel1.writeNoException();
                    if (dataservicesessionresult4 != null) {
                        parcel1.writeInt(1);
                        dataservicesessionresult4.writeToParcel(parcel1, 1);
                    } else {
                        parcel1.writeInt(0);
                    }
                    parcel1.writeTypedArray(amediamessage3, 1);
                    return true;
                }

                case 12: // '\f'
                {
                    parcel.enforceInterface("jibe.sdk.client.session.IDataSession");
                    long l3 = parcel.readLong();
                    Media amediamessage4[] = parcel.createTypedArray(Media.CREATOR);
                    SessionServiceResult dataservicesessionresult5 = acceptUpdate(l3, amediamessage4);
                    parcel1.writeNoException();
                    if (dataservicesessionresult5 != null) {
                        parcel1.writeInt(1);
                        dataservicesessionresult5.writeToParcel(parcel1, 1);
                    } else {
                        parcel1.writeInt(0);
                    }
                    parcel1.writeTypedArray(amediamessage4, 1);
                    return true;
                }

                case 13: // '\r'
                {
                    parcel.enforceInterface("jibe.sdk.client.session.IDataSession");
                    SessionServiceResult dataservicesessionresult6 = rejectUpdate(parcel.readLong());
                    parcel1.writeNoException();
                    if (dataservicesessionresult6 != null) {
                        parcel1.writeInt(1);
                        dataservicesessionresult6.writeToParcel(parcel1, 1);
                    } else {
                        parcel1.writeInt(0);
                    }
                    return true;
                }

                case 14: // '\016'
                {
                    parcel.enforceInterface("jibe.sdk.client.session.IDataSession");
                    SessionServiceResult dataservicesessionresult7 = terminateSession(parcel.readLong());
                    parcel1.writeNoException();
                    if (dataservicesessionresult7 != null) {
                        parcel1.writeInt(1);
                        dataservicesessionresult7.writeToParcel(parcel1, 1);
                    } else {
                        parcel1.writeInt(0);
                    }
                    return true;
                }

                case 15: // '\017'
                {
                    parcel.enforceInterface("jibe.sdk.client.session.IDataSession");
                    // Same request and reply shape as code 5: a session id goes in and a nullable
                    // string comes out.
                    String remoteUserDisplayName = getRemoteUserDisplayName(parcel.readLong());
                    parcel1.writeNoException();
                    parcel1.writeString(remoteUserDisplayName);
                    return true;
                }
            }
        }

        /**
         * Caller-side implementation used when the binder belongs to another process. Each method
         * blocks in a synchronous transact (flags 0) until the remote side replies, and rethrows
         * any exception the remote side recorded.
         */
        static final class DataSessionProxy implements IDataSession {
            /**
             * The remote binder every call is sent through; only the constructor sets it.
             */
            private IBinder binder;

            public final SessionServiceResult createSession(int i, String s, Media[] medias) throws RemoteException {
                // Each call uses two pooled parcels, one for the request and one for the reply.
                // Both go back to the pool in the finally block, even when transact or unparceling
                // throws.
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                SessionServiceResult datasessionserviceresult = null;
                try {
                    // The token must come first, because the stub's enforceInterface checks it
                    // before reading anything else.
                    parcel.writeInterfaceToken("jibe.sdk.client.session.IDataSession");
                    parcel.writeInt(i);
                    parcel.writeString(s);
                    // Flag 0 marks these as arguments, not a return value.
                    parcel.writeTypedArray(medias, 0);
                    // Code 1 selects createSession in onTransact; changing the code on only one
                    // side would route the call to a different method.
                    binder.transact(1, parcel, parcel1, 0);
                    // readException rethrows an exception the stub wrote in place of the
                    // no-exception header, so the fields below are read only on success.
                    parcel1.readException();
                    if (0 != parcel1.readInt())
                        datasessionserviceresult = SessionServiceResult.CREATOR.createFromParcel(parcel1);
                    // readTypedArray writes the returned elements back into the caller's array, so
                    // afterwards medias holds what the implementation left in its copy. The
                    // lengths agree because the stub sends back the same array it created.
                    parcel1.readTypedArray(medias, Media.CREATOR);
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }
                // Null when the stub wrote the 0 marker.
                return datasessionserviceresult;
            }

            /**
             * The request order is community id, user id, invite message, then the media array;
             * the stub for code 2 reads the fields in exactly that order.
             */
            public final SessionServiceResult createSessionWithInviteMessage(int i, String s, String s1, Media[] medias) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                SessionServiceResult datasessionserviceresult = null;
                try {
                    parcel.writeInterfaceToken("jibe.sdk.client.session.IDataSession");
                    parcel.writeInt(i);
                    parcel.writeString(s);
                    parcel.writeString(s1);
                    parcel.writeTypedArray(medias, 0);
                    binder.transact(2, parcel, parcel1, 0);
                    parcel1.readException();
                    if (0 != parcel1.readInt())
                        datasessionserviceresult = SessionServiceResult.CREATOR.createFromParcel(parcel1);
                    parcel1.readTypedArray(medias, Media.CREATOR);
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return datasessionserviceresult;
            }

            /**
             * Returns from inside the try; finally still recycles both parcels after the int has
             * been read.
             */
            public final int getCommunityId(long l) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("jibe.sdk.client.session.IDataSession");
                    parcel.writeLong(l);
                    binder.transact(3, parcel, parcel1, 0);
                    parcel1.readException();
                    int i = parcel1.readInt();
                    return i;
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends only the token. The returned id array is null if the implementation returned
             * null.
             */
            public final long[] getActiveSessions() throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("jibe.sdk.client.session.IDataSession");
                    binder.transact(4, parcel, parcel1, 0);
                    parcel1.readException();
                    long al[] = parcel1.createLongArray();
                    return al;
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * getRemoteUserId (code 5) and getRemoteUserDisplayName (code 15) share this layout: a
             * long goes out and a nullable string comes back.
             */
            public final String getRemoteUserId(long l) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("jibe.sdk.client.session.IDataSession");
                    parcel.writeLong(l);
                    binder.transact(5, parcel, parcel1, 0);
                    parcel1.readException();
                    String s = parcel1.readString();
                    return s;
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * getProposal, getMedia and getRemoteMedia differ only in their codes (6, 7 and 8).
             * The returned array is created fresh from the reply, or is null.
             */
            public final Media[] getProposal(long l) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("jibe.sdk.client.session.IDataSession");
                    parcel.writeLong(l);
                    binder.transact(6, parcel, parcel1, 0);
                    parcel1.readException();
                    Media[] amediamessage = parcel1.createTypedArray(Media.CREATOR);
                    return amediamessage;
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            public final Media[] getMedia(long l) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("jibe.sdk.client.session.IDataSession");
                    parcel.writeLong(l);
                    binder.transact(7, parcel, parcel1, 0);
                    parcel1.readException();
                    Media[] amediamessage = parcel1.createTypedArray(Media.CREATOR);
                    return amediamessage;
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            public final Media[] getRemoteMedia(long l) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("jibe.sdk.client.session.IDataSession");
                    parcel.writeLong(l);
                    binder.transact(8, parcel, parcel1, 0);
                    parcel1.readException();
                    Media[] amediamessage = parcel1.createTypedArray(Media.CREATOR);
                    return amediamessage;
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * As in createSession, the media array travels both ways, and its elements are
             * overwritten with the reply's copies.
             */
            public final SessionServiceResult acceptSession(long l, Media[] medias) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                SessionServiceResult datasessionserviceresult = null;
                try {
                    parcel.writeInterfaceToken("jibe.sdk.client.session.IDataSession");
                    parcel.writeLong(l);
                    parcel.writeTypedArray(medias, 0);
                    binder.transact(9, parcel, parcel1, 0);
                    parcel1.readException();
                    if (0 != parcel1.readInt())
                        datasessionserviceresult = SessionServiceResult.CREATOR.createFromParcel(parcel1);
                    parcel1.readTypedArray(medias, Media.CREATOR);
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return datasessionserviceresult;
            }

            /**
             * The reply holds only the header and the optional result, so nothing is read after
             * them.
             */
            public final SessionServiceResult rejectSession(long l) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                SessionServiceResult datasessionserviceresult = null;
                try {
                    parcel.writeInterfaceToken("jibe.sdk.client.session.IDataSession");
                    parcel.writeLong(l);
                    binder.transact(10, parcel, parcel1, 0);
                    parcel1.readException();
                    if (0 != parcel1.readInt())
                        datasessionserviceresult = SessionServiceResult.CREATOR.createFromParcel(parcel1);
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return datasessionserviceresult;
            }

            /**
             * Same as acceptSession apart from code 11.
             */
            public final SessionServiceResult updateSession(long l, Media[] medias) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                SessionServiceResult datasessionserviceresult = null;
                try {
                    parcel.writeInterfaceToken("jibe.sdk.client.session.IDataSession");
                    parcel.writeLong(l);
                    parcel.writeTypedArray(medias, 0);
                    binder.transact(11, parcel, parcel1, 0);
                    parcel1.readException();
                    if (0 != parcel1.readInt())
                        datasessionserviceresult = SessionServiceResult.CREATOR.createFromParcel(parcel1);
                    parcel1.readTypedArray(medias, Media.CREATOR);
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return datasessionserviceresult;
            }

            /**
             * Same as acceptSession apart from code 12.
             */
            public final SessionServiceResult acceptUpdate(long l, Media[] medias) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                SessionServiceResult datasessionserviceresult = null;
                try {
                    parcel.writeInterfaceToken("jibe.sdk.client.session.IDataSession");
                    parcel.writeLong(l);
                    parcel.writeTypedArray(medias, 0);
                    binder.transact(12, parcel, parcel1, 0);
                    parcel1.readException();
                    if (0 != parcel1.readInt())
                        datasessionserviceresult = SessionServiceResult.CREATOR.createFromParcel(parcel1);
                    parcel1.readTypedArray(medias, Media.CREATOR);
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return datasessionserviceresult;
            }

            /**
             * Same as rejectSession apart from code 13.
             */
            public final SessionServiceResult rejectUpdate(long l) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                SessionServiceResult datasessionserviceresult = null;
                try {
                    parcel.writeInterfaceToken("jibe.sdk.client.session.IDataSession");
                    parcel.writeLong(l);
                    binder.transact(13, parcel, parcel1, 0);
                    parcel1.readException();
                    if (0 != parcel1.readInt())
                        datasessionserviceresult = SessionServiceResult.CREATOR.createFromParcel(parcel1);
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return datasessionserviceresult;
            }

            /**
             * Code 14; like rejectSession, the reply carries only the result.
             */
            public final SessionServiceResult terminateSession(long l) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                SessionServiceResult datasessionserviceresult = null;
                try {
                    parcel.writeInterfaceToken("jibe.sdk.client.session.IDataSession");
                    parcel.writeLong(l);
                    binder.transact(14, parcel, parcel1, 0);
                    parcel1.readException();
                    if (0 != parcel1.readInt())
                        datasessionserviceresult = SessionServiceResult.CREATOR.createFromParcel(parcel1);
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return datasessionserviceresult;
            }

            /**
             * Code 15; the reply is a single nullable string.
             */
            public final String getRemoteUserDisplayName(long l) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("jibe.sdk.client.session.IDataSession");
                    parcel.writeLong(l);
                    binder.transact(15, parcel, parcel1, 0);
                    parcel1.readException();
                    String s = parcel1.readString();
                    return s;
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Returns the remote binder, not this proxy, so handing the session to another process
             * passes on the underlying binder.
             */
            public final IBinder asBinder() {
                return binder;
            }

            /**
             * Package-private; callers reach it through Stub.asInterface.
             */
            DataSessionProxy(IBinder ibinder) {
                binder = ibinder;
            }
        }

    }

    /**
     * Session ids are longs while community ids are ints; getCommunityId maps the one to the other
     * through code 3.
     */
    public abstract int getCommunityId(long sessionId) throws RemoteException;

    public abstract long[] getActiveSessions() throws RemoteException;

    public abstract String getRemoteUserId(long sessionId) throws RemoteException;

    public abstract Media[] getProposal(long sessionId) throws RemoteException;

    public abstract Media[] getMedia(long sessionId) throws RemoteException;

    public abstract Media[] getRemoteMedia(long sessionId) throws RemoteException;

    /**
     * Both create methods return a result object rather than a bare id, and the proposedMedia
     * elements may be overwritten with the values the implementation sends back.
     */
    public abstract SessionServiceResult createSession(int communityId, String userId, Media[] proposedMedia) throws RemoteException;

    public abstract SessionServiceResult createSessionWithInviteMessage(int communityId, String userId, String msg, Media[] proposedMedia) throws RemoteException;

    public abstract SessionServiceResult acceptSession(long sessionId, Media[] media) throws RemoteException;

    public abstract SessionServiceResult rejectSession(long sessionId) throws RemoteException;

    public abstract SessionServiceResult updateSession(long sessionId, Media[] proposedMedia) throws RemoteException;

    public abstract SessionServiceResult acceptUpdate(long sessionId, Media[] media) throws RemoteException;

    public abstract SessionServiceResult rejectUpdate(long sessionId) throws RemoteException;

    public abstract SessionServiceResult terminateSession(long sessionId) throws RemoteException;

    public abstract String getRemoteUserDisplayName(long sessionId) throws RemoteException;
}
