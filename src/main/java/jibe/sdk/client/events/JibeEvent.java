package jibe.sdk.client.events;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An event the engine sends to the observers of its category (the event code / 10000): a code,
 * the source it concerns (a session or client id) and one value of information.
 * <p>
 * Parcelled as: concrete class name, category, code, info, source, then a subclass's own fields.
 * The {@link #CREATOR} builds the class named in the parcel.
 */
public class JibeEvent implements Parcelable {

	protected int mCategory;
	protected int mEventCode;
	protected long mInfo;
	protected long mSource;

	public JibeEvent(int eventCode, long source, long info) {
		mCategory = eventCode / 10000;
		mEventCode = eventCode;
		mSource = source;
		mInfo = info;
	}

	public JibeEvent(Parcel in) {
		readFromParcel(in);
	}

	public int getCategory() {
		return mCategory;
	}

	public int getEventCode() {
		return mEventCode;
	}

	public long getSource() {
		return mSource;
	}

	public long getInfo() {
		return mInfo;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(getClass().getName());
		parcel.writeInt(mCategory);
		parcel.writeInt(mEventCode);
		parcel.writeLong(mInfo);
		parcel.writeLong(mSource);
	}

	public void readFromParcel(Parcel in) {
		in.readString(); // the class name, already used by CREATOR
		mCategory = in.readInt();
		mEventCode = in.readInt();
		mInfo = in.readLong();
		mSource = in.readLong();
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[code=" + mEventCode + ", source=" + mSource + ", info=" + mInfo + "]";
	}

	public static final Parcelable.Creator<JibeEvent> CREATOR = new Parcelable.Creator<JibeEvent>() {
		public JibeEvent createFromParcel(Parcel in) {
			int start = in.dataPosition();
			String className = in.readString();
			in.setDataPosition(start);
			try {
				return (JibeEvent) Class.forName(className).getConstructor(Parcel.class).newInstance(in);
			} catch (Exception e) {
				return new JibeEvent(in);
			}
		}

		public JibeEvent[] newArray(int size) {
			return new JibeEvent[size];
		}
	};
}
