/*
 * Carries an image sharing request outcome (session id, result code and description) as its own
 * Parcelable type, handing both construction paths to FileTransferServiceResult.
 */
package jibe.sdk.client.imagesharing;

import android.os.Parcel;
import android.os.Parcelable;

import jibe.sdk.client.filetransfer.FileTransferServiceResult;

public class ImageSharingServiceResult extends FileTransferServiceResult implements Parcelable {
	public ImageSharingServiceResult(long sessionId, int resultCode, String description) {
		super(sessionId, resultCode, description);
	}
	
	public ImageSharingServiceResult(Parcel source) {
	    super(source);
    }

	/**
	 * Android looks up CREATOR to rebuild instances from a parcel; createFromParcel goes through
	 * the parcel constructor, so reading follows the superclass layout.
	 */
	public static final Parcelable.Creator<ImageSharingServiceResult> CREATOR = new Parcelable.Creator<ImageSharingServiceResult>() {
		@Override
		public final ImageSharingServiceResult[] newArray(final int size) {
			return new ImageSharingServiceResult[size];
		}

		@Override
		public final ImageSharingServiceResult createFromParcel(final Parcel source) {
			return new ImageSharingServiceResult (source);
		}
	};
}
