package jibe.sdk.client.chatsession;

import android.os.Parcel;
import android.os.Parcelable;

import jibe.sdk.client.group.UserInfo;

/**
 * Raised when a group chat session event occurs
 * 
 */
public class GroupChatSessionEvent extends ChatSessionEvent implements Parcelable
{

    /** User info */
    private UserInfo user;

    /**
     * Constructor.
     * 
     * @param eventCode event code
     * @param user user info
     */
	public GroupChatSessionEvent(long sessionId, int eventCode, UserInfo user) {
		// When no info value is given, info is 0.
		this(sessionId, eventCode, 0L, user);
	}
	
	public GroupChatSessionEvent(long sessionId, int eventCode, long info, UserInfo user) {
		// The base constructor takes eventCode before sessionId, the reverse of this constructor's
		// parameter order.
		super(eventCode, sessionId, info);
		this.user = user;
	}

    /**
     * Constructor from a parcel.
     * 
     * @param in parcel
     */
    public GroupChatSessionEvent(Parcel in) {
        super(in);
    }

    /**
     * Returns the user information.
     * 
     * @return User information
     */
    public UserInfo getUser() {
        return user;
    }

    // Used to regenerate object, individually or as arrays 
    public static final Parcelable.Creator<GroupChatSessionEvent> CREATOR = new Parcelable.Creator<GroupChatSessionEvent>() {
        public GroupChatSessionEvent createFromParcel(Parcel in) {
            return new GroupChatSessionEvent(in);
        }

        public GroupChatSessionEvent[] newArray(int size) {
            return new GroupChatSessionEvent[size];
        }
    };

    /**
     * The concrete class name is written first, then the base fields, then the user; a reader must
     * consume the same sequence.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
		// Write the data 
        parcel.writeString(getClass().getName());
        parcel.writeInt(mCategory);
        parcel.writeInt(mEventCode);
        parcel.writeLong(mInfo);
        parcel.writeLong(mSource);
        parcel.writeParcelable(user, 0);
    }

    /**
     * Reads the event from a parcel.
     * 
     * @param in parcel
     */
    @Override
    public void readFromParcel(Parcel in) {
    	super.readFromParcel(in);
    	// This class's loader is used so the UserInfo class can be resolved while unparceling.
    	user = (UserInfo) in.readParcelable(getClass().getClassLoader());
    }
}
