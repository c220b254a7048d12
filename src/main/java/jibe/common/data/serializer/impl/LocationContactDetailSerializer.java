/*
 * Converts a LocationContactDetail to and from bytes. The layout is the base contact-detail fields
 * via ContactDetailSerializer, then two nullable strings: the name and the country code. Both
 * deserialize overloads hand the trailing part to readNameAndCountry. The stream serialize
 * overload writes the same two strings after the base fields, so reader and writer share the
 * name-then-country order.
 */
package jibe.common.data.serializer.impl;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import jibe.common.data.model.ContactDetail;
import jibe.common.data.model.LocationContactDetail;
import jibe.common.data.serializer.Serializer;

public class LocationContactDetailSerializer extends AbstractSerializer implements Serializer<LocationContactDetail> {

    /**
     * Deserializes LocationContactDetail
     * 
     * @param packetDataInputStream
     * @return
     * @throws IOException
     */
    @Override
    public LocationContactDetail deserialize(DataInputStream packetDataInputStream) throws IOException {
        LocationContactDetail contactDetail = new LocationContactDetail();
        // The base fields are consumed first so that readNameAndCountry starts at the name.
        new ContactDetailSerializer().deserialize(packetDataInputStream, contactDetail);
        readNameAndCountry(packetDataInputStream, contactDetail);
        return contactDetail;
    }

    /**
     * Reads the name before the country code. Reversing either this or the writes in serialize
     * would swap the two values without any error, since both are plain nullable strings.
     */
    private void readNameAndCountry(DataInputStream packetDataInputStream, LocationContactDetail contactDetail)
            throws IOException {
        contactDetail.setName(getNullableString(packetDataInputStream));
        contactDetail.setCountryCode(getNullableString(packetDataInputStream));
    }

    /**
     * Reads LocationContactDetail from stream
     * 
     * @param packetDataInputStream
     * @return
     * @throws IOException
     */
    public LocationContactDetail deserialize(DataInputStream packetDataInputStream, ContactDetail contactDetail)
            throws IOException {
        // The stream is expected to be past the base fields. They are taken from the given detail
        // by copyContactDetail rather than read again.
        LocationContactDetail newContactDetail = new LocationContactDetail();
        contactDetail.copyContactDetail(newContactDetail);
        readNameAndCountry(packetDataInputStream, newContactDetail);
        return newContactDetail;
    }

    /**
     * Serializes LocationContactDetail to ByteArray
     * 
     * @param contactDetail
     * @return
     * @throws IOException
     */
    @Override
    public byte[] serialize(LocationContactDetail contactDetail) throws IOException {
        if (contactDetail == null) {
            throw new IOException("LocationContactDetail has null values");
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // The byte-array overload delegates to the stream overload, so both produce identical
        // bytes.
        serialize(new DataOutputStream(byteArrayOutputStream), contactDetail);
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Serializes LocationContactDetail to DataOutputStream
     * 
     * @param dstream
     * @param contactDetail
     * @throws IOException
     */
    @Override
    public void serialize(DataOutputStream dstream, LocationContactDetail contactDetail) throws IOException {
        new ContactDetailSerializer().serialize(dstream, contactDetail);
        setNullableString(contactDetail.getName(), dstream);
        setNullableString(contactDetail.getCountryCode(), dstream);
        // The flush comes after the final field so a buffered destination holds the complete
        // record.
        dstream.flush();
    }
}
