package standin;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import de.norraren.dreamstream.DreamVideo;

/**
 * STAND-IN for the native media engine behind {@link DreamVideo} (a Robolectric shadow, listed in
 * robolectric.properties). Setters answer 0; bindLocalPorts binds a real loopback port, which
 * getBoundLocalRtpPort reports; quality levels stay in 0..8. It records what the code configured
 * (remote address and port, camera, surface, started and direction) for a test to read. No video
 * flows.
 */
@Implements(DreamVideo.class)
public class ShadowDreamVideo {

	private static final List<ShadowDreamVideo> created = new ArrayList<ShadowDreamVideo>();

	public String remoteAddress;
	public int remotePort = -1;
	public int payloadType = -1;
	public Camera camera;
	public SurfaceHolder remoteSurface;
	public boolean started;
	public boolean sending;
	public boolean receiving;
	public boolean disposed;
	public int txQuality = 6;
	public int rxQuality = 8;
	private DatagramSocket rtp;

	/** The engines created so far in this run, oldest first. */
	public static synchronized List<ShadowDreamVideo> created() {
		return new ArrayList<ShadowDreamVideo>(created);
	}

	@Implementation
	protected int initialize(int handlerThreadSleepMillis) {
		synchronized (ShadowDreamVideo.class) {
			created.add(this);
		}
		return 0;
	}

	@Implementation
	protected static void disposeAll() {
		for (ShadowDreamVideo video : created())
			video.disposeNative();
	}

	@Implementation
	protected void onPreviewFrame(byte[] data, Camera camera) {
	}

	@Implementation
	protected void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Implementation
	protected int setRemoteVideoSurfaceNative(SurfaceHolder surface, int flag, int layer) {
		remoteSurface = surface;
		return 0;
	}

	@Implementation
	protected int setCameraNative(Camera camera, float[] clockFactors, int width, int height, int bpp) {
		this.camera = camera;
		return 0;
	}

	@Implementation
	protected int setExtensionIdNative(int extensionId, int codecId) {
		return 0;
	}

	@Implementation
	protected int setRemoteIpAddrNative(String address) {
		remoteAddress = address;
		return 0;
	}

	@Implementation
	protected int setRemotePortNative(int port) {
		remotePort = port;
		return 0;
	}

	@Implementation
	protected int setLocalPortNative(int port) {
		return 0;
	}

	@Implementation
	protected int setRemoteRTCPPortNative(int port) {
		return 0;
	}

	@Implementation
	protected int setLocalRTCPPortNative(int port) {
		return 0;
	}

	@Implementation
	public int getBoundLocalRTPPortNative() {
		return rtp == null ? 0 : rtp.getLocalPort();
	}

	@Implementation
	protected int setRtpPayloadTypeNative(int payloadType) {
		this.payloadType = payloadType;
		return 0;
	}

	@Implementation
	protected int setRtpPacketSizeNative(int mru) {
		return 0;
	}

	@Implementation
	protected int setEncoderParametersNative(int[] bitrates, float frameRate) {
		return 0;
	}

	@Implementation
	protected int setJitterParametersNative(int delay, int maxDelay) {
		return 0;
	}

	@Implementation
	protected int setRenderParametersNative(boolean videoClock, int maxRenderDelay, int maxFrameHoldTime, int frameAgeLimit) {
		return 0;
	}

	@Implementation
	protected int setProcessOwnSsrcPacketsNative(boolean process) {
		return 0;
	}

	@Implementation
	protected int getTxQualityLevelNative() {
		return Math.max(0, Math.min(8, txQuality));
	}

	@Implementation
	protected int getRxQualityLevelNative() {
		return Math.max(0, Math.min(8, rxQuality));
	}

	@Implementation
	protected int bindLocalPortsNative() {
		try {
			if (rtp == null)
				rtp = new DatagramSocket(0, InetAddress.getLoopbackAddress());
			return 0;
		} catch (IOException e) {
			return -1;
		}
	}

	@Implementation
	protected int prepareNative() {
		return 0;
	}

	@Implementation
	protected int startNative(boolean send, boolean receive) {
		started = true;
		sending = send;
		receiving = receive;
		return 0;
	}

	@Implementation
	protected void stopNative() {
		started = false;
	}

	@Implementation
	protected int updateDirectionNative(boolean send, boolean receive) {
		sending = send;
		receiving = receive;
		return 0;
	}

	@Implementation
	protected void disposeNative() {
		started = false;
		disposed = true;
		if (rtp != null)
			rtp.close();
		rtp = null;
	}
}
