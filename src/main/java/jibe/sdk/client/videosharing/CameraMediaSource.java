/*
 * Captures camera preview frames, encodes them with a native H.264 encoder and hands the encoded
 * units to a consumer through the IVideoSource binder interface. Callers drive a state machine:
 * open() sets up the encoder and moves IDLE to OPENED, start() pushes stream parameters and opens
 * the camera (STARTED), pause() and resume() release and reopen the camera, and stop() and close()
 * unwind. While STARTED, onPreviewFrame pushes each frame to the encoder and drains it.
 * deliverChunk then either writes each unit to the IBufferHandler or queues it for readSample().
 * The state field gates deliverChunk and the preview callback. The object's monitor is shared by
 * deliverChunk, readSample, stopCamera and the buffer-return step of the preview callback.
 */
package jibe.sdk.client.videosharing;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Build;
import android.os.RemoteException;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.brasavik.rcs.core.ims.protocol.rtp.codec.video.h264.encoder.NativeH264Encoder;
import com.brasavik.rcs.core.ims.protocol.rtp.codec.video.h264.encoder.NativeH264EncoderParams;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedList;

public class CameraMediaSource extends IVideoSource.Stub {

	public static final int CAMERA_BACK = 1;
	public static final int CAMERA_FRONT = 2;

	/**
	 * Fallback sensor rotations, used only when CameraInfo cannot be read; each constant holds a
	 * Build.MODEL prefix plus degrees for the front and back camera.
	 */
	private enum ModelRotation {
		SAMSUNG_GALAXY_S("GT-I9000", 0, 90),
		SONY_GENERIC("SO", 0, 270),
		DEFAULT("", 270, 90);

		private String modelPrefix;
		private int frontRotation;
		private int backRotation;

		ModelRotation(String modelPrefix, int frontRotation, int backRotation) {

			this.modelPrefix = modelPrefix;
			this.frontRotation = frontRotation;
			this.backRotation = backRotation;
		}

		/**
		 * Walks the constants in declaration order and returns the first whose prefix starts
		 * Build.MODEL, so when two prefixes match, the earlier constant wins; DEFAULT is also
		 * returned when nothing matches.
		 */
		private static ModelRotation findForCurrentModel() {

			String model = Build.MODEL;

			for (ModelRotation mr : values()) {
				if (model.startsWith(mr.modelPrefix)) {
					return mr;
				}
			}

			return DEFAULT;
		}

		/**
		 * CAMERA_BACK gets the back rotation and any other id gets the front rotation. Example: on
		 * a model starting with "GT-I9000", CAMERA_BACK gives 90 and CAMERA_FRONT gives 0.
		 */
		public static int getRotation2(int cameraId) {

			Log.d("CameraMediaSource", "Model: " + Build.MODEL + ", manufacturer: " + Build.MANUFACTURER
				+ ", device: " + Build.DEVICE + ", product: " + Build.PRODUCT);
			Log.d("CameraMediaSource", "Android version: " + Build.VERSION.SDK_INT + ", release " + Build.VERSION.RELEASE);

			ModelRotation me = ModelRotation.findForCurrentModel();
			if (cameraId == CAMERA_BACK) {
				return me.backRotation;
			}
			else {
				return me.frontRotation;
			}
		}
	}

	public enum State {
		IDLE, OPENED, STARTED, PAUSED
	};

	/**
	 * Holds CAMERA_BACK or CAMERA_FRONT; initCamera may overwrite it with CAMERA_BACK when reading
	 * the requested camera fails.
	 */
	private int cameraId;
	/**
	 * Sensor orientation in degrees, from CameraInfo or ModelRotation; it keeps its previous value
	 * if both reads in initCamera fail.
	 */
	private int orientation = 0;
	private int frameCount = 0;
	/**
	 * Timestamp step per frame, recomputed in start() as 90000 / frame rate, which is 6000 at the
	 * default 15 fps.
	 */
	private int frameDuration = 66;
	
