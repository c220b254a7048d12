package jibe.sdk.client.call;

import android.os.Parcel;
import android.os.Parcelable;

import jibe.sdk.client.JibeServiceResult;

/**
 * Result of Call Service.
 */
public class CallServiceResult extends JibeServiceResult implements Parcelable {

	/** The error code when number of media sessions exceeded. */
	public static final int ERROR_TO_MANY_SESSIONS = 101;
	
	/** The session id for the sessionId related results. */
	private long sessionId;

	/**
	 * Fills the fields in the same order writeToParcel writes them.
	 */
	public CallServiceResult(Parcel src) {
		readFromParcel(src);
	}
	
	/**
	 * Create new CallServiceResult without description.
	 * @param sessionId Session id
	 * @param resultCode Result code
	 */
	public CallServiceResult(long sessionId, int resultCode) {
		this(sessionId, resultCode, null);
	}

	/**
	 * Constructor that accepts resultCode and resultDescription.
	 * 
	 * @param sessionId callservice session id
	 * @param resultCode int operation result.
	 * @param resultDescription error description or null if operation completed
	 *            successfully.
	 */
	public CallServiceResult(long sessionId, int resultCode, String resultDescription) {
		this.sessionId = sessionId;
		this.mResultCode = resultCode;
		this.mResultDescription = resultDescription;
	}

	public long getSessionId() {
		return this.sessionId;
	}
	
	/**
	 * The Creator is raw, hence the suppressed warning. Android uses it to rebuild results sent
	 * over Binder.
	 */
	@SuppressWarnings("rawtypes")
	public static final Parcelable.Creator<CallServiceResult> CREATOR = new Parcelable.Creator() {
		public CallServiceResult createFromParcel(Parcel in) {
			return new CallServiceResult(in);
		}

		public CallServiceResult[] newArray(int size) {
			return new CallServiceResult[size];
		}
	};

	public void readFromParcel(Parcel src) {
		// Must match writeToParcel exactly: result code, description, then session id. Changing
		// one side alone misreads every field after the change.
		mResultCode = src.readInt();
		mResultDescription = src.readString();
		sessionId = src.readLong();
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mResultCode);
		dest.writeString(mResultDescription);
		dest.writeLong(sessionId);
	}

}
