package jibe.sdk.client.simple.filetransfer;

/**
 * Callbacks for file transfers.
 *
 */
public interface FileTransferProgressListener {

	/**
	 * Called when the transfer is complete. This is called if the transfer was outgoing and
	 * the target client has received the file successfully or if the transfer was incoming and the
	 * file finished downloading successfully to the local device.
	 */
	void onCompleted();
	
	/**
	 * Called periodically to provide updates of the transfer process percentage.
	 * @param percentageCompleted 0-100 value of percentage complete, where 0 is nothing delivered
	 * and 100 is all complete.
	 */
	void onProgressUpdate(int percentageCompleted);
}
