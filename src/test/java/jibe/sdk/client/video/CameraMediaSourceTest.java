/*
 * Exercises CameraMediaSource against Robolectric's ShadowCamera: which camera id opens, the
 * chosen resolution and frame rate steps, and the pause, resume, switch and stop cycle with the
 * callbacks a CameraSourceListener hears. CameraMediaSource keeps what it probed about the cameras
 * in static fields. forgetProbedCameras therefore resets them by reflection after each test. A
 * test that adds a camera after cameras() also calls it first. Callbacks are collected in heard
 * and compared as one ordered list.
 */
package jibe.sdk.client.video;

import static jibe.sdk.client.Engines.cameras;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import android.app.Application;
import android.hardware.Camera;
import android.view.SurfaceView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
public class CameraMediaSourceTest {

	private final List<String> heard = new ArrayList<String>();

	/** What the first source of this class loader probed is kept in statics. */
	@After
	public void forgetProbedCameras() throws Exception {
		// These names must match CameraMediaSource's private static fields; an int field goes back
		// to -1 and any other to null, and a renamed field makes getDeclaredField throw
		// NoSuchFieldException.
		for (String probed : new String[] { "frontResolution", "backResolution", "cachedNumberOfCameras" }) {
			Field field = CameraMediaSource.class.getDeclaredField(probed);
			field.setAccessible(true);
			field.set(null, field.getType() == int.class ? -1 : null);
		}
	}

	@Test
	public void aThirdCameraLeavesTheFrontOneUsable() throws Exception {
		cameras();
		Camera.CameraInfo external = new Camera.CameraInfo();
		external.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		// A third, back-facing camera is added as id 2; the front camera is still expected to open
		// as id 1.
		ShadowCamera.addCameraInfo(2, external);
		// Called here as well, so the source probes again and sees the added camera.
		forgetProbedCameras();

		CameraMediaSource source = new CameraMediaSource(CameraMediaSource.CAMERA_FRONT, new SurfaceView(RuntimeEnvironment.getApplication()));
		source.start();
		assertNotNull(source.getCamera());
		assertEquals("the front camera", 1, ShadowCamera.getLastOpenedCameraId());
		assertSame(CameraMediaSource.QVGA_RESOLUTION, source.getSelectedResolution());
		source.stop();
	}

	@Test
	public void startsPausesResumesSwitchesAndStops() {
		Application app = RuntimeEnvironment.getApplication();
		cameras();
		SurfaceView preview = new SurfaceView(app);
		CameraMediaSource source = new CameraMediaSource(CameraMediaSource.CAMERA_BACK, preview);
		source.setCameraSourceListener(new CameraMediaSource.CameraSourceListener() {
			public void cameraStarting(CameraMediaSource s, Camera c) {
				heard.add("starting");
			}

			public void cameraStarted(CameraMediaSource s, Camera c) {
				heard.add("started");
			}

			public void cameraChanging(CameraMediaSource s, Camera c) {
				heard.add("changing");
			}

			public void cameraChanged(CameraMediaSource s, Camera c) {
				heard.add("changed " + ShadowCamera.getLastOpenedCameraId());
			}

			public void cameraStopping(CameraMediaSource s, Camera c) {
				heard.add("stopping");
			}

			public void cameraStopped(CameraMediaSource s, Camera c) {
				heard.add("stopped");
			}
		});

		source.start();
		assertTrue(source.isStarted());
		Camera camera = source.getCamera();
		assertNotNull(camera);
		assertEquals("the back camera", 0, ShadowCamera.getLastOpenedCameraId());
		assertEquals(source.getWidth(), camera.getParameters().getPreviewSize().width);
		assertSame("the largest size the camera offers", CameraMediaSource.QVGA_RESOLUTION, source.getSelectedResolution());
		assertArrayEquals(CameraMediaSource.FRAMERATE_STEPS_QVGA, source.getFramerateSteps(), 0);
		assertEquals(VideoOrientation.PORTRAIT.ordinal(), source.getOrientation());

		// Pausing releases the camera and drops it, so getCamera is null until resume gives the
		// source a camera again.
		source.pause();
		assertEquals(CameraMediaSource.State.PAUSED, source.getState());
		assertNull(source.getCamera());
		assertTrue(shadowOf(camera).isReleased());
		source.resume();
		assertNotNull(source.getCamera());

		source.switchCamera(CameraMediaSource.CAMERA_FRONT);
		assertEquals(CameraMediaSource.CAMERA_FRONT, source.getCameraId());

		source.stop();
		assertFalse(source.isStarted());
		assertNull(source.getCamera());
		// Read in order: start; pause and resume each appear as a stop or start pair; the switch
		// gives changing, a stop, a start of the front camera and changed with id 1; then the
		// final stop.
		assertEquals(List.of("starting", "started", "stopping", "stopped", "starting", "started", "changing", "stopping", "stopped",
				"starting", "started", "changed 1", "stopping", "stopped"), heard);
		// Switching while stopped only records the id: no camera opens until the next start, which
		// then opens id 0.
		source.switchCamera(CameraMediaSource.CAMERA_BACK);
		assertNull("an idle source opens no camera", source.getCamera());
		source.start();
		assertEquals("the camera switched to", 0, ShadowCamera.getLastOpenedCameraId());
		source.stop();
		// resume on a stopped source is expected to throw IllegalStateException.
		try {
			source.resume();
			fail("only a paused camera resumes");
		} catch (IllegalStateException expected) {
		}
	}
}
