package jibe.sdk.client.filetransfer;

import android.os.Parcel;
import android.os.Parcelable;

import jibe.sdk.client.JibeServiceResult;

/**
 * Outcome of a file transfer call: the base result code and description, plus the session id.
 */
public class FileTransferServiceResult extends JibeServiceResult implements Parcelable {

	private long sessionId;

	public FileTransferServiceResult(long sessionId, int resultCode, String description) {
		this.sessionId = sessionId;
		mResultCode = resultCode;
		mResultDescription = description;
	}

	/**
	 * Read order must match writeToParcel: code, description, then session id.
	 */
	public FileTransferServiceResult(Parcel source) {
		mResultCode = source.readInt();
		mResultDescription = source.readString();
		sessionId = source.readLong();
	}

	public long getSessionId() {
		return sessionId;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mResultCode);
		dest.writeString(mResultDescription);
		dest.writeLong(sessionId);
	}

	public static final Parcelable.Creator<FileTransferServiceResult> CREATOR = new Parcelable.Creator<FileTransferServiceResult>() {
		@Override
		public final FileTransferServiceResult[] newArray(final int size) {
			return new FileTransferServiceResult[size];
		}

		@Override
		public final FileTransferServiceResult createFromParcel(final Parcel source) {
			return new FileTransferServiceResult(source);
		}
	};
}
