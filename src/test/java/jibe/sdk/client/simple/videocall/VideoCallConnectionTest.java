package jibe.sdk.client.simple.videocall;

import static jibe.sdk.client.Engines.*;
import static org.junit.Assert.*;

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

import jibe.sdk.client.call.AudioEncodingOption;
import jibe.sdk.client.simple.RecordingListener;
import jibe.sdk.client.simple.SimpleConnection;
import jibe.sdk.client.video.CameraMediaSource;
import standin.ShadowDreamVideo;
import standin.StandInCalls;
import standin.StandInEngine;

@RunWith(RobolectricTestRunner.class)
public class VideoCallConnectionTest {

	private Application app;
	private StandInEngine engine;
	private final RecordingListener callerListener = new RecordingListener(), calleeListener = new RecordingListener();
	private VideoCallConnection caller, callee;
	/**
	 * Number of ShadowDreamVideo entries before this test, so later checks look only at entries
	 * added since.
	 */
	private int videosBefore;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		engine = install();
		cameras();
		videosBefore = ShadowDreamVideo.created().size();
	}

	@After
	public void tearDown() {
		for (VideoCallConnection connection : new VideoCallConnection[] { caller, callee })
			if (connection != null)
				connection.dispose();
		idle();
	}

	/**
	 * The caller gets the camera and its view, and the callee never gets a camera. The helper
	 * returns only after both initialized callbacks.
	 */
	private void connect(CameraMediaSource camera, SurfaceView callerView, SurfaceView calleeView) throws Exception {
		caller = new VideoCallConnection(app, callerListener, camera, callerView);
		callee = new VideoCallConnection(app, calleeListener, null, calleeView);
		callerListener.next("initialized");
		calleeListener.next("initialized");
	}

	@Test
	public void audioOnlyCallWithMuteSpeakerAndEncoding() throws Exception {
		connect(null, null, null);
		// The encoding option is set while idle; setting it again during the call throws.
		caller.setAudioEncodingOption(AudioEncodingOption.values()[0]);
		assertEquals(AudioEncodingOption.values()[0], caller.getAudioEncodingOption());

		caller.start("+15550001");
		Intent intent = incoming();
		assertEquals("jibe.intent.action.incomingCall.app-id", intent.getAction());
		callee.start(intent);
		calleeListener.next("started");
		callerListener.next("started");
		// Of the videos created during this test, none was started.
		assertTrue("no video for an audio-only call", ShadowDreamVideo.created().subList(videosBefore, ShadowDreamVideo.created().size()).stream().noneMatch(v -> v.started));

		caller.setMicrophoneMute(true);
		assertTrue(caller.isMicrophoneMute());
		// Mute reaches the engine's call state.
		assertTrue(engine.calls.microphoneMute);
		caller.setSpeakerphoneOn(true);
		assertTrue(caller.isSpeakerphoneOn());
		// The headset flag is changed on the engine after the connection exists, and the
		// connection still reports it.
		engine.calls.headsetRequiredForHandsfree = true;
		assertTrue(caller.isHeadsetRequiredForHandsfree());
		try {
			caller.setAudioEncodingOption(AudioEncodingOption.values()[0]);
			fail("the encoding is set before a call");
		} catch (IllegalStateException expected) {
		}

		callee.stop();
		callerListener.next("terminated 0");
		assertEquals(SimpleConnection.State.IDLE, caller.getState());
	}

	@Test
	public void videoCallWithCameraAndView() throws Exception {
		CameraMediaSource camera = new CameraMediaSource(CameraMediaSource.CAMERA_BACK, app);
		connect(camera, new SurfaceView(app), new SurfaceView(app));

		caller.start("+15550001");
		callee.start(incoming());
		calleeListener.next("started");
		callerListener.next("started");

		List<ShadowDreamVideo> videos = ShadowDreamVideo.created();
		// The last two created videos are taken as the caller's and the callee's, in that order.
		ShadowDreamVideo sending = videos.get(videos.size() - 2), receiving = videos.get(videos.size() - 1);
		assertTrue(sending.started && receiving.started);
		assertTrue("camera and renderer send and receive", sending.sending && sending.receiving);
		assertFalse("no camera on the callee", receiving.sending);
		assertTrue(receiving.receiving);
		assertNotNull(sending.camera);

		caller.stop();
		calleeListener.next("terminated 0");
		// Ending the call disposes the caller's video.
		assertTrue(sending.disposed);
	}

	@Test
	public void rejectsAnIncomingCallFromIdle() throws Exception {
		connect(null, null, null);
		caller.start("+15550001");

		callee.reject(incoming());

		callerListener.next("start failed " + StandInCalls.REJECTED);
		assertEquals(0, engine.calls.getActiveCalls().length);
		// The callee never took the session, so its session id stays -1.
		assertEquals(-1, callee.getSessionId());
	}
}
