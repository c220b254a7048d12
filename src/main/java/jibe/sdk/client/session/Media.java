package jibe.sdk.client.session;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Parcelable description of one media stream. Parameters are kept as flat name/value pairs, and
 * direction is a bit mask.
 */
public class Media implements Parcelable {
	/**
	 * Media data handling: default
	 */
	public static final int MEDIA_DATA_HANDLING_DEFAULT = 0;

	/**
	 * Media data handling: handled by the stack
	 */
	public static final int MEDIA_DATA_HANDLING_STACK = 1;

	/**
	 * Media data handling: handled by the client application
	 */
	public static final int MEDIA_DATA_HANDLING_CLIENT = 2;

	/**
	 * Media direction: inactive
	 */
	public static final int DIRECTION_INACTIVE = 0;

	/**
	 * Media direction: sendonly
	 */
	public static final int DIRECTION_SEND = 1;

	/**
	 * Media direction: receiveonly
	 */
	public static final int DIRECTION_RECEIVE = 1 << 1;

	/**
	 * Media direction: sendreceive
	 */
	public static final int DIRECTION_SEND_RECEIVE = DIRECTION_SEND | DIRECTION_RECEIVE;

	/**
	 * The port to use to refuse a media stream.
	 */
	public static final int PORT_REJECT = 0;

	/**
	 * Special value which indicates the port should be chosen automatically.
	 */
	public static final int PORT_CHOOSE = Integer.MAX_VALUE - 1;

	private String name;
	private String protocol;
	private int direction;
	private int localPort;
	private String localInterface;
	private Format[] formats;
	/**
	 * Alternating entries: index 2k holds a name and 2k+1 its value, which may be null. Every add
	 * appends exactly two entries, so the size stays even.
	 */
	private ArrayList<String> parameters;
	private int mediaDataHandling;
	private MediaBandwithScope bandwithScope = MediaBandwithScope.APPLICATION_SPECIFIC;
	private int bandwith = 0;

	/**
	 * Creates a new instance for Media
	 */
	public Media() {

	}

	public Media(Parcel source) {
		this();
		readFromParcel(source);
	}

	/**
	 * The formats array is copied, but its Format elements are shared with the source. Bandwidth
	 * scope and value keep their field defaults (APPLICATION_SPECIFIC, 0).
	 */
	public Media(Media source) {
		this();
		name = source.name;
		protocol = source.protocol;
		direction = source.direction;
		mediaDataHandling = source.mediaDataHandling;
		localPort = source.localPort;
		localInterface = source.localInterface;

		if (source.formats != null) {
			formats = new Format[source.formats.length];
			System.arraycopy(source.formats, 0, formats, 0, formats.length);
		}

		// An empty source list is not copied, so the copy has null parameters. getParameterValues
		// then returns null rather than an empty array.
		if (source.parameters != null && source.parameters.size() > 0)
			parameters = new ArrayList<String>(source.parameters);
	}

	public int getMediaDataHandling() {
		return mediaDataHandling;
	}

