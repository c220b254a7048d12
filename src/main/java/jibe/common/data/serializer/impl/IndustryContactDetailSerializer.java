/*
 * Converts an IndustryContactDetail to and from bytes. The layout is the base contact-detail
 * fields from ContactDetailSerializer, then a single nullable industry string. readIndustry is the
 * shared tail of both deserialize overloads, and the stream serialize overload writes that string
 * right after the base fields. A reader and a writer of this record must agree on that two-part
 * order.
 */
package jibe.common.data.serializer.impl;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import jibe.common.data.model.ContactDetail;
import jibe.common.data.model.IndustryContactDetail;
import jibe.common.data.serializer.Serializer;

public class IndustryContactDetailSerializer extends AbstractSerializer implements Serializer<IndustryContactDetail> {

    /**
     * Deserializes IndustryContactDetail
     * 
     * @param packetDataInputStream
     * @return
     * @throws IOException
     */
    @Override
    public IndustryContactDetail deserialize(DataInputStream packetDataInputStream) throws IOException {
        // Filling the base fields first moves the stream to the industry string before
        // readIndustry reads it.
        IndustryContactDetail contactDetail = new IndustryContactDetail();
        new ContactDetailSerializer().deserialize(packetDataInputStream, contactDetail);
        readIndustry(packetDataInputStream, contactDetail);
        return contactDetail;
    }

    /**
     * Reads one nullable string. It pairs with the single setNullableString call in serialize.
     */
    private void readIndustry(DataInputStream packetDataInputStream, IndustryContactDetail contactDetail)
            throws IOException {
        contactDetail.setIndustry(getNullableString(packetDataInputStream));
    }

    /**
     * Reads IndustryContactDetail from stream
     * 
     * @param packetDataInputStream
     * @return
     * @throws IOException
     */
    public IndustryContactDetail deserialize(DataInputStream packetDataInputStream, ContactDetail contactDetail)
            throws IOException {
        // Here the stream is expected to sit just past the base fields. Those values are taken
        // from the given detail by copyContactDetail instead of being read again.
        IndustryContactDetail newContactDetail = new IndustryContactDetail();
        contactDetail.copyContactDetail(newContactDetail);
        readIndustry(packetDataInputStream, newContactDetail);
        return newContactDetail;
    }

    /**
     * Serializes IndustryContactDetail to ByteArray
     * 
     * @param contactDetail
     * @return
     * @throws IOException
     */
    @Override
    public byte[] serialize(IndustryContactDetail contactDetail) throws IOException {
        // A null detail becomes an IOException before any bytes are written, so no partial array
        // is returned.
        if (contactDetail == null) {
            throw new IOException("IndustryContactDetail has null values");
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        serialize(new DataOutputStream(byteArrayOutputStream), contactDetail);
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Serializes IndustryContactDetail to DataOutputStream
     * 
     * @param dstream
     * @param contactDetail
     * @throws IOException
     */
    @Override
    public void serialize(DataOutputStream dstream, IndustryContactDetail contactDetail) throws IOException {
        new ContactDetailSerializer().serialize(dstream, contactDetail);
        setNullableString(contactDetail.getIndustry(), dstream);
        // The stream is flushed after the last field, so a buffered destination receives the whole
        // record.
        dstream.flush();
    }
}
