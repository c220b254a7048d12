package jibe.sdk.client.videosharing;

import android.os.Parcel;
import android.os.Parcelable;

import jibe.sdk.client.JibeServiceResult;

/**
 * Video sharing result
 */
public class VideoSharingResult extends JibeServiceResult implements Parcelable {
    /**
     * Session id of video sharing result
     */
    private long sessionId = 0;

    /**
     * Error code: too many sessions
     */
    public static final int ERROR_TO_MANY_SESSIONS = 101;

    /**
     * Constructor that doesnt require description.
     *
     * @param chatid Session identifier
     * @param errCode Process result
     */
    public VideoSharingResult(long chatid, int errCode) {
        // Delegates with a null description, so a result built this way carries no text.
        this(chatid, errCode, null);
    }

    /**
     * Creates a new VideoSharingResult.
     *
     * @param sessionid Session identifier
     * @param errCode Error code
     * @param resultDesc Result description
     */
    public VideoSharingResult(long sessionid, int errCode, String resultDesc) {
        // The result code and description are inherited fields; only the session id is stored in
        // this class.
        super();
        this.sessionId = sessionid;
        this.mResultCode = errCode;
        this.mResultDescription = resultDesc;
    }


    /**
     * Creates new VideoSharingResult.
     *
     * @param parcel Parcelable object
     */
    public VideoSharingResult(Parcel parcel) {
        // Fields are filled from the parcel in the order writeToParcel wrote them.
        this.readFromParcel(parcel);
    }

    /**
     * Gets the session identifier.
     *
     * @return Session identifier
     */
    public long getSessionId() {
        return this.sessionId;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The order int code, string description, long session id must match readFromParcel
        // exactly. A mismatch shifts every following value. The flags argument is not used.
        out.writeInt(mResultCode);
        out.writeString(mResultDescription);
        out.writeLong(sessionId);
    }

    public void readFromParcel(Parcel in) {
        mResultCode = in.readInt();
        mResultDescription = in.readString();
        sessionId = in.readLong();
    }

    public static final Parcelable.Creator<VideoSharingResult> CREATOR = new Parcelable.Creator<VideoSharingResult>() {
        @Override
        public VideoSharingResult[] newArray(int size) {
            return new VideoSharingResult[size];
        }

        @Override
        public VideoSharingResult createFromParcel(Parcel source) {
            // The proxies call this only after they have consumed the presence flag.
            return new VideoSharingResult(source);
        }
    };

    /**
     * Creates VideoSharingResult that provides failure details.
     *
     * @param escid Session id of video sharing result
     * @param failureType Failure type
     * @param description Failure description
     * @return VideoSharingResult
     */
    public static VideoSharingResult createFailure(long escid, int failureType, String description) {
        // The failure type becomes the result code exactly as given, with no range check.
        return new VideoSharingResult(escid, failureType, description);
    }

    /**
     * Creates VideoSharingResult that provides success details.
     *
     * @param escid Session id of the video sharing result
     * @return VideoSharingResult
     */
    public static VideoSharingResult createSuccess(long escid) {
        // Success is encoded as result code 0 with the description "Success".
        return new VideoSharingResult(escid, 0, "Success");
    }
}
