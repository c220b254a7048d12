package jibe.sdk.client.videosharing;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import jibe.sdk.client.session.Media;

/**
 * Video sharing service interface
 */
public interface IVideoSharing extends IInterface {
    /**
     * Gets all active video sharing session identifiers.
     * 
     * @return Array of active sessions identifiers
     * @throws RemoteException
     */
    public long[] getActiveSessions() throws RemoteException;

    /**
     * Gets all local media associated to a session
     * 
     * @param sessionId Video sharing session identifier
     * @return An array of media
     * @throws RemoteException
     */
    public Media[] getLocalMedia(long sessionId) throws RemoteException;

    /**
     * Gets all remote media associated to a session
     * 
     * @param sessionId The session identifier
     * @return An array of media
     * @throws RemoteException 
     */
    public Media[] getRemoteMedia(long sessionId) throws RemoteException;
    
    /**
     * Gets all supported codec libraries
     * 
     * @return Array of codec library names
     * @throws RemoteException
     */
    public String[] getCodecLibs() throws RemoteException;

    /**
     * Starts a new live video sharing session.
     * 
     * @param wishSessionId The preferred session identifier
     * @param remoteUsername The remote username
     * @param media The proposed media
     * @return The result of operation
     * @throws RemoteException
     */
    public VideoSharingResult shareLiveVideo(int wishSessionId, String remoteUsername, Media media)
            throws RemoteException;

    /**
     * Accepts a new incoming video sharing request
     * 
     * @param sessionId The session identifier
     * @param media Preferred media
     * @return The result of operation
     * @throws RemoteException
     */
    public VideoSharingResult acceptVideoSharingSession(long sessionId, Media media)
            throws RemoteException;

    /**
     * Updates an existing video sharing session.
     * 
     * @param sessionId The session identifier
     * @param media Preferred media
     * @return The result of operation
     * @throws RemoteException
     */
    public VideoSharingResult updateVideoSharingSession(long sessionId, Media media)
            throws RemoteException;

    /**
     * Terminates a video sharing session.
     * 
     * @param sessionId The session identifier
     * @return The result of operation
     * @throws RemoteException
     */
    public VideoSharingResult terminateVideoSharingSession(long sessionId) throws RemoteException;

    /**
     * Sets the observer for video sharing events.
     * 
     * @param in Observer that implements IVideoSharingObserver interface
     * @throws RemoteException
     */
    public void setVideosharingObserver(IVideoSharingObserver in) throws RemoteException;

    /**
     * Binder stub implementing the IVideoSharing interface
     */
    abstract class Stub extends android.os.Binder implements IVideoSharing {
        /**
         * Creates new IVideoSharing Stub.
         */
        public Stub() {
            // Registers this object under the descriptor, so queryLocalInterface in the same
            // process returns it directly. The string must equal the token every proxy writes and
            // every case below enforces.
            this.attachInterface(this, "jibe.sdk.client.videosharing.IVideoSharing");
        }

        /**
         * Returns an IVideoSharing for the given binder, local or proxied.
         * 
         * @param obj The binder
         * @return An instance of IVideoSharing, or null if the binder is null
         */
        public static IVideoSharing asInterface(IBinder obj) {
            // A null binder, such as one from a service that is not bound, maps to a null
            // interface instead of a proxy around nothing.
            if (obj == null) {
                return null;
            }
            // In the same process this returns the stub itself, so calls skip parceling. Across
            // processes it returns null and a proxy is built.
            IInterface iin = obj.queryLocalInterface("jibe.sdk.client.videosharing.IVideoSharing");
            if (iin != null && iin instanceof IVideoSharing) {
                return (IVideoSharing)iin;
            }
            // Each call makes a new proxy, so two calls give distinct objects over the same
            // binder.
            return new VideoSharingProxy(obj);
        }

