/*
 * Binder contract for the call service, with 22 transactions numbered from FIRST_CALL_TRANSACTION
 * in declaration order. The engine extends Stub; clients call through the CallProxy that
 * asInterface returns for a remote binder. Each proxy method obtains a request holding the
 * interface token and appends its arguments. It sends the request through call, which recycles it
 * and rethrows remote exceptions, then reads the reply and recycles it. Stub.onTransact reads the
 * same values in the same order and writes no-exception followed by the result, so a change to
 * either side's order must be made on both.
 */
package jibe.sdk.client.call;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import jibe.sdk.client.session.Media;

/**
 * The engine's call service: voice calls with optional video, between users of a community. A
 * call's video is described by one {@link Media}, passed with a present/absent flag.
 */
public interface ICall extends IInterface {

	/** The ids of the calls in progress. */
	long[] getActiveCalls() throws RemoteException;

	/**
	 * The per-call queries below each send only the long call id and read back a single int or
	 * string.
	 */
	int getCommunityId(long callId) throws RemoteException;

	/**
	 * The user id comes back as a parcel string, so it can be null if the engine writes null.
	 */
	String getRemoteUserId(long callId) throws RemoteException;

	/** The {@link CallState} value of the call. */
	int getCallState(long callId) throws RemoteException;

	/** The {@link CallHoldState} value of the call. */
	int getCallHoldState(long callId) throws RemoteException;

	int getVoiceCallQualityLevel(long callId) throws RemoteException;

	/** Calls a user; the video media is null for an audio-only call. */
	CallServiceResult initiateCall(int communityId, String remoteUserId, Media videoMedia) throws RemoteException;

	/** Accepts an incoming call, or an update of an established one, with this video media. */
	CallServiceResult acceptCall(long callId, Media videoMedia) throws RemoteException;

	/** Proposes new video media for an established call. */
	CallServiceResult updateCall(long callId, Media videoMedia) throws RemoteException;

	/**
	 * The call-control methods below send only the call id. Their result comes back null when the
	 * engine writes the absent flag.
	 */
	CallServiceResult rejectCall(long callId) throws RemoteException;

	CallServiceResult terminateCall(long callId) throws RemoteException;

	CallServiceResult hold(long callId) throws RemoteException;

	CallServiceResult resume(long callId) throws RemoteException;

	/** The remote side's video media, or null. */
	Media getRemoteVideoMedia(long callId) throws RemoteException;

	/** The video media of the remote side's pending update, or null. */
	Media getRemoteVideoUpdateMedia(long callId) throws RemoteException;

	/** Paths of the native codec libraries the client loads. */
	String[] getCodecLibs() throws RemoteException;

	/** The observer that gets every call event. */
	void setCallObserver(ICallObserver observer) throws RemoteException;

	/**
	 * Booleans cross the binder as an int, 1 for true and 0 for false, in both directions.
	 */
	boolean isHeadsetRequiredForHandsfree() throws RemoteException;

	void setMicrophoneMute(boolean mute) throws RemoteException;

	boolean isMicrophoneMute() throws RemoteException;

	/** A property of the call service, such as the AudioEncodingOption class name. */
	String getCallServiceProperty(int communityId, String name) throws RemoteException;

	/**
	 * Sends communityId, name and value in that order, and the Stub reads them back in the same
	 * order.
	 */
	void setCallServiceProperty(int communityId, String name, String value) throws RemoteException;

	/**
	 * Engine-side base: subclasses implement ICall, and onTransact turns each incoming parcel into
	 * one method call.
	 */
	public static abstract class Stub extends Binder implements ICall {
		public static final java.lang.String DESCRIPTOR = "jibe.sdk.client.call.ICall";

