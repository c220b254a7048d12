/*
 * Manages the video leg of one call. It builds RTP media descriptions with rtpmap, fmtp and extmap
 * attributes, binds and starts a DreamVideo engine, and feeds that engine camera frames and a
 * renderer surface. A caller sets the session id and calls one prepare overload while the session
 * is INITIAL, either from local devices only or from a remote description. After that,
 * processEvent drives the call events: CALL_STARTED completes the session and starts media, update
 * events pass through prepareUpdate and finishMediaUpdate or unprepareUpdate, and termination
 * disposes the engine and notifies the listener. The state field enforces this order, since
 * requireState throws when a step runs in the wrong state and failures inside a step move the
 * session to ERROR. Camera and surface callbacks, registered on the current source and sink,
 * re-point the engine whenever devices change.
 */
package jibe.sdk.client.call.local;

import android.hardware.Camera;
import android.os.RemoteException;
import android.util.Log;
import android.view.SurfaceHolder;

import com.brasavik.rcs.a.a.a.a.b.a.H264CodecInfo;

import de.norraren.dreamstream.DreamVideo;

import java.io.IOException;
import java.util.Set;

import jibe.sdk.client.call.CallEvent;
import jibe.sdk.client.call.CallMediaInfo;
import jibe.sdk.client.call.CallServiceResult;
import jibe.sdk.client.call.ICall;
import jibe.sdk.client.events.JibeEvent;
import jibe.sdk.client.session.Format;
import jibe.sdk.client.session.Media;
import jibe.sdk.client.session.rtp.RtpMedia;
import jibe.sdk.client.video.CameraMediaSource;
import jibe.sdk.client.video.VideoRenderer;

public class CallSession {

	/**
	 * Lifecycle of the session; each step method checks for one of these values with requireState
	 * before it runs.
	 */
	public static enum State {INITIAL, PREPARING, PREPARED, COMPLETING, CONNECTED, ERROR};

	private static final String LOG_TAG = "[RCS]";

	/**
	 * URNs of the RTP header extensions the session can negotiate; entry i pairs with
	 * EXTENSION_IDS[i] and EXTENSION_RTP_IDS[i].
	 */
	static private final String[] EXTENSION_URNS = {
		"urn:gsma:video-orientation",
		"urn:jibe:video-quality-level"
	};

	//Needs to match EXTENSION_URNS
	static private final int[] EXTENSION_IDS = {1, 2};

	/**
	 * Extension ids written into extmap lines and passed as the second argument of setExtensionId,
	 * index-aligned with EXTENSION_URNS.
	 */
	static private final int[] EXTENSION_RTP_IDS = {1, 14};

	/**
	 * Moves INITIAL, PREPARING, PREPARED, then COMPLETING and CONNECTED; updates loop from
	 * CONNECTED back through PREPARING and PREPARED.
	 */
	private State state = State.INITIAL;
	private ICall call;
	private long sessionId;
	private CameraMediaSource videoSource;
	private VideoRenderer videoSink;

	private CallSessionListener listener;

	/**
	 * Source and sink chosen for a pending update; they are held here until finishMediaUpdate
	 * installs them or unprepareUpdate drops them.
	 */
	private CameraMediaSource updateVideoSource;
	private VideoRenderer updateVideoSink;

	/**
	 * Current and pending descriptions in each direction; the update pair replaces the current
	 * pair when an update completes.
	 */
	private RtpMedia localMedia;
	private RtpMedia remoteMedia;
	private RtpMedia localUpdateMedia;
	private RtpMedia remoteUpdateMedia;

	/**
	 * Supplies the codec name, clock rate, payload type and format parameters used in every
	 * description built here.
	 */
	private H264CodecInfo codecInfo = new H264CodecInfo();
	private DreamVideo dreamVideo;
	/**
	 * Camera currently handed to the engine, so applyCamera can skip a request for the same
	 * camera.
	 */
	private Camera camera;

	/**
	 * Stays -1 until applyRtpParameters binds the engine's ports, then holds the bound RTP port
	 * reused by every later description.
	 */
	private int localPort = -1;

	/**
	 * Passed unchanged to setEncoderParameters when RTP is first configured.
	 */
	static private final int[] BITRATES = {80000, 112000, 128000, 144000,
		160000, 176000, 192000, 224000, 256000};

