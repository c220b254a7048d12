/*
 * Drives one DreamVideo media engine for a single video-sharing session, either sending camera
 * video (built with a CameraMediaSource) or receiving into a VideoRenderer. The caller constructs
 * the session, calls prepare to build the local RTP media and bind local ports, sets the session
 * ID, then feeds events through processEvent. A started event supplies the remote address and
 * port, enables header extensions the remote offered and starts the engine; a failed start or
 * termination runs closeSession, which releases the engine, camera and renderer and notifies the
 * listener. Camera and surface callbacks keep the engine's camera and display surface current.
 */
package jibe.sdk.client.videosharing.local;

import android.hardware.Camera;
import android.os.RemoteException;
import android.util.Log;
import android.view.SurfaceHolder;

import de.norraren.dreamstream.DreamVideo;

import java.io.IOException;

import jibe.sdk.client.events.JibeEvent;
import jibe.sdk.client.session.Media;
import jibe.sdk.client.session.MediaBandwithScope;
import jibe.sdk.client.session.rtp.RtpMedia;
import jibe.sdk.client.video.CameraMediaSource;
import jibe.sdk.client.video.VideoRenderer;
import jibe.sdk.client.videosharing.IVideoSharing;
import jibe.sdk.client.videosharing.VideoSharingEvent;

public class VideoSharingSession {
	private static final String logTag = VideoSharingSession.class.getCanonicalName();
	public static final int QUALITY_LEVEL_UNDEFINED = -1;

	/**
	 * Stays 0 until setSessionId; processEvent ignores events whose source differs from it.
	 */
	private long sessionId = 0;

	private IVideoSharing videoSharing;
	private DreamVideo dreamVideo;
	private VideoSharingSessionListener listener;
	/**
	 * True on the receiving side, false on the sending side; it decides which of setVideoSource
	 * and setVideoSink may be called and which quality level is reported.
	 */
	private boolean terminating;
	/**
	 * Camera last handed to the engine by cameraListener, compared so repeated callbacks for the
	 * same camera do nothing.
	 */
	private Camera camera;

	private CameraMediaSource videoSource;
	private VideoRenderer videoSink;
	private RtpMedia localMedia;
	private RtpMedia remoteMedia;
	/**
	 * Passed as-is to setEncoderParameters.
	 */
	private static final int[] bitrates = new int[] { 80000, 112000, 128000, 144000, 160000, 176000, 192000, 224000,
			256000 };
	/**
	 * Holds -1 until configureDreamVideo reads the port the engine actually bound.
	 */
	private int localPort = -1;

	/**
	 * Parallel arrays: entry i of the URIs, kinds and IDs describes one RTP header extension, so
	 * the three must keep the same length and order.
	 */
	private static final String[] extensionUris = new String[] { "urn:gsma:video-orientation",
			"urn:jibe:video-quality-level" };
	private static final int[] extensionKinds = new int[] { 1, 2 };
	private static final int[] extensionIds = new int[] { 1, 14 };

	public VideoSharingSession(IVideoSharing videoSharing, VideoSharingSessionListener sessionListener,
			CameraMediaSource source) throws IOException {
		// Must be false before setVideoSource, which throws on the receiving side; the engine is
		// created first because starting the camera there triggers callbacks that use it.
		this.terminating = false;

		this.videoSharing = videoSharing;
		this.listener = sessionListener;
		try {
			this.dreamVideo = new DreamVideo();
		} catch (Exception ex) {
			Log.e(logTag, "Error while creating dreamvideo instance: " + ex.getMessage(), ex);
			throw new IOException("Error while creating dreamvideo instance: " + ex.getMessage(), ex);
		}

		setVideoSource(source);
	}

