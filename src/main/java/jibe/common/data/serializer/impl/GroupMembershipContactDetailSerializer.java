package jibe.common.data.serializer.impl;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import jibe.common.data.model.ContactDetail;
import jibe.common.data.model.GroupMembershipContactDetail;
import jibe.common.data.serializer.Serializer;

/**
 * Serializes a group-membership contact detail as the common ContactDetail fields followed by one
 * nullable group row id string. Readers and writers must keep this order.
 */
public class GroupMembershipContactDetailSerializer extends AbstractSerializer implements Serializer<GroupMembershipContactDetail> {

    /**
     * Deserializes GroupMembershipContactDetail
     *
     * @param packetDataInputStream Stream of serialized ContactDetail
     * @return GroupMembershipContactDetail object
     * @throws IOException is thrown if IO exception occurs during operation.
     */
    @Override
    public GroupMembershipContactDetail deserialize(DataInputStream packetDataInputStream)
            throws IOException {
        GroupMembershipContactDetail contactDetail = new GroupMembershipContactDetail();
        // The base fields come first on the wire, so they must be read before the group row id.
        new ContactDetailSerializer()
                .deserialize(packetDataInputStream, contactDetail);
        readGroupRowId(packetDataInputStream, contactDetail);
        return contactDetail;
    }

    /**
     * Both deserialize overloads share this, so the trailing field is read the same way whether or
     * not the base fields were already consumed.
     */
    private void readGroupRowId(DataInputStream packetDataInputStream,
            GroupMembershipContactDetail contactDetail)
            throws IOException {
        contactDetail.setGroupRowId(getNullableString(packetDataInputStream));
    }

    /**
     * Reads GroupMembershipContactDetail from stream
     *
     * @param packetDataInputStream Stream of serialized GroupMembershipContactDetail
     * @param contactDetail ContactDetail read from other source
     * @return GroupMembershipContactDetail object
     * @throws IOException is thrown if IO exception occurs during operation.
     */
    public GroupMembershipContactDetail deserialize(DataInputStream packetDataInputStream,
            ContactDetail contactDetail)
            throws IOException {
        // For callers that have already read the base ContactDetail fields from the stream. Only
        // the group row id is left to read, and the base values are copied into a new object.
        GroupMembershipContactDetail newContactDetail = new GroupMembershipContactDetail();
        contactDetail.copyContactDetail(newContactDetail);
        readGroupRowId(packetDataInputStream, newContactDetail);
        return newContactDetail;
    }

    /**
     * Serializes GroupMembershipContactDetail to ByteArray
     *
     * @param contactDetail contactDetail
     * @return bytearray
     * @throws IOException is thrown if IO exception occurs during operation.
     */
    @Override
    public byte[] serialize(GroupMembershipContactDetail contactDetail)
            throws IOException {
        // A null detail is reported as an IOException before any bytes are written.
        if (contactDetail == null) {
            throw new IOException("GroupMembershipContactDetail has null values");
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        serialize(new DataOutputStream(byteArrayOutputStream), contactDetail);
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Serializes GroupMembershipContactDetail to DataOutputStream
     *
     * @param dstream stream to write data
     * @param contactDetail ContactDetail to serialize
     * @throws IOException is thrown if IO exception occurs during operation.
     */
    @Override
    public void serialize(DataOutputStream dstream, GroupMembershipContactDetail contactDetail)
            throws IOException {
        // Writes exactly what deserialize(DataInputStream) reads: the base fields, then the
        // nullable group row id.
        new ContactDetailSerializer().serialize(dstream, contactDetail);
        setNullableString(contactDetail.getGroupRowId(), dstream);
        dstream.flush();
    }
}
