/*
 * Runs ImageSharingService on a freshly installed engine alongside a FileTransferService whose
 * image target directory points into a temporary folder. An image sent through the sharing service
 * lands in that directory after idle(), and while in flight it is listed only among image sharing
 * sessions, not file transfers. The test then covers sending with FileTransferInfo and cancelling,
 * accepting and rejecting transfers the engine's fileTransfer object starts from a remote user,
 * refusal codes, a missing file, and calls after disconnect.
 */
package jibe.sdk.client.imagesharing;

import static jibe.sdk.client.Engines.*;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jibe.sdk.client.JibeServiceException;
import jibe.sdk.client.JibeServiceListenerAdapter;
import jibe.sdk.client.communitymanager.CommunityConstants;
import jibe.sdk.client.filetransfer.FileTransferInfo;
import jibe.sdk.client.filetransfer.FileTransferOption;
import jibe.sdk.client.filetransfer.FileTransferService;
import standin.StandInEngine;
import standin.StandInFileTransfer;

@RunWith(RobolectricTestRunner.class)
public class ImageSharingServiceTest {

	/**
	 * JUnit creates a fresh folder for each test and deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Records each service name passed to handleServiceConnected.
	 */
	private final List<String> heard = new ArrayList<String>();

	@Test
	public void sharesImagesAndAnswersEachCall() throws Exception {
		StandInEngine engine = install();
		File image = folder.newFile("photo.jpg");
		Files.write(image.toPath(), new byte[] { 1, 2, 3, 4, 5 });
		ImageSharingService sharing = new ImageSharingService(RuntimeEnvironment.getApplication(), new JibeServiceListenerAdapter() {
			@Override
			public void handleServiceConnected(String service) {
				heard.add(service);
			}
		});
		// connect() is called directly so the listener's connection callback can be seen after
		// idle().
		sharing.connect();
		idle();
		// The listener is told the class name of the connected service.
		assertEquals(List.of(ImageSharingService.class.getName()), heard);
		FileTransferService transfers = connected(new FileTransferService(RuntimeEnvironment.getApplication(), new JibeServiceListenerAdapter()));
		String images = folder.newFolder("images").getPath();
		transfers.setFileTransferOption(CommunityConstants.IMS_COMMUNITY_ID, FileTransferOption.TARGET_IMAGE_DIRECTORY, images);

		ImageSharingServiceResult sent = sharing.sendImageSharingRequest(1, "+15550001", image.getPath());
		assertTrue(sent.succeeded());
		assertArrayEquals(new long[] { sent.getSessionId() }, sharing.getActiveImageSharingSessions());
		// The sharing session is not listed among file transfer sessions.
		assertEquals(0, transfers.getActiveFileTransferSessions().length);
		idle();
		// After idle() the copy in the image directory has the same name and bytes, and the
		// sharing session is gone.
		assertArrayEquals(new byte[] { 1, 2, 3, 4, 5 }, Files.readAllBytes(new File(images, "photo.jpg").toPath()));
		assertEquals(0, sharing.getActiveImageSharingSessions().length);

		ImageSharingServiceResult withInfo = sharing.sendImageSharingRequest(1, "+15550001", new FileTransferInfo(image.getPath(), "image/jpeg"));
		assertTrue(sharing.cancelImageSharing(withInfo.getSessionId()).succeeded());

		// The engine starts an incoming transfer from +15550002 and returns its session id.
		long incoming = engine.fileTransfer.remoteSend("+15550002", image, true);
		assertTrue(sharing.acceptImageSharingRequest(incoming).succeeded());
		long refused = engine.fileTransfer.remoteSend("+15550002", image, true);
		assertTrue(sharing.rejectImageSharingRequest(refused).succeeded());
		// A second rejection of the same id gives SESSION_NOT_FOUND, so rejection forgets the
		// session.
		assertEquals(StandInFileTransfer.SESSION_NOT_FOUND, sharing.rejectImageSharingRequest(refused).getResultCode());

		// With refusal set to 10, the next send returns 10 as its result code.
		engine.fileTransfer.refusal = 10;
		assertEquals(10, sharing.sendImageSharingRequest(1, "+15550001", image.getPath()).getResultCode());
		// A path with no file gives FILE_NOT_FOUND.
		assertEquals(StandInFileTransfer.FILE_NOT_FOUND, transfers.sendFileTransferRequest(CommunityConstants.IMS_COMMUNITY_ID, "+15550001", "/no/such/file").getResultCode());

		sharing.disconnect();
		idle();
		// After disconnect and idle(), service calls throw JibeServiceException.
		try {
			sharing.sendImageSharingRequest(1, "+15550001", image.getPath());
			fail("a disconnected service refuses calls");
		} catch (JibeServiceException expected) {
		}
	}
}
