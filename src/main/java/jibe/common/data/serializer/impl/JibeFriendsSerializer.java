package jibe.common.data.serializer.impl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import jibe.common.data.datatype.MobileType;
import jibe.common.data.dto.Packet;
import jibe.common.data.model.JibeFriend;
import jibe.common.data.model.MergedContact;
import jibe.common.data.serializer.Serializer;

/**
 * Packets carry JibeFriend records back to back. The record count travels in the packet, not in
 * the payload, and records have no length prefix.
 */
public class JibeFriendsSerializer extends AbstractSerializer implements Serializer<JibeFriend> {

    public JibeFriendsSerializer() {
    }

    /**
     * Deserializes list of JibeFriend objects from packet
     *
     * @param packet Packet with serialized list of JibeFriend objects
     * @return list of JibeFriend objects
     * @throws IOException is thrown if IO exception occurs during operation.
     */
    public List<JibeFriend> deserializeFromPacket(final Packet packet) throws IOException {
        // A null or empty payload yields an empty list, even when the item count is positive.
        final List<JibeFriend> friends = new LinkedList<JibeFriend>();
        final int itemCount = packet.getPayloadItemCount();
        if (packet.getPayload() != null && packet.getPayload().length > 0) {
            final ByteArrayInputStream payloadBytes = new ByteArrayInputStream(packet.getPayload());
            final DataInputStream payloadDataInputStream = new DataInputStream(payloadBytes);
            // Reads exactly itemCount records in sequence. Because nothing separates records, the
            // count must match the number written.
            for (int i = 0; i < itemCount; ++i) {
                final JibeFriend friend = deserialize(payloadDataInputStream);
                friends.add(friend);
            }
        }
        return friends;
    }

    /**
     * Field order must match serialize(DataOutputStream, JibeFriend): nullable id, user id, friend
     * id, nullable native contact id, merged contact id, then msisdn, nickname and tu.
     */
    @Override
    public JibeFriend deserialize(DataInputStream packetDataInputStream) throws IOException {
        JibeFriend friend = new JibeFriend();
        friend.setId(getNullableId(packetDataInputStream));
        friend.setUserId(packetDataInputStream.readLong());
        friend.setFriendId(packetDataInputStream.readLong());
        friend.setNativeContactId(getNullableString(packetDataInputStream));
        friend.setMergedContactId(packetDataInputStream.readLong());
        friend.setMsisdn(getNullableString(packetDataInputStream));
        friend.setNickname(getNullableString(packetDataInputStream));
        friend.setTu(getNullableString(packetDataInputStream));
        return friend;
    }

    /**
     * Serializes JibeFriend object to byte array
     *
     * @param friend JibeFriend object for serialization
     * @return byte array with serialized JibeFriend object
     * @throws IOException is thrown if IO exception occurs during operation.
     */
    @Override
    public byte[] serialize(JibeFriend friend) throws IOException {
        if (friend == null) {
            throw new IOException("JibeFriend has null values");
        }

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        serialize(new DataOutputStream(byteArrayOutputStream), friend);
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Serializes JibeFriend object to DataOutputStream
     *
     * @param dstream output stream for JibeFriend serialized object
     * @param friend JibeFriend object for serialization
     * @throws IOException is thrown if IO exception occurs during operation.
     */
    @Override
    public void serialize(DataOutputStream dstream, JibeFriend friend) throws IOException {
        // No flush here. serializeToPacket flushes once after writing every record.
        setNullableId(friend.getId(), dstream);
        dstream.writeLong(friend.getUserId());
        dstream.writeLong(friend.getFriendId());
        setNullableString(friend.getNativeContactId(), dstream);
        dstream.writeLong(friend.getMergedContactId());
        setNullableString(friend.getMsisdn(), dstream);
        setNullableString(friend.getNickname(), dstream);
        setNullableString(friend.getTu(), dstream);
    }

    /**
     * Serializes list of JibeFriend objects to packet
     * Packet offset is default = 0.
     *
     * @param requestId requestId
     * @param mobileType mobileType
     * @param friends List of JibeFriend objects for serialization
     * @return packet with serialized JibeFriend objects
     * @throws IOException is thrown if IO exception occurs during operation.
     */
    public Packet serializeToPacket(long requestId, MobileType mobileType, List<JibeFriend> friends)
            throws IOException {
        // Offset 0 marks the first page of results.
        return serializeToPacket(requestId, mobileType, friends, 0);
    }

    /**
     * Serializes list of JibeFriend objects to packet.
     * Packet offset is set manually for paged results.
     *
     * @param requestId requestId
     * @param mobileType mobileType
     * @param friends List of JibeFriend objects for serialization
     * @param offset externally set packet offset
     * @return packet with serialized JibeFriend objects
     * @throws IOException is thrown if IO exception occurs during operation.
     */
    public Packet serializeToPacket(long requestId, MobileType mobileType, List<JibeFriend> friends, int offset)
            throws IOException {
        final ByteArrayOutputStream os = new ByteArrayOutputStream();
        final DataOutputStream data = new DataOutputStream(os);
        // Each friend is serialized to its own byte array and appended. A null element therefore
        // fails with the IOException from serialize(JibeFriend).
        for (final JibeFriend contact : friends) {
            data.write(serialize(contact));
        }
        data.flush();
        // friends.size() becomes the item count that deserializeFromPacket uses to know how many
        // records to read.
        return new Packet(requestId, mobileType, offset, friends.size(), os.toByteArray());
    }



    /**
     * Fills nickname and tu from the matching merged contact, modifying the passed friends in
     * place. Only friends whose merged contact id is in the map are written. Note that the
     * argument order differs from the other overloads.
     */
    @Deprecated
    public Packet serializeToPacket(long requestId, List<JibeFriend> friends, Map<Long, MergedContact> mergedContacts,
            MobileType mobileType) throws IOException {
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        final DataOutputStream data = new DataOutputStream(byteArrayOutputStream);
        MergedContact mergedContact = null;
        int count = 0;
        for (JibeFriend friend : friends) {
            if ((mergedContact = mergedContacts.get(friend.getMergedContactId())) != null) {
                friend.setNickname(mergedContact.getDisplayName());
                friend.setTu(mergedContact.getTu());
                data.write(serialize(friend));
                count++;
            }
        }
        data.flush();
        return new Packet(requestId, mobileType, 0, count, byteArrayOutputStream.toByteArray());
    }
}
