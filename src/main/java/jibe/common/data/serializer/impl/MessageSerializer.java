/*
 * Converts Message objects to and from a fixed binary field order, and packs lists of them into a
 * Packet payload. Every serializeToPacket overload ends in the six-argument form. That form
 * appends each message's bytes, passes the list size as the packet item count, and adds the
 * highest revision as "evRev" plus the list type when one is given. deserializeFromPacket reverses
 * this by reading item-count messages back to back from the payload. The stream carries no field
 * tags, so serialize and deserialize must visit fields in exactly the same order.
 */
package jibe.common.data.serializer.impl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jibe.common.data.datatype.MessageListType;
import jibe.common.data.datatype.MobileType;
import jibe.common.data.dto.Packet;
import jibe.common.data.model.Message;
import jibe.common.data.serializer.Serializer;

public class MessageSerializer extends AbstractSerializer implements Serializer<Message>
{
	public Packet serializeToPacket(long userId, MobileType mobileType, Map<String, String> params, Message message) throws IOException
	{
		// Delegates with request id 0; no list type is recorded.
		return serializeToPacket(userId, mobileType, params, message, 0);
	}
	
	public Packet serializeToPacket(long userId, MobileType mobileType, Map<String, String> params, Message message, int requestId) throws IOException
	{
		// A single message is wrapped in a one-element list so it goes through the same payload
		// path as a batch.
		List<Message> list = new ArrayList<Message>();
		list.add(message);
		return serializeToPacket(userId, mobileType, null, params, list, requestId);
	}
	
	public Packet serializeToPacket(long userId, MobileType mobileType, Map<String, String> params, List<Message> messages) throws IOException
	{
		return serializeToPacket(userId, mobileType, null, params, messages, 0);
	}

	public Packet serializeToPacket(long userId, MobileType mobileType, MessageListType type, Map<String, String> params, List<Message> messages) throws IOException
	{
		return serializeToPacket(userId, mobileType, type, params, messages, 0);
	}
	
	public Packet serializeToPacket(long userId, MobileType mobileType, MessageListType type, Map<String, String> params, List<Message> messages, int requestId) throws IOException
	{
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(os);
		
		// Tracks the largest revision across the list, starting from 0. For example, revisions 3,
		// 7 and 5 give evRev 7, while an empty list gives "0".
		long evRev = 0;
		for (Message m : messages)
		{
			if(m.getRevision() > evRev){
				evRev = m.getRevision();
			}
			// Messages are concatenated with no separators or lengths, so the reader depends on
			// the item count and on each message's fields being read in write order.
			dos.write(serialize(m));
		}
		dos.flush();
		
		// messages.size() becomes the payload item count that deserializeFromPacket loops over.
		Packet packet = new Packet(userId, mobileType, requestId, params, messages.size(), os.toByteArray()); 
		
		// put replaces any "evRev" entry already present in the packet's params map.
		packet.getParams().put("evRev", String.valueOf(evRev));
		
		// A null type leaves the message_list_type key out entirely.
		if (type != null)
			packet.getParams().put("message_list_type", type.name());
		
		return packet;
	}

	public List<Message> deserializeFromPacket(Packet packet) throws IOException
	{
		List<Message> messages = new ArrayList<Message>();
		// The count comes from the packet, not the payload length; if it exceeds the encoded
		// messages, a DataInputStream read runs past the end and throws EOFException.
		int count = packet.getPayloadItemCount();
		// A null or empty payload yields an empty list whatever the count says.
		if (packet.getPayload() != null && packet.getPayload().length > 0)
		{
			ByteArrayInputStream is = new ByteArrayInputStream(packet.getPayload());
			DataInputStream dis = new DataInputStream(is);
			
			for(int i = 0; i < count; i++)
			{
				Message message = deserialize(dis);
				messages.add(message);
			}
		}
		return messages;
	}
	
	@Override
	public byte[] serialize(Message message) throws IOException 
	{
		// Only a null message is rejected here; individual null fields are handled by the nullable
		// helpers and the type fallback below.
		if (message == null)
			throw new IOException("Message has null values");
		
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		serialize(new DataOutputStream(bos), message);

		return bos.toByteArray();
	}