		/**
		 * Each code is the method's position plus FIRST_CALL_TRANSACTION. Inserting a method in
		 * the middle shifts every later code and breaks peers built with the old numbering, so new
		 * calls go at the end.
		 */
		static final int TRANSACTION_getActiveCalls = IBinder.FIRST_CALL_TRANSACTION + 0;
		static final int TRANSACTION_getCommunityId = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_getRemoteUserId = IBinder.FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_getCallState = IBinder.FIRST_CALL_TRANSACTION + 3;
		static final int TRANSACTION_getCallHoldState = IBinder.FIRST_CALL_TRANSACTION + 4;
		static final int TRANSACTION_getVoiceCallQualityLevel = IBinder.FIRST_CALL_TRANSACTION + 5;
		static final int TRANSACTION_initiateCall = IBinder.FIRST_CALL_TRANSACTION + 6;
		static final int TRANSACTION_acceptCall = IBinder.FIRST_CALL_TRANSACTION + 7;
		static final int TRANSACTION_updateCall = IBinder.FIRST_CALL_TRANSACTION + 8;
		static final int TRANSACTION_rejectCall = IBinder.FIRST_CALL_TRANSACTION + 9;
		static final int TRANSACTION_terminateCall = IBinder.FIRST_CALL_TRANSACTION + 10;
		static final int TRANSACTION_hold = IBinder.FIRST_CALL_TRANSACTION + 11;
		static final int TRANSACTION_resume = IBinder.FIRST_CALL_TRANSACTION + 12;
		static final int TRANSACTION_getRemoteVideoMedia = IBinder.FIRST_CALL_TRANSACTION + 13;
		static final int TRANSACTION_getRemoteVideoUpdateMedia = IBinder.FIRST_CALL_TRANSACTION + 14;
		static final int TRANSACTION_getCodecLibs = IBinder.FIRST_CALL_TRANSACTION + 15;
		static final int TRANSACTION_setCallObserver = IBinder.FIRST_CALL_TRANSACTION + 16;
		static final int TRANSACTION_isHeadsetRequiredForHandsfree = IBinder.FIRST_CALL_TRANSACTION + 17;
		static final int TRANSACTION_setMicrophoneMute = IBinder.FIRST_CALL_TRANSACTION + 18;
		static final int TRANSACTION_isMicrophoneMute = IBinder.FIRST_CALL_TRANSACTION + 19;
		static final int TRANSACTION_getCallServiceProperty = IBinder.FIRST_CALL_TRANSACTION + 20;
		/**
		 * This code is also the upper bound of the range check in onTransact. A code added after
		 * it must replace it there, or its transactions fall through to Binder's own handling.
		 */
		static final int TRANSACTION_setCallServiceProperty = IBinder.FIRST_CALL_TRANSACTION + 21;

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ICall asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}
			// A binder in this process is the Stub itself, so calls run directly without parcels;
			// any other binder gets a CallProxy.
			IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
			if ((iInterface != null) && (iInterface instanceof ICall)) {
				return (ICall) iInterface;
			}
			return new CallProxy(binder);
		}

		public IBinder asBinder() {
			return this;
		}

		/** Writes a present/absent flag, then the object when present. */
		static void writeParcelable(Parcel parcel, Parcelable value) {
			// Example: a null Media writes just 0. A present one writes 1 and then its own fields,
			// and readers check that int before calling CREATOR.createFromParcel.
			if (value != null) {
				parcel.writeInt(1);
				value.writeToParcel(parcel, 0);
			} else {
				parcel.writeInt(0);
			}
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			// Answered before the token check, because this system transaction carries no
			// interface token.
			if (code == INTERFACE_TRANSACTION) {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			// Codes outside the 22 defined ones go to Binder's own handling before
			// enforceInterface runs.
			if (code < FIRST_CALL_TRANSACTION || code > TRANSACTION_setCallServiceProperty) {
				return super.onTransact(code, data, reply, flags);
			}
			// One token check covers every case below, because every CallProxy request starts with
			// request(), which writes the token first.
			data.enforceInterface(DESCRIPTOR);
			switch (code) {
			case TRANSACTION_getActiveCalls: {
				long[] r = getActiveCalls();
				reply.writeNoException();
				// A null array is written as length -1 and comes back as null from
				// createLongArray.
				reply.writeLongArray(r);
				return true;
			}
			case TRANSACTION_getCommunityId: {
				int r = getCommunityId(data.readLong());
				reply.writeNoException();
				reply.writeInt(r);
				return true;
			}
			case TRANSACTION_getRemoteUserId: {
				String r = getRemoteUserId(data.readLong());
				reply.writeNoException();
				reply.writeString(r);
				return true;
			}
			case TRANSACTION_getCallState: {
				int r = getCallState(data.readLong());
				reply.writeNoException();
				reply.writeInt(r);
				return true;
			}
			case TRANSACTION_getCallHoldState: {
				int r = getCallHoldState(data.readLong());
				reply.writeNoException();
				reply.writeInt(r);
				return true;
			}
			case TRANSACTION_getVoiceCallQualityLevel: {
				int r = getVoiceCallQualityLevel(data.readLong());
				reply.writeNoException();
				reply.writeInt(r);
				return true;
			}
			case TRANSACTION_initiateCall: {
				// Java evaluates arguments left to right, so the int, string, flag and Media are
				// read in the order the proxy's initiateCall wrote them. Splitting this into
				// separate reads must keep that order.
				CallServiceResult r = initiateCall(data.readInt(), data.readString(), data.readInt() != 0 ? Media.CREATOR.createFromParcel(data) : null);
				reply.writeNoException();
				writeParcelable(reply, r);
				return true;
			}
			case TRANSACTION_acceptCall: {
				// The call id comes first, then the flag; a flag of 0 passes null for the media
				// without reading further.
				CallServiceResult r = acceptCall(data.readLong(), data.readInt() != 0 ? Media.CREATOR.createFromParcel(data) : null);
				reply.writeNoException();
				writeParcelable(reply, r);
				return true;
			}
			case TRANSACTION_updateCall: {
				// The reads match the proxy's updateCall: call id, flag, then a Media only when
				// the flag is nonzero.
				CallServiceResult r = updateCall(data.readLong(), data.readInt() != 0 ? Media.CREATOR.createFromParcel(data) : null);
				reply.writeNoException();
				writeParcelable(reply, r);
				return true;
			}
			case TRANSACTION_rejectCall: {
				CallServiceResult r = rejectCall(data.readLong());
				reply.writeNoException();
				writeParcelable(reply, r);
				return true;
			}
			case TRANSACTION_terminateCall: {
				CallServiceResult r = terminateCall(data.readLong());
				reply.writeNoException();
				writeParcelable(reply, r);
				return true;
			}
			case TRANSACTION_hold: {
				CallServiceResult r = hold(data.readLong());
				reply.writeNoException();
				writeParcelable(reply, r);
				return true;
			}
			case TRANSACTION_resume: {
				CallServiceResult r = resume(data.readLong());
				reply.writeNoException();
				writeParcelable(reply, r);
				return true;
			}
			case TRANSACTION_getRemoteVideoMedia: {
				Media r = getRemoteVideoMedia(data.readLong());
				reply.writeNoException();
				writeParcelable(reply, r);
				return true;
			}
			case TRANSACTION_getRemoteVideoUpdateMedia: {
				Media r = getRemoteVideoUpdateMedia(data.readLong());
				reply.writeNoException();
				writeParcelable(reply, r);
				return true;
			}
			case TRANSACTION_getCodecLibs: {
				String[] r = getCodecLibs();
				reply.writeNoException();
				reply.writeStringArray(r);
				return true;
			}
			case TRANSACTION_setCallObserver: {
				// The observer arrives as a strong binder and is wrapped by
				// ICallObserver.Stub.asInterface; a proxy given a null observer sends a null
				// binder.
				setCallObserver(ICallObserver.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_isHeadsetRequiredForHandsfree: {
				boolean r = isHeadsetRequiredForHandsfree();
				reply.writeNoException();
				reply.writeInt(r ? 1 : 0);
				return true;
			}
			case TRANSACTION_setMicrophoneMute: {
				// Any nonzero int counts as true, which matches the 1 or 0 the proxy writes.
				setMicrophoneMute(data.readInt() != 0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_isMicrophoneMute: {
				boolean r = isMicrophoneMute();
				reply.writeNoException();
				reply.writeInt(r ? 1 : 0);
				return true;
			}
			case TRANSACTION_getCallServiceProperty: {
				// Reads the community id before the name, matching the proxy's write order; the
				// returned string may be null.
				String r = getCallServiceProperty(data.readInt(), data.readString());
				reply.writeNoException();
				reply.writeString(r);
				return true;
			}
			case TRANSACTION_setCallServiceProperty: {
				setCallServiceProperty(data.readInt(), data.readString(), data.readString());
				reply.writeNoException();
				return true;
			}
			}
			return true;
		}

		/**
		 * Client-side proxy: each method builds a request, sends it through call, and reads the
		 * reply fields in the order the Stub writes them.
		 */
		static final class CallProxy implements ICall {
			private IBinder remote;

			CallProxy(IBinder binder) {
				this.remote = binder;
			}

			public final IBinder asBinder() {
				return this.remote;
			}

			/**
			 * Arguments must be written after this token; writing any before it would make the
			 * Stub's token check fail.
			 */
			private static Parcel request() {
				Parcel data = Parcel.obtain();
				data.writeInterfaceToken(DESCRIPTOR);
				return data;
			}

			/** Sends the request and recycles it; the caller reads and recycles the reply. */
			private Parcel call(int transaction, Parcel data) throws RemoteException {
				// On success the reply is returned unrecycled, and the caller's finally recycles
				// it, so each reply is recycled exactly once.
				Parcel reply = Parcel.obtain();
				try {
					this.remote.transact(transaction, data, reply, 0);
					// Turns an exception the Stub wrote into the reply, in place of
					// writeNoException, back into a thrown exception here, before any result is
					// read.
					reply.readException();
					return reply;
				} catch (RemoteException | RuntimeException e) {
					// On this path the caller never receives the reply, so it is recycled here
					// before the exception is rethrown.
					reply.recycle();
					throw e;
				} finally {
					// The request is recycled on every path, success or failure, so callers must
					// not touch data after passing it in.
					data.recycle();
				}
			}

			public final long[] getActiveCalls() throws RemoteException {
				Parcel reply = call(TRANSACTION_getActiveCalls, request());
				try {
					// The reply holds only the array, since getActiveCalls sends nothing but the
					// token.
					return reply.createLongArray();
				} finally {
					reply.recycle();
				}
			}

			public final int getCommunityId(long callId) throws RemoteException {
				Parcel data = request();
				data.writeLong(callId);
				Parcel reply = call(TRANSACTION_getCommunityId, data);
				try {
					return reply.readInt();
				} finally {
					reply.recycle();
				}
			}

			public final String getRemoteUserId(long callId) throws RemoteException {
				Parcel data = request();
				data.writeLong(callId);
				Parcel reply = call(TRANSACTION_getRemoteUserId, data);
				try {
					return reply.readString();
				} finally {
					reply.recycle();
				}
			}

			public final int getCallState(long callId) throws RemoteException {
				Parcel data = request();
				data.writeLong(callId);
				Parcel reply = call(TRANSACTION_getCallState, data);
				try {
					return reply.readInt();
				} finally {
					reply.recycle();
				}
			}

			public final int getCallHoldState(long callId) throws RemoteException {
				Parcel data = request();
				data.writeLong(callId);
				Parcel reply = call(TRANSACTION_getCallHoldState, data);
				try {
					return reply.readInt();
				} finally {
					reply.recycle();
				}
			}

			public final int getVoiceCallQualityLevel(long callId) throws RemoteException {
				Parcel data = request();
				data.writeLong(callId);
				Parcel reply = call(TRANSACTION_getVoiceCallQualityLevel, data);
				try {
					return reply.readInt();
				} finally {
					reply.recycle();
				}
			}

			public final CallServiceResult initiateCall(int communityId, String remoteUserId, Media videoMedia) throws RemoteException {
				Parcel data = request();
				data.writeInt(communityId);
				data.writeString(remoteUserId);
				// The media goes last, after the community id and user id, with the present/absent
				// flag that the Stub reads before it.
				writeParcelable(data, videoMedia);
				Parcel reply = call(TRANSACTION_initiateCall, data);
				try {
					// The result carries the same flag: 0 returns null, and any other value builds
					// a CallServiceResult from the rest of the reply.
					return reply.readInt() != 0 ? CallServiceResult.CREATOR.createFromParcel(reply) : null;
				} finally {
					reply.recycle();
				}
			}

			public final CallServiceResult acceptCall(long callId, Media videoMedia) throws RemoteException {
				Parcel data = request();
				data.writeLong(callId);
				writeParcelable(data, videoMedia);
				Parcel reply = call(TRANSACTION_acceptCall, data);
				try {
					return reply.readInt() != 0 ? CallServiceResult.CREATOR.createFromParcel(reply) : null;
				} finally {
					reply.recycle();
				}
			}

			public final CallServiceResult updateCall(long callId, Media videoMedia) throws RemoteException {
				Parcel data = request();
				data.writeLong(callId);
				writeParcelable(data, videoMedia);
				Parcel reply = call(TRANSACTION_updateCall, data);
				try {
					return reply.readInt() != 0 ? CallServiceResult.CREATOR.createFromParcel(reply) : null;
				} finally {
					reply.recycle();
				}
			}

			public final CallServiceResult rejectCall(long callId) throws RemoteException {
				Parcel data = request();
				data.writeLong(callId);
				Parcel reply = call(TRANSACTION_rejectCall, data);
				try {
					return reply.readInt() != 0 ? CallServiceResult.CREATOR.createFromParcel(reply) : null;
				} finally {
					reply.recycle();
				}
			}

			public final CallServiceResult terminateCall(long callId) throws RemoteException {
				Parcel data = request();
				data.writeLong(callId);
				Parcel reply = call(TRANSACTION_terminateCall, data);
				try {
					return reply.readInt() != 0 ? CallServiceResult.CREATOR.createFromParcel(reply) : null;
				} finally {
					reply.recycle();
				}
			}

			public final CallServiceResult hold(long callId) throws RemoteException {
				Parcel data = request();
				data.writeLong(callId);
				Parcel reply = call(TRANSACTION_hold, data);
				try {
					return reply.readInt() != 0 ? CallServiceResult.CREATOR.createFromParcel(reply) : null;
				} finally {
					reply.recycle();
				}
			}

			public final CallServiceResult resume(long callId) throws RemoteException {
				Parcel data = request();
				data.writeLong(callId);
				Parcel reply = call(TRANSACTION_resume, data);
				try {
					return reply.readInt() != 0 ? CallServiceResult.CREATOR.createFromParcel(reply) : null;
				} finally {
					reply.recycle();
				}
			}

			public final Media getRemoteVideoMedia(long callId) throws RemoteException {
				Parcel data = request();
				data.writeLong(callId);
				Parcel reply = call(TRANSACTION_getRemoteVideoMedia, data);
				try {
					// Returns null when the engine had no media to send, because the flag is then
					// 0.
					return reply.readInt() != 0 ? Media.CREATOR.createFromParcel(reply) : null;
				} finally {
					reply.recycle();
				}
			}

			public final Media getRemoteVideoUpdateMedia(long callId) throws RemoteException {
				Parcel data = request();
				data.writeLong(callId);
				Parcel reply = call(TRANSACTION_getRemoteVideoUpdateMedia, data);
				try {
					return reply.readInt() != 0 ? Media.CREATOR.createFromParcel(reply) : null;
				} finally {
					reply.recycle();
				}
			}

			public final String[] getCodecLibs() throws RemoteException {
				Parcel data = request();
				Parcel reply = call(TRANSACTION_getCodecLibs, data);
				try {
					// A null array from the engine comes back null here.
					return reply.createStringArray();
				} finally {
					reply.recycle();
				}
			}

			public final void setCallObserver(ICallObserver observer) throws RemoteException {
				Parcel data = request();
				// A null observer is sent as a null binder rather than skipped, so the argument
				// layout stays the same.
				data.writeStrongBinder(observer != null ? observer.asBinder() : null);
				// Void calls have no result to read, so the reply is recycled right after call
				// returns; call has already rethrown any remote exception.
				call(TRANSACTION_setCallObserver, data).recycle();
			}

			public final boolean isHeadsetRequiredForHandsfree() throws RemoteException {
				Parcel data = request();
				Parcel reply = call(TRANSACTION_isHeadsetRequiredForHandsfree, data);
				try {
					// Any nonzero int is true; the Stub writes 1 or 0.
					return reply.readInt() != 0;
				} finally {
					reply.recycle();
				}
			}

			public final void setMicrophoneMute(boolean mute) throws RemoteException {
				Parcel data = request();
				// The Stub reads this int and treats any nonzero value as mute on.
				data.writeInt(mute ? 1 : 0);
				call(TRANSACTION_setMicrophoneMute, data).recycle();
			}

			public final boolean isMicrophoneMute() throws RemoteException {
				Parcel data = request();
				Parcel reply = call(TRANSACTION_isMicrophoneMute, data);
				try {
					return reply.readInt() != 0;
				} finally {
					reply.recycle();
				}
			}

			public final String getCallServiceProperty(int communityId, String name) throws RemoteException {
				Parcel data = request();
				data.writeInt(communityId);
				data.writeString(name);
				Parcel reply = call(TRANSACTION_getCallServiceProperty, data);
				try {
					return reply.readString();
				} finally {
					reply.recycle();
				}
			}

			public final void setCallServiceProperty(int communityId, String name, String value) throws RemoteException {
				Parcel data = request();
				data.writeInt(communityId);
				data.writeString(name);
				data.writeString(value);
				// Writes the three values in the order the Stub's setCallServiceProperty case
				// reads them, then recycles the empty reply.
				call(TRANSACTION_setCallServiceProperty, data).recycle();
			}
		}
	}
}
