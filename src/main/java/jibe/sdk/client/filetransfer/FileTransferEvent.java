package jibe.sdk.client.filetransfer;

import android.os.Parcel;
import jibe.sdk.client.events.JibeSessionEvent;

/**
 * File transfer events (category 4). A progress event's info packs the bytes transferred so far in
 * its high 32 bits and the total size in its low 32 bits.
 */
public class FileTransferEvent extends JibeSessionEvent {
	/** The transfer is starting */
	public static final int FILETRANSFER_STARTING = 40001;
	/** The transfer is started */
	public static final int FILETRANSFER_STARTED = 40002;
	/** The transfer failed to start; info is the reason */
	public static final int FILETRANSFER_START_FAILED = 40003;
	/** The transfer is terminated; info is the reason */
	public static final int FILETRANSFER_TERMINATED = 40005;
	/** The transfer is completed */
	public static final int FILETRANSFER_COMPLETED = 40011;
	/** Progress of the transfer; see {@link #getCurrent(long)} and {@link #getTotal(long)} */
	public static final int FILETRANSFER_PROGRESS = 40012;

	public FileTransferEvent(int eventCode, long sessionId, long info) {
		super(eventCode, sessionId, info);
	}

	public FileTransferEvent(Parcel source) {
		super(source);
	}

	public static long getCurrent(long progress) {
		return progress >>> 32;
	}

	public static long getTotal(long progress) {
		return progress & 0xFFFFFFFFL;
	}
}