	public void setMediaDataHandling(int value) {
		this.mediaDataHandling = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public String getProtocol() {
		return protocol;
	}

	public void setProtocol(String value) {
		this.protocol = value;
	}

	public int getLocalPort() {
		return localPort;
	}

	public void setLocalPort(int value) {
		localPort = value;
	}

	public String getLocalInterface() {
		return localInterface;
	}

	public void setLocalInterface(String value) {
		localInterface = value;
	}

	public Format[] getFormats() {
		return formats;
	}

	public void setFormats(Format[] value) {
		this.formats = value;
	}

	public int getDirection() {
		return direction;
	}

	public void setDirection(int value) {
		this.direction = value;
	}

	public MediaBandwithScope getBandwithScope() {
		return bandwithScope;
	}

	public int getBandwith() {
		return bandwith;
	}

	public void setBandwith(MediaBandwithScope scope, int bandwith) {
		this.bandwithScope = scope;
		this.bandwith = bandwith;
	}

	/**
	 * DIRECTION_SEND_RECEIVE is 3, so it has both bits set and both isSending and isReceiving
	 * return true. DIRECTION_INACTIVE (0) gives false for both.
	 */
	public boolean isSending() {
		// Check if we have the sendonly flag set
		return (direction & DIRECTION_SEND) == DIRECTION_SEND;
	}

	public boolean isReceiving() {
		// Check if we have the receiveonly flag set
		return (direction & DIRECTION_RECEIVE) == DIRECTION_RECEIVE;
	}

	/**
	 * Appends a new parameter to this collection
	 *
	 * @param name The parameter name
	 */
	public final void addParameter(String name) {
		// A null value still takes up the value slot, which keeps the name/value pairing intact.
		addParameter(name, null);
	}

	/**
	 * Appends a new parameter to this collection
	 *
	 * @param name	The parameter name
	 * @param value The parameter value
	 */
	public final void addParameter(String name, String value) {
		if (parameters == null)
			parameters = new ArrayList<String>();

		parameters.add(name);
		parameters.add(value);
	}

	/**
	 * Gets the list of parameter names
	 */
	public String[] getParameterNames() {
		if (parameters == null)
			return new String[0];

		// The HashSet collapses repeated names and does not keep their insertion order.
		Set<String> result = new HashSet<String>();

		for (int n = 0; n < parameters.size(); n += 2)
			result.add(parameters.get(n));

		return result.toArray(new String[result.size()]);
	}

	/**
	 * Removes a parameter matching the specified name. This method
	 * will not fail if the parameter does not exist.
	 *
	 * @param name The parameter name
	 */
	public void removeParameter(String name) {
		if (parameters == null)
			return;

		int index = 0;

		// Removes every pair with this name. The second remove at the same index drops the value,
		// which has shifted into the name's old position.
		while (index < parameters.size()) {
			String candidate = parameters.get(index);

			if (name == null ? candidate == null : name.equals(candidate)) {
				parameters.remove(index);
				parameters.remove(index);
			} else
				index += 2;
		}
	}

	/**
	 * Gets the first parameter that matches the specified name. This method
	 * returns null if the parameter does not exist.
	 */
	public String getParameterValue(String name) {
		if (parameters == null)
			return null;

		for (int n = 0; n < parameters.size(); n += 2) {
			String candidate = parameters.get(n);

			// Returns the first match only. A null result can mean either a missing name or a name
			// added without a value.
			if (candidate.equals(name))
				return parameters.get(n + 1);
		}

		return null;
	}

	/**
	 * Gets all the parameter values for the specified name
	 */
	public String[] getParameterValues(String name) {
		// Returns null when no parameter was ever added, and an empty array when parameters exist
		// but none match.
		if (parameters == null)
			return null;

		List<String> result = new ArrayList<String>();

		for (int n = 0; n < parameters.size(); n += 2) {
			String candidate = parameters.get(n);

			if (candidate.equals(name))
				result.add(parameters.get(n + 1));
		}

		return result.toArray(new String[result.size()]);
	}

	/**
	 * Clears the parameter collection
	 */
	public void clearParameters() {
		if (parameters != null)
			parameters.clear();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Write order must match readFromParcel field for field, or every later field is misread.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mediaDataHandling);
		dest.writeString(name);
		dest.writeString(protocol);
		dest.writeInt(localPort);
		dest.writeString(localInterface);
		dest.writeInt(direction);
		// The scope travels as its ordinal, so reordering MediaBandwithScope constants changes
		// what existing parcels decode to.
		dest.writeInt(bandwithScope.ordinal());
		dest.writeInt(bandwith);
		dest.writeArray(formats);
		dest.writeList(parameters);
	}

	public void readFromParcel(Parcel source) {
		mediaDataHandling = source.readInt();
		name = source.readString();
		protocol = source.readString();
		localPort = source.readInt();
		localInterface = source.readString();
		direction = source.readInt();
		// An ordinal outside values() throws ArrayIndexOutOfBoundsException.
		bandwithScope = MediaBandwithScope.values()[source.readInt()];
		bandwith = source.readInt();

		// readArray yields Object[], which is copied into a Format[]; arraycopy throws
		// ArrayStoreException for any non-Format element. A null array leaves formats unchanged.
		Object[] objects = source.readArray(getClass().getClassLoader());

		if (objects != null) {
			formats = new Format[objects.length];
			System.arraycopy(objects, 0, formats, 0, formats.length);
		}

		parameters = source.readArrayList(getClass().getClassLoader());
	}

	public static final Parcelable.Creator<Media> CREATOR = new Parcelable.Creator<Media>() {
		public final Media[] newArray(int size) {
			return new Media[size];
		}

		public final Media createFromParcel(Parcel source) {
			return new Media(source);
		}
	};

	/**
	 * Checks values only (odd indices), by substring, skipping null values. For example, value
	 * "sendrecv" matches the query "recv".
	 */
	public static final boolean containsParameterValue(Media media, String value) {
		if (media.parameters == null || media.parameters.size() == 0)
			return false;

		for (int n = 1; n < media.parameters.size(); n += 2) {
			String str = media.parameters.get(n);

			if (str != null && str.contains(value))
				return true;
		}

		return false;
	}
}
