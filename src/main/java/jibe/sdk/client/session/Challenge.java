package jibe.sdk.client.session;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A challenge, made of a message and a nickname, that can be passed along
 * when a session is created.
 */
public class Challenge implements Parcelable
{
	private String nickname;
	private String message;

	/**
	 * Creates an instance of a type Challenge class.
	 *
	 * @param message The message of the challenge.
	 * @param nickname The nickname to provide with the message.
	 */
	public Challenge (String message, String nickname)
	{
		// The constructor takes the message first, while the parcel stores the nickname first.
		this.nickname = nickname;
		this.message = message;
	}

	/**
	 * Creates an instance of a type Challenge class from a received parcel.
	 *
	 * @param in The parcel to read the challenge from.
	 */
	public Challenge (Parcel in)
	{
		this.readFromParcel(in);
	}

	/**
	 * Returns the challenge message.
	 *
	 * @return The message of the challenge.
	 */
	public String getMessage()
	{
		return this.message;
	}

	/**
	 * Returns the nickname provided with the message.
	 *
	 * @return The nickname provided with the message.
	 */
	public String getNickname()
	{
		return this.nickname;
	}

	@Override
	public int describeContents()
	{
		// No file descriptors are carried, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel (Parcel out, int flags)
	{
		// On the wire the nickname comes before the message. readFromParcel must read them in the
		// same order, or the two values swap.
		out.writeString(this.nickname);
		out.writeString(this.message);
	}

	public void readFromParcel (Parcel in)
	{
		this.nickname = in.readString();
		this.message = in.readString();
	}

	public static final Parcelable.Creator<Challenge> CREATOR
			= new Parcelable.Creator<Challenge>()
	{
		public Challenge[] newArray (int size)
		{
			return new Challenge[size];
		}

		public Challenge createFromParcel (Parcel in)
		{
			return new Challenge(in);
		}
	};
}
