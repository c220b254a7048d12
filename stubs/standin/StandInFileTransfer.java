package standin;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import android.os.Bundle;

import jibe.sdk.client.JibeIntents;
import jibe.sdk.client.authentication.IAuthenticationListener;
import jibe.sdk.client.communitymanager.CommunityConstants;
import jibe.sdk.client.filetransfer.FileTransferEvent;
import jibe.sdk.client.filetransfer.FileTransferInfo;
import jibe.sdk.client.filetransfer.FileTransferOption;
import jibe.sdk.client.filetransfer.FileTransferServiceResult;
import jibe.sdk.client.filetransfer.IFileTransfer;
import jibe.sdk.client.filetransfer.IFileTransferFactory;

/**
 * STAND-IN for the engine's file transfer service (see {@link StandInEngine}). A transfer copies
 * the real file, in {@link #STEPS} steps each reported by a progress event, into the receiving
 * side's target directory (the option that was set), then reports completion. The remote side of
 * an outgoing transfer accepts at once; {@link #remoteSend(String, File, boolean)} plays a remote
 * user who sends a file to this device.
 */
public class StandInFileTransfer extends IFileTransfer.Stub {

	public static final int FILE_NOT_FOUND = 1;
	public static final int SESSION_NOT_FOUND = 7;
	public static final int STEPS = 4;

	private static final class Transfer {
		final File source;
		final boolean image;
		boolean running;
		long copied;

		Transfer(File source, boolean image) {
			this.source = source;
			this.image = image;
		}
	}

	private final StandInEngine engine;
	private final Map<Long, Transfer> sessions = new LinkedHashMap<Long, Transfer>();
	private final Map<String, String> options = new HashMap<String, String>();
	/** When not 0, the next send is refused with this result code. */
	public volatile int refusal;

	StandInFileTransfer(StandInEngine engine) {
		this.engine = engine;
		for (FileTransferOption option : FileTransferOption.values())
			options.put(CommunityConstants.IMS_COMMUNITY_ID + ":" + option,
					new File(engine.app.getFilesDir(), option.name().toLowerCase()).getPath());
	}

	final IFileTransferFactory.Stub factory = new IFileTransferFactory.Stub() {
		public IFileTransfer getService(String applicationId, String applicationSecret) {
			engine.checkSignIn();
			return StandInFileTransfer.this;
		}

		public void startAuthentication(String applicationId, IAuthenticationListener listener) {
			engine.authenticate(listener);
		}
	};

	/** A remote user sends a file to this device: a pending session and its incoming broadcast. */
	public synchronized long remoteSend(String remoteUserId, File file, boolean image) {
		long id = engine.nextId();
		sessions.put(id, new Transfer(file, image));
		Bundle extras = new Bundle();
		extras.putLong(JibeIntents.EXTRA_SESSION_ID, id);
		extras.putString(JibeIntents.EXTRA_USERID, remoteUserId);
		extras.putString(JibeIntents.EXTRA_FILENAME, file.getName());
		extras.putLong(JibeIntents.EXTRA_SIZE, file.length());
		extras.putString(JibeIntents.EXTRA_URL, file.getPath());
		engine.broadcast(image ? JibeIntents.ACTION_INCOMING_IMAGESHARING : JibeIntents.ACTION_INCOMING_FILETRANSFER, extras);
		return id;
	}

	private synchronized FileTransferServiceResult send(String path, boolean image) {
		int refused = refusal;
		refusal = 0;
		if (refused != 0)
			return new FileTransferServiceResult(-1, refused, "refused");
		if (path == null || !new File(path).isFile())
			return new FileTransferServiceResult(-1, FILE_NOT_FOUND, "file not found: " + path);
		long id = engine.nextId();
		Transfer transfer = new Transfer(new File(path), image);
		sessions.put(id, transfer);
		begin(id, transfer);
		return new FileTransferServiceResult(id, 0, "OK");
	}

	private void begin(final long id, final Transfer transfer) {
		transfer.running = true;
		engine.fire(new FileTransferEvent(FileTransferEvent.FILETRANSFER_STARTED, id, 0));
		engine.main.post(new Runnable() {
			public void run() {
				step(id, transfer);
			}
		});
	}

