/*
 * Runs a whole live video share between two VideoSharingService instances on one engine. One
 * service shares a back camera to a number, and the other accepts the session id taken from the
 * incoming Intent, with a renderer on a SurfaceView. The test then checks how the two
 * ShadowDreamVideo engines were wired and the quality level each side reports. It also swaps the
 * source on the sharing side and the sink on the viewing side, and checks what the services answer
 * once the session is terminated.
 */
package jibe.sdk.client.videosharing;

import static jibe.sdk.client.Engines.*;
import static org.junit.Assert.*;

import java.util.List;

import android.app.Application;
import android.view.SurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jibe.sdk.client.JibeServiceListenerAdapter;
import jibe.sdk.client.video.CameraMediaSource;
import jibe.sdk.client.video.VideoRenderer;
import standin.ShadowDreamVideo;
import standin.StandInEngine;
import standin.StandInVideoSharing;

@RunWith(RobolectricTestRunner.class)
public class VideoSharingServiceTest {

	@Test
	public void sharesAcceptsSwitchesAndTerminates() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		StandInEngine engine = install();
		cameras();
		VideoSharingService sharing = connected(new VideoSharingService(app, new JibeServiceListenerAdapter()));
		VideoSharingService viewing = connected(new VideoSharingService(app, new JibeServiceListenerAdapter()));
		CameraMediaSource camera = new CameraMediaSource(CameraMediaSource.CAMERA_BACK, app);

		VideoSharingResult shared = sharing.shareLiveVideo(0, "+15550001", camera);
		assertTrue(shared.succeeded());
		long viewId = incoming().getLongExtra("jibe.intent.extra.sessionid", -1);
		assertTrue(viewing.acceptVideoSharingSession(viewId, new VideoRenderer(new SurfaceView(app))).succeeded());
		// Both ends of the share are local, and the sharing service lists two active sessions.
		assertEquals(2, sharing.getActiveSessions().length);
		idle();

		List<ShadowDreamVideo> videos = ShadowDreamVideo.created();
		ShadowDreamVideo sender = videos.get(videos.size() - 2), receiver = videos.get(videos.size() - 1);
		assertTrue(sender.started && receiver.started);
		assertEquals("127.0.0.1", sender.remoteAddress);
		// Each engine's remote port is the other's bound local RTP port, so the two ends point at
		// each other over loopback.
		assertEquals(receiver.getBoundLocalRTPPortNative(), sender.remotePort);
		assertEquals(sender.getBoundLocalRTPPortNative(), receiver.remotePort);
		sender.txQuality = 8;
		receiver.rxQuality = 4;
		// Expected values: txQuality 8 gives 6 and rxQuality 4 gives 3, consistent with level * 3
		// / 4 (8 * 3 / 4 = 6, 4 * 3 / 4 = 3).
		assertEquals(6, sharing.getVideoQualityLevel(shared.getSessionId()));
		assertEquals(3, viewing.getVideoQualityLevel(viewId));

		CameraMediaSource front = new CameraMediaSource(CameraMediaSource.CAMERA_FRONT, app);
		// Swapping the source is expected to start the new camera and stop the old one.
		assertTrue(sharing.updateVideoSource(shared.getSessionId(), front).succeeded());
		assertTrue(front.isStarted());
		assertFalse(camera.isStarted());
		SurfaceView other = new SurfaceView(app);
		assertTrue(viewing.updateVideoSink(viewId, new VideoRenderer(other)).succeeded());
		assertSame(other.getHolder(), receiver.remoteSurface);
		try {
			// updateVideoSink on the sending session is expected to throw IllegalStateException
			// rather than return a failed result.
			sharing.updateVideoSink(shared.getSessionId(), new VideoRenderer(other));
			fail("the sharing side has no sink");
		} catch (IllegalStateException expected) {
		}

		assertTrue(sharing.terminateVideoSharingSession(shared.getSessionId()).succeeded());
		idle();
		assertEquals(0, sharing.getActiveSessions().length);
		assertTrue(sender.disposed && receiver.disposed);
		// After termination the id is no longer known: updateVideoSource answers result code 7,
		// the quality level is -1, and the viewer's terminate answers SESSION_NOT_FOUND.
		assertEquals(7, sharing.updateVideoSource(shared.getSessionId(), camera).getResultCode());
		assertEquals(-1, sharing.getVideoQualityLevel(shared.getSessionId()));
		assertEquals(StandInVideoSharing.SESSION_NOT_FOUND, viewing.terminateVideoSharingSession(viewId).getResultCode());
		// A refusal of 9 is expected to come back unchanged as the result code of the next share.
		engine.videoSharing.refusal = 9;
		assertEquals(9, sharing.shareLiveVideo(0, "+15550001", camera).getResultCode());
	}
}
