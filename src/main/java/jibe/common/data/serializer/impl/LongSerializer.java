/*
 * Encodes Long values as fixed eight-byte big-endian longs. A list of them is packed into a Packet
 * whose item count is the list size and whose payload is the values back to back.
 * deserializeFromPacket reverses this by reading exactly the packet's item count of longs from the
 * payload.
 */
package jibe.common.data.serializer.impl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jibe.common.data.datatype.MobileType;
import jibe.common.data.dto.Packet;
import jibe.common.data.serializer.Serializer;

public class LongSerializer extends AbstractSerializer implements Serializer<Long> {

    public LongSerializer() {
    }

    @Override
    public Long deserialize(DataInputStream packetDataInputStream) throws IOException {
        return packetDataInputStream.readLong();
    }

    @Override
    public byte[] serialize(Long obj) throws IOException {
        final ByteArrayOutputStream os = new ByteArrayOutputStream();
        serialize(new DataOutputStream(os), obj);
        return os.toByteArray();
    }

    @Override
    public void serialize(DataOutputStream dstream, Long obj) throws IOException {
        // obj is unboxed here, so a null Long throws NullPointerException.
        dstream.writeLong(obj);
    }

    /**
     * Default offset is 0
     *
     * @param requestId
     * @param mobileType
     * @param ids
     * @return
     * @throws IOException
     */
    public Packet serializeToPacket(long requestId, final MobileType mobileType, List<Long> ids) throws IOException {
        return serializeToPacket(requestId, mobileType, ids, 0);
    }

    /**
     * Example: ids [1, 2, 3] give a 24-byte payload and an item count of 3. The offset is stored
     * as given for paged results.
     */
    public Packet serializeToPacket(long requestId, final MobileType mobileType, List<Long> ids, final int offset)
            throws IOException {
        final ByteArrayOutputStream os = new ByteArrayOutputStream();
        final DataOutputStream data = new DataOutputStream(os);
        for (final Long contact : ids) {
            data.write(serialize(contact));
        }
        data.flush();
        return new Packet(requestId, mobileType, offset, ids.size(), os.toByteArray());
    }

    /**
     * The same structure as serializeToPacket, so packet will have same characteristics
     *
     * @param packet
     * @return
     * @throws IOException
     */
    public List<Long> deserializeFromPacket(final Packet packet) throws IOException {
        final List<Long> result = new ArrayList<Long>();
        final int itemCount = packet.getPayloadItemCount();
        // An item count of zero or less, or a missing or empty payload, yields an empty list
        // rather than an error.
        if (itemCount <= 0 || packet.getPayload() == null || packet.getPayload().length == 0) {
            return result;
        }
        final ByteArrayInputStream os = new ByteArrayInputStream(packet.getPayload());
        final DataInputStream in = new DataInputStream(os);
        // If the payload holds fewer than itemCount * 8 bytes, readLong throws EOFException. Any
        // extra bytes are left unread.
        for (int i = 0; i < itemCount; ++i) {
            result.add(deserialize(in));
        }
        return result;
    }
}