        /**
         * Gets the binder
         * 
         * @return Binder
         */
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // Each case reads arguments in exactly the order the matching proxy method writes
            // them, and writes the reply in the order the proxy reads it. Changing one side alone
            // misaligns every later field.
            switch (code) {
                // Answers the framework's descriptor query. No interface token precedes this code,
                // so it is handled without enforceInterface.
                case INTERFACE_TRANSACTION: {
                    reply.writeString("jibe.sdk.client.videosharing.IVideoSharing");
                    return true;
                }

                case TRANSACTION_GET_ACTIVE_SESSIONS: {
                    // Throws SecurityException if the parcel's leading token is not this
                    // descriptor, before any argument is read.
                    data.enforceInterface("jibe.sdk.client.videosharing.IVideoSharing");
                    final long[] _result = this.getActiveSessions();
                    // The reply header comes first because the proxy's readException consumes it
                    // before the result.
                    reply.writeNoException();
                    // A null array is written with length -1, and the proxy's createLongArray
                    // turns it back into null. Callers must handle null as well as empty.
                    reply.writeLongArray(_result);
                    return true;
                }

                case TRANSACTION_GET_LOCAL_MEDIA: {
                    data.enforceInterface("jibe.sdk.client.videosharing.IVideoSharing");
                    final long _sessionId = data.readLong();
                    final Media[] _result = this.getLocalMedia(_sessionId);
                    reply.writeNoException();
                    // The media travel as a typed array. A null array arrives on the proxy side as
                    // null.
                    reply.writeTypedArray(_result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }

                case TRANSACTION_GET_REMOTE_MEDIA: {
                    data.enforceInterface("jibe.sdk.client.videosharing.IVideoSharing");
                    final long _sessionId = data.readLong();
                    final Media[] _result = this.getRemoteMedia(_sessionId);
                    reply.writeNoException();
                    reply.writeTypedArray(_result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                
                case TRANSACTION_GET_CODECLIBS: {
                    data.enforceInterface("jibe.sdk.client.videosharing.IVideoSharing");
                    final String[] _result = this.getCodecLibs();
                    reply.writeNoException();
                    reply.writeStringArray(_result);
                    return true;
                }                

                case TRANSACTION_SHARE_LIVE_VIDEO: {
                    data.enforceInterface("jibe.sdk.client.videosharing.IVideoSharing");
                    // The wished identifier travels as an int, while all other session identifiers
                    // here travel as longs. The proxy must write the same width.
                    final int _wishSessionId = data.readInt();
                    final String _remoteUsername = data.readString();
                    // A leading int marks presence: 0 means the caller passed null media, anything
                    // else means a Media follows.
                    final Media _media = data.readInt() != 0 ? Media.CREATOR.createFromParcel(data)
                            : null;
                    final VideoSharingResult _result = this.shareLiveVideo(_wishSessionId,
                            _remoteUsername, _media);
                    reply.writeNoException();
                    // The same presence flag precedes the result in the reply, so a null result
                    // reaches the caller as null instead of a broken read.
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }

                case TRANSACTION_ACCEPT_VIDEO_SHARING_SESSION: {
                    data.enforceInterface("jibe.sdk.client.videosharing.IVideoSharing");
                    final long _sessionId = data.readLong();
                    final Media _media = data.readInt() != 0 ? Media.CREATOR.createFromParcel(data)
                            : null;
                    final VideoSharingResult _result = this.acceptVideoSharingSession(_sessionId,
                            _media);
                    reply.writeNoException();
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }

                case TRANSACTION_UPDATE_VIDEOSHARING_SESSION: {
                    data.enforceInterface("jibe.sdk.client.videosharing.IVideoSharing");
                    final long _sessionId = data.readLong();
                    final Media _media = data.readInt() != 0 ? Media.CREATOR.createFromParcel(data)
                            : null;
                    final VideoSharingResult _result = this.updateVideoSharingSession(_sessionId,
                            _media);
                    reply.writeNoException();
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }

                case TRANSACTION_TERMINATE_VIDEOSHARING_SESSION: {
                    data.enforceInterface("jibe.sdk.client.videosharing.IVideoSharing");
                    final long _sessionId = data.readLong();
                    final VideoSharingResult _result = this.terminateVideoSharingSession(_sessionId);
                    reply.writeNoException();
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }

                case TRANSACTION_SET_VIDEOSHARING_OBSERVER: {
                    data.enforceInterface("jibe.sdk.client.videosharing.IVideoSharing");
                    // The observer arrives as a binder. asInterface yields the local object, a
                    // proxy, or null when the caller passed no observer.
                    final IVideoSharingObserver _in = jibe.sdk.client.videosharing.IVideoSharingObserver.Stub.asInterface(data.readStrongBinder());
                    this.setVideosharingObserver(_in);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not listed above fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Stub and proxy both dispatch on these constants. A peer built with other numbering would
         * run the wrong method, so new calls should only be appended.
         */
        static final int TRANSACTION_GET_ACTIVE_SESSIONS = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_GET_LOCAL_MEDIA = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_GET_REMOTE_MEDIA = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_GET_CODECLIBS = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_SHARE_LIVE_VIDEO = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_ACCEPT_VIDEO_SHARING_SESSION = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_UPDATE_VIDEOSHARING_SESSION = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_TERMINATE_VIDEOSHARING_SESSION = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_SET_VIDEOSHARING_OBSERVER = IBinder.FIRST_CALL_TRANSACTION + 8;

        /**
         * Proxy that forwards IVideoSharing calls to a remote binder
         */
        static final class VideoSharingProxy implements IVideoSharing {
            /** Binder */
            private IBinder mRemote;

            /**
             * Create a new VideoSharingProxy object.
             * 
             * @param remoteBinder Binder
             */
            VideoSharingProxy(IBinder remoteBinder) {
                this.mRemote = remoteBinder;
            }

            /**
             * Gets the binder
             * 
             * @return Binder
             */
            public final IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * Gets an array with identifiers of active sessions.
             * 
             * @return Array of identifiers
             * @throws RemoteException
             */
            public final long[] getActiveSessions() throws RemoteException {
                // Both parcels come from the shared pool and are recycled in finally, also when
                // transact or readException throws. Neither may be touched after recycling.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                long[] _result;
                try {
                    _data.writeInterfaceToken("jibe.sdk.client.videosharing.IVideoSharing");
                    // Flags 0 make this a two-way call. The caller blocks until the remote
                    // onTransact returns and the reply is filled.
                    this.mRemote.transact(TRANSACTION_GET_ACTIVE_SESSIONS, _data, _reply, 0);
                    // Rethrows an exception recorded by the remote side. It must be the first read
                    // from the reply.
                    _reply.readException();
                    _result = _reply.createLongArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Gets an array with the local media associated to the session.
             * 
             * @param sessionId Video sharing session identifier
             * @return Local media
             * @throws RemoteException
             */
            public final Media[] getLocalMedia(long sessionId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Media[] _result;
                try {
                    _data.writeInterfaceToken("jibe.sdk.client.videosharing.IVideoSharing");
                    _data.writeLong(sessionId);
                    this.mRemote.transact(TRANSACTION_GET_LOCAL_MEDIA, _data, _reply, 0);
                    _reply.readException();
                    // Null when the service returned a null array.
                    _result = _reply.createTypedArray(Media.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Gets an array with the remote media associated to the session.
             * 
             * @param sessionId Video sharing session identifier
             * @return Remote media
             * @throws RemoteException
             */
            public final Media[] getRemoteMedia(long sessionId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Media[] _result;
                try {
                    _data.writeInterfaceToken("jibe.sdk.client.videosharing.IVideoSharing");
                    _data.writeLong(sessionId);
                    this.mRemote.transact(TRANSACTION_GET_REMOTE_MEDIA, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createTypedArray(Media.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            
            /**
             * Gets all supported codec libraries
             * 
             * @return Array of codec library names
             * @throws RemoteException
             */
            public final String[] getCodecLibs() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String[] _result;
                try {
                    _data.writeInterfaceToken("jibe.sdk.client.videosharing.IVideoSharing");
                    this.mRemote.transact(TRANSACTION_GET_CODECLIBS, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createStringArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }            

            /**
             * Starts a new live video sharing session.
             * 
             * @param wishSessionId The preferable session identifier
             * @param remoteUsername The remote username
             * @param media Media that have to be sent to the remote party.
             * @return VideoSharingResult
             * @throws RemoteException
             */
            public final VideoSharingResult shareLiveVideo(int wishSessionId, String remoteUsername,
                    Media media) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                VideoSharingResult _result;
                try {
                    _data.writeInterfaceToken("jibe.sdk.client.videosharing.IVideoSharing");
                    // Written as an int to match the stub's readInt for this call.
                    _data.writeInt(wishSessionId);
                    _data.writeString(remoteUsername);
                    // The presence flag goes first, so the stub knows whether to unparcel a Media.
                    if (media != null) {
                        _data.writeInt(1);
                        // Flags 0 are used here, since this is an argument and not a return value.
                        media.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.mRemote.transact(TRANSACTION_SHARE_LIVE_VIDEO, _data, _reply, 0);
                    _reply.readException();
                    // A non-zero flag means a VideoSharingResult follows. Otherwise the service
                    // returned null, and so does this call.
                    _result = 0 != _reply.readInt() ? VideoSharingResult.CREATOR.createFromParcel(_reply)
                            : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Accepts an incoming video sharing session
             * 
             * @param sessionId The session identifier
             * @param media Preferred media
             * @return VideoSharingResult
             * @throws RemoteException
             */
            public final VideoSharingResult acceptVideoSharingSession(long sessionId, Media media)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                VideoSharingResult _result;
                try {
                    _data.writeInterfaceToken("jibe.sdk.client.videosharing.IVideoSharing");
                    _data.writeLong(sessionId);
                    if (media != null) {
                        _data.writeInt(1);
                        media.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.mRemote.transact(TRANSACTION_ACCEPT_VIDEO_SHARING_SESSION, _data, _reply, 0);
                    _reply.readException();
                    _result = 0 != _reply.readInt() ? VideoSharingResult.CREATOR.createFromParcel(_reply)
                            : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Updates video sharing session with the given media
             * 
             * @param sessionId The session identifier
             * @param media Media that have to be updated
             * @return VideoSharingResult
             * @throws RemoteException
             */
            public final VideoSharingResult updateVideoSharingSession(long sessionId, Media media)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                VideoSharingResult _result;
                try {
                    _data.writeInterfaceToken("jibe.sdk.client.videosharing.IVideoSharing");
                    _data.writeLong(sessionId);
                    if (media != null) {
                        _data.writeInt(1);
                        media.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.mRemote.transact(TRANSACTION_UPDATE_VIDEOSHARING_SESSION, _data, _reply, 0);
                    _reply.readException();
                    _result = 0 != _reply.readInt() ? VideoSharingResult.CREATOR.createFromParcel(_reply)
                            : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Terminates video sharing session
             * 
             * @param sessionId The session identifier
             * @return VideoSharingResult
             * @throws RemoteException
             */
            public final VideoSharingResult terminateVideoSharingSession(long sessionId)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                VideoSharingResult _result;
                try {
                    _data.writeInterfaceToken("jibe.sdk.client.videosharing.IVideoSharing");
                    _data.writeLong(sessionId);
                    this.mRemote.transact(TRANSACTION_TERMINATE_VIDEOSHARING_SESSION, _data, _reply, 0);
                    _reply.readException();
                    _result = 0 != _reply.readInt() ? VideoSharingResult.CREATOR.createFromParcel(_reply)
                            : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sets listener for receiving video sharing events.
             * 
             * @param in Observer that has to be implemented by client
             * @throws RemoteException
             */
            public final void setVideosharingObserver(IVideoSharingObserver in)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("jibe.sdk.client.videosharing.IVideoSharing");
                    // A null observer is sent as a null binder, which the stub turns back into
                    // null.
                    _data.writeStrongBinder(in != null ? in.asBinder() : null);
                    this.mRemote.transact(TRANSACTION_SET_VIDEOSHARING_OBSERVER, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
