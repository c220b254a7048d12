package jibe.sdk.client.filetransfer;

/**
 * Per-community options of the engine's file transfer service.
 */
public enum FileTransferOption {
	/** Directory that received files are stored in. */
	TARGET_DIRECTORY,
	/** Directory that received images are stored in. */
	TARGET_IMAGE_DIRECTORY,
	/** Directory that received videos are stored in. */
	TARGET_VIDEO_DIRECTORY
}
