/*
 * Converts an IMContactDetail to and from bytes. The layout is the base contact-detail fields
 * handled by ContactDetailSerializer, then the subtype as an int id, then the IM identity. The
 * identity is a nullable id string, a protocol-type int id and a nullable custom-protocol string.
 * On the reading side the subtype read and readImIdentity are shared by both deserialize
 * overloads, and the writer emits the same five parts in the same order.
 */
package jibe.common.data.serializer.impl;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import jibe.common.data.datatype.IMContactDetailSubType;
import jibe.common.data.datatype.IMProtocolType;
import jibe.common.data.model.ContactDetail;
import jibe.common.data.model.IMContactDetail;
import jibe.common.data.serializer.Serializer;

public class IMContactDetailSerializer extends AbstractSerializer implements Serializer<IMContactDetail> {

    /**
     * Deserializes IMContactDetail
     * 
     * @param packetDataInputStream
     * @return
     * @throws IOException
     */
    @Override
    public IMContactDetail deserialize(DataInputStream packetDataInputStream) throws IOException {
        IMContactDetail contactDetail = new IMContactDetail();
        new ContactDetailSerializer().deserialize(packetDataInputStream, contactDetail);
        // The subtype id is read before the identity because serialize writes it right after the
        // base fields. Swapping these reads would misalign every later field.
        contactDetail.setSubType(IMContactDetailSubType.fromId(packetDataInputStream.readInt()));
        readImIdentity(packetDataInputStream, contactDetail);
        return contactDetail;
    }

    /**
     * Reads three fields in a fixed order: the nullable IM id, the protocol type from its int id,
     * and the nullable custom protocol.
     */
    private void readImIdentity(DataInputStream packetDataInputStream, IMContactDetail contactDetail)
            throws IOException {
        contactDetail.setImId(getNullableString(packetDataInputStream));
        contactDetail.setProtocolType(IMProtocolType.fromId(packetDataInputStream.readInt()));
        contactDetail.setCustomProtocol(getNullableString(packetDataInputStream));
    }

    /**
     * Reads IMContactDetail from stream
     * 
     * @param packetDataInputStream
     * @return
     * @throws IOException
     */
    public IMContactDetail deserialize(DataInputStream packetDataInputStream, ContactDetail contactDetail)
            throws IOException {
        // The stream must already be past the base fields. Those fields come from the given detail
        // via copyContactDetail, so only the subtype and the identity are read here.
        IMContactDetail newContactDetail = new IMContactDetail();
        contactDetail.copyContactDetail(newContactDetail);
        newContactDetail.setSubType(IMContactDetailSubType.fromId(packetDataInputStream.readInt()));
        readImIdentity(packetDataInputStream, newContactDetail);
        return newContactDetail;
    }

    /**
     * Serializes IMContactDetail to ByteArray
     * 
     * @param contactDetail
     * @return
     * @throws IOException
     */
    @Override
    public byte[] serialize(IMContactDetail contactDetail) throws IOException {
        if (contactDetail == null) {
            throw new IOException("IMContactDetail has null values");
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        serialize(new DataOutputStream(byteArrayOutputStream), contactDetail);
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Serializes IMContactDetail to DataOutputStream
     * 
     * @param dstream
     * @param contactDetail
     * @throws IOException
     */
    @Override
    public void serialize(DataOutputStream dstream, IMContactDetail contactDetail) throws IOException {
        new ContactDetailSerializer().serialize(dstream, contactDetail);
        // Subtype and protocol type go on the wire as their int ids, so both must be non-null or
        // the getId call throws.
        dstream.writeInt(contactDetail.getSubType().getId());
        setNullableString(contactDetail.getImId(), dstream);
        dstream.writeInt(contactDetail.getProtocolType().getId());
        setNullableString(contactDetail.getCustomProtocol(), dstream);
        dstream.flush();
    }
}
