/*
 * Carries one message's data: local ids for the owner, sender, receiver and parent, matching
 * community-side ids and display names, text, media and web links, comment and like counts, a
 * free-form params map and a Type. Type pairs each kind with a fixed numeric id and can be looked
 * up by id or by exact name. The is* predicates simply test the type, and compareTo orders
 * messages by the inherited create date.
 */
package jibe.common.data.model;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import jibe.common.data.datatype.CreateDate;

/**
 * Represents data about a user message in jibe.
 */
public class Message extends AbstractEntity implements Serializable, Comparable, CreateDate {

	private long msgId;

	/**
	 * Starts at -1, as do toId, fromId and comId, while msgId and parentId start at 0; the
	 * two-argument constructor is the only one that sets it.
	 */
	private long userId = -1;

	private long parentId;

	private long revision;

	private long toId = -1;

	private long fromId = -1;

	private int comId = -1;

	private String subject;

	private String body;

	private String caption;

	/**
	 * Defaults to the moment the object is built; it is separate from the inherited create date
	 * that compareTo uses.
	 */
	private Date communityCreateDate = new Date();

	private String threadId;

	private String toCommunityUserId;

	private String toUserDisplayName;

	private String fromCommunityUserId;

	private String fromUserDisplayName;

	private String imageUrl;

	private String thumbnailUrl;

	private String audioUrl;

	private String pcStreamUrl;

	private String mobileStreamUrl;

	private String communityMsgId;

	private String communityParentId;

	private int code;

	private Type type;

	private int numberOfComments;

	private int numberOfLikes;

	/**
	 * Starts as an empty HashMap, but setParams can replace it with null.
	 */
	private Map<String, String> params  = new HashMap<String, String>();

	private String webUrl;

	/**
	 * Ids run 1 to 14 for user-facing kinds and then 100 to 104, 200 and 500 for system kinds, so
	 * ids such as 15 or 99 match no constant.
	 */
	public enum Type {
		CHAT(1)
		, SHOUT(2)
		, VIDEO(3)
		, PHOTO(4)
		, RSS(5)
		, AUDIO(6)
		, STATUS_UPDATE(7)
		, CHAT_ARCHIVE(8)
		, NEWSFEED(9)
		, INBOX(10)
		, COMMENT(11)
		, SMS(12)
		, COMREG(13)
		, RESETPWD(14)
		, SYSTEM_WAKEUP(100)
		, SYSTEM_INFO(101)
		, SYSTEM_FATAL(102)
		, SYSTEM_UPGRADE(103)
		, SYSTEM_UPGRADE_MINOR(104)
		, SYSTEM_SUCCESS(200)
		, SYSTEM_ERROR(500);

		private int id;

		Type(final int id) {
			this.id = id;
		}

		public final int getId() {
			return id;
		}

		/**
		 * Linear scan over values(); returns null rather than throwing for an id no constant
		 * carries.
		 */
		public static Type fromId(final int id) {
			for(final Type type : values()) {
				if(type.getId() == id) {
					return type;
				}
			}
			return null;
		}
		
		/**
		 * Matches the exact, case-sensitive constant name, so "chat" or a null name returns null,
		 * where valueOf would throw instead.
		 */
		public static Type fromString(final String name) {
			for(final Type type : values()) {
				if(type.name().equals(name)) {
					return type;
				}
			}
			return null;
		}
	}

	public Message(final long userId, final Type type) {
		this.userId = userId;
		this.type = type;
	}

