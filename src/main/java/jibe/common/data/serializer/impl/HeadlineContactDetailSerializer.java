/*
 * Converts a HeadlineContactDetail to and from bytes. The layout is the base contact-detail
 * fields, written and read by ContactDetailSerializer, followed by one nullable headline string.
 * Both deserialize overloads finish with readHeadline, and both serialize overloads finish in the
 * stream overload. The headline is therefore always the last field, and a reader must consume the
 * base fields before it.
 */
package jibe.common.data.serializer.impl;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import jibe.common.data.model.ContactDetail;
import jibe.common.data.model.HeadlineContactDetail;
import jibe.common.data.serializer.Serializer;

public class HeadlineContactDetailSerializer extends AbstractSerializer implements Serializer<HeadlineContactDetail> {

    /**
     * Deserializes HeadlineContactDetail
     * 
     * @param packetDataInputStream
     * @return
     * @throws IOException
     */
    @Override
    public HeadlineContactDetail deserialize(DataInputStream packetDataInputStream) throws IOException {
        // The fresh object is filled by the base serializer first, which leaves the stream
        // positioned at the headline when readHeadline runs.
        HeadlineContactDetail contactDetail = new HeadlineContactDetail();
        new ContactDetailSerializer().deserialize(packetDataInputStream, contactDetail);
        readHeadline(packetDataInputStream, contactDetail);
        return contactDetail;
    }

    /**
     * Both deserialize overloads share this helper. It reads exactly one nullable string, matching
     * the single setNullableString call in serialize.
     */
    private void readHeadline(DataInputStream packetDataInputStream, HeadlineContactDetail contactDetail)
            throws IOException {
        contactDetail.setHeadline(getNullableString(packetDataInputStream));
    }

    /**
     * Reads HeadlineContactDetail from stream
     * 
     * @param packetDataInputStream
     * @return
     * @throws IOException
     */
    public HeadlineContactDetail deserialize(DataInputStream packetDataInputStream, ContactDetail contactDetail)
            throws IOException {
        // This overload is for callers that have already read the base fields from the stream. The
        // given detail supplies those fields through copyContactDetail, and the stream must be
        // positioned at the headline.
        HeadlineContactDetail newContactDetail = new HeadlineContactDetail();
        contactDetail.copyContactDetail(newContactDetail);
        readHeadline(packetDataInputStream, newContactDetail);
        return newContactDetail;
    }

    /**
     * Serializes HeadlineContactDetail to ByteArray
     * 
     * @param contactDetail
     * @return
     * @throws IOException
     */
    @Override
    public byte[] serialize(HeadlineContactDetail contactDetail) throws IOException {
        if (contactDetail == null) {
            throw new IOException("HeadlineContactDetail has null values");
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // The byte-array form only wraps the stream overload, so both produce identical bytes.
        serialize(new DataOutputStream(byteArrayOutputStream), contactDetail);
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Serializes HeadlineContactDetail to DataOutputStream
     * 
     * @param dstream
     * @param contactDetail
     * @throws IOException
     */
    @Override
    public void serialize(DataOutputStream dstream, HeadlineContactDetail contactDetail) throws IOException {
        // The write order must mirror deserialize: base fields first, then the headline.
        new ContactDetailSerializer().serialize(dstream, contactDetail);
        setNullableString(contactDetail.getHeadline(), dstream);
        dstream.flush();
    }
}
