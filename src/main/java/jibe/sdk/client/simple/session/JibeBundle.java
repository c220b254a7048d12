package jibe.sdk.client.simple.session;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * JibeBundle is a data structure used to store and send data over a Jibe
 * session. It supports booleans, bytes, integers, longs, floats, doubles,
 * and strings.
 * <p>
 * If a value is not found in the JibeBundle, a default value is returned according
 * to the get type. However, it does not add a value to the JibeBundle, the JibeBundle
 * remains unchanged.
 */
public class JibeBundle {

    /**
     * The map holding all values of this JibeBundle.
     */
    private Map<Object, Object> values;
    /**
     * Created on the first serialize call and reused after that. clear resets it but keeps the
     * instance. It stays null until then, so every use checks for null.
     */
    private Serializer serializer;

    /**
     * Creates a new {@link JibeBundle} with the default initial capacity.
     * If samples of the data to be added to the {@link JibeBundle}
     * can be made, use {@link #JibeBundle(int)} instead.
     */
    public JibeBundle() {
        // The typed setters always use String keys. A null key is accepted because HashMap allows
        // one.
        values = new HashMap<Object, Object>();
    }

    /**
     * Creates a new {@link JibeBundle} with the given initial
     * capacity.
     *
     * @param initialCapacity The initial capacity of the backing
     *                        map which contains all the values of
     *                        the JibeBundle.
     */
    public JibeBundle(int initialCapacity) {
        // A negative capacity makes HashMap throw IllegalArgumentException.
        values = new HashMap<Object, Object>(initialCapacity);
    }

    /**
     * Gets the specified value as a boolean from the bundle if exists. If no
     * mapping of the desired type exists for the given key, the default value
     * is returned.
     *
     * @param key The key of the desired value.
     * @param defaultValue The default value to be returned in the case where
     * no mapping exists.
     * @return The desired value from the JibeBundle or {@code defaultValue}.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        // The stored value must be exactly a Boolean. See valueOrDefault for how every other case
        // falls back to defaultValue.
        return valueOrDefault(key, new Boolean(defaultValue)).booleanValue();
    }

    /**
     * Gets the specified value as a byte from the bundle if exists. If no
     * mapping of the desired type exists for the given key, the default value
     * is returned.
     *
     * @param key The key of the desired value.
     * @param defaultValue The default value to be returned in the case where
     * no mapping exists.
     * @return The desired value from the JibeBundle or {@code defaultValue}.
     */
    public byte getByte(String key, byte defaultValue) {
        return valueOrDefault(key, new Byte(defaultValue)).byteValue();
    }

    /**
     * Gets the specified value as an int from the bundle if exists. If no
     * mapping of the desired type exists for the given key, the default value
     * is returned.
     *
     * @param key The key of the desired value.
     * @param defaultValue The default value to be returned in the case where
     * no mapping exists.
     * @return The desired value from the JibeBundle or {@code defaultValue}.
     */
    public int getInt(String key, int defaultValue) {
        // No widening or narrowing happens here. A value stored with putByte or putLong under this
        // key is a Byte or a Long, so this returns defaultValue. For example, putByte("k", 5)
        // followed by getInt("k", -1) yields -1.
        return valueOrDefault(key, new Integer(defaultValue)).intValue();
    }

    /**
     * Gets the specified value as a long from the bundle if exists. If no
     * mapping of the desired type exists for the given key, the default value
     * is returned.
     *
     * @param key The key of the desired value.
     * @param defaultValue The default value to be returned in the case where
     * no mapping exists.
     * @return The desired value from the JibeBundle or {@code defaultValue}.
     */
    public long getLong(String key, long defaultValue) {
        return valueOrDefault(key, new Long(defaultValue)).longValue();
    }

    /**
     * Gets the specified value as a float from the bundle if exists. If no
     * mapping of the desired type exists for the given key, the default value
     * is returned.
     *
     * @param key The key of the desired value.
     * @param defaultValue The default value to be returned in the case where
     * no mapping exists.
     * @return The desired value from the JibeBundle or {@code defaultValue}.
     */
    public float getFloat(String key, float defaultValue) {
        return valueOrDefault(key, new Float(defaultValue)).floatValue();
    }