	private State state = State.IDLE;
	private SurfaceView surfaceView;
	private SurfaceHolder surfaceHolder;
	private Camera camera;
	private IBufferHandler bufferHandler;
	private IVideoSourceListener sourceListener;
	
	/**
	 * Timestamp attached to delivered chunks; it advances by frameDuration per frame and per
	 * stream-parameter unit, and nothing here resets it, so it keeps counting across stop() and
	 * start().
	 */
	private long baseTimestamp = 0L;
	private long lastFrameTime;
	/**
	 * Sum of the wall-clock milliseconds between preview frames since the last start(); this is
	 * the timestamp given to the encoder, separate from baseTimestamp.
	 */
	private long accumulatedTime;
	/**
	 * Encoded units waiting for readSample(); filled only when no IBufferHandler is set, and
	 * guarded by this object's monitor.
	 */
	private LinkedList<VideoChunk> chunkQueue = new LinkedList<VideoChunk>();

	private NativeH264EncoderParams encoderParams =
		new NativeH264EncoderParams();

	/**
	 * Registers the surface callback and fixes the encoder at 176x144, 15 fps and 128000 bps.
	 * getWidth, getHeight and getFrameRate read these values back, so the camera preview size and
	 * rate follow them. The orientation is read here, before any open().
	 */
	public CameraMediaSource(int cameraId, SurfaceView surfaceView) {
		this.cameraId = cameraId;
		this.surfaceView = surfaceView;
		this.surfaceHolder = this.surfaceView.getHolder();
		this.surfaceHolder.addCallback(surfaceCallback);
		this.surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		this.encoderParams.setFrameRate(15);
		this.encoderParams.setBitrate(128000);
		this.encoderParams.setFrameWidth(176);
		this.encoderParams.setFrameHeight(144);
		this.encoderParams.setLevel(0);
		this.encoderParams.setEncMode(2);
		this.encoderParams.setOutputFormat(2);
		this.encoderParams.setPacketSize(8000);
		
		initCamera();
	}
	