	/**
	 * Leaves type null, so every is* check returns false until setType is called.
	 */
	public Message() {
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(final long userId) {
		this.userId = userId;
	}

	public long getMsgId() {
		return msgId;
	}

	public void setMsgId(final long msgId) {
		this.msgId = msgId;
	}

	public long getParentId() {
		return parentId;
	}

	public void setParentId(final long parentId) {
		this.parentId = parentId;
	}

	public String getCommunityMsgId() {
		return communityMsgId;
	}

	public void setCommunityMsgId(final String communityMsgId) {
		this.communityMsgId = communityMsgId;
	}

	public String getCommunityParentId() {
		return communityParentId;
	}

	public void setCommunityParentId(final String communityParentId) {
		this.communityParentId = communityParentId;
	}

	public Date getCommunityCreateDate() {
		return communityCreateDate;
	}

	@SuppressWarnings("javadoc")
	public void setCommunityCreateDate(final Date communityCreateDate) {
		this.communityCreateDate = communityCreateDate;
	}

	public long getToId() {
		return toId;
	}

	@SuppressWarnings("javadoc")
	public void setToId(final long toId) {
		this.toId = toId;
	}

	public long getFromId() {
		return fromId;
	}

	@SuppressWarnings("javadoc")
	public void setFromId(final long fromId) {
		this.fromId = fromId;
	}

	public int getComId() {
		return comId;
	}

	public void setComId(final int comId) {
		this.comId = comId;
	}

	public String getToCommunityUserId() {
		return toCommunityUserId;
	}

	@SuppressWarnings("javadoc")
	public void setToCommunityUserId(final String toCommunityUserId) {
		this.toCommunityUserId = toCommunityUserId;
	}

	public String getToUserDisplayName() {
		return toUserDisplayName;
	}

	public void setToUserDisplayName(final String toUserDisplayName) {
		this.toUserDisplayName = toUserDisplayName;
	}

	public String getFromCommunityUserId() {
		return fromCommunityUserId;
	}

	public void setFromCommunityUserId(final String fromCommunityUserId) {
		this.fromCommunityUserId = fromCommunityUserId;
	}

	public String getFromUserDisplayName() {
		return fromUserDisplayName;
	}

	public void setFromUserDisplayName(final String fromUserDisplayName) {
		this.fromUserDisplayName = fromUserDisplayName;
	}

	public String getThreadId() {
		return threadId;
	}

	public void setThreadId(final String threadId) {
		this.threadId = threadId;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(final String subject) {
		this.subject = subject;
	}

	public String getBody() {
		return body;
	}

	public void setBody(final String body) {
		this.body = body;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(final String caption) {
		this.caption = caption;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(final String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setThumbnailUrl(final String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public String getAudioUrl() {
		return audioUrl;
	}

	public void setAudioUrl(final String audioUrl) {
		this.audioUrl = audioUrl;
	}

	public String getMobileStreamUrl() {
		return mobileStreamUrl;
	}

	public void setMobileStreamUrl(final String mobileStreamUrl) {
		this.mobileStreamUrl = mobileStreamUrl;
	}

	public String getPcStreamUrl() {
		return pcStreamUrl;
	}

	@SuppressWarnings("javadoc")
	public void setPcStreamUrl(final String pcStreamUrl) {
		this.pcStreamUrl = pcStreamUrl;
	}

	public String getWebUrl() {
		return webUrl;
	}

	public void setWebUrl(final String webUrl) {
		this.webUrl = webUrl;
	}

	public int getCode() {
		return code;
	}

	public void setCode(final int code) {
		this.code = code;
	}

	public Type getType() {
		return type;
	}

	public void setType(final Type type) {
		this.type = type;
	}

	public int getNumberOfComments() {
		return numberOfComments;
	}

	public void setNumberOfComments(final int numberOfComments) {
		this.numberOfComments = numberOfComments;
	}

	public int getNumberOfLikes() {
		return numberOfLikes;
	}

	public void setNumberOfLikes(final int numberOfLikes) {
		this.numberOfLikes = numberOfLikes;
	}

	/**
	 * Returns the live map, so callers' changes alter this message's params.
	 */
	public Map<String, String> getParams() {
		return params;
	}

	public void setParams(final Map<String, String> params) {
		this.params = params;
	}

	public boolean isVideo() {
		// Like the other is* checks this compares enum identity, so a null type gives false rather
		// than an exception.
		if(Type.VIDEO == type)
			return true;
		else
			return false;
	}

	public boolean isImage() {
		// True for the PHOTO type; no other type counts as an image.
		if(Type.PHOTO == type)
			return true;
		else
			return false;
	}

	public boolean isRSS() {
		if(Type.RSS == type)
			return true;
		else
			return false;
	}

	public boolean isShout() {
		if(Type.SHOUT == type)
			return true;
		else
			return false;
	}

	public boolean isAudio() {
		if(Type.AUDIO == type)
			return true;
		else
			return false;
	}

	public long getRevision() {
		return revision;
	}

	public void setRevision(final long revision) {
		this.revision = revision;
	}

	@SuppressWarnings("nls")
	@Override
	public String toString() {
		// Includes body, params and both inherited dates, so the text can be long and contains the
		// full message content.
		return new StringBuilder("Message [msgId=").append(msgId).append(", userId=")
				.append(userId).append(", comId=").append(comId).append(", revision=")
				.append(revision).append(", subject=").append(subject).append(", body=")
				.append(body).append(", communityCreateDate=").append(communityCreateDate)
				.append(", caption=").append(caption).append(", code=").append(code)
				.append(", communityMsgId=").append(communityMsgId).append(", audioUrl=")
				.append(audioUrl).append(", communityParentId=").append(communityParentId)
				.append(", fromCommunityUserId=").append(fromCommunityUserId)
				.append(", fromId=").append(fromId).append(", fromUserDisplayName=")
				.append(fromUserDisplayName).append(", imageUrl=").append(imageUrl)
				.append(", mobileStreamUrl=").append(mobileStreamUrl)
				.append(", numberOfComments=").append(numberOfComments)
				.append(", numberOfLikes=").append(numberOfLikes).append(", params=")
				.append(params).append(", parentId=").append(parentId)
				.append(", pcStreamUrl=").append(pcStreamUrl).append(", threadId=")
				.append(threadId).append(", thumbnailUrl=").append(thumbnailUrl)
				.append(", toCommunityUserId=").append(toCommunityUserId).append(", toId=")
				.append(toId).append(", toUserDisplayName=").append(toUserDisplayName)
				.append(", type=").append(type).append(", webUrl=").append(webUrl)
				.append(", getCreateDate()=").append(getCreateDate())
				.append(", getModifiedDate()=").append(getModifiedDate()).append("]")
				.toString();
	}

	@Override
	public int compareTo(final Object o) {
		// The parameter is raw Object, so comparing with anything other than a Message throws
		// ClassCastException; a null create date on this message throws NullPointerException.
		final Message msg2 = (Message) o;

		// Ascending by create date, so older messages sort first.
		return this.getCreateDate().compareTo(msg2.getCreateDate());
	}
}
