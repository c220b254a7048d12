/*
 * Converts activity feed items to and from a compact binary layout on DataOutputStream and
 * DataInputStream, and packs collections of them into a Packet payload. Every item starts with its
 * id, type code and timestamp. A per-type helper then writes or reads that type's fixed fields,
 * and items carrying application or user data add a count and nullable strings through the
 * AbstractSerializer helpers. The packet methods concatenate encodings with no length prefixes and
 * rely on the packet's item count. Each per-type writer and its reader must therefore handle
 * exactly the same bytes in the same order.
 */
package jibe.common.data.serializer.impl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import jibe.common.data.datatype.ActivityFeedEventType;
import jibe.common.data.datatype.MobileType;
import jibe.common.data.dto.Packet;
import jibe.common.data.model.activityfeed.AbstractActivityFeedItem;
import jibe.common.data.model.activityfeed.ActivityFeedItem;
import jibe.common.data.model.activityfeed.ApplicationData;
import jibe.common.data.model.activityfeed.ApplicationInstalledActivityFeedItem;
import jibe.common.data.model.activityfeed.InteractionActivityFeedItem;
import jibe.common.data.model.activityfeed.MissedGameChallengeActivityFeedItem;
import jibe.common.data.model.activityfeed.SignupActivityFeedItem;
import jibe.common.data.model.activityfeed.SystemMessageActivityFeedItem;
import jibe.common.data.model.activityfeed.UserData;
import jibe.common.data.serializer.Serializer;
import jibe.common.data.serializer.SerializerConstants;

/**
 * Declares no fields, so one instance can encode and decode any number of items; all per-call
 * state lives in the streams passed in.
 */
public class ActivityFeedItemSerializer extends AbstractSerializer implements Serializer<ActivityFeedItem>{

	/**
	 * Wraps the stream form in an in-memory buffer so one item's bytes can be returned alone. A
	 * null item is refused with IOException before anything is written, which also makes
	 * serializeToPacket fail on a null element.
	 */
	public byte[] serialize(ActivityFeedItem item) throws IOException {
		if(item == null)
			throw new IOException("ActivityFeedItem has null values");

		ByteArrayOutputStream ous = new ByteArrayOutputStream();
		DataOutputStream dous = new DataOutputStream(ous);
		
		serialize(dous, item);

		return ous.toByteArray();
	}

