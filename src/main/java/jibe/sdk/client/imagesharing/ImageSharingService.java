package jibe.sdk.client.imagesharing;

import android.content.Context;
import android.util.Log;

import jibe.sdk.client.JibeServiceException;
import jibe.sdk.client.JibeServiceListener;
import jibe.sdk.client.filetransfer.FileTransferInfo;
import jibe.sdk.client.filetransfer.FileTransferService;
import jibe.sdk.client.filetransfer.FileTransferServiceResult;

/**
 * The ImageSharingService provides the ability to send and receive images.
 * 
 */
public class ImageSharingService {

	/** An android logging tag. */
	private static final String LOG_TAG = ImageSharingService.class
			.getCanonicalName();

	/** A listener for service life cycle events */
	private JibeServiceListener listener;

	/**
	 * All transfers, accepts, rejects and cancels go through this file transfer service. This
	 * class only renames its results and life cycle events for image sharing.
	 */
	private FileTransferService transferService;

	/**
	 * Constructor
	 * 
	 * @param context
	 *            The Context from which the service was requested.
	 * @param serviceListener
	 *            A listener for service life cycle events.
	 */
	public ImageSharingService(Context context, JibeServiceListener serviceListener) {
		// The listener must be assigned before the forwarder is created, because the forwarder
		// reads it through this service whenever an event arrives.
		this.listener = serviceListener;
		// The forwarder is passed in place of the caller's listener. Connection events then reach
		// the caller under ImageSharingService's name instead of FileTransferService's.
		this.transferService = new FileTransferService(context, new ServiceEventForwarder(this));
	}

	/**
	 * Connects the client asynchronously to the service.
	 * @return True if the connect call succeeded else false.
	 */
	public boolean connect() {
 	    return transferService.connect();
	}

	/**
	 * @return True if the client is connected to the service, else false.
	 */
	public boolean isConnected() {
  	    return transferService.isConnected();
	}
		
	/**
	 * Disconnects the client from the service.
	 */
	public void disconnect() {
  	    transferService.disconnect();
	}

	/**
	 * Send an image sharing request to the remote user
	 * 
	 * @param imageCategory
	 *            The image category
	 * @param remoteUserId
	 *            The remote user id
	 * @param filePath
	 *            The path to the file that will be transferred
	 * 
	 * @return
	 *            The result of the request
	 * @throws JibeServiceException
	 *             If an error occurred while starting the image sharing
	 */
	public ImageSharingServiceResult sendImageSharingRequest(int imageCategory, String remoteUserId, String filePath)
			throws JibeServiceException {
		// Any exception, checked or runtime, is logged and rethrown as a JibeServiceException.
		// Only the message is carried over; the original exception is not attached as its cause.
		try {
			// The file transfer result is copied into an ImageSharingServiceResult, so callers
			// only ever see the image sharing type.
			return toImageSharingResult(transferService.sendImageSharingRequest(imageCategory, remoteUserId, filePath));
		} catch (Exception e) {
			Log.e(LOG_TAG, "Error while starting imagesharing: " + e.getMessage(),
					e);
			throw new JibeServiceException(e.getMessage());
		}
	}

	/**
	 * Send an image sharing request to the remote user
	 * 
	 * @param imageCategory
	 *            The image category
	 * @param remoteUserId
	 *            The remote user id
	 * @param fileInfo
	 *            Contains the information about the file to send
	 * 
	 * @return
	 *            The result of the request
	 * @throws JibeServiceException
	 *             If an error occurred while starting the image sharing
	 */
	public ImageSharingServiceResult sendImageSharingRequest(int imageCategory, String remoteUserId,
			FileTransferInfo fileInfo) throws JibeServiceException {
		try {
			return toImageSharingResult(transferService.sendImageSharingRequest(imageCategory, remoteUserId, fileInfo));
		} catch (Exception e) {
			Log.e(LOG_TAG, "Error while starting imagesharing: " + e.getMessage(),
					e);
			throw new JibeServiceException(e.getMessage());
		}
	}

