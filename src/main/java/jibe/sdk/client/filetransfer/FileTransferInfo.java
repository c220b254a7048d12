/*
 * Parcelable pair of a file path and its content type, sent to the engine when sharing an image.
 */
package jibe.sdk.client.filetransfer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Describes a file to send: its path and its content type.
 */
public class FileTransferInfo implements Parcelable {

	private String filePath;
	private String contentType;

	public FileTransferInfo(String filePath, String contentType) {
		this.filePath = filePath;
		this.contentType = contentType;
	}

	/**
	 * Reads the fields in the order writeToParcel writes them, path first, then content type.
	 * Changing the order on one side only would swap the two strings.
	 */
	public FileTransferInfo(Parcel source) {
		filePath = source.readString();
		contentType = source.readString();
	}

	public String getFilePath() {
		return filePath;
	}

	public String getContentType() {
		return contentType;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(filePath);
		dest.writeString(contentType);
	}

	/**
	 * Used by the binder layer to rebuild a FileTransferInfo that arrives in a parcel.
	 */
	public static final Parcelable.Creator<FileTransferInfo> CREATOR = new Parcelable.Creator<FileTransferInfo>() {
		@Override
		public final FileTransferInfo[] newArray(final int size) {
			return new FileTransferInfo[size];
		}

		@Override
		public final FileTransferInfo createFromParcel(final Parcel source) {
			return new FileTransferInfo(source);
		}
	};
}