	/**
	 * Creates a new call session for the specified call and listener.
	 *
	 * @param call Call
	 * @param listener Call session listener
	 */
	public CallSession(ICall call, CallSessionListener listener) throws IOException {
		// Only the call is mandatory; the listener is used without a null check on termination and
		// in unprepare.
		if (call == null) {
			throw new IllegalArgumentException("call MUST NOT be null!");
		}
		this.call = call;
		this.listener = listener;

		// Any failure creating the engine is rethrown as IOException, so a constructed session
		// always starts with a live engine.
		try {

			this.dreamVideo = new DreamVideo();

		}
		catch (Exception e) {
			throw new IOException("Failed to initialize dreamstream: " + e.getMessage());
		}
	}

	/**
	 * Stops the engine before releasing it and clears the field, so repeated calls do nothing and
	 * later surface callbacks only log a warning.
	 */
	public void dispose() {
		if (this.dreamVideo != null) {
			this.dreamVideo.stop();
			this.dreamVideo.dispose();
			this.dreamVideo = null;
		}
	}

	/**
	 * @return Returns the sessionId.
	 */
	public long getSessionId() {
		return sessionId;
	}

	/**
	 * @param sessionId The sessionId to set.
	 */
	public void setSessionId(long sessionId) {
		this.sessionId = sessionId;
	}

	public State getState() {
		return state;
	}

	public CameraMediaSource getVideoSource() {
		return videoSource;
	}

	/**
	 * Replacing the source stops the old one and unregisters its listener; registering the new
	 * listener before start lets its start callbacks reach applyCamera. Passing the current source
	 * does nothing.
	 */
	public final void setVideoSource(CameraMediaSource videoSource) {
		if (this.videoSource != videoSource) {
			if (this.videoSource != null) {
				if (this.videoSource.isStarted()) {
					this.videoSource.stop();
				}
				this.videoSource.setCameraSourceListener(null);
			}

			if (videoSource != null) {
				videoSource.setCameraSourceListener(cameraListener);
				videoSource.start();
			}

			this.videoSource = videoSource;
		}
	}

	/**
	 * Points the engine at a camera. It always detaches the old camera first (a failure there is
	 * only logged), then stops if the request is null; otherwise it attaches the new camera with
	 * the source's frame rate steps and orientation. Requests equal to the current camera are
	 * ignored.
	 */
	private void applyCamera(CameraMediaSource source, Camera requested) {
		if (requested != camera) {
			camera = requested;
			try {
				dreamVideo.setCamera(null,
						CameraMediaSource.FRAMERATE_STEPS_ZERO,
						0, 0, 0);
			}
			catch (Exception e) {
				Log.e(LOG_TAG, "Error while setting camera: " + e.getMessage());
			}

			if (requested == null) {
				return;
			}


			// A camera id of 2 gives direction 0; any other id, including the default 0 when no
			// source is given, gives direction 1.
			int direction = 0;
			int cameraId = 0;
			if (source != null) {
				cameraId = source.getCameraId();
			}

			//Get this from the media source
			if (cameraId == 2) {
				direction = 0;
			}
			else {
				direction = 1;
			}

			int orientation = source.getOrientation();

			dreamVideo.setCamera(requested,
					source.getFramerateSteps(),
					orientation,
					direction, 1);
		}
	}

	/**
	 * Detaches the camera when it is changing or stopping and attaches it once changed or started;
	 * the starting and stopped callbacks do nothing.
	 */
	private CameraMediaSource.CameraSourceListener cameraListener = new CameraMediaSource.CameraSourceListener() {

		@Override
		public void cameraChanging(CameraMediaSource source, Camera camera) {
			applyCamera(source, null);

		}

		@Override
		public void cameraChanged(CameraMediaSource source, Camera camera) {
			applyCamera(source, camera);

		}

		@Override
		public void cameraStopping(CameraMediaSource source, Camera camera) {
			applyCamera(source, null);
		}

		@Override
		public void cameraStopped(CameraMediaSource source, Camera camera) {
		}

		@Override
		public void cameraStarted(CameraMediaSource source, Camera camera) {
			applyCamera(source, camera);
		}

		@Override
		public void cameraStarting(CameraMediaSource source, Camera camera) {
		}

	};

	public VideoRenderer getVideoSink() {
		return videoSink;
	}

	/**
	 * An outgoing sink different from the new one loses the surface callback and is stopped. A
	 * null sink detaches the engine's remote surface.
	 */
	public final void setVideoSink(VideoRenderer videoSink) {
		if (this.videoSink != null && this.videoSink != videoSink) {
			this.videoSink.getSurfaceView().getHolder().removeCallback(surfaceCallback);
			if (this.videoSink.isStarted()) {
				this.videoSink.stop();
			}
		}
		this.videoSink = videoSink;

		if (this.videoSink == null) {
			this.dreamVideo.attachRemoteVideoSurface(null);
		}
		else {
			SurfaceHolder h = videoSink.getSurfaceView().getHolder();
			h.addCallback(surfaceCallback);

			if (!videoSink.isStarted()) {
				videoSink.start();
			}

			// If the surface already exists, surfaceCreated will not fire for it again, so the
			// engine is given the holder right away; otherwise the callback attaches it later.
			if (h.getSurface().isValid()) {
				dreamVideo.setRemoteVideoSurface(h);
			}
		}
	}


