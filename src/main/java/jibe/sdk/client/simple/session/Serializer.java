package jibe.sdk.client.simple.session;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Serializer is used to serialize data. Every value is written as an int
 * type tag, taken from {@link DataType}, followed by the value itself.
 * <p/>
 * Null values are supported implicitly.
 * <p/>
 * When serializing from an object using writeObject, data serialized are the following
 * types: {@link Boolean}, {@link Byte}, {@link Integer}, {@link Long}, {@link Float}, {@link Double},
 * {@link String}, {@link List}, {@link Map}. The List and Map can contain any combination of previously
 * listed object types.
 */
public class Serializer {

    /**
     * The DataType defines the type tags written into a serialized
     * packet before each value.
     */
    public static enum DataType {

        /**
         * Each constant's ordinal is its tag on the wire (NULL is 0, MAP is 9). Reordering or
         * inserting constants changes how existing data is read.
         */
        NULL,
        BOOLEAN,
        BYTE,
        INTEGER,
        LONG,
        FLOAT,
        DOUBLE,
        STRING,
        LIST,
        MAP;

        /**
         * Returns a {@link DataType} value with the given ordinal value. When serializing,
         * values are written into the stream using an Integer value corresponding to the
         * ordinal value. When de-serializing the stream, the ordinal value is read and
         * the DataType corresponding to that ordinal value is returned.
         *
         * @param ordinal The ordinal value corresponding to the wanted DataType.
         * @return The DataType corresponding to the given ordinal value.
         */
        public static DataType getFromOrdinal(int ordinal) {
            // An ordinal outside 0 to 9 throws ArrayIndexOutOfBoundsException.
            return values()[ordinal];
        }
    }

    /**
     * ByteArrayOutputStream is used as the underlying storage data structure
     * in the Serializer. The ByteArrayOutputStream acts as a growable buffer.
     */
    private ByteArrayOutputStream buffer;
    /**
     * Every write method writes through this stream into buffer.
     */
    private DataOutputStream output;

    /**
     * Creates a new serializer.
     */
    public Serializer() {
        buffer = new ByteArrayOutputStream();
        output = new DataOutputStream(buffer);
    }

    /**
     * Creates a new serializer with the given initial capacity of the underlying buffer.
     *
     * @param initialCapacity The initial capacity of the underlying byte buffer to store data.
     */
    public Serializer(int initialCapacity) {
        buffer = new ByteArrayOutputStream(initialCapacity);
        output = new DataOutputStream(buffer);
    }

    /**
     * Writes a boolean value preceded by its type tag.
     *
     * @param value The value to be written.
     */
    public void writeBoolean(boolean value) throws IOException {
        // Every tag takes a full 4-byte int. For example, writeBoolean(true) produces 5 bytes: tag
        // 1, then one byte.
        output.writeInt(DataType.BOOLEAN.ordinal());
        output.writeBoolean(value);
    }

    /**
     * Writes a byte value preceded by its type tag.
     *
     * @param value The value to be written.
     */
    public void writeByte(byte value) throws IOException {
        output.writeInt(DataType.BYTE.ordinal());
        output.writeByte(value);
    }

    /**
     * Writes an int value preceded by its type tag.
     *
     * @param value The value to be written.
     */
    public void writeInteger(int value) throws IOException {
        output.writeInt(DataType.INTEGER.ordinal());
        // writeInteger(5) produces 8 bytes: tag 3, then the 4-byte value.
        output.writeInt(value);
    }

    /**
     * Writes a long value preceded by its type tag.
     *
     * @param value The value to be written.
     */
    public void writeLong(long value) throws IOException {
        output.writeInt(DataType.LONG.ordinal());
        output.writeLong(value);
    }

    /**
     * Writes a String value preceded by its type tag. A null value is written
     * as the NULL type tag only.
     *
     * @param value The value to be written.
     */
    public void writeString(String value) throws IOException {
        if (value == null) {
            output.writeInt(DataType.NULL.ordinal());
        } else {
            output.writeInt(DataType.STRING.ordinal());
            // writeUTF writes a 2-byte length and then modified UTF-8. If the encoded form is
            // longer than 65535 bytes it throws UTFDataFormatException, and the tag has already
            // been written.
            output.writeUTF(value);
        }
    }

