package jibe.sdk.client.videosharing;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A video chunk embeds the video data of a video frame taken with a given timestamp. Data are stored in Parcel for purposes of IPC communication.
 */
public class VideoChunk implements Parcelable {

	private byte[] data = null;

	private int length = 0;

	private long timestamp = 0;

	private boolean marker = false;

	/**
	 * Constructs a new video chunk with specified data and specified frame timestamp.
	 * 
	 * @param data
	 *            data
	 * @param timestamp
	 *            timestamp
	 */
	public VideoChunk(byte[] data, long timestamp) {
		this.timestamp = timestamp;
		// Throws NullPointerException for null data. The array is kept, not copied, so later
		// writes to it show in the chunk.
		this.length = data.length;
		this.data = data;
	}

	/**
	 * Constructs a new video chunk from specified parcel.
	 * 
	 * @param parcel
	 *            parcel the data
	 */
	public VideoChunk(Parcel parcel) {
		this.timestamp = parcel.readLong();
		// Reads fields in the order writeToParcel writes them. readByteArray throws if this length
		// differs from the array's own length prefix.
		this.length = parcel.readInt();
		this.data = new byte[this.length];
		parcel.readByteArray(this.data);
	}

	/**
	 * Constructs a new video chunk with specified data, offset, and length and specified timestamp.
	 * 
	 * @param data
	 *            data
	 * @param offset
	 *            offset of the data
	 * @param length
	 *            length of data
	 * @param timestamp
	 *            timestamp
	 * @param marker
	 *            marker
	 */
	public VideoChunk(byte[] data, int offset, int length, long timestamp, boolean marker) {
		this.marker = marker;
		this.timestamp = timestamp;

		// Shares the caller's array only when the slice is the whole array. Otherwise it copies:
		// offset 4 and length 10 of a 20-byte array copies bytes 4 to 13.
		if ((data.length == length) && (offset == 0)) {
			// no copy
			this.data = data;
			this.length = length;
		} else {
			// copy
			this.data = new byte[length];
			// Throws IndexOutOfBoundsException when offset plus length exceeds data.length.
			System.arraycopy(data, offset, this.data, 0, length);
			this.length = length;
		}
	}

	/**
	 * Describe the kinds of special objects contained in the parcel
	 * 
	 * @return 0
	 */
	public int describeContents() {
		return 0;
	}

	/**
	 * Write the object to a parcel
	 * 
	 * @param dest
	 *            Parcel destination
	 * @param flags
	 *            Flags
	 */
	public void writeToParcel(Parcel dest, int flags) {
		// Parcel layout is timestamp, length, then the array with its own length prefix. Marker is
		// not written, so a chunk read from a parcel has marker false.
		dest.writeLong(timestamp);
		dest.writeInt(data.length);
		dest.writeByteArray(data);
	}

	public static final Parcelable.Creator<VideoChunk> CREATOR = new Parcelable.Creator<VideoChunk>() {
		public VideoChunk[] newArray(int size) {
			return new VideoChunk[size];
		}

		public VideoChunk createFromParcel(Parcel source) {
			return new VideoChunk(source);
		}
	};

	/**
	 * Returns the video chunk data
	 * 
	 * @return data
	 */
	public byte[] getData() {
		return data;
	}

	/**
	 * Returns the timestamp
	 * 
	 * @return timestamp
	 */
	public long getTimestamp() {
		return timestamp;
	}

	/**
	 * Return the marker as last packet
	 * 
	 * @return marker
	 */
	public boolean getMarker() {
		return marker;
	}
}