	/**
	 * Writes id (8 bytes), type code (4) and timestamp (8) first, because deserialize reads these
	 * 20 bytes before it knows which subtype to build. Example: a signup item that is neither
	 * ApplicationData nor UserData takes 20 + 8 = 28 bytes. An installed-app item takes 36 and a
	 * missed-challenge item 44, before any count and strings.
	 */
	@Override
	public void serialize(DataOutputStream dous, ActivityFeedItem item) throws IOException{

		dous.writeLong(item.getId());
		dous.writeInt(item.getType().getCode());
		dous.writeLong(item.getTimestamp());

    	// Each cast assumes the item's class matches its type code; a mismatch ends in
    	// ClassCastException, not IOException.
    	if(item.getType() == ActivityFeedEventType.INSTALLED_APP){
    		serializeUserInstalledApplicationActivityFeedItem((ApplicationInstalledActivityFeedItem)item, dous);

    	}else if(item.getType() == ActivityFeedEventType.SIGNUP){
    		serializeUserSignupActivityFeedItem((SignupActivityFeedItem)item, dous);
    		
    	}else if(item.getType() == ActivityFeedEventType.MISSED_GAME_CHALLENGE){
    		serializeMissedGameChallengeActivityFeedItem((MissedGameChallengeActivityFeedItem)item, dous);
    		
    	}else if(item.getType() == ActivityFeedEventType.SYSTEM_MESSAGE){
    		serializeSystemFeedActivityFeedItem((SystemMessageActivityFeedItem)item, dous);

    	}else if(item.getType() == ActivityFeedEventType.INTERACTION){
    		serializeInteractionActivityFeedItem((InteractionActivityFeedItem)item, dous);
    		
    	}else{
    		// By the time a type outside the five handled ones is refused, its 20 header bytes are
    		// already in the stream.
    		throw new IOException("Unknown activity feed type found " + item.getType());
    	}
    	
    	// Optional application/user fields follow the type-specific data, preceded by their count
    	if(item instanceof ApplicationData || item instanceof UserData){

    		AbstractActivityFeedItem itemValue = (AbstractActivityFeedItem)item;
    		
	    	if(itemValue instanceof ApplicationData){
		    	ApplicationData applicationCommunityMessage = (ApplicationData)itemValue;
		    	
		    	// Serializing changes the item itself: these puts copy its fields into its
		    	// parameter map, overwriting values already stored under the same keys. The
		    	// strings written below are then read back from that map.
		    	itemValue.getParamMap().put(SerializerConstants.APPLICATION_APP_ID,applicationCommunityMessage.getAppId());
		    	itemValue.getParamMap().put(SerializerConstants.APPLICATION_ANDROID_PACKAGE_ID,applicationCommunityMessage.getApplicationAndroidPackageId());
		    	itemValue.getParamMap().put(SerializerConstants.APPLICATION_ICON_URL,applicationCommunityMessage.getApplicationIconUrl());
		    	itemValue.getParamMap().put(SerializerConstants.APPLICATION_NAME,applicationCommunityMessage.getApplicationName());
		    	itemValue.getParamMap().put(SerializerConstants.APPLICATION_DESCRIPTION,applicationCommunityMessage.getApplicationDescription());
		    	itemValue.getParamMap().put(SerializerConstants.APPLICATION_ANDROID_MARKET_URL,applicationCommunityMessage.getApplicationAndroidMarketUrl());
	    	}
		
			if (itemValue instanceof UserData) {
				UserData userCommunityMessage = (UserData) itemValue;

				itemValue.getParamMap().put(SerializerConstants.USER_DISPLAY_NAME, userCommunityMessage.getDisplayName());
				itemValue.getParamMap().put(SerializerConstants.USER_MSISDN, userCommunityMessage.getMsisdn());
    		}

			// The short written here is the whole map size, which may include keys other than
			// those put above. The readers only test it for being positive before reading their
			// fixed list of strings.
			if (null == itemValue.getParamMap() || itemValue.getParamMap().isEmpty()) {
				dous.writeShort(0);
			} else {
				dous.writeShort(itemValue.getParamMap().size());

				// Order matters: app id, package id, name, icon url, description, market url, then
				// display name and msisdn. This is the order in which the readers call setters,
				// and it differs from the order of the puts above.
				if (itemValue instanceof ApplicationData) {
					setNullableString(itemValue.getParamMap().get(SerializerConstants.APPLICATION_APP_ID), dous);
					setNullableString(itemValue.getParamMap().get(SerializerConstants.APPLICATION_ANDROID_PACKAGE_ID), dous);
					setNullableString(itemValue.getParamMap().get(SerializerConstants.APPLICATION_NAME), dous);
					setNullableString(itemValue.getParamMap().get(SerializerConstants.APPLICATION_ICON_URL), dous);
					setNullableString(itemValue.getParamMap().get(SerializerConstants.APPLICATION_DESCRIPTION), dous);
					setNullableString(itemValue.getParamMap().get(SerializerConstants.APPLICATION_ANDROID_MARKET_URL), dous);
				}

				// The installed-app, missed-challenge and interaction readers read all eight
				// strings once the count is positive. Their bytes line up only if the item
				// implements both ApplicationData and UserData; the signup reader reads just these
				// two.
				if (itemValue instanceof UserData) {
					setNullableString(itemValue.getParamMap().get(SerializerConstants.USER_DISPLAY_NAME), dous);
					setNullableString(itemValue.getParamMap().get(SerializerConstants.USER_MSISDN), dous);
				}
			}
    	}
	}

	/**
	 * Reads the 20-byte header, then hands the stream to the matching per-type reader. That reader
	 * consumes the rest of this item and leaves the stream at the start of the next one.
	 */
	public ActivityFeedItem deserialize(DataInputStream dis) throws IOException {
		long longId = dis.readLong();
		ActivityFeedEventType type = ActivityFeedEventType.fromCode(dis.readInt());
		long timestamp = dis.readLong();
		ActivityFeedItem item = null;
		
    	if(type == ActivityFeedEventType.INSTALLED_APP){
    		item = deserializeUserInstalledApplicationActivityFeedItem(dis, timestamp, longId);

    	}else if(type == ActivityFeedEventType.SIGNUP){
    		item = deserializeUserSignupActivityFeedItem(dis, timestamp, longId);
    		
    	}else if(type == ActivityFeedEventType.MISSED_GAME_CHALLENGE){
    		item = deserializeMissedGameChallengeActivityFeedItem(dis, timestamp, longId);
    		
    	}else if(type == ActivityFeedEventType.SYSTEM_MESSAGE){
    		item = deserializeSystemFeedActivityFeedItem(dis, timestamp, longId);

    	}else if(type == ActivityFeedEventType.INTERACTION){
    		item = deserializeInteractionActivityFeedItem(dis, timestamp, longId);
    		
    	}else{
    		// Any value from fromCode other than the five handled types ends here, with the stream
    		// already past the header.
    		throw new IOException("Unknown activity feed type found " + type);
    	}

		// Sets the timestamp once more on every subtype, whatever its constructor did with the
		// value passed in.
		item.setTimestamp(timestamp);
		
		return item;
	}
	
