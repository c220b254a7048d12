package jibe.sdk.client.simple.session;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jibe.sdk.client.simple.session.Serializer.DataType;

/**
 * Reads what {@link Serializer} writes: an int type tag, then the value; lists and maps carry
 * their size before their elements.
 */
public final class Deserializer {

	private Deserializer() {
	}

	public static Object readObject(byte[] data) throws IOException {
		return readObject(new DataInputStream(new ByteArrayInputStream(data)));
	}

	/**
	 * Reads one value, with its type tag, from the stream's current position.
	 *
	 * @throws IOException for data that ends early; an unknown type tag fails in
	 *             {@link DataType#getFromOrdinal}
	 */
	public static Object readObject(DataInputStream input) throws IOException {
		switch (DataType.getFromOrdinal(input.readInt())) {
		case BOOLEAN:
			return input.readBoolean();
		case BYTE:
			return input.readByte();
		case INTEGER:
			return input.readInt();
		case LONG:
			return input.readLong();
		case FLOAT:
			return input.readFloat();
		case DOUBLE:
			return input.readDouble();
		case STRING:
			return input.readUTF();
		case LIST:
			int size = input.readInt();
			List<Object> list = new ArrayList<Object>(size);
			for (int n = 0; n < size; n++)
				list.add(readObject(input));
			return list;
		case MAP:
			int entries = input.readInt();
			Map<Object, Object> map = new HashMap<Object, Object>();
			for (int n = 0; n < entries; n++)
				map.put(readObject(input), readObject(input));
			return map;
		default:
			return null;
		}
	}
}
