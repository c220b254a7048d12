package jibe.sdk.client.session;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Interface that hands out an ISession service.
 */
public interface ISessionFactory
		extends IInterface
{
	/**
	 * Returns an ISession service for the given application.
	 *
	 * @param packageName Identifier of the calling application.
	 * @param accessKey Access key
	 *
	 * @return The ISession service, or <code>null</code> if none is returned.
	 */
	public ISession getService (String packageName, String accessKey)
			throws RemoteException;

	/** Local implementation of the {@link ISessionFactory} interface. */
	public abstract static class Stub
			extends Binder
			implements ISessionFactory
	{
		/**
		 * Construct stub and attach it to the interface.
		 */
		public Stub()
		{
			// Must equal the token the proxy writes and the stub enforces; otherwise calls are
			// rejected.
			this.attachInterface(this, "jibe.sdk.client.session.ISessionFactory");
		}

		/**
		 * Cast an IBinder object into an ISessionFactory interface, generating a
		 * proxy if needed.
		 *
		 * @param obj The IBinder of the interface.
		 * @return ISessionFactory interface or null.
		 */
		public static ISessionFactory asInterface (IBinder obj)
		{
			if (obj == null)
			{
				return null;
			}
			// A binder from this process returns the Stub directly, with no parceling. A remote
			// binder is wrapped in a SessionFactoryProxy.
			IInterface iin = obj.queryLocalInterface("jibe.sdk.client.session.ISessionFactory");
			if (((iin != null)) && ((iin instanceof ISessionFactory)))
			{
				return ((ISessionFactory)iin);
			}
			return new SessionFactoryProxy(obj);
		}

		public IBinder asBinder()
		{
			return this;
		}

		public boolean onTransact (int code, Parcel data, Parcel reply, int flags)
				throws RemoteException
		{
			switch (code)
			{
				case 1:
					data.enforceInterface("jibe.sdk.client.session.ISessionFactory");
					// The strings are read in the order the proxy wrote them: the application id,
					// then the access key.
					String appId = data.readString();
					String accessKey = data.readString();
					ISession svc = this.getService(appId, accessKey);
					reply.writeNoException();
					// A null service is sent as a null binder, and the proxy's
					// ISession.Stub.asInterface turns it back into null.
					reply.writeStrongBinder(svc != null ? svc.asBinder() : null);
					return true;
				case 1598968902:
					reply.writeString("jibe.sdk.client.session.ISessionFactory");
					return true;
			}
			return super.onTransact(code,data,reply,flags);
		}

		/**
		 * Proxy class for the ISessionFactory interface.
		 */
		private static final class SessionFactoryProxy
				implements ISessionFactory
		{
			private IBinder remote;

			SessionFactoryProxy (IBinder remote)
			{
				this.remote = remote;
			}

			public final IBinder asBinder()
			{
				return this.remote;
			}

			public final ISession getService (String appId, String accessKey)
					throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("jibe.sdk.client.session.ISessionFactory");
					data.writeString(appId);
					data.writeString(accessKey);
					this.remote.transact(1, data, reply, 0);
					reply.readException();
					// In the same process this yields the local ISession; otherwise it yields a
					// SessionProxy over the returned binder.
					ISession svc = ISession.Stub.asInterface(reply.readStrongBinder());
					return svc;
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
