package jibe.sdk.client.session;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One media format of a {@link Media}, as its text (an RTP payload type, for example).
 */
public class Format implements Parcelable {

	/** Any format; its text parses as an int, as the streams read a format. */
	public static final Format ANY_FORMAT = new Format("0");

	private final String format;

	public Format(String format) {
		this.format = format;
	}

	public String getFormat() {
		return format;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(format);
	}

	public static final Parcelable.Creator<Format> CREATOR = new Parcelable.Creator<Format>() {
		public final Format createFromParcel(Parcel source) {
			return new Format(source.readString());
		}

		public final Format[] newArray(int size) {
			return new Format[size];
		}
	};
}
