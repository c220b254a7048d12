/*
 * Converts an InterestsContactDetail to and from bytes. The layout is the base contact-detail
 * fields from ContactDetailSerializer, then the subtype's int id, then a nullable description
 * string. There is no shared read helper, so the subtype-then-description reads are repeated in
 * both deserialize overloads. Those two copies must be kept in step with each other and with
 * serialize.
 */
package jibe.common.data.serializer.impl;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import jibe.common.data.datatype.InterestsContactDetailSubType;
import jibe.common.data.model.ContactDetail;
import jibe.common.data.model.InterestsContactDetail;
import jibe.common.data.serializer.Serializer;

public class InterestsContactDetailSerializer extends AbstractSerializer implements Serializer<InterestsContactDetail> {

    /**
     * Deserializes InterestsContactDetail
     * 
     * @param packetDataInputStream
     * @return
     * @throws IOException
     */
    @Override
    public InterestsContactDetail deserialize(DataInputStream packetDataInputStream) throws IOException {
        InterestsContactDetail contactDetail = new InterestsContactDetail();
        new ContactDetailSerializer().deserialize(packetDataInputStream, contactDetail);
        // The subtype int is read before the description because serialize writes them in that
        // order.
        contactDetail.setSubType(InterestsContactDetailSubType.fromId(packetDataInputStream.readInt()));
        contactDetail.setDescription(getNullableString(packetDataInputStream));
        return contactDetail;
    }

    /**
     * Reads InterestsContactDetail from stream
     * 
     * @param packetDataInputStream
     * @return
     * @throws IOException
     */
    public InterestsContactDetail deserialize(DataInputStream packetDataInputStream, ContactDetail contactDetail)
            throws IOException {
        // This overload is used when the base fields were read from the stream elsewhere. The
        // stream must sit at the subtype id, and the base values come from the given detail via
        // copyContactDetail.
        InterestsContactDetail newContactDetail = new InterestsContactDetail();
        contactDetail.copyContactDetail(newContactDetail);
        newContactDetail.setSubType(InterestsContactDetailSubType.fromId(packetDataInputStream.readInt()));
        newContactDetail.setDescription(getNullableString(packetDataInputStream));
        return newContactDetail;
    }

    /**
     * Serializes InterestsContactDetail to ByteArray
     * 
     * @param contactDetail
     * @return
     * @throws IOException
     */
    @Override
    public byte[] serialize(InterestsContactDetail contactDetail) throws IOException {
        // A null detail is rejected as an IOException before any bytes are produced.
        if (contactDetail == null) {
            throw new IOException("InterestsContactDetail has null values");
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        serialize(new DataOutputStream(byteArrayOutputStream), contactDetail);
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Serializes InterestsContactDetail to DataOutputStream
     * 
     * @param dstream
     * @param contactDetail
     * @throws IOException
     */
    @Override
    public void serialize(DataOutputStream dstream, InterestsContactDetail contactDetail) throws IOException {
        new ContactDetailSerializer().serialize(dstream, contactDetail);
        // getSubType must return non-null, since only its int id is written.
        dstream.writeInt(contactDetail.getSubType().getId());
        setNullableString(contactDetail.getDescription(), dstream);
        dstream.flush();
    }
}