    /**
     * Gets the specified value as a double from the bundle if exists. If no
     * mapping of the desired type exists for the given key, the default value
     * is returned.
     *
     * @param key The key of the desired value.
     * @param defaultValue The default value to be returned in the case where
     * no mapping exists.
     * @return The desired value from the JibeBundle or {@code defaultValue}.
     */
    public double getDouble(String key, double defaultValue) {
        return valueOrDefault(key, new Double(defaultValue)).doubleValue();
    }

    /**
     * Gets the specified value as a String from the bundle if exists.
     *
     * @param key The key of the desired value.
     * @return The desired value from the JibeBundle or <code>null</code>
     * if a String value with the specified key does not exist in the bundle.
     */
    public String getString(String key) {
        Object value = null;

        // A missing key and a key mapped to null both return null. putString(key, null) creates
        // the second case, and containsKey still reports true for it.
        if ((value = values.get(key)) == null) return null;
        // A value of another type under this key also yields null; no conversion is attempted.
        if (!(value instanceof String)) return null;

        return (String) value;
    }

    /**
     * Inserts a Boolean value into the mapping of this Bundle, replacing any existing
     * value for the given key.
     *
     * @param key The key with which to associate the val.
     * @param value The Boolean value to be associated with the given key.
     */
    public void putBoolean(String key, boolean value) {
        // Autoboxing stores a Boolean, which is the exact class getBoolean compares against. Each
        // put method below pairs with its get method in the same way.
        values.put(key, value);
    }

    /**
     * Inserts a Byte value into the mapping of this Bundle, replacing any existing
     * value for the given key.
     *
     * @param key The key with which to associate the val.
     * @param value The Byte value to be associated with the given key.
     */
    public void putByte(String key, byte value) {
        values.put(key, value);
    }

    /**
     * Inserts a Integer value into the mapping of this Bundle, replacing any existing
     * value for the given key.
     *
     * @param key The key with which to associate the val.
     * @param value The Integer value to be associated with the given key.
     */
    public void putInt(String key, int value) {
        values.put(key, value);
    }

    /**
     * Inserts a Long value into the mapping of this Bundle, replacing any existing
     * value for the given key.
     *
     * @param key The key with which to associate the val.
     * @param value The Long value to be associated with the given key.
     */
    public void putLong(String key, long value) {
        values.put(key, value);
    }

    /**
     * Inserts a Float value into the mapping of this Bundle, replacing any existing
     * value for the given key.
     *
     * @param key The key with which to associate the val.
     * @param value The Float value to be associated with the given key.
     */
    public void putFloat(String key, float value) {
        values.put(key, value);
    }

    /**
     * Inserts a Double value into the mapping of this Bundle, replacing any existing
     * value for the given key.
     *
     * @param key The key with which to associate the val.
     * @param value The Double value to be associated with the given key.
     */
    public void putDouble(String key, double value) {
        values.put(key, value);
    }

    /**
     * Inserts a String value into the mapping of this Bundle, replacing any existing
     * value for the given key.
     *
     * @param key The key with which to associate the val.
     * @param value The String value to be associated with the given key.
     */
    public void putString(String key, String value) {
        values.put(key, value);
    }

    /**
     * Tries to get the value from the bundle of {@code defaultValue} classtype.
     * If there is a value with the given key, but is not of the same type to the
     * {@code defaultValue}, the {@code defaultValue} is returned.
     * If no mapping exist for the given key, the {@code defaultValue} is returned.
     *
     * @param key          The key associated to the value.
     * @param defaultValue The value to be returned if no mapping of this type exists.
     * @param <T>          The desired type of the value. The value returned is of this type.
     * @return The value associated with the key belonging to T type, otherwise {@code defaultValue}.
     */
    @SuppressWarnings("unchecked")
    private <T> T valueOrDefault(String key, T defaultValue) {

        Object value;

        // Missing keys and keys mapped to null both fall back to defaultValue.
        if ((value = values.get(key)) == null) return defaultValue;
        // This compares exact classes, not instanceof, so an Integer never satisfies a Long
        // request. The typed getters always pass a boxed non-null defaultValue, so getClass cannot
        // fail on it.
        if (value.getClass() != defaultValue.getClass()) return defaultValue;

        return (T) value;
    }


    /**
     * Removes all elements from the mapping of this Bundle.
     */
    public void clear() {
        // Resetting the serializer also drops the bytes from the last serialize call.
        values.clear();

        if (serializer != null)
            serializer.reset();
    }

