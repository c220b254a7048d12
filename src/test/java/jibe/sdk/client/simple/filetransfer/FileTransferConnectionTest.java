package jibe.sdk.client.simple.filetransfer;

import static jibe.sdk.client.Engines.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jibe.sdk.client.simple.RecordingListener;
import jibe.sdk.client.simple.SessionNotFoundException;
import jibe.sdk.client.simple.SimpleConnection;
import standin.StandInEngine;

@RunWith(RobolectricTestRunner.class)
public class FileTransferConnectionTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private Application app;
	private StandInEngine engine;
	private final RecordingListener listener = new RecordingListener();
	private final List<String> progress = new ArrayList<String>();
	private FileTransferConnection connection;
	private File file;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		engine = install();
		file = folder.newFile("notes.txt");
		// Two 16-character runs plus '!' make the 33 bytes that the tests assert.
		Files.writeString(file.toPath(), "0123456789abcdef0123456789abcdef!");
		connection = new FileTransferConnection(app, listener);
		listener.next("initialized");
		connection.registerFileTransferListener(new FileTransferConnection.FileTransferProgressListener() {
			public void onProgressUpdate(int percent) {
				progress.add(String.valueOf(percent));
			}

			public void onCompleted() {
				progress.add("completed");
			}
		});
	}

	@Test
	public void sendsAFileIntoTheTargetDirectory() throws Exception {
		String target = folder.newFolder("inbox").getPath();
		connection.setTargetDirectory(target);
		assertEquals(target, connection.getTargetDirectory());

		connection.start("+15550001", file.getPath());

		// The file name and size are available right after start, before the started callback
		// arrives.
		assertEquals("notes.txt", connection.getFilename());
		assertEquals(33, connection.getFileSize());
		listener.next("started");
		listener.next("terminated 0");
		// Progress is in hundredths of a percent. The expected values match steps of 9 of the 33
		// bytes: 9 * 10000 / 33 truncates to 2727, 18 bytes give 5454, 27 give 8181, and all 33
		// give 10000.
		assertEquals(List.of("2727", "5454", "8181", "10000", "completed"), progress);
		assertArrayEquals(Files.readAllBytes(file.toPath()), Files.readAllBytes(new File(target, "notes.txt").toPath()));
		// After a finished transfer the connection is back in IDLE.
		assertEquals(SimpleConnection.State.IDLE, connection.getState());
	}

	@Test
	public void acceptsAnIncomingTransferFromItsIntent() throws Exception {
		String images = folder.newFolder("images").getPath(), videos = folder.newFolder("videos").getPath();
		connection.setTargetImageDirectory(images);
		connection.setTargetVideoDirectory(videos);
		assertEquals(images, connection.getTargetImageDirectory());
		assertEquals(videos, connection.getTargetVideoDirectory());
		long id = engine.fileTransfer.remoteSend("+15550002", file, false);
		Intent intent = incoming();
		assertEquals("jibe.intent.action.incomingFileTransfer.app-id", intent.getAction());
		assertTrue(connection.canProcessIntent(intent));

		connection.start(intent);

		assertEquals(id, connection.getSessionId());
		assertEquals("+15550002", connection.getRemoteUserId());
		assertEquals(33, connection.getFileSize());
		listener.next("started");
		listener.next("terminated 0");
		// The text file is expected in the general target directory, not in the image or video
		// folder.
		assertTrue(new File(connection.getTargetDirectory(), "notes.txt").isFile());
	}

	@Test
	public void rejectsAnIncomingTransfer() throws Exception {
		engine.fileTransfer.remoteSend("+15550002", file, false);

		connection.reject(incoming());

		// Rejecting removes the session from the engine, so a second reject of the same intent
		// throws SessionNotFoundException.
		assertEquals(0, engine.fileTransfer.getActiveFileTransferSessions().length);
		try {
			connection.reject(incoming());
			fail("the session is gone");
		} catch (SessionNotFoundException expected) {
		}
	}

	@Test
	public void cancelsATransferInProgress() throws Exception {
		String target = folder.newFolder("inbox").getPath();
		connection.setTargetDirectory(target);
		connection.start("+15550001", file.getPath());
		// Running single main-looper tasks halts the transfer part way, so a partial file exists
		// when stop is called.
		shadowOf(Looper.getMainLooper()).runOneTask(); // started
		shadowOf(Looper.getMainLooper()).runOneTask(); // first part copied
		assertTrue(new File(target, "notes.txt").exists());

		connection.stop();
		idle();

		assertEquals(SimpleConnection.State.IDLE, connection.getState());
		// Stopping mid-transfer deletes the partial file and ends the engine session.
		assertFalse(new File(target, "notes.txt").exists());
		assertEquals(0, engine.fileTransfer.getActiveFileTransferSessions().length);
	}

	@Test
	public void monitorsAnActiveTransferWithoutTakingIt() throws Exception {
		engine.fileTransfer.remoteSend("+15550002", file, false);
		Intent intent = incoming();

		connection.monitor(intent);
		assertEquals(SimpleConnection.State.MONITORING, connection.getState());
		connection.stop();
		assertEquals(SimpleConnection.State.IDLE, connection.getState());
		// Monitoring only observes: stopping it leaves the engine session active.
		assertEquals(1, engine.fileTransfer.getActiveFileTransferSessions().length);

		// Once the engine has rejected the session, monitoring the same intent throws.
		engine.fileTransfer.rejectFileTransferRequest(intent.getLongExtra("jibe.intent.extra.sessionid", -1));
		try {
			connection.monitor(intent);
			fail("only an active session can be monitored");
		} catch (SessionNotFoundException expected) {
		}
	}

	@Test
	public void refusedOrMissingFilesFailTheStart() throws Exception {
		engine.fileTransfer.refusal = 9;
		try {
			connection.start("+15550001", file.getPath());
			fail();
		} catch (IOException expected) {
			assertEquals("IMS connection not available", expected.getMessage());
		}
		try {
			connection.start("+15550001", new File(folder.getRoot(), "missing").getPath());
			fail();
		} catch (IOException expected) {
			assertTrue(expected.getMessage().startsWith("Unexpected error"));
		}
		try {
			connection.start("12", file.getPath());
			fail("a user id needs three digits");
		} catch (IllegalArgumentException expected) {
		}
		// None of the three failed starts moves the connection out of IDLE.
		assertEquals(SimpleConnection.State.IDLE, connection.getState());
	}
}