	@Override
	public void serialize(DataOutputStream os, Message message) throws IOException 
	{
		os.writeLong(message.getMsgId());
		os.writeLong(message.getUserId());
		os.writeLong(message.getParentId());
		os.writeInt(message.getComId());
		os.writeInt(message.getCode());
		// A message without a type is encoded with the same id as a SYSTEM_INFO message, so it
		// reads back as whatever Type.fromId returns for that id.
		if (message.getType() != null)
		    os.writeInt(message.getType().getId());
		else
		    os.writeInt(Message.Type.SYSTEM_INFO.getId());
		
		os.writeLong(message.getToId());
		os.writeLong(message.getFromId());
		
		os.writeInt(message.getNumberOfComments());
		os.writeInt(message.getNumberOfLikes());
		
		// Sixteen nullable strings in a fixed order; deserialize calls the matching setters in
		// this same sequence.
		setNullableString(message.getCommunityMsgId(), os);
		setNullableString(message.getCommunityParentId(), os);
		setNullableString(message.getToCommunityUserId(), os);
		setNullableString(message.getToUserDisplayName(), os);
		setNullableString(message.getFromCommunityUserId(), os);
		setNullableString(message.getFromUserDisplayName(), os);
		setNullableString(message.getThreadId(), os);
		setNullableString(message.getSubject(), os);
		setNullableString(message.getBody(), os);
		setNullableString(message.getCaption(), os);
		setNullableString(message.getImageUrl(), os);
		setNullableString(message.getThumbnailUrl(), os);
		setNullableString(message.getAudioUrl(), os);
		setNullableString(message.getMobileStreamUrl(), os);
		setNullableString(message.getPcStreamUrl(), os);
		setNullableString(message.getWebUrl(), os);
		
		setNullableDate(message.getCommunityCreateDate(), os);
		
		// Params are written as a count followed by key/value pairs; writeUTF fails with
		// UTFDataFormatException on any string whose modified UTF-8 form exceeds 65535 bytes.
		os.writeInt(message.getParams().size());
		for (Map.Entry<String, String> entry : message.getParams().entrySet())
		{
			os.writeUTF(entry.getKey());
			os.writeUTF(entry.getValue());
		}
		
		os.flush();
	}

	@Override
	public Message deserialize(DataInputStream is) throws IOException 
	{
		// Each read mirrors a write in serialize, so adding or reordering a field there must be
		// repeated here.
		Message message = new Message();
		message.setMsgId(is.readLong());
		message.setUserId(is.readLong());
		message.setParentId(is.readLong());
		message.setComId(is.readInt());
		message.setCode(is.readInt());
		message.setType(Message.Type.fromId(is.readInt()));
		message.setToId(is.readLong());
		message.setFromId(is.readLong());
		message.setNumberOfComments(is.readInt());
		message.setNumberOfLikes(is.readInt());
		message.setCommunityMsgId(getNullableString(is));
		message.setCommunityParentId(getNullableString(is));
		message.setToCommunityUserId(getNullableString(is));
		message.setToUserDisplayName(getNullableString(is));
		message.setFromCommunityUserId(getNullableString(is));
		message.setFromUserDisplayName(getNullableString(is));
		message.setThreadId(getNullableString(is));
		message.setSubject(getNullableString(is));
		message.setBody(getNullableString(is));
		message.setCaption(getNullableString(is));
		message.setImageUrl(getNullableString(is));
		message.setThumbnailUrl(getNullableString(is));
		message.setAudioUrl(getNullableString(is));
		message.setMobileStreamUrl(getNullableString(is));
		message.setPcStreamUrl(getNullableString(is));
		message.setWebUrl(getNullableString(is));
		
		message.setCommunityCreateDate(getNullableDate(is));

		int paramsSize = is.readInt();
		// Params are rebuilt into a new HashMap, so the sender's iteration order is not kept.
		Map<String, String> params = new HashMap<String, String>();
		for (int i = 0; i < paramsSize; i++)
		{
			String key = is.readUTF();
			String value = is.readUTF();
			params.put(key, value);
		}
		message.setParams(params);
		
		return message;
	}

	
}
