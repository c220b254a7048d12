package jibe.sdk.client.session;

import android.os.Parcel;
import android.os.Parcelable;

import jibe.sdk.client.JibeServiceResult;

/**
 * Class containing a jibe session service result
 */
public class SessionServiceResult extends JibeServiceResult implements Parcelable {

	// Session ID associated with request (only used when creating session)
	private long sessionId;

	/**
	 * Constructor
	 *
	 * @param sessionId session ID
	 * @param resultCode result code
	 */
	public SessionServiceResult(long sessionId, int resultCode) {
		// With no description, null is written to the parcel and read back as null.
		this(sessionId, resultCode, null);
	}

	/**
	 * Constructor
	 *
	 * @param sessionId session ID
	 * @param resultCode result code
	 * @param resultDescription description of the request result
	 */
	public SessionServiceResult(long sessionId, int resultCode, String resultDescription) {
		// The session id matters only for a create request. Results built locally on failure carry
		// 0.
		this.sessionId = sessionId;
		this.mResultCode = resultCode;
		this.mResultDescription = resultDescription;
	}

	/**
	 * Constructor
	 * 
	 * @param source Parcel
	 */
	public SessionServiceResult(Parcel source) {
		readFromParcel(source);
	}

	/**
	 * Returns session ID associated with this result
	 *
	 * @return session ID
	 */
	public long getSessionId() {
		return sessionId;
	}

	/**
	 * Parcelable creator
	 */
	public static final Parcelable.Creator<SessionServiceResult> CREATOR = new Parcelable.Creator<SessionServiceResult>() {
		public SessionServiceResult createFromParcel(Parcel source) {
			return new SessionServiceResult(source);
		}

		public SessionServiceResult[] newArray(int size) {
			return new SessionServiceResult[size];
		}
	};

	/**
	 * Read a Parcel
	 * 
	 * @param p Parcel
	 */
	public void readFromParcel(Parcel p) {
		// The read order must match writeToParcel exactly: result code, description, then session
		// id.
		mResultCode = p.readInt();
		mResultDescription = p.readString();
		sessionId = p.readLong();
	}

	/**
	 * Write to Parcel
	 * 
	 * @param p Parcel
	 */
	public void writeToParcel(Parcel p, int flags) {
		// This order defines the parcel layout read by readFromParcel, so changing one requires
		// changing the other.
		p.writeInt(mResultCode);
		p.writeString(mResultDescription);
		p.writeLong(sessionId);
	}
}
