package jibe.sdk.client.videosharing;

import jibe.sdk.client.events.JibeSessionEvent;

/**
 * Video sharing events
 */
public class VideoSharingEvent extends JibeSessionEvent {
    /** videosharing is starting */
    public static final int VIDEOSHARING_STARTING = 50001;
    /** Videosharing is started */
    public static final int VIDEOSHARING_STARTED = 50002;
    /** videosharing start failed */
    public static final int VIDEOSHARING_START_FAILED = 50003;
    /** Videosharing is terminating */
    public static final int VIDEOSHARING_TERMINATING = 50004;
    /** videosharing is terminated */
    public static final int VIDEOSHARING_TERMINATED = 50005;
    /** Videosharing update is received */
    public static final int VIDEOSHARING_UPDATE_RECEIVED = 50006;    
    /** Videosharing is updating */
    public static final int VIDEOSHARING_UPDATING = 50007;
    /** videosharing is updated */
    public static final int VIDEOSHARING_UPDATED = 50008;
    /** Videosharing update is failed */
    public static final int VIDEOSHARING_UPDATE_FAILED = 50009;      

    /**
     * Constructor VideoSharingEvent
     *
     * @param type Event type
     * @param sessionId Session identifier
     * @param timestamp Event timestamp
     */
    public VideoSharingEvent(int type, long sessionId, long timestamp) {
        // Type, session and timestamp go to JibeSessionEvent unchanged. The type is meant to be
        // one of the 50001–50009 codes above, but nothing here checks it.
        super(type, sessionId, timestamp);
    }
}
