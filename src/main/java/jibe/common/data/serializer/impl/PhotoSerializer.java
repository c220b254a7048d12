/*
 * Converts a Photo to and from a flat byte layout and wraps it as a single-item Packet.
 * serialize(Photo) checks for null. The stream overload then writes the fields in a fixed order:
 * community id, file name, community bits as an int, caption, location, image URL, and a
 * length-prefixed image. deserialize reads the same fields in the same order, so a change on one
 * side must be mirrored on the other. The Packet methods carry exactly one photo per packet.
 */
package jibe.common.data.serializer.impl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

import jibe.common.data.datatype.Location;
import jibe.common.data.datatype.MobileType;
import jibe.common.data.datatype.Photo;
import jibe.common.data.dto.CommunityBitMap;
import jibe.common.data.dto.Packet;
import jibe.common.data.serializer.Serializer;

public class PhotoSerializer extends AbstractSerializer implements Serializer<Photo> {
	/**
	 * Uses transaction id 0 when the caller has none.
	 */
	public Packet serializeToPacket(long userId, MobileType deviceType, Photo photo)
			throws IOException {
		return serializeToPacket(userId, deviceType, photo, 0);
	}

	public Packet serializeToPacket(long userId, MobileType deviceType, Photo photo,
			int transactionId) throws IOException {
		byte[] payload;

		payload = serialize(photo);

		// The item count is fixed at 1, which is the only count deserializeFromPacket accepts.
		return new Packet(userId, deviceType, transactionId, 1, payload);
	}

	public Photo deserializeFromPacket(Packet packet) throws IOException {
		int itemCount;
		DataInputStream stream;

		itemCount = packet.getPayloadItemCount();
		// Any count other than 1, including 0, is rejected before the payload is read.
		if (itemCount != 1) {
			throw new IOException("photo upload packet size is not 1! actual=" + itemCount);
		}

		stream = new DataInputStream(new ByteArrayInputStream(packet.getPayload()));

		return deserialize(stream);
	}

	public byte[] serialize(Photo photo) throws IOException {
		ByteArrayOutputStream baos;
		DataOutputStream stream;

		validate(photo);

		baos = new ByteArrayOutputStream();
		stream = new DataOutputStream(baos);

		serialize(stream, photo);

		return baos.toByteArray();
	}

	public void serialize(DataOutputStream stream, Photo photo) throws IOException {
		// Serialize com id
		stream.writeInt(photo.getComId());

		setNullableString(photo.getFileName(), stream);

		// Serialize community bit set
		stream.writeInt(CommunityBitMap.intValue(photo.getCommunityBitSet()));

		// Write caption
		setNullableString(photo.getCaption(), stream);

		// Serialize location
		new LocationSerializer().serialize(stream, photo.getLocation());

		// Serialize image URL
		setNullableString(photo.getImageUrlString(), stream);

		// Serialize image bytes
		if (photo.getImageBytes() == null) {

			// A null image is written as length 0, so it reads back as an empty array, not as
			// null.
			stream.writeInt(0);
		} else {
			stream.writeInt(photo.getImageBytes().length);
			stream.write(photo.getImageBytes());
		}

		stream.flush();
	}

	public Photo deserialize(DataInputStream stream) throws IOException {
		int comId;
		int communityBits;
		String caption;
		Location location;
		String imageUrlString;
		byte[] imageBytes;
		int imageLength;
		Photo photo;
		String fileName;

		comId = stream.readInt();

		fileName = getNullableString(stream);

		communityBits = stream.readInt();

		caption = getNullableString(stream);

		location = new LocationSerializer().deserialize(stream);

		imageUrlString = getNullableString(stream);

		imageLength = stream.readInt();
		// readBytes rejects a negative length and throws EOFException if the payload ends before
		// that many bytes arrive.
		imageBytes = readBytes(imageLength, stream);

		photo = new Photo();
		photo.setComId(comId);
		// The int becomes its binary digit string for CommunityBitMap: 5 becomes "101", leading
		// zeros are dropped, and a negative value gives all 32 digits.
		photo.setCommunityBitSet(CommunityBitMap.create(Integer.toBinaryString(communityBits)));
		photo.setCaption(caption);
		photo.setLocation(location);
		photo.setImageUrlString(imageUrlString);
		photo.setImageBytes(imageBytes);
		photo.setFileName(fileName);

		return photo;
	}

	private static byte[] readBytes(int length, DataInputStream stream) throws IOException {
		ByteArrayOutputStream baos;
		byte[] buffer;
		int remaining;
		int read;

		if (length < 0) {
			throw new IOException("Invalid image length: " + length);
		}

		// Both sizes are capped at 8192, so a large declared length is not allocated up front. A
		// length of 0 gives an empty buffer and skips the loop.
		baos = new ByteArrayOutputStream(Math.min(length, 8192));
		buffer = new byte[Math.min(length, 8192)];
		remaining = length;
		while (remaining > 0) {
			// read may return fewer bytes than asked, so the loop runs until remaining reaches
			// zero; 20000 bytes arrive as 8192, 8192 and 3616 when each read fills.
			read = stream.read(buffer, 0, Math.min(buffer.length, remaining));
			if (read < 0) {
				throw new EOFException();
			}
			baos.write(buffer, 0, read);
			remaining -= read;
		}

		return baos.toByteArray();
	}

	private void validate(Photo photo) throws IOException {
		// Only a null photo is rejected; null fields are left to the individual field writers.
		if (photo == null) {
			throw new IOException("Photo has null values");
		}
	}
}