    /**
     * Reads the orientation for cameraId. If that throws and the id was not CAMERA_BACK, it
     * switches to CAMERA_BACK and tries once more, and only logs a second failure instead of
     * throwing.
     */
    private void initCamera() {
		try{
			readCameraOrientation();
		}
		catch (Exception e) {
			e.printStackTrace();
			if (cameraId != CAMERA_BACK) {
				cameraId = CAMERA_BACK;
				
				try {
					readCameraOrientation();
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
		}
    }

    /**
     * On SDK 9 and later reads CameraInfo.orientation through reflection; earlier versions use the
     * ModelRotation table.
     */
    private void readCameraOrientation() 
    throws ClassNotFoundException, IllegalAccessException, InstantiationException, SecurityException, NoSuchMethodException, 
    IllegalArgumentException, InvocationTargetException, NoSuchFieldException {
    	
    	if (supportsCameraInfo()) {
    		Class cameraInfoClass = Class.forName("android.hardware.Camera$CameraInfo");
            Object cameraInfo = (Class.forName("android.hardware.Camera$CameraInfo")).newInstance();
            // getCameraInfo(index, CameraInfo)
            Class[] paramTypes = new Class[2];
            paramTypes[0] = Integer.TYPE;
            paramTypes[1] = cameraInfoClass;
            Method getCameraInfo = Camera.class.getMethod("getCameraInfo", paramTypes);
            Object[] params = new Object[2];
            // Camera ids are 1-based here and the CameraInfo index is 0-based: CAMERA_BACK (1)
            // queries index 0 and CAMERA_FRONT (2) queries index 1.
            params[0] = new Integer(this.cameraId - 1);
            params[1] = cameraInfo;
            // getCameraInfo is static, so the receiver passed to invoke is ignored; the info
            // object is filled through the second argument.
            getCameraInfo.invoke(cameraInfo, params);
            // Read info
            Field orientationField = cameraInfoClass.getField("orientation");
            orientation = orientationField.getInt(cameraInfo);
    	}
    	else {
    		orientation = ModelRotation.getRotation2(this.cameraId);
    	}
    }

    private static boolean supportsCameraInfo() {
    	// Build.VERSION.SDK_INT 9 and above count as supporting CameraInfo.
    	if (Build.VERSION.SDK_INT > 8) {
    		return true;
    	}
    	else {
    		return false;
    	}
    }

	@Override
	public String getCodec() {
		return "H264";
	}

	@Override
	public int getWidth() {
		return encoderParams.getFrameWidth();
	}

	@Override
	public int getHeight() {
		return encoderParams.getFrameHeight();
	}

	@Override
	public int getFrameRate() {
		return encoderParams.getFrameRate();
	}

	@Override
	public void setFrameHandler(IBufferHandler handler)
	throws RemoteException {
		this.bufferHandler = handler;
	}

	@Override
	public void setVideoSourceListener(IVideoSourceListener listener)
	throws RemoteException {
		sourceListener = listener;
	}
	
	@Override
	public void open() {
		// Only legal from IDLE. A result other than 1 from InitEncoder is logged but still moves
		// the state to OPENED; only an UnsatisfiedLinkError leaves the state at IDLE.
		if (state != State.IDLE) {
			throw new IllegalStateException("Already opened!");
		}

		Log.i("CameraMediaSource", "CameraMediasource: open");

		try{
			int res = NativeH264Encoder.InitEncoder(encoderParams);
			if (res != 1) {
				Log.e("JIBE_SDK", "Error while opening encoder: " + res);
			}
			state = State.OPENED;
		}
		catch (UnsatisfiedLinkError e) {
			Log.e("JIBE_SDK", "Error while opening encoder: " + e.getMessage());
		}
	}

	@Override
	public void close() {
		Log.i("CameraMediaSource", "CameraMediasource: close");

		if (state == State.IDLE) {
			return;
		}
		
		// If still started then stop
		if (state != State.OPENED) {
			stop();
		}
		
		// The state returns to IDLE only when DeinitEncoder links; an UnsatisfiedLinkError leaves
		// it OPENED, and a later close() calls DeinitEncoder again.
		try {
			NativeH264Encoder.DeinitEncoder();
			state = State.IDLE;
		}
		catch (UnsatisfiedLinkError e) {
			Log.e("JIBE_SDK", e.getMessage());
		}
	}

	@Override
	public void start() {
		Log.i("CameraMediaSource", "CameraMediasource: start");

		if (state == State.STARTED) {
			return;
		}
		
		// open must be called before start
		if (state == State.IDLE) {
			throw new IllegalStateException("Must call open() before start()!");
		}
		
		// At the default 15 fps this is 90000 / 15 = 6000. A frame rate of 0 would throw
		// ArithmeticException here.
		frameDuration = (int) (90000 / encoderParams.getFrameRate());

		// Encoder timestamps restart from zero, measured from this moment.
		accumulatedTime = 0L;
		lastFrameTime = System.currentTimeMillis();
		// STARTED must be set before sendStreamParams, because deliverChunk drops everything while
		// the state is anything else.
		state = State.STARTED;

		// try to send stream params
		sendStreamParams();

		// start camera
		startCamera();
	}

	@Override
	public void stop() {
		Log.i("CameraMediaSource", "CameraMediasource: stop");
		if (state == State.IDLE) {
			return;
		}
		
		// The state changes before the camera is released, so a preview callback already running
		// sees a non-STARTED state, skips delivery and ends its pull loop.
		state = State.OPENED;
		stopCamera();
	}

	@Override
	public void pause() {
		Log.i("CameraMediaSource", "CameraMediasource: pause");
		// From any other state this is a no-op. The encoder stays initialised while the camera is
		// released.
		if (state == State.STARTED) {
			// If we are started then stop the camera and change state
			stopCamera();
			state = State.PAUSED;
		}
	}

	@Override
	public void resume() {
		Log.i("CameraMediaSource", "CameraMediasource: resume");
		// lastFrameTime is not reset here, so the first frame after resume adds the whole paused
		// interval to accumulatedTime.
		if (state == State.PAUSED) {
			state = State.STARTED;
			startCamera();
		}
		else {
			throw new IllegalStateException("Can only resume if previously paused!");
		}
	}

	@Override
	public synchronized VideoChunk readSample() {
		VideoChunk chunk = null;
		
		if (!chunkQueue.isEmpty()) {
			chunk = chunkQueue.removeFirst();
		}

		if (chunk == null) {
			Log.i("CameraMediaSource", "CameraMediasource: readSample - NO DATA!");
		}

		return chunk;
	}

	/**
	 * Re-reads orientation for the new id, which may fall back to the back camera, and restarts
	 * preview when started or paused; otherwise start() opens the camera. Listener failures are
	 * ignored so the camera still restarts.
	 */
	public void switchCamera(int cameraId) {
		this.cameraId = cameraId;
		// The old camera must be released first, because startCamera returns early while a camera
		// is held.
		stopCamera();
		initCamera();
		// Notify listeners
		if (sourceListener != null) {
			try {
				sourceListener.videoParameterChanged(this);
			}
			catch (RemoteException e) {
			}
		}
		// Start the camera
		if (state == State.STARTED || state == State.PAUSED)
			startCamera();
	}

	@Override
	public int getOrientation() {
        // Combines the sensor orientation with the current display rotation and returns the
        // ordinal of the matching VideoOrientation, so callers depend on that enum's constant
        // order.
        int offset = computeDisplayOffset(orientation);
        final VideoOrientation orientation = VideoOrientation.fromDegrees(offset);
        return orientation.ordinal();
	}
	
	/**
	 * Front cameras add the display rotation and back cameras subtract it. Example: sensor 90 with
	 * the display at ROTATION_90 gives 180 for the front camera and (90 - 90 + 360) % 360 = 0 for
	 * the back. screenRotation stays 0 for any other rotation value.
	 */
	private int computeDisplayOffset(int degrees) {
		WindowManager manager = (WindowManager)surfaceView.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();

        int screenRotation = 0;
        switch (display.getRotation()) {
            case Surface.ROTATION_0:
            	screenRotation = 0;
            	break;
            case Surface.ROTATION_90:
            	screenRotation = 90;
            	break;
            case Surface.ROTATION_180:
            	screenRotation = 180;
            	break;
            case Surface.ROTATION_270:
            	screenRotation = 270;
            	break;
        }
        
        int result;
        if (cameraId == CAMERA_FRONT) {
            result = (degrees + screenRotation) % 360;
        }
        else {  // back-facing
            result = (degrees - screenRotation + 360) % 360;
        }
        return result;
	}

	/**
	 * Reports 1 below SDK 9 or when the reflective lookup or call throws; otherwise it returns the
	 * platform's count.
	 */
	public static int getNumberOfCameras() {
    	if (Build.VERSION.SDK_INT < 9) {
    		return 1;
    	}
    	else {
        	try {
    	    	Method getNumberOfCameras = Camera.class.getMethod("getNumberOfCameras", null);
    	    	Integer n = (Integer) getNumberOfCameras.invoke(null, null);
    	    	return n;
        	}
        	catch (Exception e) {
        		return 1;
        	}
    	}
	}

	/**
	 * Drops the unit unless STARTED. With an IBufferHandler set, the unit goes out at once over
	 * binder and a RemoteException is only logged; otherwise it is queued for readSample().
	 */
	private synchronized void deliverChunk(byte[] data, int len, long ts, boolean isLastFrag) {
		if (state != State.STARTED) return;

		// Skip up to two leading zero bytes
	    int offset = 0;
	    // Example: a unit starting 00 00 01 gives offset 2 and length len - 2, and one starting 00
	    // 01 gives offset 1.
	    if ((int)data[0] == 0) {
	    	if ((int)data[1] == 0) {
	    		offset = 2;
	    	}
	    	else {
	    		offset = 1;
	    	}
	    }

		final int length = len - offset;

		if (bufferHandler == null) {
			chunkQueue.add(new VideoChunk(data, offset, length, ts, isLastFrag));
		}
		else {
			try {
				Log.i("CameraMediaSource", "Sending buffer: "+length+" with TS: "+ts);
				bufferHandler.write(data, offset, length, ts, isLastFrag);
			}
			catch (RemoteException e) {
				Log.e("CameraMediaSource", "Error while passing to BufferHandler");
			}
		}
	}
	
	/**
	 * Does nothing while a camera is held. Any exception during opening or configuration is
	 * logged, and the partly set-up camera is released, leaving camera null.
	 */
	private void startCamera() {
		if (camera != null) return;
		try {
			// Hack for open camera
			if (supportsCameraInfo()) {
		    	//Hack to open Front Facing camera
		    	Method getNumberOfCameras = Camera.class.getMethod("getNumberOfCameras", null);
		    	Integer n = (Integer) getNumberOfCameras.invoke(null, null);
		    	// With more than one camera, the CameraInfo facing constant for the requested side
		    	// is passed as the index to Camera.open(int).
		    	if (n.intValue() > 1) {
		    		Method open = Camera.class.getMethod("open", int.class);
		    		Class cameraInfoClass = Class.forName("android.hardware.Camera$CameraInfo");
		    		int camValue = 0;
		    		if (cameraId == CAMERA_BACK) {
		    			camValue = cameraInfoClass.getDeclaredField("CAMERA_FACING_BACK").getInt(null);
		    		}
		    		else {
		    			camValue = cameraInfoClass.getDeclaredField("CAMERA_FACING_FRONT").getInt(null);
		    		}
		    		camera = (Camera) open.invoke(null, camValue);
		    	}
		    	else {
		    		camera = Camera.open();
		    	}
			}
			else {
	    		camera = Camera.open();
			}

			// Set orientation
			int rotation = orientation;
			rotation = computeDisplayOffset(rotation);
			if (cameraId == CAMERA_FRONT) {
				// For the front camera the offset is inverted: 90 becomes 270, and 0 stays 0.
				rotation = (360 - rotation) % 360;
			}
			camera.setDisplayOrientation(rotation);

    		// Set camera params
    		Camera.Parameters params = camera.getParameters();
			// Below SDK 9 the front camera is chosen through the "camera-id" parameter, since
			// open(int) is not used there.
			if (!supportsCameraInfo() && cameraId == CAMERA_FRONT) {
				params.set("camera-id", cameraId);
			}
    		params.setPreviewSize(getWidth(), getHeight());
    		params.setPictureFormat(ImageFormat.JPEG);
    		params.setPreviewFormat(ImageFormat.NV21);
    		params.setPreviewFrameRate(getFrameRate());
    		camera.setParameters(params);

    		// Setup callback buffers
    		int width = getWidth();
    		int height =  getHeight();
    		final int numCallbacks = 7;
    		for (int i=0; i<numCallbacks; i++) {
    			// Each buffer fits one NV21 frame: full-size luma plus interleaved half-size
    			// chroma. At 176x144 that is 25344 + 2 × 88 × 72 = 38016 bytes. onPreviewFrame
    			// hands each of the seven back after use.
    			camera.addCallbackBuffer(new byte[width*height + 2*(((width+1)/2) * ((height+1)/2))]);
    		}
    		// Set args and start camera
			camera.setPreviewDisplay(surfaceHolder);
			camera.setPreviewCallbackWithBuffer(previewCallback);
			camera.startPreview();
			Log.i("CameraMediaSource", "startCamera: startPreview");
		}
		catch (Exception e) {
			Log.e("CameraMediaSource", "startCamera: Exception thrown");
			Log.e("CameraMediaSource", e.getMessage(), e);
			stopCamera();
		}
	}

	/**
	 * Synchronized with the buffer return in onPreviewFrame, so no buffer is added to a camera
	 * after it is released and set to null.
	 */
	private synchronized void stopCamera() {
		if (camera == null) {
			return;
		}
		camera.stopPreview();
		camera.setPreviewCallbackWithBuffer(null);
		camera.release();
		camera = null;
	}

	/**
	 * Only surfaceCreated acts: it replaces surfaceHolder, which startCamera passes to
	 * setPreviewDisplay.
	 */
	private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
		@Override
		public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			Log.d("CameraMediaSource", "Surface changed!");
		}

		@Override
		public final void surfaceCreated(SurfaceHolder holder) {
			surfaceHolder = holder;
			Log.d("CameraMediaSource", "Surface created");
		}

		@Override
		public final void surfaceDestroyed(SurfaceHolder holder) {

		}
	};