	public void serializeUserSignupActivityFeedItem(SignupActivityFeedItem item, DataOutputStream dous) throws IOException{
		dous.writeLong(item.getUserId());
	}

	/**
	 * Reads the user id, then a count short that this class's writer emits only for UserData
	 * items. A count of zero or less means the two strings are absent.
	 */
	public SignupActivityFeedItem deserializeUserSignupActivityFeedItem(DataInputStream dis, long timestamp, long longId) throws IOException{

		long userId = dis.readLong();
		
		SignupActivityFeedItem item = new SignupActivityFeedItem(userId, timestamp);
		item.setId(longId);
		
		short fieldsCount = dis.readShort();

		if (fieldsCount > 0) {
			item.setDisplayName(getNullableString(dis));
			item.setMsisdn(getNullableString(dis));
		}
		
		return item;
	}

	public void serializeUserInstalledApplicationActivityFeedItem(ApplicationInstalledActivityFeedItem item, DataOutputStream dous) throws IOException{
		dous.writeLong(item.getUserId());
		dous.writeLong(item.getApplicationId());
	}

	/**
	 * Reads the two longs the installed-app writer emits. Then comes the optional block: six
	 * application strings followed by display name and msisdn, each in setNullableString's
	 * flag-plus-text form.
	 */
	public ApplicationInstalledActivityFeedItem deserializeUserInstalledApplicationActivityFeedItem(DataInputStream dis, long timestamp, long longId) throws IOException{

		long userId = dis.readLong();
		long applicationId = dis.readLong();
		
		ApplicationInstalledActivityFeedItem item = new ApplicationInstalledActivityFeedItem(userId, applicationId, timestamp);
		item.setId(longId);

		short fieldsCount = dis.readShort();

		if (fieldsCount > 0) {
			item.setAppId(getNullableString(dis));
			item.setApplicationAndroidPackageId(getNullableString(dis));
			item.setApplicationName(getNullableString(dis));
			item.setApplicationIconUrl(getNullableString(dis));
			item.setApplicationDescription(getNullableString(dis));
			item.setApplicationAndroidMarketUrl(getNullableString(dis));
			item.setDisplayName(getNullableString(dis));
			item.setMsisdn(getNullableString(dis));
		}

		return item;
	}
	
	public void serializeMissedGameChallengeActivityFeedItem(MissedGameChallengeActivityFeedItem item, DataOutputStream dous) throws IOException{
		dous.writeLong(item.getUserId());
		dous.writeLong(item.getFriendId());
		dous.writeLong(item.getApplicationId());
	}

	/**
	 * Reads three longs in the order user, friend, application, as the writer emits them, then the
	 * same optional block as the installed-app reader.
	 */
	public MissedGameChallengeActivityFeedItem deserializeMissedGameChallengeActivityFeedItem(DataInputStream dis, long timestamp, long longId) throws IOException{

		long userId = dis.readLong();
		long friendId = dis.readLong();
		long applicationId = dis.readLong();
		
		MissedGameChallengeActivityFeedItem item = new MissedGameChallengeActivityFeedItem(userId, friendId, applicationId, timestamp);
		item.setId(longId);
		
		short fieldsCount = dis.readShort();

		if (fieldsCount > 0) {
			item.setAppId(getNullableString(dis));
			item.setApplicationAndroidPackageId(getNullableString(dis));
			item.setApplicationName(getNullableString(dis));
			item.setApplicationIconUrl(getNullableString(dis));
			item.setApplicationDescription(getNullableString(dis));
			item.setApplicationAndroidMarketUrl(getNullableString(dis));
			item.setDisplayName(getNullableString(dis));
			item.setMsisdn(getNullableString(dis));
		}

		return item;
	}

	/**
	 * The message goes through writeUTF, so it must be non-null and encode to at most 65535 bytes,
	 * or an exception is thrown. The subject may be absent.
	 */
	public void serializeSystemFeedActivityFeedItem(SystemMessageActivityFeedItem item,DataOutputStream dous) throws IOException{

		dous.writeUTF(item.getSystemMessage());
		
		setNullableString(item.getSubject(), dous);
	}