    /**
     * Writes a float value preceded by its type tag.
     *
     * @param value The value to be written.
     */
    public void writeFloat(float value) throws IOException {
        output.writeInt(DataType.FLOAT.ordinal());
        output.writeFloat(value);
    }

    /**
     * Writes a double value preceded by its type tag.
     *
     * @param value The value to be written.
     */
    public void writeDouble(double value) throws IOException {
        output.writeInt(DataType.DOUBLE.ordinal());
        output.writeDouble(value);
    }

    /**
     * Writes the given object into the serializers buffer.
     * <p/>
     * Object can be one of the following: {@link Boolean}, {@link Byte}, {@link Integer}, {@link Long}, {@link Float}, {@link Double},
     * {@link String}, {@link List}, {@link Map}. Values of any other types passed through this method will cause
     * an {@link IllegalArgumentException} to be thrown.
     * <p/>
     * List and Map, can contain any combination of previous listed object types
     *
     * @param value The object to write into the buffer.
     */
    public void writeObject(Object value) throws IOException {
        // A null of any type is written as the NULL tag alone, with no value bytes after it.
        if (value == null) output.writeInt(DataType.NULL.ordinal());
        else if (value instanceof Boolean) writeBoolean((Boolean) value);
        else if (value instanceof Byte) writeByte((Byte) value);
        else if (value instanceof Integer) writeInteger((Integer) value);
        else if (value instanceof Long) writeLong((Long) value);
        else if (value instanceof Float) writeFloat((Float) value);
        else if (value instanceof Double) writeDouble((Double) value);
        else if (value instanceof String) writeString((String) value);
        else if (value instanceof List<?>) writeList((List<?>) value);
        else if (value instanceof Map<?, ?>) writeMap((Map<?, ?>) value);
        else
            throw new IllegalArgumentException("Unable to serialize " + value.getClass().getCanonicalName());
    }

    /**
     * Writes the given List, its size and all its elements into the serializers buffer.
     * <p/>
     * The List can contain any combination of previous listed object types of {@link #writeObject(Object)}.
     *
     * @param list The list to write into the buffer.
     */
    public void writeList(List<?> list) throws IOException {
        if (list == null) {
            output.writeInt(DataType.NULL.ordinal());
        } else {
            output.writeInt(DataType.LIST.ordinal());
            // The element count is written before the elements, so the list must not change while
            // it is being written.
            output.writeInt(list.size());

            for (Object object : list)
                writeObject(object);
        }
    }

    /**
     * Writes the given Map, its size and all its keys and values into the serializers buffer.
     * <p/>
     * The Map can contain any combination of previous listed object types of {@link #writeObject(Object)}.
     *
     * @param map The map to write into the buffer.
     */
    public void writeMap(Map<?, ?> map) throws IOException {
        if (map == null) {
            output.writeInt(DataType.NULL.ordinal());
        } else {
            output.writeInt(DataType.MAP.ordinal());
            output.writeInt(map.size());

            // Entries are written in the map's iteration order, which a HashMap does not define.
            // Keys also go through writeObject, so they can be any supported type.
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                writeObject(entry.getKey());
                writeObject(entry.getValue());
            }
        }
    }

    /**
     * Returns the stored data from the serializer.
     *
     * @return The internal stored data.
     */
    public byte[] getBytes() {
        // Returns a copy, so later writes or a reset do not change it.
        return buffer.toByteArray();
    }

    /**
     * Returns the current size of the data, which represents the size of the array from
     * calling {@link #getBytes()}.
     *
     * @return The size of the data, also the length of the array returned by {@link #getBytes()}.
     */
    public int getSize() {
        return buffer.size();
    }

    /**
     * Removes all data from the serializer so that it can be re-used.
     */
    public void reset() {
        // Discards the written bytes but keeps the buffer's capacity for reuse.
        buffer.reset();
    }
}
