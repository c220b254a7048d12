/*
 * Writes each friend application as the friend's user id, as a long, followed by the application
 * encoded by a shared ApplicationSerializer, and reads it back in that same order. Lists are
 * packed into a Packet as records written back to back, with the list size as the item count and a
 * request id that defaults to 0. When unpacking, the payload is parsed record by record for
 * exactly that many items, since no record carries its own length.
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
import jibe.common.data.model.Application;
import jibe.common.data.model.FriendApplication;
import jibe.common.data.serializer.Serializer;

public class FriendApplicationSerializer extends AbstractSerializer implements
		Serializer<FriendApplication> {

    /**
     * Static, so one ApplicationSerializer is shared by every FriendApplicationSerializer instance
     * and every call.
     */
    private static final ApplicationSerializer applicationSerializer = new ApplicationSerializer();

    @Override
	public FriendApplication deserialize(DataInputStream dis) throws IOException {

        // Reads the id before the application because serialize writes them in that order; the
        // application's byte length is decided entirely by ApplicationSerializer.
        final long userIdOfFriend = dis.readLong();
        final Application application = applicationSerializer.deserialize(dis);
        return new FriendApplication(userIdOfFriend, application);
	}

	@Override
	public byte[] serialize(FriendApplication friendApplication) throws IOException {

		// Delegates to the stream form and returns the bytes gathered in memory.
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(byteArrayOutputStream);

        serialize(dos, friendApplication);
        return byteArrayOutputStream.toByteArray();
	}

    @Override
    public void serialize(DataOutputStream dos, FriendApplication friendApplication) throws IOException {

        // The friend's id is written first, then the application.
        dos.writeLong(friendApplication.getUserIdOfFriend());
        applicationSerializer.serialize(dos, friendApplication.getApplication());
    }

    /**
     * Uses request id 0 for callers that do not track requests.
     */
    public Packet serializeToPacket(long currentUserId, MobileType mobileType, List<FriendApplication> friendApplicationList) throws IOException {
        return serializeToPacket(currentUserId, mobileType, friendApplicationList, 0);
    }

    /**
     * Each application's bytes are appended with no separator or length. The packet's item count
     * is the list size, so two applications give a count of 2 and a reader parses exactly two
     * records.
     */
    public Packet serializeToPacket(long currentUserId, MobileType mobileType, List<FriendApplication> friendApplicationList, int requestId) throws IOException {

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(byteArrayOutputStream);

        for (FriendApplication friendApplication : friendApplicationList) {
            dos.write(serialize(friendApplication));
        }

        dos.flush();

        return new Packet(currentUserId, mobileType, requestId, friendApplicationList.size(), byteArrayOutputStream.toByteArray());
    }

    /**
     * Returns an empty list when the count is zero or negative, or when the payload is null or
     * empty. Otherwise it reads exactly itemCount records; a short payload ends in an
     * EOFException, and any extra bytes are left unread.
     */
    public List<FriendApplication> deserializeFromPacket(Packet packet) throws IOException {
        List<FriendApplication> friendApplicationList = new ArrayList<FriendApplication>();
        
		int itemCount = packet.getPayloadItemCount();

		if (itemCount <= 0 || packet.getPayload() == null || packet.getPayload().length == 0) {
			return friendApplicationList;
		} else {
			ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(packet.getPayload());

			DataInputStream dis = new DataInputStream(byteArrayInputStream);

			for(int i=0; i < itemCount; i++) {
                final FriendApplication friendApplication = deserialize(dis);
                friendApplicationList.add(friendApplication);
			}
		}

		return friendApplicationList;
    }


}