	/**
	 * Reattaches the remote surface on creation and on every size or format change; destruction is
	 * ignored. After dispose, callbacks only log.
	 */
	private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			if (CallSession.this.dreamVideo != null) {
				CallSession.this.dreamVideo.attachRemoteVideoSurface(holder);
			}
			else {
				Log.w(LOG_TAG, "Ignoring surface created callback - dreamstream is not initialized!");
			}

		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			if (CallSession.this.dreamVideo != null) {
				CallSession.this.dreamVideo.attachRemoteVideoSurface(holder);
			}
			else {
				Log.w(LOG_TAG, "Ignoring surface changed callback - dreamstream is not initialized!");
			}

		}
	};

	public Media getLocalMedia() {
		return this.localMedia;
	}

	public Media getLocalUpdateMedia() {
		return this.localUpdateMedia;
	}

	public Media getRemoteMedia() {
		return remoteMedia;
	}

	/**
	 * A Media that is not already an RtpMedia is copied into one, so remoteMedia always has the
	 * RtpMedia accessors; null clears it.
	 */
	private void setRemoteMedia(Media media) {
		if (media == null) {
			this.remoteMedia = null;
		}
		else if (media instanceof RtpMedia) {
			this.remoteMedia = (RtpMedia)media;
		}
		else {
			this.remoteMedia = new RtpMedia(media);
		}
	}

	public Media getRemoteUpdateMedia() {
		return this.remoteUpdateMedia;
	}

	public void setRemoteUpdateMedia(Media media) {
		if (media == null) {
			this.remoteUpdateMedia = null;
		}
		else if (media instanceof RtpMedia) {
			this.remoteUpdateMedia = (RtpMedia)media;
		}
		else {
			this.remoteUpdateMedia = new RtpMedia(media);
		}
	}

	/**
	 * Prepares the call session for incoming or outgoing media.
	 *
	 * @param videoSource Camera to use (<code>null</code> = don't use camera)
	 * @param videoSink Video renderer to use (<code>null</code> = don't render video)
	 *
	 * @throws IllegalStateException If the session is not in the <code>INITIAL</code> state
	 */
	public CallServiceResult prepare(CameraMediaSource videoSource,
			VideoRenderer videoSink) {

		// A failure anywhere below is caught, logged and reported as result code 1 with session id
		// 0, leaving the state ERROR; success returns code 0 with the session id.
		requireState(State.INITIAL);

		this.state = State.PREPARING;
		String[] configuration = null;

		try {

			setVideoSource(videoSource);
			setVideoSink(videoSink);

			configuration = codecInfo.getFormatParameters();

			// With no camera and no renderer, localMedia stays null and no ports are bound,
			// because applyRtpParameters returns early.
			if (this.videoSource == null) {
				if (this.videoSink == null) {
					localMedia = null;
				}
				else {
					// Renderer only: payload 96 with the codec's rtpmap, optional fmtp, all
					// extensions, and direction 2 (the receive bit used elsewhere in this class).
					localMedia = new RtpMedia("video", 96);
					localMedia.setLocalPort(localPort);
					localMedia.addParameter("rtpmap",
							"96 " +
							codecInfo.getName() + "/" +
							codecInfo.getClockRate());

					if (configuration != null && configuration.length > 0) {
						localMedia.addParameter("fmtp",
								"96 " + configuration[0]);
					}



					addExtensionMaps(localMedia);
					localMedia.setDirection(2);
				}
			}
			else {
				// With a camera, direction 1 is set only when there is no renderer; with both, the
				// description keeps RtpMedia's default direction.
				localMedia = new RtpMedia("video",
						96);
				// localPort is still -1 here on a first prepare; applyRtpParameters replaces it
				// with the bound port.
				localMedia.setLocalPort(localPort);
				localMedia.addParameter("rtpmap",
						"96 " +
						codecInfo.getName() + "/" +
						codecInfo.getClockRate());

				addExtensionMaps(localMedia);

				if (configuration != null && configuration.length > 0) {
					localMedia.addParameter("fmtp",
							"96 " + configuration[0]);
				}



				if (this.videoSink == null) {
					localMedia.setDirection(1);
				}
			}

			applyRtpParameters();

			this.state = State.PREPARED;

			return new CallServiceResult(sessionId,
					0);

		} catch (Exception e) {
			Log.e(LOG_TAG, "Error while preparing session: " + e.getMessage(), e);
			this.state = State.ERROR;
			return new CallServiceResult(0L,
					1,
					e.getMessage());
		}
	}

	/**
	 * Prepares the call session for the given remote media.
	 *
	 * @param remoteMedia Remote media (<code>null</code> = don't use video)
	 * @param videoSource Camera to use (<code>null</code> = don't use camera)
	 * @param videoSink Video renderer to use (<code>null</code> = don't render video)
	 *
	 * @throws IllegalStateException If the session is not in the <code>INITIAL</code> state
	 */
	public CallServiceResult prepare(Media remoteMedia,
			CameraMediaSource videoSource,
			VideoRenderer videoSink) {
		// Builds the local answer from a received description. Errors are reported the same way as
		// in the other prepare overload.
		requireState(State.INITIAL);


		this.state = State.PREPARING;

		try {
			// A null remote description means video is not used: both devices are cleared and
			// nothing is bound, yet the session still reaches PREPARED.
			if (remoteMedia == null) {
				localMedia = null;
				setVideoSource(null);
				setVideoSink(null);
				this.videoSink = null;
				this.videoSource = null;
			}
			else {
				setRemoteMedia(remoteMedia);
				setVideoSource(videoSource);
				setVideoSink(videoSink);

				// A remote description with neither a camera nor a renderer leaves localMedia
				// null, while remoteMedia stays set for completion.
				if (this.videoSource != null || this.videoSink != null) {
					localMedia = buildUpdateMedia(this.remoteMedia, this.videoSource, this.videoSink);

					applyRtpParameters();
				}
			}


			this.state = State.PREPARED;

			return new CallServiceResult(sessionId,
					0);

		} catch (Exception e) {
			Log.e(LOG_TAG, "Error while preparing media: " + e.getMessage(), e);
			this.state = State.ERROR;
			return new CallServiceResult(0L,
					1,
					e.getMessage());
		}
	}

	/**
	 * Completes the call session with the given remote media.
	 *
	 * @param remoteMedia Remote media
	 *
	 * @throws IllegalStateException If the session is not in the <code>PREPARED</code> state
	 */
	private void completeSessionWithMedia(Media remoteMedia) {
		// Stores the given remote description, then starts media if there is one. A null
		// description still reaches CONNECTED without starting the engine.
		requireState(State.PREPARED);

		this.state = State.COMPLETING;

		this.setRemoteMedia(remoteMedia);

		try {
			// The remote description's interface and port are the peer's address, used as the send
			// target.
			if (this.remoteMedia != null) {
				startSending(this.remoteMedia.getLocalInterface(),
						this.remoteMedia.getLocalPort());
			}

			this.state = State.CONNECTED;

		} catch (Exception e) {
			Log.e(LOG_TAG, "Error while complete session: " + e.getMessage(), e);
			this.state = State.ERROR;
		}
	}

	private void completeSession() {
		// Same as completeSessionWithMedia but uses the remoteMedia already stored by the
		// answering prepare overload.
		requireState(State.PREPARED);

		this.state = State.COMPLETING;

		try {
			if (this.remoteMedia != null) {
				startSending(this.remoteMedia.getLocalInterface(),
						this.remoteMedia.getLocalPort());
			}

			this.state = State.CONNECTED;

		} catch (Exception e) {
			Log.e(LOG_TAG, "Error while complete session: " + e.getMessage(), e);
			this.state = State.ERROR;
		}
	}

	/**
	 * Unprepares the call session by notifying the listener that it has terminated.
	 */
	public void unprepare() {

		// Only notifies the listener; it neither changes state nor releases the engine or devices.
		listener.callTerminated(this);
	}

	/**
	 * Builds a locally started update while CONNECTED. Failures set ERROR and return code 1 with
	 * the current session id.
	 */
	public CallServiceResult prepareUpdate(	CameraMediaSource videoSource, VideoRenderer videoSink) {
		requireState(State.CONNECTED);

		this.state = State.PREPARING;

		try {

			RtpMedia mediaToUpdate = localMedia;
			// A missing description or one on port 0 (video previously declined) is rebuilt from
			// the codec; otherwise the current description is copied so localMedia stays unchanged
			// until the update completes.
			if (mediaToUpdate == null || mediaToUpdate.getLocalPort() == 0) {
				mediaToUpdate =
					new RtpMedia("video", codecInfo.getPayloadType());
				mediaToUpdate.addParameter("rtpmap",
						"96 " +
						codecInfo.getName() + "/" +
						codecInfo.getClockRate());
				mediaToUpdate = new RtpMedia(mediaToUpdate);

				String[] config = codecInfo.getFormatParameters();
				if (config != null && config.length > 0) {
					mediaToUpdate.addParameter("fmtp", codecInfo.getPayloadType() + " " + config[0]);
				}


				addExtensionMaps(mediaToUpdate);
			}
			else {
				mediaToUpdate = new RtpMedia(localMedia);
			}

			// Dropping both devices declines video by offering port 0.
			if (videoSource == null && videoSink == null) {
				mediaToUpdate.setLocalPort(0);
			}
			else {
				mediaToUpdate.setLocalPort(localPort);

				// Both branches on the current source reach the same result: bit 1 is set when the
				// new camera is non-null and bit 2 when the new renderer is non-null. For example,
				// camera only gives 1 and camera plus renderer gives 3.
				int direction = 0;
				if (this.videoSource == null) {
					if (videoSource != null) {
						direction |= 1;
					}
				}
				else {
					if (videoSource != null) {
						direction |= 1;
					}
				}

				if (this.videoSink == null) {
					if (videoSink != null) {
						direction |= 2;
					}
				}
				else {
					if (videoSink != null) {
						direction |= 2;
					}
				}

				mediaToUpdate.setDirection(direction);
			}

			localUpdateMedia = mediaToUpdate;

			applyRtpParameters();

			// Devices are only recorded here; finishMediaUpdate swaps them in after the peer
			// confirms.
			updateVideoSource = videoSource;
			updateVideoSink = videoSink;

			this.state = State.PREPARED;

			return new CallServiceResult(this.sessionId,
					0);

		} catch (Exception e) {
			this.state = State.ERROR;

			Log.e(LOG_TAG, "Error while preparing session: " + e.getMessage(), e);
			return new CallServiceResult(this.sessionId,
					1,
					e.getMessage());
		}
	}

	/**
	 * Prepares the call session update for the received remote update media.
	 *
	 * @param source Updated media (<code>null</code> = no local update media)
	 * @param videoSource Camera to use (<code>null</code> = don't use camera)
	 * @param videoSink Video renderer to use (<code>null</code> = don't render video)
	 *
	 * @throws IllegalStateException If the session is not in the <code>PREPARING</code> state
	 */
	public CallServiceResult prepareUpdate(	Media source,
			CameraMediaSource videoSource,
			VideoRenderer videoSink) {
		// Called by handleVideoUpdate after it has moved the state to PREPARING, which is why this
		// overload requires PREPARING rather than CONNECTED.
		requireState(State.PREPARING);

		try {
			// A null offer leaves no local update media; otherwise the answer is derived from
			// remoteUpdateMedia, which handleVideoUpdate has just fetched.
			if (source == null) {
				localUpdateMedia = null;
			}
			else {
				localUpdateMedia = buildUpdateMedia(remoteUpdateMedia, videoSource, videoSink);
			}

			applyRtpParameters();

			updateVideoSource = videoSource;
			updateVideoSink = videoSink;

			this.state = State.PREPARED;

			return new CallServiceResult(this.sessionId,
					0);

		} catch (Exception e) {
			Log.e(LOG_TAG, "Error while preparing media: " + e.getMessage(), e);
			this.state = State.ERROR;
			return new CallServiceResult(0L,
					1,
					e.getMessage());
		}
	}

	/**
	 * Maps the engine's quality levels through the factor 6/8 using integer arithmetic, so
	 * Math.round receives an already whole number. A negative level counts as unavailable, and -1
	 * is returned when both are negative or the engine throws.
	 */
	public int getVideoQualityLevel() {
		try {
			int txQuality = dreamVideo.getTxQualityLevel();
			int rxQuality = dreamVideo.getRxQualityLevel();

			// With one level missing, only the other is scaled: tx 7 with rx -1 gives 42 / 8 = 5.
			if (txQuality < 0 || rxQuality < 0) {
				if (txQuality >= 0) {
					return Math.round(txQuality * 6 / 8);
				}
				else if (rxQuality >= 0) {
					return Math.round(rxQuality * 6 / 8);
				}

				return -1;
			}

			// Both levels present: tx 5 and rx 8 average to 13 / 2 = 6, and 6 * 6 / 8 = 4.
			return Math.round(((txQuality + rxQuality) / 2) * 6 / 8);

		} catch (Exception e) {
			Log.e(LOG_TAG, "Error getting call quality level: " + e.getMessage(), e);
			return -1;
		}
	}

	/**
	 * Completes the call session with the pending remote update media.
	 *
	 * @throws IllegalStateException If the session is not in the <code>PREPARED</code> state
	 */
	private void completeRemoteUpdate() {
		// Promotes the pending remote update to the current remote description, clears the pending
		// slot, and starts or redirects media against it.
		requireState(State.PREPARED);

		this.state = State.COMPLETING;

		setRemoteMedia(remoteUpdateMedia);
		setRemoteUpdateMedia(null);

		try {
			if (remoteMedia != null) {
				startSending(remoteMedia.getLocalInterface(),
						remoteMedia.getLocalPort());
			}

			this.state = State.CONNECTED;

		} catch (Exception e) {
			Log.e(LOG_TAG, "Error while complete session: " + e.getMessage(), e);
			this.state = State.ERROR;
		}
	}

	/**
	 * Discards the pending update and returns to the <code>CONNECTED</code> state.
	 */
	public void unprepareUpdate() {

		// No state check: this restores CONNECTED from any state and drops every pending update
		// value.
		localUpdateMedia = null;
		remoteUpdateMedia = null;
		updateVideoSink = null;
		updateVideoSource = null;

		this.state = State.CONNECTED;
	}

	/**
	 * Engine configuration and port binding happen once per session. The flag is set before the
	 * calls, so a failure part-way still blocks later attempts.
	 */
	private boolean rtpConfigured = false;
	private void applyRtpParameters() {
		if (localMedia == null && localUpdateMedia == null) {
			return;
		}

		if (rtpConfigured) {
			return;
		}

		// Prefers the current local description, falling back to the pending update, for the
		// payload type and the bound port.
		RtpMedia m = localMedia != null ? localMedia : localUpdateMedia;

		rtpConfigured = true;
		checkResult("setRtpPacketSize", dreamVideo.setRtpPacketSize());

		checkResult("setJitterParameters", dreamVideo.setJitterParameters());

		checkResult("setRenderParameters", dreamVideo.setRenderParameters());

		checkResult("setRtpPayloadType", dreamVideo.setRtpPayloadType(m.getPayload()));

		checkResult("setLocalPort", dreamVideo.setLocalPort());

		checkResult("setLocalRTCPPort", dreamVideo.setLocalRtcpPort());

		checkResult("setEncoderParams", dreamVideo.setEncoderParameters(BITRATES));

		checkResult("setProcessOwnSSRC", dreamVideo.setProcessOwnSsrcPackets());

		// Binding must follow the port settings; the bound RTP port is then stored for later
		// descriptions and written into the chosen description.
		checkResult("bindLocalPorts", dreamVideo.bindLocalPorts());
		this.localPort = dreamVideo.getBoundLocalRtpPort();
		m.setLocalPort(this.localPort);
	}

	/**
	 * Set once the engine has started; later completions only change the engine's direction.
	 */
	private boolean started = false;


	private void startSending(String remoteIp,
			int remotePort) {

		boolean enableRx = videoSink != null;
		boolean enableTx = videoSource != null;

		// A remote port of 0 means video was declined, so both directions are disabled even with
		// devices present.
		if (remoteMedia.getLocalPort() == 0) {
			enableRx = false;
			enableTx = false;
		}

		// When the engine is already running, only its send and receive flags change; an error
		// there is logged rather than failing the completion.
		if (started) {
			try {
				dreamVideo.updateDirection(enableTx, enableRx);
			}
			catch (Exception e) {
				Log.e(LOG_TAG, "Error while updating direction: " + e.getMessage());
			}


			return;
		}

		checkResult("setRemoteIpAddr", dreamVideo.setRemoteIpAddr(remoteIp));

		checkResult("setRemotePort", dreamVideo.setRemotePort(remotePort));

		// RTCP is assumed on the port right after the RTP port, for example 5000 gives RTCP 5001.
		checkResult("setRemoteRTCPPort", dreamVideo.setRemoteRtcpPort(remotePort + 1));

		// Only extensions that the remote description lists are registered with the engine.
		for (int i = 0; i < EXTENSION_URNS.length; i++) {

			int rtpId = EXTENSION_RTP_IDS[i];

			if (Media.containsParameterValue(remoteMedia, EXTENSION_URNS[i])) {
				checkResult("setExtensionId", dreamVideo.setExtensionId(EXTENSION_IDS[i], rtpId));
			}
		}

		checkResult("prepare", dreamVideo.prepare());

		checkResult("start",
				dreamVideo.start(enableTx, enableRx));

		started = true;
	}

	/**
	 * The answer gets port 0, meaning video is declined, when there is neither a camera nor a
	 * renderer, when the remote port is 0, or when no remote format maps to codecInfo.getName(). A
	 * non-numeric format makes parseInt throw, and the caller turns that into ERROR.
	 */
	private RtpMedia buildUpdateMedia(	RtpMedia source,
			CameraMediaSource videoSource,
			VideoRenderer videoSink) throws IOException, RemoteException {

		// The answer reuses the offer's payload number.
		RtpMedia localMedia = new RtpMedia("video", source.getPayload());

		if (videoSource == null && videoSink == null) {
			localMedia.setLocalPort(0);
			return localMedia;
		}
		else if (source.getLocalPort() == 0) {
			localMedia.setLocalPort(0);
			localMedia.setDirection(3);
			return localMedia;
		}

		// Scans the offered formats for the first one whose codec name equals ours. The variable
		// is reset after each miss, so it is null after the loop when nothing matched or the list
		// was empty.
		String matchingFormat = null;
		Format[] formats = source.getFormats();
		for (int i = 0; i < formats.length; i++) {

			matchingFormat = source.getCodec(
					Integer.parseInt(formats[i].getFormat()));

			if (this.codecInfo.getName().equals(matchingFormat)) {
				break;
			}
			matchingFormat = null;
		}

		if (matchingFormat == null) {
			localMedia.setLocalPort(0);
			return localMedia;
		}

		// On a first answer this is still -1 until applyRtpParameters overwrites it with the bound
		// port.
		localMedia.setLocalPort(this.localPort);

		localMedia.addParameter("rtpmap",
				localMedia.getPayload() + " " +
				codecInfo.getName() + "/" +
				codecInfo.getClockRate());

		String[] config = codecInfo.getFormatParameters();
		if (config != null && config.length > 0) {
			localMedia.addParameter("fmtp",
					"96 " + config[0]);
		}

		addMatchingExtensions(source, localMedia);

		// Offer direction 3 with exactly one usable device selects that device's bit. Offer 2 with
		// a camera gives 1, and offer 1 with a renderer gives 2. Other combinations set 0.
		int direction = 0;
		if (source.getDirection() == 3) {
			if (videoSource == null && this.videoSink != null) {
				direction |= 2;
			}
			else if (videoSink == null && videoSource != null) {
				direction |= 1;
			}
			else {
				// Keeps the default direction of the new media
				return localMedia;
			}
		}
		else if (source.getDirection() == 2 && videoSource != null) {
			direction |= 1;
		}
		else if (source.getDirection() == 1 && videoSink != null) {
			direction |= 2;
		}

		localMedia.setDirection(direction);
		return localMedia;
	}

	/**
	 * Returns false once it has answered the call (accept or reject) and true when the update
	 * carries no video change.
	 */
	private boolean handleVideoUpdate(JibeEvent evt) throws RemoteException {
		// Updates are rejected unless the session is idle in CONNECTED.
		if (this.state != State.CONNECTED) {
			call.rejectCall(sessionId);
			return false;
		}

		// Must come before prepareUpdate, which requires PREPARING.
		state = State.PREPARING;

		long info = evt.getInfo();
		Set<?> changes = CallMediaInfo.parse(info);

		// Fetched even when video did not change, so remoteUpdateMedia reflects the peer's latest
		// description.
		setRemoteUpdateMedia(call.getRemoteVideoUpdateMedia(sessionId));
		if (changes.contains(CallMediaInfo.VIDEO_CHANGED)) {

			CallServiceResult result = prepareUpdate(remoteUpdateMedia,
					videoSource,
					videoSink);

			// If the accept or reject cannot be sent, the pending update is discarded and the
			// state returns to CONNECTED.
			try {
				if (result.succeeded()) {
					call.acceptCall(sessionId, localUpdateMedia);
				}
				else {
					call.rejectCall(sessionId);
				}
			} catch (RemoteException e) {
				Log.e(LOG_TAG, "Error while answering video update: " + e.getMessage(), e);
				unprepareUpdate();
			}
			return false;
		}

		return true;
	}

	/**
	 * Runs on CALL_UPDATED: the pending local description becomes current, and a null one clears
	 * local video.
	 */
	private void finishMediaUpdate() throws RemoteException {
		if (this.localUpdateMedia == null) {
			this.localMedia = null;
		}
		else if (this.localUpdateMedia instanceof RtpMedia) {
			this.localMedia = this.localUpdateMedia;
		}
		else {
			this.localMedia = new RtpMedia(this.localUpdateMedia);
		}

		// The setters stop devices that are being replaced before the pending ones take over.
		setVideoSource(updateVideoSource);
		updateVideoSource = null;
		setVideoSink(updateVideoSink);
		updateVideoSink = null;

		// No pending remote update means the update was started locally, so the peer's answer is
		// fetched from the call; otherwise the received update is applied.
		if (getRemoteUpdateMedia() == null) {
			Media m = call.getRemoteVideoMedia(sessionId);
			completeSessionWithMedia(m);
		}
		else {
			completeRemoteUpdate();
		}
	}

	/**
	 * Throws IllegalStateException naming the expected and actual states.
	 */
	private void requireState(State state) {
		if (this.state != state) { 
			throw new IllegalStateException("Expected state: " + 
					state + " but was: " + this.state);
		}
	}

	/**
	 * Used for offers: every known extension is advertised.
	 */
	static private final void addExtensionMaps(RtpMedia mediaToUpdate) {

		for (int i = 0; i < EXTENSION_URNS.length; i++) {
			int rtpId = EXTENSION_RTP_IDS[i];
			mediaToUpdate.addParameter(
					"extmap", rtpId + " " + EXTENSION_URNS[i]);
		}
	}

	/**
	 * Used for answers: only extensions that the remote description mentions are echoed back.
	 */
	static private final void addMatchingExtensions(Media src, RtpMedia mediaToUpdate) {

		for (int i = 0; i < EXTENSION_URNS.length; i++) {
			if (Media.containsParameterValue(src, EXTENSION_URNS[i])) {
				int rtpId = EXTENSION_RTP_IDS[i];
				mediaToUpdate.addParameter(
						"extmap", rtpId + " " + EXTENSION_URNS[i]);
			}
		}
	}


	/**
	 * The engine returns 0 on success; any other value becomes an IllegalStateException naming the
	 * operation and code.
	 */
	static private final void checkResult(String operation,
			int result) {
		if (result != 0) {
			throw new IllegalStateException("Error while doing: " + operation + " result: " + result);
		}
	}

	/**
	 * Processes the given event.
	 *
	 * @param evt Jibe event
	 */
	public boolean processEvent(JibeEvent evt) {
		// Events for other sessions are ignored. Every path returns true except a handled video
		// update, and any exception is logged and swallowed.
		try {
			if (evt.getSource() != sessionId) {
				return true;
			}

			switch (evt.getEventCode()) {
			// Without a stored remote description the answer is fetched from the call; otherwise
			// the one stored by the answering prepare overload is used.
			case CallEvent.CALL_STARTED: {
				if (getRemoteMedia() == null) {
					Media m = call.getRemoteVideoMedia(sessionId);
					completeSessionWithMedia(m);
				}
				else {
					completeSession();
				}

				return true;
			}

			case CallEvent.CALL_START_FAILED:
			case CallEvent.CALL_TERMINATED:

				try {
					// The engine is disposed before the devices are released, and the listener is
					// notified in the finally block even if cleanup throws.
					dispose();
					if (videoSink != null) {
						videoSink.setVideoSinkListener(null);
						videoSink.getSurfaceView().getHolder().removeCallback(surfaceCallback);
						videoSink.stop();

						videoSink = null;
					}

					if (videoSource != null) {
						videoSource.setCameraSourceListener(null);
						videoSource.stop();
						videoSource = null;
					}
				}
				finally {
					listener.callTerminated(this);

				}
				return true;

			case CallEvent.CALL_UPDATE_RECEIVED:
				return handleVideoUpdate(evt);

			case CallEvent.CALL_UPDATED:
				finishMediaUpdate();

				return true;

			case CallEvent.CALL_UPDATE_FAILED:
				unprepareUpdate();

				return true;

			// Hold detaches the camera and stops both directions, but only when local video was
			// negotiated.
			case CallEvent.CALL_HOLD:
				if (this.localMedia != null) {
					dreamVideo.setCamera(null,
							CameraMediaSource.FRAMERATE_STEPS_ZERO,
							0, 0, 0);

					dreamVideo.updateDirection(false, false);
				}

				return true;

			case CallEvent.CALL_RESUMED:
				if (this.localMedia != null) {

					if (this.videoSource != null) {
						//Force reapply
						Camera c = camera;
						// applyCamera ignores a request for the camera it already holds, so
						// clearing the field forces the camera to be attached again after hold.
						camera = null;
						applyCamera(this.videoSource, c);
					}

					boolean enableTx = videoSource != null;
					boolean enableRx = videoSink != null;

					dreamVideo.updateDirection(enableTx, enableRx);



				}

				return true;

			}

			return true;
		} catch (Exception e) {
			Log.e(LOG_TAG, "Error while handling jibe event: " + e.getMessage(), e);
			return true;
		}
	}
}
