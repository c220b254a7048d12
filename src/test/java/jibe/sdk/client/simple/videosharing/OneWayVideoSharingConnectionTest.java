/*
 * Drives two OneWayVideoSharingConnection objects under Robolectric against the engine that
 * install() returns. The sharer is built on a back CameraMediaSource, and the viewer on a
 * SurfaceView or on null. Each test calls connect, has the sharer start toward a number, and hands
 * the Intent from incoming() to the viewer. It then reads the events each RecordingListener
 * logged, through next, in the order the test expects them.
 */
package jibe.sdk.client.simple.videosharing;

import static jibe.sdk.client.Engines.*;
import static org.junit.Assert.*;

import java.io.IOException;
import java.util.List;

import android.app.Application;
import android.content.Intent;
import android.view.SurfaceView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jibe.sdk.client.simple.RecordingListener;
import jibe.sdk.client.simple.SimpleConnection;
import jibe.sdk.client.video.CameraMediaSource;
import standin.ShadowDreamVideo;
import standin.StandInEngine;

@RunWith(RobolectricTestRunner.class)
public class OneWayVideoSharingConnectionTest {

	private Application app;
	private StandInEngine engine;
	private final RecordingListener sharerListener = new RecordingListener(), viewerListener = new RecordingListener();
	private OneWayVideoSharingConnection sharer, viewer;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		engine = install();
		cameras();
	}

	@After
	public void tearDown() {
		// Either connection can still be null when a test failed before connect finished, hence
		// the null check before dispose.
		for (OneWayVideoSharingConnection connection : new OneWayVideoSharingConnection[] { sharer, viewer })
			if (connection != null)
				connection.dispose();
		idle();
	}

	private void connect(SurfaceView view) throws Exception {
		sharer = new OneWayVideoSharingConnection(app, sharerListener, new CameraMediaSource(CameraMediaSource.CAMERA_BACK, app));
		viewer = new OneWayVideoSharingConnection(app, viewerListener, view);
		sharerListener.next("initialized");
		viewerListener.next("initialized");
	}

	@Test
	public void sharesTheCameraIntoAViewUntilStopped() throws Exception {
		connect(new SurfaceView(app));
		sharer.start("+15550001");
		Intent intent = incoming();
		assertEquals("jibe.intent.action.incomingVideoShare.app-id", intent.getAction());

		viewer.start(intent);
		viewerListener.next("started");
		sharerListener.next("started");

		List<ShadowDreamVideo> videos = ShadowDreamVideo.created();
		// The test relies on the sharer's media engine being created just before the viewer's, so
		// it reads the next-to-last entry as the sender and the last as the receiver.
		ShadowDreamVideo sending = videos.get(videos.size() - 2), receiving = videos.get(videos.size() - 1);
		assertTrue(sending.started);
		assertNotNull(sending.camera);
		assertNotNull(receiving.remoteSurface);

		sharer.stop();
		// Stopping on the sharer side is expected to end the viewer's session too, with a
		// terminated event carrying 0, after which the viewer is IDLE again.
		viewerListener.next("terminated 0");
		assertEquals(SimpleConnection.State.IDLE, viewer.getState());
	}

	@Test
	public void acceptsWithoutAViewAndRejectsFromIdle() throws Exception {
		connect(null);
		sharer.start("+15550001");
		viewer.start(incoming());
		viewerListener.next("started");
		sharerListener.next("started");
		sharer.stop();
		viewerListener.next("terminated 0");

		// The same pair is reused after the first session ended; this time the viewer rejects, the
		// sharer's start fails with REJECTED, and no session stays active.
		sharer.start("+15550001");
		viewer.reject(incoming());
		sharerListener.next("start failed " + standin.StandInVideoSharing.REJECTED);
		assertEquals(0, engine.videoSharing.getActiveSessions().length);
	}

	@Test
	public void refusedShareFailsTheStart() throws Exception {
		connect(null);
		// With refusal set to 3, start is expected to throw an IOException with this message and
		// leave the sharer IDLE.
		engine.videoSharing.refusal = 3;
		try {
			sharer.start("+15550001");
			fail();
		} catch (IOException expected) {
			assertEquals("IMS connection not available", expected.getMessage());
		}
		assertEquals(SimpleConnection.State.IDLE, sharer.getState());
	}
}
