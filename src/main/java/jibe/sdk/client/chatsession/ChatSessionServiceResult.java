package jibe.sdk.client.chatsession;

import android.os.Parcel;
import android.os.Parcelable;

import jibe.sdk.client.JibeServiceResult;

/**
 * Chat Session result returned from the Chat service as a response to some calls
 * 
 */
public class ChatSessionServiceResult extends JibeServiceResult implements Parcelable
{
	/** Unknown state */
    public static final int CHATSESSION_STATE_UNKNOWN = 100;
    /** Chat session is being established */
    public static final int CHATSESSION_STATE_ESTABLISHING = 102;
    /** Chat session is established */
    public static final int CHATSESSION_STATE_ESTABLISHED = 103;
    /** Chat session is terminating */
    public static final int CHATSESSION_STATE_TERMINATING = 104;
    /** Chat session is disconnected */
    public static final int CHATSESSION_STATE_DISCONNECTED = 106;

    // Error status
    /** Not a conference */
    public static final int ERROR_NOT_A_CONFERERNCE = 105;

    /**
     * sessionId and messageId add to the base result fields; both are parceled after the result
     * code and description.
     */
    private long sessionId;
    private String messageId;
    /**
     * Constructor.
     *
     * @param resultCode
     *            result code
     */
    public ChatSessionServiceResult(int resultCode) {
        // A code-only result has sessionId 0 and no message Id or description.
        this(0L, null, resultCode, null);
    }
    public ChatSessionServiceResult(long sessionId, int resultCode) {
        this(sessionId, null, resultCode, null);
    }
    /**
     * Constructor.
     *
     * @param resultCode
     *            result code
     */
	public ChatSessionServiceResult(long sessionId, int resultCode, String resultDescription) {
		this(sessionId, null, resultCode, resultDescription);
	}
	public ChatSessionServiceResult(long sessionId, String MessageId, int resultCode) {
		this(sessionId, MessageId, resultCode, null);
	}

	/**
	 * All other constructors funnel into this one, so the field defaults are set in one place.
	 */
	public ChatSessionServiceResult(long sessionId, String messageId, int resultCode, String resultDescription) {
		this.sessionId = sessionId;
        this.mResultCode = resultCode;
        this.mResultDescription = resultDescription;
        this.messageId = messageId;
	}
	
	public long getSessionId() {
		return this.sessionId;
	}
	
	public String getMessageId() {
		return this.messageId;
	}

    /**
     * Constructor.
     *
     * @param in Parcel source object
     */
    public ChatSessionServiceResult(Parcel in) {
        // Fields are read in exactly the order writeToParcel writes them: int code, description,
        // long session Id, message Id. Changing one side without the other misreads every field
        // after the change.
        mResultCode = in.readInt();
        mResultDescription = in.readString();
        sessionId = in.readLong();
        messageId = in.readString();
    }

    // Used to regenerate object, individually or as arrays 
    public static final Parcelable.Creator<ChatSessionServiceResult> CREATOR = new Parcelable.Creator<ChatSessionServiceResult>() {
        public ChatSessionServiceResult createFromParcel(Parcel in) {
            return new ChatSessionServiceResult(in);
        }

        public ChatSessionServiceResult[] newArray(int size) {
            return new ChatSessionServiceResult[size];
        }
    };

    public void writeToParcel(Parcel parcel, int flags) {
		// Write the data 
        parcel.writeInt(mResultCode);
        parcel.writeString(mResultDescription);
        parcel.writeLong(sessionId);
        parcel.writeString(messageId);
    }
}
