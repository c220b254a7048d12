package de.norraren.dreamstream;

import android.hardware.Camera;
import android.view.SurfaceHolder;

/**
 * DreamVideo is a class whose object wraps the video processing module of
 * DreamStream.
 */

public class DreamVideo implements Camera.PreviewCallback, SurfaceHolder.Callback {
	private native int initialize(int iHandlerThreadSleeptime_ms);

	/**
	 * Any nonzero code from the native initialize fails construction, and the code is put in the
	 * message.
	 */
	public DreamVideo() throws Exception{
		int error;
		// Passes 3 as the handler thread sleep time in milliseconds.
		if((error = initialize(3))!=0){
			throw new Exception("DreamVideo.initialize returned "+error);
		}
	}

	/**
	 * Serializes every native setter and control call on this instance.
	 */
	private Object lock = new Object();
	
	/**
	 * Static and outside the lock, so it is not serialized with the instance calls.
	 */
	public static native void disposeAll();

	/**
	 * Called directly by the camera, without the lock, so it can run alongside the locked calls.
	 */
	public native void onPreviewFrame(byte[] data, Camera camera);

	public native void surfaceChanged(SurfaceHolder holder, int format, int w,
			int h);

	public void surfaceCreated(SurfaceHolder holder) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	private native int setRemoteVideoSurfaceNative(SurfaceHolder coSurface, int iSurfaceFlag, int iSurfaceLayer);
	
	public final int setRemoteVideoSurface(SurfaceHolder coSurface){
		synchronized (lock) {
			// The surface flag 2 and layer 1 are fixed; the caller supplies only the holder.
			return setRemoteVideoSurfaceNative(coSurface, 2, 1);
		}
	}
	
	/**
	 * Same as setRemoteVideoSurface.
	 */
	public final int attachRemoteVideoSurface(SurfaceHolder coSurface) {
		return setRemoteVideoSurface(coSurface);
	}
	
	private native int setCameraNative(Camera objCamera, float[] fCamClockFactors, int iPreviewWidth,
									   int iPreviewHeight, int iPreviewBPP);
	
	public final int setCamera(Camera objCamera, float[] fCamClockFactors, int iPreviewWidth,
    						   int iPreviewHeight, int iPreviewBPP){
		synchronized (lock) {
			return setCameraNative(objCamera, fCamClockFactors, iPreviewWidth,
							     iPreviewHeight, iPreviewBPP);
		}
	}
	
	private native int setExtensionIdNative(int iVideoExtensionId, int iRedundantCodecId);
	
	public final int setExtensionId(int iVideoExtensionId, int iRedundantCodecId) {
		synchronized (lock) {
			return setExtensionIdNative(iVideoExtensionId, iRedundantCodecId);
		}
	}
	
	private native int setRemoteIpAddrNative(String chRemoteAddress);
	
	public final int setRemoteIpAddr(String chRemoteAddress) {
		synchronized (lock) {
			return setRemoteIpAddrNative(chRemoteAddress);
		}
	}
	
	private native int setRemotePortNative(int iRemotePort);
	
	public final int setRemotePort(int iRemotePort) {
		synchronized (lock) {
			return setRemotePortNative(iRemotePort);
		}
	}
	
	private native int setLocalPortNative(int iLocalPort);

	public final int setLocalPort() {
		synchronized (lock) {
			// Always passes -1; the caller cannot choose the local port.
			return setLocalPortNative(-1);
		}
	}
	
	private native int setRemoteRTCPPortNative(int iRemoteRTCPPort);
	
	public final int setRemoteRtcpPort(int iRemoteRTCPPort) {
		synchronized (lock) {
			return setRemoteRTCPPortNative(iRemoteRTCPPort);
		}
	}
	
	private native int setLocalRTCPPortNative(int iLocalRTCPPort);
	
	public final int setLocalRtcpPort() {
		synchronized (lock) {
			// Always passes -1, as setLocalPort does.
			return setLocalRTCPPortNative(-1);
		}
	}
	
	private native int getBoundLocalRTPPortNative();

	public final int getBoundLocalRtpPort() {
		synchronized (lock) {
			return getBoundLocalRTPPortNative();
		}
	}
	
	private native int setRtpPayloadTypeNative(int iPayloadType);
	
	public final int setRtpPayloadType(int iPayloadType) {
		synchronized (lock) {
			return setRtpPayloadTypeNative(iPayloadType);
		}
	}
	
	private native int setRtpPacketSizeNative(int iMRU);
	
	public final int setRtpPacketSize() {
		synchronized (lock) {
			// The packet size is fixed at 1350; the caller cannot change it.
			return setRtpPacketSizeNative(1350);
		}
	}
	
	private native int setEncoderParametersNative(int[] bitrateSettings, float fFrameRate);
	
	public final int setEncoderParameters(int[] bitrateSettings) {
		synchronized (lock) {
			// The frame rate is fixed at 1.0; bitrateSettings is passed through unchanged.
			return setEncoderParametersNative(bitrateSettings, 1.0f);
		}
	}
	
	private native int setJitterParametersNative(int iJitterDelay, int iJitterMaxDelay);
	
	public final int setJitterParameters() {
		synchronized (lock) {
			// Uses a fixed jitter delay of 240 and a maximum delay of 1000.
			return setJitterParametersNative(240, 1000);
		}
	}
	
	private native int setRenderParametersNative(boolean bVideoClock,
			int iVideoDecoderMaxRenderDelay, int iVideoMaxFrameHoldTime,
			int iVideoFrameAgeLimit);
	
	public final int setRenderParameters() {
		synchronized (lock) {
			// The render settings are fixed: video clock on, then 50, 150 and 250 for the three
			// limits.
			return setRenderParametersNative(true, 50, 150, 250);
		}
	}
	
	private native int setProcessOwnSsrcPacketsNative(boolean bProcessOwnSsrcPackets);
	
	public final int setProcessOwnSsrcPackets() {
		synchronized (lock) {
			// Always false, so packets with this side's own SSRC are not processed.
			return setProcessOwnSsrcPacketsNative(false);
		}
	}
	
	private native int getTxQualityLevelNative();

	public final int getTxQualityLevel() {
		synchronized (lock) {
			return getTxQualityLevelNative();
		}
	}
	
	private native int getRxQualityLevelNative();

	public final int getRxQualityLevel() {
		synchronized (lock) {
			return getRxQualityLevelNative();
		}
	}
	
	private native int bindLocalPortsNative();

	public final int bindLocalPorts() {
		synchronized (lock) {
			return bindLocalPortsNative();
		}
	}
	
	private native int prepareNative();

	public final int prepare() {
		synchronized (lock) {
			return prepareNative();
		}
	}
	
	private native int startNative(boolean bSendVideo, boolean bReceiveVideo);
	
	public final int start(boolean bSendVideo, boolean bReceiveVideo) {
		synchronized (lock) {
			return startNative(bSendVideo, bReceiveVideo);
		}
	}
	
	private native void stopNative();
	
	public final void stop(){
		synchronized (lock) {
			stopNative();
		}
	}
	
	private native int updateDirectionNative(boolean bSend, boolean bReceive);
	
	public final int updateDirection(boolean bSend, boolean bReceive) {
		synchronized (lock) {
			return updateDirectionNative(bSend, bReceive);
		}
	}
	
	private native void disposeNative();
	
	public final void dispose(){
		synchronized (lock) {
			// Goes through the same lock as the other calls, so it does not run while a setter or
			// start is in progress.
			disposeNative();
		}
	}
}
