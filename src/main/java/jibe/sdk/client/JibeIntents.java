package jibe.sdk.client;

/**
 * Declares intents used by the Jibe Android SDK.
 *
 */
public class JibeIntents {

    /**
     * IM support
     */
    public static final String ACTION_INCOMING_CHAT_MESSAGE = "jibe.intent.action.incomingChatMessage";

    /**
     * Video Share support
     */
    public static final String ACTION_INCOMING_VIDEOSHARE = "jibe.intent.action.incomingVideoShare";

    /**
     * File Transfer support
     */
    public static final String ACTION_INCOMING_FILETRANSFER = "jibe.intent.action.incomingFileTransfer";

    /**
     * File Transfer support
     */
    public static final String ACTION_OPEN_FILETRANSFER = "jibe.intent.action.openFileTransfer";

    /**
     * Data Session support
     */
    public static final String ACTION_INCOMING_DATASESSION = "jibe.intent.action.incomingDataSession";

    /**
     * Call Session support
     */
    public static final String ACTION_INCOMING_CALL = "jibe.intent.action.incomingCall";

    /**
     * Group Chat support
     */
    public static final String ACTION_INCOMING_CHATSESSION = "jibe.intent.action.incomingChatSession";

    /**
     * Still Image support
     */
    public static final String ACTION_INCOMING_IMAGESHARING = "jibe.intent.action.incomingImageSharing";

    /**
     * Offline messaging support
     */
    public static final String ACTION_INCOMING_OFFLINE_MESSAGE_DELIVERY = "jibe.intent.action.incomingOfflineMessageDelivery";

	/**
	 * These action strings are matched literally by intent filters, so changing a value stops
	 * receivers that are declared against the old string.
	 */
	public static final String ACTION_ARENA_CHALLENGE = "jibe.intent.action.challenge";
	public static final String ACTION_ARENA_SHOW_FRIENDS = "jibe.intent.action.arena.showFriends";
    
    /**
     * Intent extra field containing the application identity.
     */
    public static final String EXTRA_APPLICATION_ID = "jibe.intent.extra.appid";

    /**
     * Intent extra field containing the text of a received message.
     */
    public static final String EXTRA_TEXT = "jibe.intent.extra.text";

    /**
     * Intent extra field containing the raw contact id of a contact.
     */
    public static final String EXTRA_RAWCONTACTID = "jibe.intent.extra.rawcontactid";

    /**
     * Intent extra field containing the user id of a contact.
     */
    public static final String EXTRA_USERID = "jibe.intent.extra.userid";

    /**
     * Intent extra field containing the community id of a contact.
     */
    public static final String EXTRA_COMMUNITYID = "jibe.intent.extra.communityid";

    /**
     * Intent extra field containing the user URI of a contact.
     */
    public static final String EXTRA_USERURI = "jibe.intent.extra.useruri";

    /**
     * Intent extra field containing the display name of a contact.
     */
    public static final String EXTRA_DISPLAYNAME = "jibe.intent.extra.displayname";

    /**
     * Intent extra field containing the session id.
     */
    public static final String EXTRA_SESSION_ID = "jibe.intent.extra.sessionid";

    /**
     * Intent extra field containing the file name.
     */
    public static final String EXTRA_FILENAME = "jibe.intent.extra.filename";

    /**
     * Intent extra field containing the size.
     */
    public static final String EXTRA_SIZE = "jibe.intent.extra.size";

    /**
     * Intent extra field containing a URL.
     */
    public static final String EXTRA_URL = "jibe.intent.extra.url";

    /**
     * Intent extra field containing the subject.
     */
    public static final String EXTRA_SUBJECT = "jibe.intent.extra.subject";

    /**
     * Intent extra field containing the message id.
     */
    public static final String EXTRA_MESSAGE_ID = "jibe.intent.extra.messageid";

    /**
     * Intent extra field containing the timestamp.
     */
    public static final String EXTRA_TIMESTAMP = "jibe.intent.extra.timestamp";

