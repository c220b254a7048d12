/*
 * Writes and reads a Location as a boolean GPS flag followed by one of two pairs. The pair is
 * either two doubles, latitude then longitude, or two modified-UTF-8 strings, cell id then
 * location area code. The flag decides which pair follows, so a reader must check it before
 * reading anything else. The two deserialize overloads apply identical logic to a DataInputStream
 * and to a DataInputStreamWrapper.
 */
package jibe.common.data.serializer.impl;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import jibe.common.data.datatype.Location;
import jibe.common.data.serializer.Serializer;
import jibe.common.util.DataInputStreamWrapper;

public class LocationSerializer implements Serializer<Location> {

    @Override
    public byte[] serialize(Location location) throws IOException {
        if (location == null) {
            throw new IOException("Location has null values");
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        serialize(new DataOutputStream(byteArrayOutputStream), location);
        return byteArrayOutputStream.toByteArray();
    }

    @Override
    public void serialize(DataOutputStream dstream, Location location) throws IOException {
        // Example: a GPS location takes 1 + 8 + 8 = 17 bytes. A cell location with cellId "1234"
        // and area code "56" takes 1 + (2 + 4) + (2 + 2) = 11 bytes, because writeUTF prefixes
        // each string with a two-byte length.
        dstream.writeBoolean(location.isGpsEnabled());
        if (location.isGpsEnabled()) {
            dstream.writeDouble(location.getLatitude());
            dstream.writeDouble(location.getLongitude());
        } else {
            // writeUTF throws on a null string and on a string whose encoded form exceeds 65535
            // bytes. Both cell fields must therefore be set for non-GPS locations.
            dstream.writeUTF(location.getCellId());
            dstream.writeUTF(location.getLocationAreaCode());
        }
        dstream.flush();
    }

    @Override
    public Location deserialize(DataInputStream packetDataInputStream) throws IOException {
        Location result = null;
        boolean gpsEnabled = packetDataInputStream.readBoolean();
        if (gpsEnabled) {
            Double latitude = packetDataInputStream.readDouble();
            Double longitude = packetDataInputStream.readDouble();
            result = new Location(latitude.doubleValue(), longitude.doubleValue());
        } else {
            String cellId = packetDataInputStream.readUTF();
            String locationAreaCode = packetDataInputStream.readUTF();
            result = new Location(cellId, locationAreaCode);
        }
        return result;
    }

    /**
     * This uses the same layout as the DataInputStream overload, so any format change must be made
     * in both.
     */
    public Location deserialize(DataInputStreamWrapper packetDataInputStream) throws IOException {
        Location result = null;
        boolean gpsEnabled = packetDataInputStream.readBoolean();
        if (gpsEnabled) {
            Double latitude = packetDataInputStream.readDouble();
            Double longitude = packetDataInputStream.readDouble();
            result = new Location(latitude.doubleValue(), longitude.doubleValue());
        } else {
            String cellId = packetDataInputStream.readUTF();
            String locationAreaCode = packetDataInputStream.readUTF();
            result = new Location(cellId, locationAreaCode);
        }
        return result;
    }
}
