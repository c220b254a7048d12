/*
 * Drives two CallService clients on one engine, a caller and a callee, through whole call
 * lifecycles: setting up and answering a call, adding and removing video, hold and resume,
 * rejection and engine refusals. The caller's session id comes from initiateCall, and the callee
 * reads its own id from the intent that incoming() returns. Each asynchronous step is followed by
 * idle() before its effect is asserted. The engine kept in a field lets a test change engine
 * behaviour mid-test, as the refusal code does.
 */
package jibe.sdk.client.call;

import static jibe.sdk.client.Engines.*;
import static org.junit.Assert.*;

import java.util.List;

import android.app.Application;
import android.view.SurfaceView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jibe.sdk.client.JibeServiceListenerAdapter;
import jibe.sdk.client.communitymanager.CommunityConstants;
import jibe.sdk.client.video.CameraMediaSource;
import jibe.sdk.client.video.VideoRenderer;
import standin.ShadowDreamVideo;
import standin.StandInCalls;
import standin.StandInEngine;

@RunWith(RobolectricTestRunner.class)
public class CallServiceTest {

	/**
	 * Community id used for every call in these tests.
	 */
	private static final int IMS = CommunityConstants.IMS_COMMUNITY_ID;
	private Application app;
	/**
	 * Kept so a test can set calls.refusal and make later requests fail.
	 */
	private StandInEngine engine;
	private CallService caller, callee;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// The engine is installed before either service is built and connected, and both services
		// share the one application context.
		engine = install();
		cameras();
		caller = connected(new CallService(app, new JibeServiceListenerAdapter()));
		callee = connected(new CallService(app, new JibeServiceListenerAdapter()));
	}

	@Test
	public void audioCallGrowsVideoAndShrinksBack() throws Exception {
		long call = caller.initiateCall(IMS, "+15550001", null, null).getSessionId();
		// The callee's session id is separate from the caller's, so it is read from the incoming
		// intent, with -1 if the extra is absent.
		long answer = incoming().getLongExtra("jibe.intent.extra.sessionid", -1);
		assertEquals(CallState.OUTGOING, caller.getCallState(call));
		assertEquals(CallState.INCOMING, callee.getCallState(answer));
		assertEquals("+15550001", caller.getRemoteUserId(call));
		assertEquals(IMS, callee.getCommunityId(answer));
		assertTrue(callee.acceptCall(answer, null, null).succeeded());
		// Acceptance reaches the caller only after idle(), so the caller state is checked as
		// ESTABLISHED here and not earlier.
		idle();
		assertEquals(CallState.ESTABLISHED, caller.getCallState(call));
		assertFalse(caller.isVideoCall(call));
		assertEquals(5, caller.getVoiceCallQualityLevel(call));

		// The callee gets a renderer as its sink before the caller adds video, so the receiving
		// side has somewhere to show frames.
		assertTrue(callee.updateVideoSink(answer, new VideoRenderer(new SurfaceView(app))).succeeded());
		CameraMediaSource camera = new CameraMediaSource(CameraMediaSource.CAMERA_BACK, app);
		assertTrue(caller.addLocalVideo(call, camera).succeeded());
		idle();

		assertTrue(caller.isLocalVideoActive(call));
		assertTrue(callee.isRemoteVideoActive(answer));
		List<ShadowDreamVideo> videos = ShadowDreamVideo.created();
		// Relies on creation order: the second-to-last video object created is the sending one and
		// the last is the receiving one.
		ShadowDreamVideo sending = videos.get(videos.size() - 2), receiving = videos.get(videos.size() - 1);
		assertTrue(sending.started && sending.sending && !sending.receiving);
		assertTrue(receiving.started && receiving.receiving && !receiving.sending);
		assertEquals("127.0.0.1", sending.remoteAddress);
		// The sender's remote port matches the port the receiver bound, which shows the two video
		// objects are wired to each other on loopback.
		assertEquals(receiving.getBoundLocalRTPPortNative(), sending.remotePort);
		assertEquals(96, sending.payloadType);
		assertEquals("(6 + 8) / 2 = 7, scaled to 6 levels", 5, caller.getVideoQualityLevel(call));

		// Removing video only stops sending; the video object is disposed later, when the call
		// ends.
		assertTrue(caller.removeVideo(call).succeeded());
		idle();
		assertFalse(caller.isLocalVideoActive(call));
		assertFalse(sending.sending);

		assertTrue(caller.terminateCall(call).succeeded());
		idle();
		// After termination the call is gone from the active list and its id reports UNKNOWN.
		assertEquals(0, caller.getActiveCalls().length);
		assertEquals(CallState.UNKNOWN, caller.getCallState(call));
		assertTrue(sending.disposed);
	}

	@Test
	public void holdResumeAndRejection() throws Exception {
		long call = caller.initiateCall(IMS, "+15550001", null, null).getSessionId();
		long answer = incoming().getLongExtra("jibe.intent.extra.sessionid", -1);
		callee.acceptCall(answer, null, null);
		idle();

		// Hold and resume are checked with no idle() in between, so their hold state changes as
		// soon as the call returns.
		assertTrue(caller.holdCall(call).succeeded());
		assertEquals(CallHoldState.HOLD, caller.getCallHoldState(call));
		assertTrue(caller.resumeCall(call).succeeded());
		assertEquals(CallHoldState.CONNECTED, caller.getCallHoldState(call));
		// Rejecting an established call throws IllegalStateException rather than returning a
		// failed result.
		try {
			callee.rejectCall(answer);
			fail("an established call is not rejected");
		} catch (IllegalStateException expected) {
		}
		caller.terminateCall(call);
		idle();

		// A second call to another number is rejected by the callee before it is ever accepted.
		long second = caller.initiateCall(IMS, "+15550002", null, null).getSessionId();
		assertTrue(callee.rejectCall(incoming().getLongExtra("jibe.intent.extra.sessionid", -1)).succeeded());
		idle();
		assertEquals(CallState.UNKNOWN, caller.getCallState(second));
		// Once rejected, the session is forgotten: hold reports CALL_NOT_FOUND and addVideo
		// returns result code 7.
		assertEquals(StandInCalls.CALL_NOT_FOUND, caller.holdCall(second).getResultCode());
		assertEquals(7, caller.addVideo(second, null, null).getResultCode());

		// Setting a refusal code makes the next initiateCall return that code as its result.
		engine.calls.refusal = 11;
		assertEquals(11, caller.initiateCall(IMS, "+15550003", null, null).getResultCode());
		// Round-trips the second AudioEncodingOption value through the setter and getter.
		caller.setAudioEncoding(AudioEncodingOption.values()[1]);
		assertEquals(AudioEncodingOption.values()[1], caller.getAudioEncodingOption());
	}
}