	/** Copies the next part of the file and reports it; the last part completes the session. */
	private synchronized void step(final long id, final Transfer transfer) {
		if (sessions.get(id) != transfer)
			return; // canceled
		long total = transfer.source.length();
		File target = target(transfer);
		try {
			target.getParentFile().mkdirs();
			long end = Math.min(total, transfer.copied + (total + STEPS - 1) / STEPS);
			try (RandomAccessFile in = new RandomAccessFile(transfer.source, "r"); RandomAccessFile out = new RandomAccessFile(target, "rw")) {
				byte[] part = new byte[(int) (end - transfer.copied)];
				in.seek(transfer.copied);
				in.readFully(part);
				out.seek(transfer.copied);
				out.write(part);
			}
			transfer.copied = end;
		} catch (IOException e) {
			sessions.remove(id);
			engine.fire(new FileTransferEvent(FileTransferEvent.FILETRANSFER_TERMINATED, id, FILE_NOT_FOUND));
			return;
		}
		if (total > 0)
			engine.fire(new FileTransferEvent(FileTransferEvent.FILETRANSFER_PROGRESS, id, (transfer.copied << 32) | total));
		if (transfer.copied < total) {
			engine.main.post(new Runnable() {
				public void run() {
					step(id, transfer);
				}
			});
		} else {
			sessions.remove(id);
			engine.fire(new FileTransferEvent(FileTransferEvent.FILETRANSFER_COMPLETED, id, 0));
		}
	}

	private File target(Transfer transfer) {
		FileTransferOption option = transfer.image ? FileTransferOption.TARGET_IMAGE_DIRECTORY : FileTransferOption.TARGET_DIRECTORY;
		return new File(options.get(CommunityConstants.IMS_COMMUNITY_ID + ":" + option), transfer.source.getName());
	}

	private FileTransferServiceResult end(long id, boolean mustBePending) {
		Transfer transfer = sessions.get(id);
		if (transfer == null || (mustBePending && transfer.running))
			return new FileTransferServiceResult(id, SESSION_NOT_FOUND, "no such session");
		sessions.remove(id);
		if (transfer.running)
			target(transfer).delete();
		engine.fire(new FileTransferEvent(FileTransferEvent.FILETRANSFER_TERMINATED, id, 0));
		return new FileTransferServiceResult(id, 0, "OK");
	}

	public FileTransferServiceResult sendFileTransferRequest(int communityId, String remoteUserId, String filePath) {
		return send(filePath, false);
	}

	public FileTransferServiceResult sendImageSharingRequest(int imageCategory, String remoteUserId, String filePath) {
		return send(filePath, true);
	}

	public FileTransferServiceResult sendImageSharingRequestWithInfo(int imageCategory, String remoteUserId, FileTransferInfo fileInfo) {
		return send(fileInfo == null ? null : fileInfo.getFilePath(), true);
	}

	public synchronized FileTransferServiceResult acceptFileTransferRequest(long sessionId) {
		Transfer transfer = sessions.get(sessionId);
		if (transfer == null || transfer.running)
			return new FileTransferServiceResult(sessionId, SESSION_NOT_FOUND, "no such session");
		begin(sessionId, transfer);
		return new FileTransferServiceResult(sessionId, 0, "OK");
	}

	public synchronized FileTransferServiceResult rejectFileTransferRequest(long sessionId) {
		return end(sessionId, true);
	}

	public synchronized FileTransferServiceResult cancelFileTransfer(long sessionId) {
		return end(sessionId, false);
	}

	private synchronized long[] active(boolean image) {
		return sessions.entrySet().stream().filter(e -> e.getValue().image == image).mapToLong(Map.Entry::getKey).toArray();
	}

	public long[] getActiveFileTransferSessions() {
		return active(false);
	}

	public long[] getActiveImageSharingSessions() {
		return active(true);
	}

	public synchronized String getFileTransferOption(int communityId, String option) {
		return options.get(communityId + ":" + option);
	}

	public synchronized void setFileTransferOption(int communityId, String option, String value) {
		options.put(communityId + ":" + option, value);
	}

}
