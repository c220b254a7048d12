package jibe.common.data.serializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public interface Serializer<T> {
	
	/**
	 * Serializes the object instance to bytes array.
	 * 
	 * @param object The object instance to be serialized
	 * @return The serialized byte array.
	 * @throws IOException
	 */
	public byte[] serialize(T object) throws IOException;
	
	/**
	 * Writes the object onto an open stream so several objects can share one buffer. The caller
	 * owns the stream and decides when to flush it.
	 */
	public void serialize(DataOutputStream stream, T object) throws IOException;
	
	/**
	 * Deserializes the byte array to the object instance
	 * 
	 * @param serReader Byte stream that points to the beginning of the serialized byte array.
	 * @return The deserialized object instance.
	 * @throws IOException
	 */
	public T deserialize(DataInputStream serReader) throws IOException;
}
