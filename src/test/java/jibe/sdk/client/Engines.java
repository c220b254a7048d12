package jibe.sdk.client;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import jibe.sdk.client.apptoapp.Config;
import standin.StandInEngine;

/** Test helper: the host's part (stand-in engine installed, Config set) and looper turns. */
public final class Engines {

	private Engines() {
	}

	public static StandInEngine install() {
		Config.getInstance().setApplicationId("app-id");
		Config.getInstance().setApplicationSecret("app-secret");
		return StandInEngine.install(RuntimeEnvironment.getApplication());
	}

	/** Robolectric's camera, with a back camera (id 0) and a front camera (id 1). */
	public static void cameras() {
		android.hardware.Camera.CameraInfo back = new android.hardware.Camera.CameraInfo(), front = new android.hardware.Camera.CameraInfo();
		back.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
		front.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT;
		org.robolectric.shadows.ShadowCamera.addCameraInfo(0, back);
		org.robolectric.shadows.ShadowCamera.addCameraInfo(1, front);
	}

	public static <S extends JibeServiceBase<?>> S connected(S service) {
		service.connect();
		idle();
		assertTrue(service.isConnected());
		return service;
	}

	/** The intent the engine broadcast last, as the other side's app receives it. */
	public static Intent incoming() {
		List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		return broadcasts.get(broadcasts.size() - 1);
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