	public VideoSharingSession(IVideoSharing videoSharing, VideoSharingSessionListener sessionListener,
			VideoRenderer sink) throws IOException {
		// Set before setVideoSink, which throws unless this is the receiving side.
		this.terminating = true;

		this.videoSharing = videoSharing;
		this.listener = sessionListener;
		try {
			this.dreamVideo = new DreamVideo();
		} catch (Exception ex) {
			Log.e(logTag, "Error while creating dreamvideo instance: " + ex.getMessage());
			throw new IOException("Error while creating dreamvideo instance: " + ex.getMessage());
		}

		setVideoSink(sink);
	}

	public long getSessionId() {
		return sessionId;
	}

	public void setSessionId(long sessionID) {
		this.sessionId = sessionID;
	}

	public Media getLocalMedia() {
		return localMedia;
	}

	public Media getRemoteMedia() {
		return remoteMedia;
	}

	/**
	 * Stops and releases the engine, then clears the field so a second call does nothing.
	 */
	public void dispose() {
		if (dreamVideo != null) {
			dreamVideo.stop();
			dreamVideo.dispose();
			dreamVideo = null;
		}
	}

	/**
	 * Re-attaches the engine's remote surface whenever the renderer's surface is created or
	 * changes; destruction needs no action.
	 */
	private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
		@Override
		public final void surfaceDestroyed(SurfaceHolder holder) {
		}

		@Override
		public final void surfaceCreated(SurfaceHolder holder) {
			dreamVideo.attachRemoteVideoSurface(holder);
		}

