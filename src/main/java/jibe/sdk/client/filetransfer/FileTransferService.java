/*
 * Client wrapper for the engine's file transfer interface, obtained through JibeServiceBase. Every
 * public method calls checkPreconditions before touching mInterface, then forwards its arguments
 * and returns the engine's answer. A RemoteException becomes a JibeServiceException whose message
 * names the action, appends the remote message and keeps the original as cause. Outgoing transfers
 * and image shares return a FileTransferServiceResult. Incoming requests are accepted, rejected or
 * cancelled by session id.
 */
package jibe.sdk.client.filetransfer;

import android.content.Context;
import android.os.RemoteException;

import jibe.sdk.client.JibeServiceBase;
import jibe.sdk.client.JibeServiceException;
import jibe.sdk.client.JibeServiceListener;

/**
 * Sends, accepts, rejects and cancels file transfers and image shares through the engine.
 */
public class FileTransferService extends JibeServiceBase<IFileTransfer> {

	public FileTransferService(Context context, JibeServiceListener listener) {
		super(IFileTransfer.class, context, listener);
	}

	public FileTransferServiceResult sendFileTransferRequest(int communityId, String remoteUserId, String filePath) throws JibeServiceException {
		checkPreconditions();
		try {
			return mInterface.sendFileTransferRequest(communityId, remoteUserId, filePath);
		} catch (RemoteException e) {
			throw new JibeServiceException("Error while sending file: " + e.getMessage(), e);
		}
	}

	/**
	 * The first argument is an image category, not a community id as in sendFileTransferRequest.
	 */
	public FileTransferServiceResult sendImageSharingRequest(int imageCategory, String remoteUserId, String filePath) throws JibeServiceException {
		checkPreconditions();
		try {
			return mInterface.sendImageSharingRequest(imageCategory, remoteUserId, filePath);
		} catch (RemoteException e) {
			throw new JibeServiceException("Error while sharing image: " + e.getMessage(), e);
		}
	}

	/**
	 * Same as the path overload but sends a FileTransferInfo, so the content type goes along with
	 * the path. It calls a differently named remote method because binder interfaces cannot
	 * overload method names.
	 */
	public FileTransferServiceResult sendImageSharingRequest(int imageCategory, String remoteUserId, FileTransferInfo fileInfo) throws JibeServiceException {
		checkPreconditions();
		try {
			return mInterface.sendImageSharingRequestWithInfo(imageCategory, remoteUserId, fileInfo);
		} catch (RemoteException e) {
			throw new JibeServiceException("Error while sharing image: " + e.getMessage(), e);
		}
	}

	/**
	 * Accept, reject and cancel all address a transfer only by its session id.
	 */
	public FileTransferServiceResult acceptFileTransferRequest(long sessionId) throws JibeServiceException {
		checkPreconditions();
		try {
			return mInterface.acceptFileTransferRequest(sessionId);
		} catch (RemoteException e) {
			throw new JibeServiceException("Error while accepting file transfer: " + e.getMessage(), e);
		}
	}

	public FileTransferServiceResult rejectFileTransferRequest(long sessionId) throws JibeServiceException {
		checkPreconditions();
		try {
			return mInterface.rejectFileTransferRequest(sessionId);
		} catch (RemoteException e) {
			throw new JibeServiceException("Error while rejecting file transfer: " + e.getMessage(), e);
		}
	}

	public FileTransferServiceResult cancelFileTransfer(long sessionId) throws JibeServiceException {
		checkPreconditions();
		try {
			return mInterface.cancelFileTransfer(sessionId);
		} catch (RemoteException e) {
			throw new JibeServiceException("Error while canceling file transfer: " + e.getMessage(), e);
		}
	}

	/**
	 * Returns the engine's array of active transfer session ids; image shares are listed
	 * separately by getActiveImageSharingSessions.
	 */
	public long[] getActiveFileTransferSessions() throws JibeServiceException {
		checkPreconditions();
		try {
			return mInterface.getActiveFileTransferSessions();
		} catch (RemoteException e) {
			throw new JibeServiceException("Error while getting file transfers: " + e.getMessage(), e);
		}
	}

	public long[] getActiveImageSharingSessions() throws JibeServiceException {
		checkPreconditions();
		try {
			return mInterface.getActiveImageSharingSessions();
		} catch (RemoteException e) {
			throw new JibeServiceException("Error while getting image shares: " + e.getMessage(), e);
		}
	}

	/**
	 * The option travels as its constant's name. For example, TARGET_IMAGE_DIRECTORY is sent as
	 * the string "TARGET_IMAGE_DIRECTORY", so renaming a constant changes the key the engine sees.
	 * A null option throws NullPointerException here, before any remote call.
	 */
	public String getFileTransferOption(int communityId, FileTransferOption option) throws JibeServiceException {
		checkPreconditions();
		try {
			return mInterface.getFileTransferOption(communityId, option.name());
		} catch (RemoteException e) {
			throw new JibeServiceException("Error while getting option: " + e.getMessage(), e);
		}
	}

	/**
	 * Sends the same name-based key as getFileTransferOption, so a value set here is stored under
	 * the same constant for that community id.
	 */
	public void setFileTransferOption(int communityId, FileTransferOption option, String value) throws JibeServiceException {
		checkPreconditions();
		try {
			mInterface.setFileTransferOption(communityId, option.name(), value);
		} catch (RemoteException e) {
			throw new JibeServiceException("Error while setting option: " + e.getMessage(), e);
		}
	}
}