    /**
     * Returns true if this Bundle contains the given key.
     *
     * @param key The key to check for.
     * @return {@code true} if the key is part of the mapping, {@code false} otherwise.
     */
    public boolean containsKey(String key) {
        return values.containsKey(key);
    }

    /**
     * Returns true if the mapping of this Bundle is empty, false otherwise.
     *
     * @return true if the mapping is empty, false otherwise.
     */
    public boolean isEmpty() {
        return values.isEmpty();
    }

    /**
     * Removes any entry with the given key from the mapping of this Bundle.
     *
     * @param key The key of the entry to remove.
     */
    public void remove(String key) {
        values.remove(key);
    }

    /**
     * Returns the number of elements currently in the mapping of this Bundle.
     *
     * @return the number of elements in the mapping of this Bundle.
     */
    public int size() {
        return values.size();
    }

    /**
     * Returns a set containing the keys of this Bundle.
     * The returned set is backed by the mapping of this Bundle.
     *
     * @return a set of the keys contained in this Bundle.
     */
    @SuppressWarnings("unchecked")
    public Set<String> keySet() {
        // The cast is unchecked, so elements are not verified to be Strings. Removing a key from
        // this set removes that entry from the bundle.
        return (Set) values.keySet();
    }

    /**
     * Serializes the JibeBundle using the {@link Serializer} class.
     * This binary data can later on be de-serialized using the
     * {@link #deserialize(byte[])} or {@link #deserialize(DataInputStream)}
     * method.
     * <p/>
     * If values contained inside the JibeBundle are of any type which is not
     * supported by {@link Serializer#writeObject(Object)}, an
     * {@link IllegalArgumentException} is thrown.
     *
     * @return The serialized version of this JibeBundle.
     * @throws IOException if writing the data fails.
     */
    public byte[] serialize() throws IOException {

        // Reset before writing so that a second call does not append to the bytes of the previous
        // one.
        if (serializer == null)
            serializer = new Serializer();
        else
            serializer.reset();

        // A value of an unsupported type makes writeObject throw IllegalArgumentException partway
        // through. The partial data stays in the buffer until the next reset.
        serializer.writeMap(values);

        // getBytes returns a copy, so later serialize or clear calls do not alter the array handed
        // out here.
        return serializer.getBytes();
    }

    /**
     * De-serializes the JibeBundle from a binary format obtained by
     * {@link #serialize()}.
     * The binary data must represent a {@link Map}. The deserialized {@link Map}
     * is used directly as the value map of the JibeBundle.
     * <p/>
     * Any existing data inside the JibeBundle is replaced by the new deserialized data.
     *
     * @param rawData The binary data to be de-serialized return by {@link #serialize()}.
     * @throws IOException if the data does not represent a {@link Map} or cannot be read.
     */
    @SuppressWarnings("unchecked")
    public void deserialize(byte[] rawData) throws IOException {

        Object value;

        // The map is replaced only when the decoded object is a Map. If this throws, the previous
        // values stay in place.
        if (!((value = Deserializer.readObject(rawData)) instanceof Map))
            throw new IOException("Data does not represent a Map! Cannot be used with JibeBundle.");

        // Keys and values have whatever types the data held. The typed getters return their
        // default for any entry whose class does not match exactly.
        values = (Map<Object, Object>) value;
    }

    /**
     * De-serialises a JibeBundle from an input stream containing serialised data
     * obtained by {@link #serialize()}.
     * This data stream must contain the serialised data at the current position.
     * <p>
     * The binary data must represent a {@link Map}. The deserialized {@link Map}
     * is used directly as the value map of the JibeBundle.
     * <p/>
     * Any existing data inside the JibeBundle is replaced by the new deserialized data.
     *
     * @param input The stream containing the data to be de-serialized.
     * @throws IOException if the data does not represent a {@link Map} or cannot be read.
     */
    @SuppressWarnings("unchecked")
    public void deserialize(DataInputStream input) throws IOException {

        Object value;

        // Same rules as deserialize(byte[]), but reading starts at the stream's current position.
        if (!((value = Deserializer.readObject(input)) instanceof Map))
            throw new IOException("Data does not represent a Map! Cannot be used with JibeBundle.");

        values = (Map<Object, Object>) value;
    }
}
