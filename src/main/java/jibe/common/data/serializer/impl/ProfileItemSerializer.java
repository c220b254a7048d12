/*
 * Writes a profile item as its community id, cuser id, description and type name, and reads the
 * same four values back into a new ProfileItem.
 */
package jibe.common.data.serializer.impl;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import jibe.common.data.datatype.ProfileItem;
import jibe.common.data.serializer.Serializer;

public class ProfileItemSerializer implements Serializer<ProfileItem> {

	public ProfileItemSerializer() {

	}

	public byte[] serialize(ProfileItem profileItem) throws IOException {
		ByteArrayOutputStream baos;
		DataOutputStream stream;

		validate(profileItem);

		baos = new ByteArrayOutputStream();
		stream = new DataOutputStream(baos);

		serialize(stream, profileItem);

		return baos.toByteArray();
	}

	private void validate(ProfileItem profileItem) throws IOException {
		// Description and type are checked because writeUTF and name() would fail on null.
		if (profileItem == null || profileItem.getDescription() == null || profileItem.getType() == null) {
			throw new IOException("ProfileItem has null values");
		}
	}

	public void serialize(DataOutputStream stream, ProfileItem profileItem) throws IOException {
		stream.writeInt(profileItem.getComId());
		stream.writeUTF(profileItem.getCuserId());
		stream.writeUTF(profileItem.getDescription());
		// The type is written as its enum constant name, so renaming a constant breaks reading of
		// data already stored.
		stream.writeUTF(profileItem.getType().name());
		stream.flush();
	}

	public ProfileItem deserialize(DataInputStream stream) throws IOException {
		int comId;
		String cuserId;
		String description;
		ProfileItem.ProfileItemType type;

		comId = stream.readInt();
		cuserId = stream.readUTF();
		description = stream.readUTF();
		// valueOf throws IllegalArgumentException for a name with no matching constant.
		type = ProfileItem.ProfileItemType.valueOf(stream.readUTF());

		return new ProfileItem(comId, cuserId, description, type);
	}
}
