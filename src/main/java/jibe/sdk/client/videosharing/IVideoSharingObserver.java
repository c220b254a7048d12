/*
 * Carries video sharing events from the service to a client-registered observer across processes.
 * The service side holds a VideoSharingObserverProxy that parcels each JibeEvent behind a presence
 * flag and waits for the reply. The client's Stub.onTransact rebuilds the event, calls
 * videoSharingEvent and returns its boolean as an int. Stub.asInterface picks the local object or
 * the proxy the same way as the other binder interfaces in this package.
 */
package jibe.sdk.client.videosharing;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import jibe.sdk.client.events.JibeEvent;

/**
 * Video sharing observer interface
 */
public interface IVideoSharingObserver extends IInterface {
    /**
     * Receives video sharing module events
     *
     * @param event Video-share event as JibeEvent object
     * @return Whether the event was handled
     * @throws RemoteException
     */
    public boolean videoSharingEvent(JibeEvent event) throws RemoteException;

    /**
     * IVideoSharingObserver implementation
     */
    public static abstract class Stub extends android.os.Binder implements IVideoSharingObserver {
        /**
         * Default constructor of the stub
         */
        public Stub() {
            this.attachInterface(Stub.this, "jibe.sdk.client.videosharing.IVideoSharingObserver");
        }

        /**
         * Returns an IVideoSharingObserver for the given binder, local or proxied
         */
        public static IVideoSharingObserver asInterface(IBinder obj) {
            // A null binder, such as the one written for a null observer, yields null rather than
            // a proxy.
            if (obj == null) {
                return null;
            }
            final IInterface iin = obj.queryLocalInterface(
                    "jibe.sdk.client.videosharing.IVideoSharingObserver");
            if (iin != null && iin instanceof IVideoSharingObserver) {
                return (IVideoSharingObserver)iin;
            }
            return new VideoSharingObserverProxy(obj);
        }

        /**
         * Return VideoSharing Observer binder
         */
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString("jibe.sdk.client.videosharing.IVideoSharingObserver");
                    return true;
                }

                case TRANSACTION_VIDEO_SHARING_EVENT: {
                    data.enforceInterface("jibe.sdk.client.videosharing.IVideoSharingObserver");
                    // A leading 0 means the proxy sent a null event, so no JibeEvent bytes follow
                    // and the handler receives null; 1 means CREATOR reads the event fields next.
                    final JibeEvent _event = data.readInt() != 0 ? JibeEvent.CREATOR
                            .createFromParcel(data) : null;
                    final boolean _result = this.videoSharingEvent(_event);
                    reply.writeNoException();
                    // The boolean travels as an int: true becomes 1, which the proxy's 0 != 1
                    // check turns back into true; false becomes 0.
                    reply.writeInt((_result ? 1 : 0));
                    return true;
                }
            }
            // Codes other than the event and interface queries go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);

        }

        /**
         * Wraps a remote observer binder and keeps no state beyond that binder.
         */
        static final class VideoSharingObserverProxy implements IVideoSharingObserver {
            /** Binder */
            private IBinder mRemote;

            /**
             * Video sharing observer proxy
             * @param remote A VideoSharing observer binder
             */
            VideoSharingObserverProxy(IBinder remote) {
                this.mRemote = remote;
            }

            /**
             * Video sharing observer proxy
             * @return A VideoSharing observer binder
             */
            public final IBinder asBinder() {
                return this.mRemote;
            }


            @Override
            public final boolean videoSharingEvent(JibeEvent event) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken("jibe.sdk.client.videosharing.IVideoSharingObserver");
                    // The flag must precede the event so the stub knows whether to parse one;
                    // writing the event without it would misalign the read.
                    if (event != null) {
                        _data.writeInt(1);
                        event.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    // Flags 0 makes this a blocking two-way call, so the caller waits until the
                    // observer's handler returns.
                    this.mRemote.transact(TRANSACTION_VIDEO_SHARING_EVENT, _data, _reply, 0);
                    _reply.readException();
                    _result = 0 != _reply.readInt();
                } finally {
                    // Parcels are recycled on every exit path, including when transact throws
                    // RemoteException.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

        }

        /** VideoSharing Observer Transactions */
        static final int TRANSACTION_VIDEO_SHARING_EVENT = IBinder.FIRST_CALL_TRANSACTION + 0;
    }
}