	/**
	 * Accept an Image sharing invitation
	 * 
	 * @param longSessionId
	 *            The related session id of the invitation
	 * 
	 * @throws JibeServiceException
	 *             If an error occurred while accepting image sharing
	 */
	public ImageSharingServiceResult acceptImageSharingRequest(long longSessionId)
			throws JibeServiceException {
		try {
			// Accepting uses the general file transfer accept, so the session id is the only thing
			// identifying the invitation.
			return toImageSharingResult(transferService.acceptFileTransferRequest(longSessionId));
		} catch (Exception e) {
			Log.e(LOG_TAG, "Error while accepting image sharing: " + e.getMessage(), e);
			throw new JibeServiceException(e.getMessage());
		}
	}

	/**
	 * Reject an Image sharing invitation
	 * 
	 * @param longSessionId
	 *            The related session id of the invitation
	 * 
	 * @throws JibeServiceException
	 *             If an error occurred while rejecting image sharing
	 */
	public ImageSharingServiceResult rejectImageSharingRequest(long longSessionId)
			throws JibeServiceException {
		try {
			return toImageSharingResult(transferService.rejectFileTransferRequest(longSessionId));
		} catch (Exception e) {
			Log.e(LOG_TAG, "Error while rejecting image sharing: " + e.getMessage(), e);
			throw new JibeServiceException(e.getMessage());
		}
	}

	/**
	 * Cancel an Image sharing session
	 * 
	 * @param longSessionId
	 *            The related session id
	 * 
	 * @throws JibeServiceException
	 *             If an error occurred while cancel image sharing
	 */
	public ImageSharingServiceResult cancelImageSharing(long longSessionId)
			throws JibeServiceException {
		try {
			return toImageSharingResult(transferService.cancelFileTransfer(longSessionId));
		} catch (Exception e) {
			Log.e(LOG_TAG, "Error while cancel image sharing: " + e.getMessage(), e);
			throw new JibeServiceException(e.getMessage());
		}
	}

	/**
	 * Get the session IDs of all active Image sharing sessions.
	 * 
	 * @return
	 *            all active session IDs
	 * 
	 * @throws
	 *             JibeServiceException If an error occurred while getting the active session ids
	 */
	public long[] getActiveImageSharingSessions() throws JibeServiceException {
		try {
			// Unlike the other calls, this one returns the transfer service's value without any
			// conversion.
			return transferService.getActiveImageSharingSessions();
		} catch (Exception e) {
			Log.e(LOG_TAG, "Error while starting filetransfer: " + e.getMessage(),
					e);
			throw new JibeServiceException(e.getMessage());
		}
	}
	
	/**
	 * Keeps the session id, result code and description. A null result throws NullPointerException
	 * here, and the calling method's catch turns that into a JibeServiceException.
	 */
	private static ImageSharingServiceResult toImageSharingResult(FileTransferServiceResult result) {
        return new ImageSharingServiceResult (result.getSessionId(), result.getResultCode(), result.getResultDescription());
    }

	/**
	 * This class receives all service events from the file transfer service and
	 * forwards them as events of imagesharing
	 */
	static final class ServiceEventForwarder implements JibeServiceListener {

		/**
		 * The outer service is held so that its listener is looked up when each event arrives.
		 */
		private ImageSharingService service;

		public ServiceEventForwarder(ImageSharingService service) {
			this.service = service;
		}

		@Override
		public final void handleServiceConnected(String filetransferService) {
			// A connect is forwarded only when it is reported under FileTransferService's name; a
			// connect reported under any other name is dropped.
			if (FileTransferService.class.getName().equals(filetransferService)) {
				service.listener.handleServiceConnected(ImageSharingService.class
						.getName());
			}
		}

		@Override
		public final void handleServiceConnectFailed(String imagesharingService,
				ConnectFailedReason reason) {
			// Connect failures are forwarded whatever name they arrive with, and are always
			// renamed to ImageSharingService. The failure reason passes through unchanged.
			service.listener.handleServiceConnectFailed(ImageSharingService.class
					.getName(), reason);
		}

		@Override
		public final void handleServiceDisconnected(String imagesharingService) {
			// Disconnects are forwarded unconditionally under ImageSharingService's name.
			service.listener.handleServiceDisconnected(ImageSharingService.class
					.getName());
		}
	}
}