	/**
	 * Runs for each preview frame. It pushes the raw frame to the encoder with a millisecond
	 * timestamp and returns the buffer to the camera. It then drains the encoded units and
	 * delivers each under baseTimestamp.
	 */
	private Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
		@Override
		public final void onPreviewFrame(byte[] data, Camera camera) {
			if (state != State.STARTED) return;

			long currentTime = System.currentTimeMillis();
			// Example: frames arriving 0, 66 and 133 ms after start() give encoder timestamps of
			// 0, 66 and 133.
			accumulatedTime += currentTime - lastFrameTime;
			final long ts = accumulatedTime;

			// push frame to the encoder
			NativeH264Encoder.PushFrameData(data, 0, data.length, ts);
			// The buffer is returned under the monitor so it cannot race stopCamera's release.
			synchronized (CameraMediaSource.this) {
				if (CameraMediaSource.this.camera != null) {
					CameraMediaSource.this.camera.addCallbackBuffer(data);
				}
			}
			
			frameCount++;
			if ((frameCount%100)==0) {
				Log.d("CameraMediaSource", "Encoded Frames: " + frameCount);
			}

			// pull encoded data
			int len = 0;
			// A positive result delivers that many bytes marked as last, and 0 delivers the whole
			// 8000-byte buffer marked not last. A negative result ends the loop, as does leaving
			// STARTED.
			do {
				byte[] buffer = new byte[8000];
				len = NativeH264Encoder.PullNetworkUnit(buffer, 0, buffer.length);
				if (len > 0) {
					deliverChunk(buffer, len, baseTimestamp, true);
					
					// Units of exactly 5 or 9 bytes move baseTimestamp on by an extra
					// frameDuration, on top of the per-frame step after the loop.
					if (len == 5 || len == 9) {
						baseTimestamp += frameDuration;
					}
				}
				else if (len == 0) {
					deliverChunk(buffer, buffer.length, baseTimestamp, false);
				}
			}
			while (state == State.STARTED && len >= 0);
			
			// With no 5- or 9-byte unit, the next frame's chunks carry baseTimestamp + 6000 at 15
			// fps.
			baseTimestamp += frameDuration;
			lastFrameTime = currentTime;
		}
	};

	/**
	 * Drains the units the encoder has ready right after start, 30 bytes at a time, until a pull
	 * returns 0 or less. Each delivered unit moves baseTimestamp on by one frameDuration.
	 */
	private void sendStreamParams() {
		int len;
		do {
			byte[] params = new byte[30];
			len = NativeH264Encoder.PullNetworkUnit(params, 0, params.length);
			if (len > 0) {
				Log.d("Encoder", "stream params: " + len);
				deliverChunk(params, len, baseTimestamp, true);
				baseTimestamp += frameDuration;
			}
		}
		while (len > 0);
	}

	/**
	 * @return the cameraId
	 */
	public int getCameraId() {
		return cameraId;
	}

	/**
	 * @return the state
	 */
	public State getState() {
		return state;
	}
}
