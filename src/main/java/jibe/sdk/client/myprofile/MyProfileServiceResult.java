/*
 * Parcelable result of a profile value lookup: the inherited result code and description, plus the
 * id of the requested value and its text. The parcel constructor reads the four fields in the
 * exact order writeToParcel writes them (code, description, id, text), which is what lets the
 * IMyProfile and IMyRCSProfile proxies rebuild it from a reply.
 */
package jibe.sdk.client.myprofile;

import android.os.Parcel;
import android.os.Parcelable;

import jibe.sdk.client.JibeServiceResult;

public class MyProfileServiceResult extends JibeServiceResult implements Parcelable {

	// error codes
    public static final int ERROR_FORBIDDEN = 15;
    public static final int ERROR_ID_NOT_SUPPORTED = 16;
    public static final int ERROR_ILLEGAL_VALUE_FOR_ID = 17;
    public static final int ERROR_VALUE_NOT_SET = 18;
	
	private int valueId = -1; // identifies which value the profile is asking for
	private String valueText = null;

	public MyProfileServiceResult(Parcel source) {
		mResultCode = source.readInt();
		mResultDescription = source.readString();
		valueId = source.readInt();
		valueText = source.readString();
	}

	/**
	 * Success shortcut: result code 0 and description "OK" with the given id and value.
	 */
	public MyProfileServiceResult(int id, String value) {
		this(0, "OK", id, value);
	}

	public MyProfileServiceResult(int errorCode, String description, int id, String value) {
		mResultCode = errorCode;
		mResultDescription = description;
		valueId = id;
		valueText = value;
	}

	public int getId() {
		return valueId;
	}

	public String getValue() {
		return valueText;
	}

	public static final Parcelable.Creator<MyProfileServiceResult> CREATOR = new Parcelable.Creator<MyProfileServiceResult>() {
		@Override
		public final MyProfileServiceResult[] newArray(final int size) {
			return new MyProfileServiceResult[size];
		}

		@Override
		public final MyProfileServiceResult createFromParcel(final Parcel source) {
			return new MyProfileServiceResult(source);
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order must mirror the parcel constructor field for field; the flags argument does
		// not change the layout.
		dest.writeInt(mResultCode);
		dest.writeString(mResultDescription);
		dest.writeInt(valueId);
		dest.writeString(valueText);

	}

}
