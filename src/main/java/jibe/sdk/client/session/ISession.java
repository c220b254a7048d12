package jibe.sdk.client.session;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Public interface for managing sessions client-side.
 */
public interface ISession
		extends IInterface
{
	/**
	 * Creates an outgoing session.
	 *
	 * @param remoteUserId The id of the remote user.
	 * @param community The community id under which to establish the session.
	 * @param proposalMedias A Media array, may be null.
	 * @throws RemoteException
	 */
	public SessionServiceResult createSession (int community, String remoteUserId,
			Media[] proposalMedias) throws RemoteException;

	/**
	 * Creates an outgoing session, as {@link #createSession(int, String, Media[])},
	 * passing a challenge along.
	 *
	 * @param remoteUserId The id of the remote user.
	 * @param community The community id under which to establish the session.
	 * @param challenge The challenge to pass along, may be null.
	 * @param proposalMedias A Media array, may be null.
	 * @throws RemoteException
	 */
	public SessionServiceResult createSessionWithChallenge (int community, String remoteUserId,
			Challenge challenge, Media[] proposalMedias) throws RemoteException;

	/**
	 * Given a session's id, returns the community id of the session.
	 *
	 * @param sessionId The id of the session to query.
	 * @return The session's community id.
	 * @throws RemoteException
	 */
	public int getCommunityId (long sessionId) throws RemoteException;

	/**
	 * Returns a list of active sessions.
	 * 
	 * @return The list of active sessions.
	 * @throws RemoteException
	 */
	public long[] getActiveSessions() throws RemoteException;

	/**
	 * Given an active session's id, returns the remote user id
	 * at the other end point of that session.
	 * 
	 * @param sessionId The id of the session to get the remote user id from.
	 * @return The remote user id at the other end point of the session.
	 * @throws RemoteException
	 */
	public String getRemoteUserId (long sessionId) throws RemoteException;

	/**
	 * Returns the proposal <code>Media[]</code> of the session.
	 *
	 * @param sessionId The session to query for the proposal.
	 * @return The proposal <code>Media[]</code>.
	 * @throws RemoteException
	 */
	public Media[] getProposal (long sessionId) throws RemoteException;

	/**
	 * Returns the local <code>Media[]</code> in the session.
	 *
	 * @param sessionId The session to query for the local media.
	 * @return The local <code>Media[]</code> in the session.
	 * @throws RemoteException
	 */
	public Media[] getMedia (long sessionId) throws RemoteException;

	/**
	 * Returns the remote <code>Media[]</code> in the session.
	 *
	 * @param sessionId The session to query for the remote media.
	 * @return The remote <code>Media[]</code> in the session.
	 * @throws RemoteException
	 */
	public Media[] getRemoteMedia (long sessionId) throws RemoteException;

	/**
	 * Accepts an incoming session.
	 *
	 * @param sessionId The session to accept.
	 * @param acceptMedias The Media to accept with the session, may
	 * be null.
	 * @throws RemoteException
	 */
	public SessionServiceResult acceptSession (long sessionId, Media[] acceptMedias) throws RemoteException;

	/**
	 * A rejection of the incoming session, referred to by
	 * <code>sessionId</code>.
	 *
	 * @param sessionId The session id of the session to reject.
	 * @throws RemoteException
	 */
	public SessionServiceResult rejectSession (long sessionId) throws RemoteException;

	/**
	 * Used to update the current <code>Media</code> in the
	 * session, given <code>sessionId</code>.
	 *
	 * @param sessionId The session to update.
	 * @param proposalMedias The desired media to use in the session.
	 * @throws RemoteException
	 */
	public SessionServiceResult updateSession (long sessionId, Media[] proposalMedias) throws RemoteException;

	/**
	 * Used for accepting a session update, referred to by
	 * <code>sessionId</code>.
	 *
	 * @param sessionId The id of the session to accept the update.
	 * @param acceptMedias The media to answer with in the update.
	 * @throws RemoteException
	 */
	public SessionServiceResult acceptUpdate (long sessionId, Media[] acceptMedias) throws RemoteException;

	/**
	 * Rejects a session update.
	 *
	 * @param sessionId The session to reject the update of.
	 * @throws RemoteException
	 */
	public SessionServiceResult rejectUpdate (long sessionId) throws RemoteException;

	/**
	 * Terminates a session.
	 *
	 * @param sessionId The ID of the session to terminate.
	 * @throws RemoteException
	 */
	public SessionServiceResult terminateSession (long sessionId) throws RemoteException;

	/**
	 * Local Binder implementation of {@link ISession}.
	 */
	public abstract static class Stub
			extends Binder
			implements ISession
	{
		/** Construct the stub and attach it to the interface. */
		public Stub()
		{
			// The descriptor string must be identical in attachInterface, in every
			// writeInterfaceToken and in every enforceInterface. If they differ, the receiving
			// side rejects the call.
			this.attachInterface(this, "jibe.sdk.client.session.ISession");
		}

		/**
		 * Cast into an ISession interface, generating a proxy if needed.
		 * @param obj Object to cast
		 * @return <code>ISession</code>, or null if <code>obj</code> is null.
		 */
		public static ISession asInterface (IBinder obj)
		{
			if (obj == null)
			{
				return null;
			}
			// In the same process the binder is this Stub itself, so calls go straight to the
			// implementation and nothing is parceled. Any other binder is wrapped in a
			// SessionProxy.
			IInterface iin = obj.queryLocalInterface("jibe.sdk.client.session.ISession");
			if (((iin != null)) && ((iin instanceof ISession)))
			{
				return ((ISession)iin);
			}
			return new SessionProxy(obj);
		}

		public IBinder asBinder()
		{
			return this;
		}

		public boolean onTransact (int code, Parcel data, Parcel reply, int flags)
				throws RemoteException
		{
			// Codes 1 to 14 must match the codes each SessionProxy method passes to transact.
			// Renumbering only one side routes calls to the wrong method.
			switch (code)
			{
				case 1:
					// The call is rejected with an exception if the data does not begin with this
					// interface's token.
					data.enforceInterface("jibe.sdk.client.session.ISession");
					int community = data.readInt();
					String remoteUserId = data.readString();
					Media[] proposalMedias;
					// This yields null when the caller passed a null array, so implementations
					// must accept a null proposal.
					proposalMedias = data.createTypedArray(Media.CREATOR);
					SessionServiceResult result = this.createSession(community, remoteUserId, proposalMedias);

					reply.writeNoException();
					// A 1/0 flag precedes the result so that a null result can cross the binder.
					// The proxy reads this flag before deciding whether to unparcel a result.
					if (result != null)
					{
						reply.writeInt(1);
						// Flag 1 marks the parcelable as a return value.
						result.writeToParcel(reply, 1);
					}
					else
					{
						reply.writeInt(0);
					}
					// The media array is sent back after the result, and the proxy copies it into
					// the array the caller passed. Changes the implementation makes to the
					// elements therefore reach the caller. The reply order, result then array,
					// must match what the proxy reads.
					reply.writeTypedArray(proposalMedias, 1);

					return true;
				case 2:
					data.enforceInterface("jibe.sdk.client.session.ISession");
					int comm = data.readInt();
					String user = data.readString();
					Challenge challenge;
					// This matches the 1/0 presence flag the proxy writes before a challenge. With
					// 0, no challenge bytes follow.
					if (0 != data.readInt())
					{
						challenge = Challenge.CREATOR.createFromParcel(data);
					}
					else
					{
						challenge = null;
					}
					Media[] challengeMedias = data.createTypedArray(Media.CREATOR);
					SessionServiceResult res = this.createSessionWithChallenge(comm, user, challenge, challengeMedias);

					reply.writeNoException();
					if (res != null)
					{
						reply.writeInt(1);
						res.writeToParcel(reply, 1);
					}
					else
					{
						reply.writeInt(0);
					}
					reply.writeTypedArray(challengeMedias, 1);

					return true;
				case 3:
					data.enforceInterface("jibe.sdk.client.session.ISession");
					int comm2 = this.getCommunityId(data.readLong());
					reply.writeNoException();
					reply.writeInt(comm2);
					return true;
				case 4:
					data.enforceInterface("jibe.sdk.client.session.ISession");
					long[] activeSessions = this.getActiveSessions();
					reply.writeNoException();
					// A null array is written as a length of -1 and comes back as null from
					// createLongArray.
					reply.writeLongArray(activeSessions);
					return true;
				case 5:
					data.enforceInterface("jibe.sdk.client.session.ISession");
					String remoteUser = this.getRemoteUserId(data.readLong());
					reply.writeNoException();
					reply.writeString(remoteUser);
					return true;
				case 6:
					data.enforceInterface("jibe.sdk.client.session.ISession");
					Media[] proposal = this.getProposal(data.readLong());
					reply.writeNoException();
					reply.writeTypedArray(proposal, 1);
					return true;
				case 7:
					data.enforceInterface("jibe.sdk.client.session.ISession");
					Media[] medias = this.getMedia(data.readLong());
					reply.writeNoException();
					reply.writeTypedArray(medias, 1);
					return true;
				case 8:
					data.enforceInterface("jibe.sdk.client.session.ISession");
					Media[] media = this.getRemoteMedia(data.readLong());
					reply.writeNoException();
					reply.writeTypedArray(media, 1);
					return true;
				case 9:
					data.enforceInterface("jibe.sdk.client.session.ISession");
					long acceptSessionId = data.readLong();
					Media[] acceptMedias;
					acceptMedias = data.createTypedArray(Media.CREATOR);
					SessionServiceResult res2 = this.acceptSession(acceptSessionId, acceptMedias);
					reply.writeNoException();
					if (res2 != null)
					{
						reply.writeInt(1);
						res2.writeToParcel(reply, 1);
					}
					else
					{
						reply.writeInt(0);
					}
					reply.writeTypedArray(acceptMedias, 1);

					return true;
				case 10:
					data.enforceInterface("jibe.sdk.client.session.ISession");
					// Unlike accept and update, reject and terminate send no media array back, so
					// the proxy reads nothing after the result.
					SessionServiceResult res3 = this.rejectSession(data.readLong());
					reply.writeNoException();
					if (res3 != null)
					{
						reply.writeInt(1);
						res3.writeToParcel(reply, 1);
					}
					else
					{
						reply.writeInt(0);
					}
					return true;
				case 11:
					data.enforceInterface("jibe.sdk.client.session.ISession");
					long updateSessionId = data.readLong();
					Media[] updateMedias;
					updateMedias = data.createTypedArray(Media.CREATOR);
					SessionServiceResult res5 = this.updateSession(updateSessionId, updateMedias);
					reply.writeNoException();
					if (res5 != null)
					{
						reply.writeInt(1);
						res5.writeToParcel(reply, 1);
					}
					else
					{
						reply.writeInt(0);
					}
					reply.writeTypedArray(updateMedias, 1);

					return true;
				case 12:
					data.enforceInterface("jibe.sdk.client.session.ISession");
					long acceptUpdateSessionId = data.readLong();
					Media[] acceptUpdateMedias;
					acceptUpdateMedias = data.createTypedArray(Media.CREATOR);
					SessionServiceResult res6 = this.acceptUpdate(acceptUpdateSessionId, acceptUpdateMedias);
					reply.writeNoException();
					if (res6 != null)
					{
						reply.writeInt(1);
						res6.writeToParcel(reply, 1);
					}
					else
					{
						reply.writeInt(0);
					}
					reply.writeTypedArray(acceptUpdateMedias, 1);

					return true;
				case 13:
					data.enforceInterface("jibe.sdk.client.session.ISession");
					SessionServiceResult res7 = this.rejectUpdate(data.readLong());
					reply.writeNoException();
					if (res7 != null)
					{
						reply.writeInt(1);
						res7.writeToParcel(reply, 1);
					}
					else
					{
						reply.writeInt(0);
					}
					return true;
				case 14:
					data.enforceInterface("jibe.sdk.client.session.ISession");
					SessionServiceResult res8 = this.terminateSession(data.readLong());
					reply.writeNoException();
					if (res8 != null)
					{
						reply.writeInt(1);
						res8.writeToParcel(reply, 1);
					}
					else
					{
						reply.writeInt(0);
					}
					return true;
				// This code is answered without enforceInterface. It replies with the descriptor
				// alone, so a caller can learn which interface the binder serves.
				case 1598968902:
					reply.writeString("jibe.sdk.client.session.ISession");
					return true;
			}
			// Unknown codes fall through to Binder, which handles its own built-in codes and
			// reports all other calls as not handled.
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Proxy class for the ISession interface.
		 */
		private static final class SessionProxy
				implements ISession
		{
			private IBinder remote;

			SessionProxy (IBinder remote)
			{
				this.remote = remote;
			}

			public final IBinder asBinder()
			{
				return this.remote;
			}

			public final SessionServiceResult createSession (int community, String remoteUserId, Media[] preferredMedias)
					throws RemoteException
			{
				// Both parcels come from a shared pool. They are recycled in the finally block
				// even when transact or readException throws, so neither may be used after return.
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				SessionServiceResult result = null;
				try
				{
					data.writeInterfaceToken("jibe.sdk.client.session.ISession");
					data.writeInt(community);
					data.writeString(remoteUserId);
					// Flag 0 is used here; the stub writes its reply with the return-value flag.
					data.writeTypedArray(preferredMedias, 0);
					this.remote.transact(1, data, reply, 0);
					// This rethrows any exception the stub wrote in place of writeNoException. It
					// must be read before the result.
					reply.readException();
					if (0 != reply.readInt())
					{
						result = SessionServiceResult.CREATOR.createFromParcel(reply);
					}
					else
					{
						result = null;
					}
					// This reads back the array the stub echoed after the result and overwrites
					// the elements of the caller's array. The element count must match.
					if (preferredMedias != null)
					{
						reply.readTypedArray(preferredMedias, Media.CREATOR);
					}
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
				return result;
			}

			public final SessionServiceResult createSessionWithChallenge (int community, String remote, 
					Challenge challenge, Media[] medias)
						throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				SessionServiceResult result = null;
				try
				{
					data.writeInterfaceToken("jibe.sdk.client.session.ISession");
					data.writeInt(community);
					data.writeString(remote);
					// Presence flag for the challenge; the stub reads it before deciding whether
					// to unparcel a challenge.
					if (challenge != null)
					{
						data.writeInt(1);
						challenge.writeToParcel(data, 0);
					}
					else
					{
						data.writeInt(0);
					}
					data.writeTypedArray(medias, 0);
					this.remote.transact(2, data, reply, 0);
					reply.readException();
					if (0 != reply.readInt())
					{
						result = SessionServiceResult.CREATOR.createFromParcel(reply);
					}
					else
					{
						result = null;
					}
					if (medias != null)
					{
						reply.readTypedArray(medias, Media.CREATOR);
					}
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
				return result;
			}

			public final int getCommunityId (long sessionId)
					throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("jibe.sdk.client.session.ISession");
					data.writeLong(sessionId);
					this.remote.transact(3, data, reply, 0);
					reply.readException();
					int _result = reply.readInt();
					// Returning inside try still runs the finally block, so the parcels are
					// recycled after the value is read.
					return _result;
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
			}

			public final long[] getActiveSessions()
					throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("jibe.sdk.client.session.ISession");
					this.remote.transact(4, data, reply, 0);
					reply.readException();
					// This is null when the stub wrote a null array.
					long[] _result = reply.createLongArray();
					return _result;
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
			}

			public final String getRemoteUserId (long sessionId)
					throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("jibe.sdk.client.session.ISession");
					data.writeLong(sessionId);
					this.remote.transact(5, data, reply, 0);
					reply.readException();
					String _result = reply.readString();
					return _result;
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
			}

			public final Media[] getProposal (long sessionId)
					throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("jibe.sdk.client.session.ISession");
					data.writeLong(sessionId);
					this.remote.transact(6, data, reply, 0);
					reply.readException();
					// This is null when the stub wrote a null array.
					Media[] _result = reply.createTypedArray(Media.CREATOR);
					return _result;
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
			}

			public final Media[] getMedia (long sessionId)
					throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("jibe.sdk.client.session.ISession");
					data.writeLong(sessionId);
					this.remote.transact(7, data, reply, 0);
					reply.readException();
					Media[] _result = reply.createTypedArray(Media.CREATOR);
					return _result;
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
			}

			public final Media[] getRemoteMedia (long sessionId)
					throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("jibe.sdk.client.session.ISession");
					data.writeLong(sessionId);
					this.remote.transact(8, data, reply, 0);
					reply.readException();
					Media[] _result = reply.createTypedArray(Media.CREATOR);
					return _result;
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
			}

			public final SessionServiceResult acceptSession (long sessionId, Media[] medias)
					throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				SessionServiceResult result = null;
				try
				{
					data.writeInterfaceToken("jibe.sdk.client.session.ISession");
					data.writeLong(sessionId);
					data.writeTypedArray(medias, 0);
					this.remote.transact(9, data, reply, 0);
					reply.readException();
					if (0 != reply.readInt())
					{
						result = SessionServiceResult.CREATOR.createFromParcel(reply);
					}
					else
					{
						result = null;
					}
					if (medias != null)
					{
						reply.readTypedArray(medias, Media.CREATOR);
					}
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
				return result;
			}

			public final SessionServiceResult rejectSession (long sessionId)
					throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				SessionServiceResult result = null;
				try
				{
					data.writeInterfaceToken("jibe.sdk.client.session.ISession");
					data.writeLong(sessionId);
					this.remote.transact(10, data, reply, 0);
					reply.readException();
					// For this code no media array follows the result.
					if (0 != reply.readInt())
					{
						result = SessionServiceResult.CREATOR.createFromParcel(reply);
					}
					else
					{
						result = null;
					}
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
				return result;
			}

			public final SessionServiceResult updateSession (long sessionId, Media[] medias)
					throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				SessionServiceResult result = null;
				try
				{
					data.writeInterfaceToken("jibe.sdk.client.session.ISession");
					data.writeLong(sessionId);
					data.writeTypedArray(medias, 0);
					this.remote.transact(11, data, reply, 0);
					reply.readException();
					if (0 != reply.readInt())
					{
						result = SessionServiceResult.CREATOR.createFromParcel(reply);
					}
					else
					{
						result = null;
					}
					if (medias != null)
					{
						reply.readTypedArray(medias, Media.CREATOR);
					}
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
				return result;
			}

			public final SessionServiceResult acceptUpdate (long sessionId, Media[] medias)
					throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				SessionServiceResult result = null;
				try
				{
					data.writeInterfaceToken("jibe.sdk.client.session.ISession");
					data.writeLong(sessionId);
					data.writeTypedArray(medias, 0);
					this.remote.transact(12, data, reply, 0);
					reply.readException();
					if (0 != reply.readInt())
					{
						result = SessionServiceResult.CREATOR.createFromParcel(reply);
					}
					else
					{
						result = null;
					}
					if (medias != null)
					{
						reply.readTypedArray(medias, Media.CREATOR);
					}
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
				return result;
			}

			public final SessionServiceResult rejectUpdate (long sessionId)
					throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				SessionServiceResult result = null;
				try
				{
					data.writeInterfaceToken("jibe.sdk.client.session.ISession");
					data.writeLong(sessionId);
					this.remote.transact(13, data, reply, 0);
					reply.readException();
					if (0 != reply.readInt())
					{
						result = SessionServiceResult.CREATOR.createFromParcel(reply);
					}
					else
					{
						result = null;
					}
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
				return result;
			}

			public final SessionServiceResult terminateSession (long sessionId)
					throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				SessionServiceResult result = null;
				try
				{
					data.writeInterfaceToken("jibe.sdk.client.session.ISession");
					data.writeLong(sessionId);
					this.remote.transact(14, data, reply, 0);
					reply.readException();
					if (0 != reply.readInt())
					{
						result = SessionServiceResult.CREATOR.createFromParcel(reply);
					}
					else
					{
						result = null;
					}
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
				return result;
			}
		}
	}
}