		@Override
		public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			dreamVideo.attachRemoteVideoSurface(holder);
		}
	};

	/**
	 * Moves the surface callback from the old renderer to the new one. A null renderer detaches
	 * the surface; otherwise the renderer is started if needed, and the surface is attached at
	 * once only when already valid, else surfaceCreated attaches it later.
	 */
	public final void setVideoSink(VideoRenderer sink) {
		if (terminating == false) {
			throw new IllegalStateException("Setting video source is not allowed for originating side!");
		}
		if (videoSink != sink) {
			if (videoSink != null) {
				videoSink.getSurfaceView().getHolder().removeCallback(surfaceCallback);
			}
			videoSink = sink;
			if (videoSink == null) {
				dreamVideo.attachRemoteVideoSurface(null);
			} else {
				final SurfaceHolder holder = sink.getSurfaceView().getHolder();
				holder.addCallback(surfaceCallback);

				if (videoSink.isStarted() == false) {
					videoSink.start();
				}

				if (holder.getSurface().isValid()) {
					dreamVideo.setRemoteVideoSurface(holder);
				}
			}
		}
	}

	public CameraMediaSource getVideoSource() {
		return videoSource;
	}

	/**
	 * Keeps the engine's camera in sync with the source: a changed or started camera first clears
	 * the engine's camera, then sets the new one, while a changing or stopping camera clears it.
	 * Camera ID 2 maps to facing 0, any other ID to 1.
	 */
	private final CameraMediaSource.CameraSourceListener cameraListener = new CameraMediaSource.CameraSourceListener() {
		@Override
		public final void cameraChanged(CameraMediaSource source, Camera camera) {
			if (camera != VideoSharingSession.this.camera) {
				// update camera
				VideoSharingSession.this.camera = camera;

				try {
					VideoSharingSession.this.dreamVideo.setCamera(null, CameraMediaSource.FRAMERATE_STEPS_ZERO, 0, 0, 0);
				} catch (Exception e) {
					Log.e(logTag, "Error while setting camera: " + e.getMessage());
				}
				if (camera != null) {
					final int cameraFacing = source.getCameraId() == 2 ? 0 : 1;
					final int orientation = source.getOrientation();
					VideoSharingSession.this.dreamVideo.setCamera(camera, source.getFramerateSteps(), orientation,
							cameraFacing, 1);
				}
			}
		}

		@Override
		public final void cameraChanging(CameraMediaSource source, Camera camera) {
			if (null != VideoSharingSession.this.camera) {
				// remove camera
				VideoSharingSession.this.camera = null;

				try {
					VideoSharingSession.this.dreamVideo.setCamera(null, CameraMediaSource.FRAMERATE_STEPS_ZERO, 0, 0, 0);
				} catch (Exception e) {
					Log.e(logTag, "Error while setting camera: " + e.getMessage());
				}
			}
		}

		@Override
		public final void cameraStarting(CameraMediaSource source, Camera camera) {
		}

		@Override
		public final void cameraStarted(CameraMediaSource source, Camera camera) {
			if (camera != VideoSharingSession.this.camera) {
				// update camera
				VideoSharingSession.this.camera = camera;

				try {
					VideoSharingSession.this.dreamVideo.setCamera(null, CameraMediaSource.FRAMERATE_STEPS_ZERO, 0, 0, 0);
				} catch (Exception e) {
					Log.e(logTag, "Error while setting camera: " + e.getMessage());
				}
				if (camera != null) {
					final int cameraFacing = source.getCameraId() == 2 ? 0 : 1;
					final int orientation = source.getOrientation();
					VideoSharingSession.this.dreamVideo.setCamera(camera, source.getFramerateSteps(), orientation,
							cameraFacing, 1);
				}
			}
		}

		@Override
		public final void cameraStopping(CameraMediaSource source, Camera camera) {
			if (null != VideoSharingSession.this.camera) {
				// remove camera
				VideoSharingSession.this.camera = null;

				try {
					VideoSharingSession.this.dreamVideo.setCamera(null, CameraMediaSource.FRAMERATE_STEPS_ZERO, 0, 0, 0);
				} catch (Exception e) {
					Log.e(logTag, "Error while setting camera: " + e.getMessage());
				}
			}
		}

		@Override
		public final void cameraStopped(CameraMediaSource source, Camera camera) {
		}
	};

	/**
	 * Updates the video source. Only allowed on the originating side.
	 */
	public final void setVideoSource(CameraMediaSource cameraSource) {
		if (terminating) {
			throw new IllegalStateException("Setting video source is not allowed for terminating side!");
		}
		// Passing the current source again does nothing; a different one stops and unhooks the old
		// source first.
		if (videoSource != cameraSource) {

			if (videoSource != null) {
				if (videoSource.isStarted()) {
					videoSource.stop();
				}
				videoSource.setCameraSourceListener(null);
			}

			if (cameraSource != null) {
				// The listener is registered before the camera is started.
				cameraSource.setCameraSourceListener(cameraListener);
				cameraSource.start();
			}
			videoSource = cameraSource;
		}
	}

	/**
	 * Sending side: offers dynamic payload type 96 with H.264 at the 90 kHz RTP video clock.
	 * localMedia must be set before configureDreamVideo, which reads its payload type and returns
	 * early when it is null, and the local port is copied only after that call binds it.
	 */
	public void prepare() {
		final RtpMedia rtp = new RtpMedia("video", 96);
		rtp.setDirection(1);
		rtp.addParameter("rtpmap", "96 H264/90000");
		rtp.addParameter("fmtp", "96 packetization-mode=1; level-asymmetry-allowed=1; profile-level-id=42900B");
		addExtensions(rtp);
		localMedia = rtp;
		configureDreamVideo();
		rtp.setLocalPort(localPort);
	}

	public void prepare(RtpMedia remoteMedia) {
		this.remoteMedia = remoteMedia;
		// Receiving side: reuses the payload number the remote offered so both ends agree, e.g. a
		// remote payload 97 yields rtpmap 97 H264/90000.
		final RtpMedia rtp = new RtpMedia("video", remoteMedia.getPayload());
		rtp.setBandwith(MediaBandwithScope.APPLICATION_SPECIFIC, 160);
		rtp.addParameter("rtpmap", remoteMedia.getPayload() + " H264/90000");
		rtp.addParameter("fmtp", remoteMedia.getPayload()
				+ " packetization-mode=1; level-asymmetry-allowed=1; profile-level-id=42900B");
		rtp.setDirection(2);
		addExtensions(rtp);
		localMedia = rtp;
		configureDreamVideo();
		rtp.setLocalPort(localPort);
	}

	/**
	 * Scales the engine's level by 6/8 in integer arithmetic before rounding: a level of 8 gives
	 * 6, a level of 5 gives 30/8 = 3. The receiving side reports the received level, the sending
	 * side the transmitted one; any engine error returns -1.
	 */
	public int getVideoQualityLevel() {
		try {
			final int tx = dreamVideo.getTxQualityLevel();
			final int rx = dreamVideo.getRxQualityLevel();
			final int factor = 6;
			if (terminating) {
				return Math.round(rx * factor / 8);
			} else {
				return Math.round(tx * factor / 8);
			}
		} catch (Exception e) {
			Log.e(logTag, "Error getting call quality level: " + e.getMessage(), e);
			return -1;
		}
	}

	/**
	 * Advertises each extension as an extmap line, e.g. 14 urn:jibe:video-quality-level.
	 */
	private static void addExtensions(RtpMedia rtp) {
		for (int i = 0; i < extensionUris.length; i++) {
			rtp.addParameter("extmap", extensionIds[i] + " " + extensionUris[i]);
		}
	}

	/**
	 * Used when the remote media is already known, as on the receiving side after
	 * prepare(RtpMedia). RTCP goes to the port after the RTP port, e.g. 5000 and 5001. Any nonzero
	 * engine status throws through checkResult and closes the session.
	 */
	private void completeSession() {
		try {
			if (remoteMedia != null) {
				try {
					final String remoteIp = remoteMedia.getLocalInterface();
					final int remotePort = remoteMedia.getLocalPort();
					int result = dreamVideo.setRemotePort(remotePort);
					checkResult("setRemotePort", result);
					result = dreamVideo.setRemoteRtcpPort(remotePort + 1);
					checkResult("setRemoteRTCPPort", result);
					result = dreamVideo.setRemoteIpAddr(remoteIp);
					checkResult("setRemoteHost", result);
					enableExtensions();

					result = dreamVideo.prepare();
					checkResult("prepare", result);
					result = dreamVideo.start(true, true);
					checkResult("start", result);
				} catch (Exception e) {
					Log.e(logTag, "Error while start sharign: " + e.getMessage(), e);
					closeSession();
				}
			}
		} catch (Exception e) {
			Log.e(logTag, "Error while complete session: " + e.getMessage(), e);
		}
	}

	/**
	 * Runs the engine's setup steps in order and stops at the first nonzero status with an
	 * IllegalStateException, which propagates out of prepare so the service disposes the session.
	 * Ports are bound last, and the bound RTP port is then stored in localPort.
	 */
	private void configureDreamVideo() {
		if (localMedia == null) {
			return;
		}
		int result = dreamVideo.setRtpPacketSize();
		checkResult("setRtpPacketSize", result);
		result = dreamVideo.setJitterParameters();
		checkResult("setJitterParameters", result);
		result = dreamVideo.setRenderParameters();
		checkResult("setRenderParameters", result);
		result = dreamVideo.setRtpPayloadType(localMedia.getPayload());
		checkResult("setRtpPayloadType", result);
		result = dreamVideo.setLocalPort();
		checkResult("setLocalPort", result);
		result = dreamVideo.setLocalRtcpPort();
		checkResult("setLocalRTCPPort", result);
		result = dreamVideo.setEncoderParameters(bitrates);
		checkResult("setEncoderParams", result);
		result = dreamVideo.setProcessOwnSsrcPackets();
		checkResult("setProcessOwnSSRC", result);
		result = dreamVideo.bindLocalPorts();
		checkResult("bindLocalPorts", result);
		localPort = dreamVideo.getBoundLocalRtpPort();
	}

	/**
	 * Enables an extension only when the remote media lists its URI, so remoteMedia must be set
	 * first.
	 */
	private void enableExtensions() {
		for (int i = 0; i < extensionUris.length; i++) {
			final int id = extensionIds[i];
			if (Media.containsParameterValue(remoteMedia, extensionUris[i])) {
				int result = dreamVideo.setExtensionId(extensionKinds[i], id);
				checkResult("setExtensionId", result);
			}
		}
	}

	/**
	 * Releases the engine, then stops the camera and renderer; the finally blocks clear each field
	 * even if stopping throws. The listener is called last so the owner removes the session only
	 * after local cleanup.
	 */
	private void closeSession() {
		dispose();

		try {
			if (videoSource != null) {
				videoSource.setCameraSourceListener(null);

				videoSource.stop();
				videoSource = null;
			}
		} catch (Exception e) {
			Log.e(logTag, "Error while closing video source: " + e.getMessage(), e);
		} finally {
			videoSource = null;
		}

		try {
			if (videoSink != null) {
				videoSink.setVideoSinkListener(null);
				final SurfaceHolder holder = videoSink.getSurfaceView().getHolder();
				holder.removeCallback(surfaceCallback);

				videoSink.stop();
				videoSink = null;
			}
		} catch (Exception e) {
			Log.e(logTag, "Error while closing video sink: " + e.getMessage(), e);
		} finally {
			videoSink = null;
		}

		if (listener != null) {
			listener.sessionTerminated(this);
		}
	}

	/**
	 * Zero is the only status treated as success.
	 */
	private static void checkResult(String method, int result) {
		if (result != 0) {
			throw new IllegalStateException("Error while doing: " + method + " result: " + result);
		}
	}

	/**
	 * Always returns true. Events for another session ID are ignored; a started event completes
	 * setup, and a start failure or termination closes the session.
	 */
	public boolean processEvent(JibeEvent event) {
		if (event.getSource() != sessionId) {
			return true;
		}

		switch (event.getEventCode()) {
		case VideoSharingEvent.VIDEOSHARING_STARTED:
			// No remote media yet means the sending side: it fetches the answer now, sets the
			// remote endpoint and extensions, hands the current camera to the engine and starts
			// it. A failed remote fetch is only logged and leaves the session open.
			if (getRemoteMedia() == null) {
				try {
					final Media[] remoteMedia = videoSharing.getRemoteMedia(sessionId);
					final RtpMedia rtp = new RtpMedia(remoteMedia[0]);
					this.remoteMedia = rtp;
					try {
						if (this.remoteMedia != null) {
							try {
								String remoteIp = this.remoteMedia.getLocalInterface();
								int remotePort = this.remoteMedia.getLocalPort();
								checkResult("setRemotePort", dreamVideo.setRemotePort(remotePort));
								checkResult("setRemoteRTCPPort", dreamVideo.setRemoteRtcpPort(remotePort + 1));
								checkResult("setRemoteHost", dreamVideo.setRemoteIpAddr(remoteIp));
								this.enableExtensions();

								final int cameraFacing = this.videoSource.getCameraId() == 2 ? 0 : 1;
								final int orientation = this.videoSource.getOrientation();
								checkResult("setCamera", this.dreamVideo.setCamera(this.videoSource.getCamera(), this.videoSource.getFramerateSteps(),
										orientation, cameraFacing, 1));

								checkResult("prepare", dreamVideo.prepare());
								checkResult("start", dreamVideo.start(true, true));
							} catch (Exception e) {
								Log.e(logTag, "Error while start sharing: " + e.getMessage(), e);
								closeSession();
							}
						}
					} catch (Exception e) {
						Log.e(logTag, "Error while complete session: " + e.getMessage(), e);
					}
				} catch (RemoteException e) {
					Log.e(logTag, "Error while retrieving remote media: " + e.getMessage(), e);
				}
			} else {
				completeSession();
			}
			break;
		case VideoSharingEvent.VIDEOSHARING_START_FAILED:
		case VideoSharingEvent.VIDEOSHARING_TERMINATED:
			closeSession();
			break;
		default:
			break;
		}
		return true;
	}
}