	/**
	 * Reads no count after the subject, so this layout matches the writer only when the item is
	 * neither ApplicationData nor UserData.
	 */
	public SystemMessageActivityFeedItem deserializeSystemFeedActivityFeedItem(DataInputStream dis, long timestamp, long longId) throws IOException{

		String message = dis.readUTF();
		String subject = getNullableString(dis);

		SystemMessageActivityFeedItem systemMessageActivityFeedItem = new SystemMessageActivityFeedItem(message, subject, timestamp);
		systemMessageActivityFeedItem.setId(longId);
		
		return systemMessageActivityFeedItem;
	}

	public void serializeInteractionActivityFeedItem(InteractionActivityFeedItem item,DataOutputStream dous) throws IOException{
		dous.writeLong(item.getUserId());
		dous.writeLong(item.getApplicationId());
	}

	/**
	 * Reads user and application ids, then the same optional eight-string block as the
	 * installed-app reader.
	 */
	public InteractionActivityFeedItem deserializeInteractionActivityFeedItem(DataInputStream dis, long timestamp, long longId) throws IOException{
		long userId = dis.readLong();
		long applicationId = dis.readLong();
		
		InteractionActivityFeedItem item = new InteractionActivityFeedItem(userId, applicationId, timestamp);
		item.setId(longId);

		short fieldsCount = dis.readShort();
		if (fieldsCount > 0) {
			item.setAppId(getNullableString(dis));
			item.setApplicationAndroidPackageId(getNullableString(dis));
			item.setApplicationName(getNullableString(dis));
			item.setApplicationIconUrl(getNullableString(dis));
			item.setApplicationDescription(getNullableString(dis));
			item.setApplicationAndroidMarketUrl(getNullableString(dis));
			item.setDisplayName(getNullableString(dis));
			item.setMsisdn(getNullableString(dis));
		}

		return item;
	}
	
	/**
	 * Concatenates each item's full encoding with no separators and records items.size() as the
	 * payload item count. Readers decode by that count, not by payload length. Example: two signup
	 * items without the optional block give a 56-byte payload and a count of 2.
	 */
	public Packet serializeToPacket(long requestId, Collection<ActivityFeedItem> items, MobileType mobileType) throws IOException {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		
		DataOutputStream dataOutputStream = new DataOutputStream(outputStream);
		
		byte[] contents = null;
		
		for (ActivityFeedItem item : items) {
			contents = serialize(item);
			dataOutputStream.write(contents);
		}

		// Flushes so every written byte is in outputStream before toByteArray copies it.
		dataOutputStream.flush();

		byte[] value = outputStream.toByteArray();

		Packet packet = new Packet(requestId, mobileType, 0, items.size(), value);

		return packet;
	}
	
	/**
	 * Decodes exactly getPayloadItemCount() items from the start of the payload. A null or empty
	 * payload yields an empty set whatever the count. A count larger than the encoded items makes
	 * the DataInputStream throw EOFException partway.
	 */
	public Set<ActivityFeedItem> deserializeFromPacket(Packet packet) throws IOException {
		// LinkedHashSet keeps payload order but drops any item equal, by its equals method, to one
		// already added, so the set can be smaller than the count.
		Set<ActivityFeedItem> activityFeed = new LinkedHashSet<ActivityFeedItem>();

		int elements = packet.getPayloadItemCount();

		if (packet.getPayload() != null && packet.getPayload().length > 0) {
			ActivityFeedItem item = null;
			ByteArrayInputStream inputStream = new ByteArrayInputStream(packet.getPayload());
			DataInputStream dataInputStream = new DataInputStream(inputStream);
			for(int j=0; j < elements; j++){
				item = this.deserialize(dataInputStream);
				activityFeed.add(item);
			}
		}

		return activityFeed;
	}
	
	/**
	 * Decodes the same way as deserializeFromPacket, but the LinkedList keeps every decoded item,
	 * equal ones included, in payload order.
	 */
	public List<ActivityFeedItem> deserializeFromPacketAsList(Packet packet) throws IOException{
		List<ActivityFeedItem> activityFeed = new LinkedList<ActivityFeedItem>();

		int elements = packet.getPayloadItemCount();

		if (packet.getPayload() != null && packet.getPayload().length > 0) {
			ActivityFeedItem item = null;
			ByteArrayInputStream inputStream = new ByteArrayInputStream(packet.getPayload());
			DataInputStream dataInputStream = new DataInputStream(inputStream);
			for(int j=0; j < elements; j++){
				item = this.deserialize(dataInputStream);
				activityFeed.add(item);
			}
		}

		return activityFeed;
		
	}

}
