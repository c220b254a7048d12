/*
 * A parcelable service result that holds only a result code and a description. The static
 * factories build success or failure results, and writeToParcel and readFromParcel use the same
 * int-then-string order so a result survives a Binder round trip.
 */
package jibe.sdk.client.internal;

import android.os.Parcel;
import android.os.Parcelable;

import jibe.sdk.client.JibeServiceResult;

public class JibeServiceResultImpl extends JibeServiceResult implements
		Parcelable {
	/**
	 * Success is encoded as result code 0 with the description "Success".
	 */
	public static JibeServiceResultImpl createSuccess() {
		return new JibeServiceResultImpl(0, "Success");
	}

	public static JibeServiceResultImpl createFailure(int errorCode,
			String description) {
		return new JibeServiceResultImpl(errorCode, description);
	}

	public JibeServiceResultImpl(int errorCode, String description) {
		mResultCode = errorCode;
		mResultDescription = description;
	}

	private JibeServiceResultImpl(Parcel source) {
		readFromParcel(source);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mResultCode);
		dest.writeString(mResultDescription);
	}

	/**
	 * Must read fields in exactly the order writeToParcel writes them: the int code first, then
	 * the string description.
	 */
	public void readFromParcel(Parcel source) {
		mResultCode = source.readInt();
		mResultDescription = source.readString();
	}

	public static final Parcelable.Creator<JibeServiceResultImpl> CREATOR = new Parcelable.Creator<JibeServiceResultImpl>() {
		@Override
		public final JibeServiceResultImpl[] newArray(final int size) {
			return new JibeServiceResultImpl[size];
		}

		@Override
		public final JibeServiceResultImpl createFromParcel(final Parcel source) {
			return new JibeServiceResultImpl(source);
		}
	};
}