    /**
     * Intent extra field containing contact capabilities.
     */
    public static final String EXTRA_CAPABILITIES = "jibe.intent.extra.capabilities";

    /**
     * Conference session flag
     */
    public static final String EXTRA_CONFERENCE = "jibe.intent.extra.conference";

    /**
     * Intent field containing the video width.
     */
    public static final String EXTRA_WIDTH = "jibe.intent.extra.width";

    /**
     * Intent field containing the video height.
     */
    public static final String EXTRA_HEIGHT = "jibe.intent.extra.height";

    /**
     * Intent field containing the video codec.
     */
    public static final String EXTRA_CODEC = "jibe.intent.extra.codec";

    /**
     * Intent field containing the video framerate.
     */
    public static final String EXTRA_FRAMERATE = "jibe.intent.extra.framerate";

    /**
     * Intent extra field containing the orientation.
     */
    public static final String EXTRA_ORIENTATION = "jibe.intent.extra.orientation";

    /**
     * Intent extra field containing a state.
     */
    public static final String EXTRA_STATE = "jibe.intent.extra.state";

    /**
     * Intent extra field containing info.
     */
    public static final String EXTRA_INFO = "jibe.intent.extra.info";

    /** Media flag: incoming audio */
    public static final int FLAG_MEDIA_INFO_INCOMING_AUDIO = 0x01;

    /** Media flag: outgoing audio */
    public static final int FLAG_MEDIA_INFO_OUTGOING_AUDIO = 0x02;

    /** Media flag: incoming video */
    public static final int FLAG_MEDIA_INFO_INCOMING_VIDEO = 0x04;

    /** Media flag: outgoing video */
    public static final int FLAG_MEDIA_INFO_OUTGOING_VIDEO = 0x08;

    /** two way audio media info */
    public static final int MEDIA_INFO_TWO_WAY_AUDIO = FLAG_MEDIA_INFO_INCOMING_AUDIO | FLAG_MEDIA_INFO_OUTGOING_AUDIO;

    /** two way video media info */
    public static final int MEDIA_INFO_TWO_WAY_VIDEO = FLAG_MEDIA_INFO_INCOMING_VIDEO | FLAG_MEDIA_INFO_OUTGOING_VIDEO;

    /** two way video/audio media info */
    public static final int MEDIA_INFO_TWO_WAY_AV = MEDIA_INFO_TWO_WAY_AUDIO | MEDIA_INFO_TWO_WAY_VIDEO;

    /**
     * Intent extra field containing the media info flags.
     */
    public static final String EXTRA_MEDIA_INFO = "jibe.intent.extra.mediainfo";

    /**
     * Intent extra field indicating whether the contact is voice call capable.
     */
    public static final String EXTRA_IS_MMTEL_VOICECALL_CAPABLE = "jibe.intent.extra.isMMTelVoiceCallCapable";

    /**
     * Intent extra field indicating whether the contact is video call capable.
     */
    public static final String EXTRA_IS_MMTEL_VIDEOCALL_CAPABLE = "jibe.intent.extra.isMMTelVideoCallCapable";

    /**
     * Intent extra field indicating whether the contact is video share capable.
     */
    public static final String EXTRA_IS_VIDEOSHARE_CAPABLE = "jibe.intent.extra.isVideoShareCapable";

    /**
     * Intent extra field indicating the content type (eg. "text/html").
     */
    public static final String EXTRA_CONTENT_TYPE = "jibe.intent.extra.contentType";

    /**
     * Intent extra field indicating a content type for a preview.
     */
    public static final String EXTRA_PREVIEW_CONTENT_TYPE = "jibe.intent.extra.previewContentType";

    /**
     * Intent extra field containing the preview data.
     */
    public static final String EXTRA_PREVIEW_DATA = "jibe.intent.extra.previewData";

	/**
	 * Intent extra field containing the Jibe user id.
	 */
	public static final String EXTRA_JIBE_USER_ID = "jibe.intent.extra.jibeUserId";

}
