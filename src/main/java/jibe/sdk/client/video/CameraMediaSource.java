package jibe.sdk.client.video;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Wraps one android.hardware.Camera for preview. Resolutions live in static fields shared by all
 * instances and are probed only by the first constructor call.
 */
public class CameraMediaSource {
	public static interface CameraSourceListener {
		public void cameraStarting(CameraMediaSource source, Camera camera);
		public void cameraStarted(CameraMediaSource source, Camera camera);
		public void cameraChanging(CameraMediaSource source, Camera camera);
		public void cameraChanged(CameraMediaSource source, Camera camera);
		public void cameraStopping(CameraMediaSource videoSource, Camera camera);
		public void cameraStopped(CameraMediaSource videoSource, Camera camera);
	}
	
	// logging tag
	private final static String logTag = CameraMediaSource.class.getCanonicalName();
	
	/**
	 * Compares by reference. This works because the selected resolution is always one of the
	 * shared Point constants. Any other value, including null, gives the QCIF steps.
	 */
	public float[] getFramerateSteps() {
		if (getSelectedResolution() == CIF_RESOLUTION)
			return FRAMERATE_STEPS_CIF;
		if (getSelectedResolution() == QVGA_RESOLUTION)
			return FRAMERATE_STEPS_QVGA;
		
		return FRAMERATE_STEPS_QCIF;
	}
	
	/**
	 * Every table has nine entries. CIF and QVGA share the same values.
	 */
	public final static float[] FRAMERATE_STEPS_CIF = new float[]{5,5,5,7.5f,7.5f,7.5f,10,10,10};
	public final static float[] FRAMERATE_STEPS_QVGA = new float[]{5,5,5,7.5f,7.5f,7.5f,10,10,10};
	public final static float[] FRAMERATE_STEPS_QCIF = new float[]{10,10,10,15,15,15,20,20,20};
	public final static float[] FRAMERATE_STEPS_ZERO = new float[]{0,0,0,0,0,0,0,0,0};

	/**
	 * Contains the full list of supported camera ids.
	 */
	public static final int CAMERA_BACK = 1;
	public static final int CAMERA_FRONT = 2;
	
	/**
	 * startCamera replaces this with the highest supported rate when 30 is not supported, and the
	 * replacement persists for later starts.
	 */
	private int previewFramerate = 30;
	
	public int getPreviewFramerate() {
		return previewFramerate;
	}

	/**
	 * Supported capture resolutions.
	 */
	public static final Point QCIF_RESOLUTION = new Point(176, 144);
	public static final Point QVGA_RESOLUTION = new Point(320, 240);
	public static final Point CIF_RESOLUTION = new Point(352, 288);

	/**
	 * Used when no preferred resolution matches or probing fails.
	 */
	private static final Point DEFAULT_RESOLUTION = QCIF_RESOLUTION;

	/**
	 * List of preferred resolutions. The first one has the highest priority.
	 */
	public static final Point[] PREFERRED_RESOLUTIONS = new Point[] {
			QVGA_RESOLUTION,
			CIF_RESOLUTION,
			QCIF_RESOLUTION,			
	};
	
	/**
	 * Holds the resolutions selected for the front and the back camera.
	 */
	private static Point frontResolution, backResolution;
		
	/**
	 * Enumerates the supported states.
	 */
	public enum State { IDLE, STARTED, PAUSED }

	/**
	 * Camera callback.
	 * 
	 * This class is needed, since the surface holder will only 
	 * notify about camera changes after the callbacks are added.
	 */
	final class PreviewSurfaceCallback implements SurfaceHolder.Callback {

		private boolean surfaceReady = false;
		
		public PreviewSurfaceCallback() {			
		}
				
		/**
		 * Synchronized because readiness may be read from a different thread than the one
		 * delivering surface callbacks.
		 */
		public synchronized final boolean getSurfaceReady() {
			return surfaceReady;
		}

		private synchronized void setSurfaceReady(boolean surfaceReady) {
			this.surfaceReady = surfaceReady;
		}

		@Override
		public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			// nothing to do
		}

		@Override
		public final void surfaceCreated(SurfaceHolder holder) {
			// attachPreview binds only while this is true.
			setSurfaceReady(true);
		}

		@Override
		public final void surfaceDestroyed(SurfaceHolder holder) {
			setSurfaceReady(false);
		}
	}

	
	/**
	 * Listener called for state changes of the source.
	 */
	private CameraSourceListener listener;
	
	/**
	 * Represents the underlying android camera.
	 */
	private Camera camera;
	
	/**
	 * Holds the orientation of the camera sensor.
	 */
	private int sensorOrientation = 0;

	/**
	 * State of the object.
	 */
	private State state = State.IDLE;
	
	/**
	 * The surface holder (if set).
	 */
	private SurfaceHolder surfaceHolder;
	
	/**
	 * Holder callbacks (attached to all preview holders.
	 */
	private HashMap<SurfaceHolder, PreviewSurfaceCallback> holderCallbacks 
		= new HashMap<SurfaceHolder, PreviewSurfaceCallback>();
	/**
	 * Defines if the preview view is used or not. When it is not used, the
	 * preview is bound to a surface texture on API level 11 and newer.
	 */
	private boolean usePreviewView;	
		
	/**
	 * Enumerates the supported device models, to help detect the origin of the
	 * camera.
	 */
	enum CameraModel {

		/**
		 * Nexus 7 defaults to the front camera.
		 */
		NEXUS7("Nexus 7", 2),
		/**
		 * Any other device defaults to the back camera.
		 */
		DEFAULT("", 1);

		/**
		 * Stores the default source associated with the model.
		 */
		private int cameraId;

		/**
		 * Stores the model prefix to match model names.
		 */
		private String modelPrefix;

		/**
		 * Constructor.
		 * 
		 * @param modelPrefix
		 *            the model prefix.
		 * @param cameraId
		 *        sets the associated camera id.
		 */
		CameraModel(String modelPrefix, int cameraId) {
			this.modelPrefix = modelPrefix;
			this.cameraId = cameraId;
		}

		public int getCameraId() {
			return cameraId;
		}
		/**
		 * Detects the association of the default camera source on the device.
		 * 
		 * @return the matching device model; or {@link CameraModel#DEFAULT} if
		 *         no matches are identified.
		 */
		public static CameraModel detectForDevice() {
			Log.d(logTag, "Obtaining SingleCameraDeviceInfo for model: "
					+ Build.MODEL);

			// values() iterates in declaration order, so DEFAULT, whose empty prefix matches every
			// model, must stay last.
			for (CameraModel item : values()) {
				if (Build.MODEL.startsWith(item.modelPrefix))
					return item;
			}

			return DEFAULT;
		}
	}

	/**
	 * Lists models that we know have an orientation
	 * offset of 0 degrees for either of the cameras.
	 *
	 */
	enum DeviceOrientationOffset {
		/**
		 * Prefixes match by startsWith. DEFAULT's empty prefix matches everything and must stay
		 * last.
		 */
		SAMSUNG_GALAXY_S("GT-I9000", 0, 90),
		SONY_GENERIC("SO", 0, 270),
		DEFAULT("", 270, 90);

		private String modelPrefix;
		private int frontOffset;
		private int backOffset;

		private DeviceOrientationOffset(String modelPrefix, int frontOffset, int backOffset) {
			this.modelPrefix = modelPrefix;
			this.frontOffset = frontOffset;
			this.backOffset = backOffset;
		}

		private static DeviceOrientationOffset detectDeviceModel() {
			String currentModel = Build.MODEL;
			for (DeviceOrientationOffset model : values()) {
				if (currentModel.startsWith(model.modelPrefix))
					return model;
			}

			return DEFAULT;
		}

		public static int getOrientationOffset(int cameraId) {
			Log.d(logTag, "Model: " + Build.MODEL + ", manufacturer: " + Build.MANUFACTURER +
					", device: " + Build.DEVICE + ", product: " + Build.PRODUCT);

			Log.d(logTag, "Android version: " + Build.VERSION.SDK_INT + ", release "
					+Build.VERSION.RELEASE );


			DeviceOrientationOffset offset = detectDeviceModel();
			// Any id other than CAMERA_BACK gets the front offset.
			if (cameraId == CAMERA_BACK)
				return offset.backOffset;
			return offset.frontOffset;
		}
	}

	/**
	 * Context used to query the window manager for the display rotation.
	 */
	private Context context;

	/**
	 * cameraId
	 */
	private int cameraId;

	/**
	 * Constructor.
	 * 
	 * @param cameraId
	 *            indicates the camera to be used (should use any value from
	 *            {@link #CAMERA_BACK} or {@link #CAMERA_FRONT}).
	 */
	public CameraMediaSource(int cameraId, Context context) {
		// Delegates first, which registers the hidden SurfaceView and sets usePreviewView to true.
		// It is then reset to false, which selects the surface texture binding in
		// bindPreviewSurface.
		this(cameraId, new SurfaceView(context));
		usePreviewView = false;
	}

	/**
	 * Constructor.
	 * 
	 * @param cameraId
	 *            indicates the default camera to be used(should use any value from
	 *            {@link #CAMERA_BACK} or {@link #CAMERA_FRONT}).
	 * @param previewView
	 *            indicates view used for previewing the camera data.
	 */
	public CameraMediaSource(int cameraId, SurfaceView previewView) {
		// Runs before context and cameraId are set. A new view's surface is normally not created
		// yet, so switchPreview only registers previewCallback and binding happens later in
		// surfaceCreated.
		addPreviewView(previewView);
		switchPreview(previewView);
		this.context = previewView.getContext();
		usePreviewView = true;
		this.cameraId = cameraId;
		
		int numberOfCameras = getNumberOfCameras();
				
		Log.d(logTag, "Initializing preferred resolution for number of cameras: " + numberOfCameras);
		
		// Probes only while both statics are null, so later instances reuse the first result.
		if (numberOfCameras >= 2) {  // dual cam case, and devices with more cameras.
			if (frontResolution == null && backResolution == null) {
				// Defaults are set first, so an exception in either probe leaves QCIF rather than
				// null. Values already probed are kept.
				frontResolution = DEFAULT_RESOLUTION;
				backResolution = DEFAULT_RESOLUTION;
				
				try {
					Camera camera = openCamera(CAMERA_FRONT);
					frontResolution = selectResolution(camera);
					camera.release();
					
					Log.d(logTag, "Selected front cam resolution. Width: " + frontResolution.x + " - height: " + frontResolution.y);

					camera = openCamera(CAMERA_BACK); 
					backResolution = selectResolution(camera);
					camera.release();

					Log.d(logTag, "Selected back cam resolution. Width: " + backResolution.x + " - height: " + backResolution.y);
				} catch (Exception e) {
					Log.e(logTag, "Error while selecting dual cam resolution", e);
				}
			}
		} else if (frontResolution == null && backResolution == null) {
			// With a single camera only the device default id is accepted. Any other id throws
			// here.
			if (cameraId != CameraModel.detectForDevice().getCameraId())
				throw new NullPointerException("The camera you are trying access does not exist on this phone. Use getDefaultCameraId() to check if a back or a front cam is installed.");

			Point res = DEFAULT_RESOLUTION;
			// openDefaultCamera also overwrites this.cameraId with the device default.
			Camera camera = openDefaultCamera();
			try {
				res = selectResolution(camera);
			} catch (Exception e) {
				Log.e(logTag, "Error while selecting single cam resolution", e);
			} finally {
				if (camera != null)
					camera.release();
			}

			// Only the slot for this id is filled. The other slot stays null.
			if (this.cameraId == 2)
				frontResolution = res;
			else
				backResolution = res;

			Log.d(logTag, "Selected single cam resolution: "+"- width: "+ res.x + " - height: "+res.y);
		}
		//necessary to populate more info about the camera
		initCameraInfo();
	}

	/**
	 * Adds the specified preview view to the list of views that are available
	 * to switch to for previews.
	 * 
	 * @param previewView
	 */
	public synchronized void addPreviewView(SurfaceView previewView) {
		SurfaceHolder holder = previewView.getHolder();
		// Keyed by holder, so adding the same view twice registers only one callback.
		PreviewSurfaceCallback cb = holderCallbacks.get(holder);
		if (cb != null) {
			Log.w(logTag, "surface is already added as a preview");
			return;
		}

		cb = new PreviewSurfaceCallback();
		holderCallbacks.put(holder, cb);
		// Push buffers are required for camera preview on older platform versions. Newer versions
		// ignore the type.
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		holder.addCallback(cb);
	}
	
	/**
	 * Removes the specified preview view from the list of views that are 
	 * available to switch to for previews. Do not remove the 
	 * active view.
	 * 
	 * @param previewView
	 */
	public synchronized void removePreviewView(SurfaceView previewView) {
		SurfaceHolder holder = previewView.getHolder();
		// After this, switching to the view only logs an error, because attachPreview needs the
		// map entry.
		PreviewSurfaceCallback cb = holderCallbacks.remove(holder);
		if (cb == null) {
			Log.w(logTag, "surface is not added as a preview");
			return;
		}

		holder.removeCallback(cb);
	}
	
	/**
	 * Clears all views that are available to switch to be used for preview.
	 * This will affect the views that were passed in the constructor or the
	 * ones passed down to the {@link #addPreviewView(SurfaceView)} method.
	 */
	public synchronized void clearPreviewViews() {
		// Only detaches the callbacks. Entries stay in the map, so adding a view again afterwards
		// is ignored with a warning.
		Iterator<SurfaceHolder> it = holderCallbacks.keySet().iterator();
		while (it.hasNext()) {
			SurfaceHolder holder = it.next();
			holder.removeCallback(holderCallbacks.get(holder));
		}
		if (surfaceHolder != null)
			surfaceHolder.removeCallback(previewCallback);
	}
	
	/**
	 * Switches the current preview view to the specified one. The view should
	 * already be added to the list of available ones.
	 * 
	 * @param previewView
	 */
	public synchronized void switchPreview(SurfaceView previewView) {
		Log.d(logTag, "Switching preview view from "+ surfaceHolder +" to " + previewView);
				
		// Detaches from the old holder so its destroy and change events no longer pause or resume
		// the camera.
		if (surfaceHolder != null)
			surfaceHolder.removeCallback(previewCallback);

		attachPreview(previewView.getHolder());
	}
	
	/**
	 * Attaches the preview to the specified surface holder. If the surface is
	 * not ready yet, it will set a listener to re-do the attempt as soon as it 
	 * is ready.
	 * 
	 * @param holder
	 */
	private synchronized void attachPreview(SurfaceHolder holder) {
		PreviewSurfaceCallback cb = holderCallbacks.get(holder);
		if (cb == null) {
			Log.e(logTag, "surface is not added as a preview");
			return;
		}

		// When the surface is not ready, previewCallback.surfaceCreated calls this method again
		// later.
		if (cb.getSurfaceReady()) {
			try {
				bindPreviewSurface(holder);
			} catch (Exception e) {
				Log.e(logTag, "Failed to set preview: " + e.getMessage(), e);
				return;
			}
		} else {
			// if surface is not yet ready we attach ourselves as listener so we
			// can do it later
			holder.addCallback(previewCallback);
		}
	}

	/**
	 * Handler callback for the preview surface
	 */
	private SurfaceHolder.Callback previewCallback = new SurfaceHolder.Callback() {

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			try {
				attachPreview(holder);
			} catch (Exception e) {
				Log.e(logTag, "Failed to set preview", e);
				return;
			}
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			// The camera's lifetime follows the surface. Destroying the surface pauses a started
			// camera. A later change resumes only a paused one, since resume throws otherwise.
			if (state == State.STARTED)
				pause();
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			if (state == State.PAUSED)
				resume();
		}
	};


	/**
	 * Sets the listener for the source.
	 * 
	 * @param listener
	 */
	public void setCameraSourceListener(CameraSourceListener listener) {
		this.listener = listener;
	}

	/**
	 * Gets the width of the video data from the camera.
	 * 
	 * @return the width.
	 */
	public int getWidth() {
		return getSelectedResolution().x;
	}

	/**
	 * Gets the height of the video data from the camera.
	 * 
	 * @return the height.
	 */
	public int getHeight() {
		return getSelectedResolution().y;
	}

	/**
	 * Any id other than CAMERA_FRONT reads the back slot.
	 */
	public Point getSelectedResolution() {
		if (cameraId == CAMERA_FRONT)
			return frontResolution;
		else
			return backResolution;
	}

	/**
	 * Getter to reveal the camera id on which this object is running.
	 * @return
	 */
	public int getCameraId()
	{
		return this.cameraId;
	}

	/**
	 * Gets the current state of the source.
	 * 
	 * @return the state.
	 */
	public State getState() {
		return this.state;
	}
	
	/**
	 * Gets the used camera (null if state is not started).
	 * 
	 * @return the underlying camera.
	 */
	public Camera getCamera() {
		return camera;
	}
	
	/**
	 * Notifies the source to start the camera processing. Only applies if the 
	 * source is idle.
	 */
	public synchronized void start() {
		// check if already started
		if (state == State.STARTED) {
			// Starting while already started does nothing. Starting while paused throws.
			return;
		}
		// check state
		if (state != State.IDLE) {
			throw new IllegalStateException("Could call start only in idle state!");
		}

		// The state is set before opening. If startCamera fails, the state stays STARTED with no
		// camera.
		state = State.STARTED;
		
		// start the camera
		startCamera();		
	}
	
	/**
	 * Notifies the source to stop the camera processing.
	 */
	public synchronized void stop() {
		// Allowed from STARTED and PAUSED. When paused, the camera is already released and
		// stopCamera returns at once.
		if (state == State.IDLE)
			return;

		stopCamera();
		
		state = State.IDLE;
	}
	
	/**
	 * Pauses the camera.
	 */
	public synchronized void pause() {
		// Releases the camera. Only a STARTED source pauses; other states are ignored.
		if (state == State.STARTED) {
			stopCamera();

			state = State.PAUSED;
		}
	}
	
	/**
	 * Resumes the camera.
	 */
	public synchronized void resume() {
		if (state != State.PAUSED)
			throw new IllegalStateException("Can only resume if previously paused!");

		state = State.STARTED;
		
		if ((surfaceHolder != null) && (surfaceHolder.getSurface() != null))
			Log.d(logTag, "preview surface: "+surfaceHolder.getSurface().isValid());
		startCamera();
	}

	public synchronized boolean isStarted() {
		// PAUSED counts as started because its ordinal follows STARTED, so reordering State
		// changes this.
		return state.ordinal() >= State.STARTED.ordinal();
	}
	
	/**
	 * Switches the camera to the one identified by <code>cameraId</code>.
	 * Provides listener call back in any case.
	 * 
	 * @param cameraId
	 */
	public synchronized void switchCamera(int cameraId) {
		Log.d(logTag, "Switching camera to "+ cameraId);
		
		// The same id returns before any listener call.
		if (this.cameraId == cameraId)
			return;
		
		if (listener != null)
			listener.cameraChanging(this, camera);
		stopCamera();
		
		this.cameraId = cameraId;
		
		// Opens the new camera only when started or paused; an idle source opens it at start().
		// The state is unchanged. cameraChanged receives null if no camera was opened.
		if (isStarted())
			startCamera();
		
		if (listener != null)
			listener.cameraChanged(this, camera);
	}
	
	/**
	 * Gets the preview orientation, as the ordinal of a {@link VideoOrientation}.
	 * 
	 * @return the orientation of the preview.
	 */
	public int getOrientation() {
		// Returns the ordinal. Angles that are not right angles map to UNDEFINED.
		return VideoOrientation.fromDegrees(computePreviewOrientation(sensorOrientation)).ordinal();
	}
	
	/**
	 * Computes preview orientation.
	 */
	private int computePreviewOrientation(int degrees) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		int rotation;
		switch (windowManager.getDefaultDisplay().getRotation()) {
		case Surface.ROTATION_0: rotation = 0; break;
		case Surface.ROTATION_90: rotation = 90; break;
		case Surface.ROTATION_180: rotation = 180; break;
		case Surface.ROTATION_270: rotation = 270; break;
		default: 
			// unknown rotation: use default
			rotation = 0;
			break;
		}
		
		int calcRotation;
		// Front adds the display rotation and back subtracts it. Example: sensor 270 and display
		// 90 give front (270+90)%360=0 and back (270-90+360)%360=180. The added 360 keeps the back
		// result non-negative.
		if (this.cameraId == CAMERA_FRONT)
			calcRotation = (degrees + rotation) % 360;
		else // if (cameraId == CAMERA_BACK)
		{
			calcRotation = (degrees - rotation + 360) % 360;
		}
		
		return calcRotation;
	}
	
	private static int cachedNumberOfCameras = -1;

	/**
	 * Gets the capabilities of the device's camera system. This is done via
	 * reflection since these features were introduced only with 2.3 (API 9).
	 * 
	 * @return 1 if no camera API is supported, otherwise the number returned
	 *         from the API call.
	 */
	public static int getNumberOfCameras() {
		// Cached in a static after the first call.
		if (cachedNumberOfCameras < 0) {
			// initialize the value
			if (Build.VERSION.SDK_INT < 9) {
				cachedNumberOfCameras = 1;
			}

			try {
				// Uses reflection because getNumberOfCameras exists only from API 9. Any failure
				// yields 1.
				Method method = Camera.class
						.getMethod("getNumberOfCameras");

				Object ret = method.invoke(null, (Object[]) null);

				cachedNumberOfCameras = (Integer) ret;
			} catch (Exception e) {
				// if any exception occurs then dual cams aren't supported
				cachedNumberOfCameras = 1;
			}
		}

		return cachedNumberOfCameras;
	}
	
	/**
	 * Starts the camera.
	 */
	private void startCamera() {
		// Prevents opening a second camera.
		if (camera != null)
			return;

		Camera camera = null;
		try {
			if (supportsCameraInfoApi()) {
				if (getNumberOfCameras() > 1)
					camera = openCamera(cameraId);
				else
					camera = openDefaultCamera();
			} else {
				// legacy implementation
				camera = openDefaultCamera();
			}

			// Stored before the rest of the setup so the catch block's stopCamera can release it
			// on any failure.
			this.camera = camera;
			
			if (this.listener != null)
				this.listener.cameraStarting(this, camera);

			// Refreshes the sensor orientation for the opened camera before the display
			// orientation is set.
			initCameraInfo();
			
			applyDisplayOrientation(sensorOrientation);

			Camera.Parameters parameters = camera.getParameters();
			// Legacy platforms select the front camera through this parameter instead of an id.
			if (!supportsCameraInfoApi() && this.cameraId == CAMERA_FRONT)
			{
				parameters.set("camera-id", this.cameraId);
			}

			Log.d(logTag, "Setting preview size: " + this.getWidth() + "x" + this.getHeight());
			// Uses the static resolution chosen by the constructor for this camera id.
			parameters.setPreviewSize(this.getWidth(), this.getHeight());
			
			parameters.setPictureFormat(PixelFormat.JPEG);
			
			parameters.setPreviewFormat(ImageFormat.NV21);
			
			List<Integer> frameRates = parameters.getSupportedPreviewFrameRates();  
			// Sorted ascending so the last element is the highest rate. A null or empty list
			// throws, and the catch releases the camera.
			Collections.sort(frameRates);  
			    
			if(!frameRates.contains(previewFramerate))  
			       previewFramerate = frameRates.get(frameRates.size()-1);  

			parameters.setPreviewFrameRate(previewFramerate);
			this.camera.setParameters(parameters);

			// The preview is not started here. Callers use startPreview. Without a preview view
			// the offscreen texture is bound, which needs no surface.
			if (usePreviewView)
				camera.setPreviewDisplay(surfaceHolder); 
			else
				bindPreviewSurface(surfaceHolder);

			if (this.listener != null)
				this.listener.cameraStarted(this, camera);

		} catch (Exception ex) {
			Log.e(logTag, "startCamera: Exception thrown");
			Log.e(logTag, ex.getMessage(), ex);
			// After a failure the camera is null, and the state is not changed.
			stopCamera();
		}
	}

	/**
	 * Opens a camera using the supplied cameraId. To protect against old
	 * architectures, this will only work on Gingerbread and newer.
	 * 
	 * @param cameraId
	 *            the Id of the camera to open.
	 * 
	 * @return the instance of the camera.
	 * 
	 * @throws Exception
	 *             if anything goes wrong.
	 */
	private static Camera openCamera(int cameraId) throws Exception {
		// Reflection keeps Camera.open(int), which needs API 9, away from older platforms. The
		// value passed is the facing constant from getCameraFacing, not cameraId.
		Method method = Camera.class.getMethod("open", int.class);
		int cameraFacing = getCameraFacing(cameraId);
		
		return (Camera) method.invoke(null, cameraFacing);
	}

	/**
	 * Invokes the camera info API getters and returns the appropriate value.
	 * 
	 * @param cameraId
	 *            the cameraId to use.
	 * 
	 * @return the cameraInfo "cameraFacing" integer value.
	 * 
	 * @throws ClassNotFoundException
	 * @throws IllegalArgumentException
	 * @throws SecurityException
	 * @throws IllegalAccessException
	 * @throws NoSuchFieldException
	 */
	private static int getCameraFacing(int cameraId)
			throws ClassNotFoundException, IllegalArgumentException,
			SecurityException, IllegalAccessException, NoSuchFieldException {
		// retrieve camera info (if device has a single camera we skip this part
		// to avoid reflection)
		// the "face" value will not be used in this case
		int face = 0;
		// With one camera the facing is 0 and the class lookup is skipped.
		if (getNumberOfCameras() > 1) {
			Class<?> cameraInfoClass = Class
					.forName("android.hardware.Camera$CameraInfo");			
			if (cameraId == CAMERA_BACK)
				face = cameraInfoClass.getDeclaredField("CAMERA_FACING_BACK").getInt(null);
			else
				face = cameraInfoClass.getDeclaredField("CAMERA_FACING_FRONT")
					.getInt(null);
		}
		return face;
	}
	
	/**
	 * Binds the preview surface.
	 * 
	 * <p>Requires API level 11 for surface texture.</p>
	 */
	private synchronized void bindPreviewSurface(SurfaceHolder holder) throws Exception {

		if (holder == null && usePreviewView) {
			Log.w(logTag, "Ignoring null-surface!");
			return;
		}

		// With the same holder while started, the display is only set again.
		if (usePreviewView && (holder == this.surfaceHolder) && (isStarted())) {
			camera.setPreviewDisplay(holder);
			return;
		}
		
		// Stored even when no camera is open, so startCamera can use it later.
		this.surfaceHolder = holder;
		
		if (camera == null) {
			Log.w(logTag, "Camera not started.");
			return;
		}

		if (usePreviewView) {
			if (isStarted()) {
				// Before setting the Display, make sure you stopPreview() 
				if (listener != null)
					listener.cameraStopping(this, camera);
				// The preview is stopped before a new display is set. Listeners see a full stop
				// and start cycle.
				camera.stopPreview();
				if (listener != null)
					listener.cameraStopped(this, camera);
				camera.setPreviewDisplay(this.surfaceHolder);
				if (listener != null)
					listener.cameraStarting(this, camera);
				// update the device orientation
				applyDisplayOrientation(sensorOrientation);
				camera.startPreview();
				if (listener != null)
					listener.cameraStarted(this, camera);
			}
			else
				camera.setPreviewDisplay(this.surfaceHolder);
			
			return;
		}
		
		// Without a visible view, API 11 and newer bind to an offscreen SurfaceTexture through
		// reflection.
		if (Build.VERSION.SDK_INT >= 11) {
			Class<?> surfaceTextureClass =
					Class.forName("android.graphics.SurfaceTexture");

			Object surfaceTexture = surfaceTextureClass
					.getConstructor(int.class).newInstance(10);
			
			Method method1 = Camera.class.getMethod("setPreviewTexture",
					surfaceTextureClass);
			method1.invoke(camera, surfaceTexture);
			
			return;
		}
		camera.setPreviewDisplay(this.surfaceHolder);
	}

	/**
	 * Starts the preview.
	 */
	public synchronized void startPreview() {
		if (camera == null)
			return;
		
		// The display orientation is applied again because the display rotation may have changed
		// since opening.
		applyDisplayOrientation(sensorOrientation);
		camera.startPreview();
	}
	
	/**
	 * Stops the preview.
	 */
	public synchronized void stopPreview() {
		if (camera == null)
			return;

		camera.stopPreview();
	}
	
	/**
	 * Applies the correct display orientation to the camera object,
	 * after having computed it taking the current orientation of the display.
	 */
	private void applyDisplayOrientation(int orientation)
	{
		int computedOrientation = computePreviewOrientation(orientation);
		// Front images are mirrored, so the angle is negated. Example: 90 becomes 270, and 0 stays
		// 0 because of the modulo.
		if (this.cameraId != CAMERA_BACK)
			computedOrientation = (360 - computedOrientation) % 360;
		camera.setDisplayOrientation(computedOrientation);
	}

	/**
	 * Stops the camera.
	 */
	private synchronized void stopCamera() {
		if (camera == null) {
			return;
		}

		if (this.listener != null)
			this.listener.cameraStopping(this, camera);

		try {
			camera.stopPreview();
		} catch (Exception e) {
			Log.w(logTag, "Error while stopping preview", e);
		}
		
		// always release the camera
		camera.release();
		
		// cameraStopped receives the already released camera, so listeners must not call it.
		if (this.listener != null)
			this.listener.cameraStopped(this, camera);
		
		// Cleared last so the listeners above still receive the instance.
		camera = null;
	}
	
	/**
	 * Calls the right method of first querying the camera info and then setting
	 * the appropriate variables.
	 */
	private void initCameraInfo() {
		try {
			queryCameraInfo();
		} catch (Exception e) {
			e.printStackTrace();
			// Non-back ids get one more attempt. If every attempt fails, the previous
			// sensorOrientation is kept.
			if (cameraId != CAMERA_BACK)
			{
				try {
					queryCameraInfo();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Queries the camera info properties.
	 * 
	 * @throws Exception
	 *             if anything goes wrong.
	 */
	private void queryCameraInfo() throws Exception {
		if (supportsCameraInfoApi()) {
			Class<?> cameraInfoClass = Class.forName("android.hardware.Camera$CameraInfo");
			Object cameraInfo = Class.forName("android.hardware.Camera$CameraInfo").newInstance();
			
			
			Method method = Camera.class.getMethod("getCameraInfo",
					int.class, cameraInfoClass);
			// getCameraInfo is static, so the receiver is ignored. The index passed is the facing
			// constant.
			method.invoke(cameraInfo, getCameraFacing(cameraId), cameraInfo);
			
			sensorOrientation = cameraInfoClass.getField("orientation").getInt(cameraInfo);
		} else {
			// legacy implementation
	        sensorOrientation = DeviceOrientationOffset.getOrientationOffset(cameraId);
		}
	}

	private static boolean supportsCameraInfoApi() {
		// True from API 9, the first level after FROYO.
		return (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO);
	}
	
	/**
	 * Selects an appropriate resolution.
	 * 
	 * @param localCamera
	 *            the camera to use in the resolution request.
	 * 
	 * @return the resolution to use.
	 */
	private static Point selectResolution(Camera localCamera) {
		Point result = DEFAULT_RESOLUTION;
		
		Camera.Parameters parameters = localCamera.getParameters();
		// The first supported entry wins. Example: a camera offering 352x288 and 176x144 but not
		// 320x240 gets CIF.
		for (Point point : PREFERRED_RESOLUTIONS) {
			boolean supported = false;
			List<Camera.Size> previewSizes = parameters
					.getSupportedPreviewSizes();
			for (Camera.Size size : previewSizes) {
				if ((size.width == point.x) && (size.height == point.y)) {
					supported = true;
					break;
				}
			}

			if (supported) {
				result = point;
				break;
			}
		}

		return result;
	}

	/**
	 * Opens and sets the current default camera.
	 * 
	 * @return the initialized camera.
	 */
	private Camera openDefaultCamera() {
		// defaults to back camera
		cameraId = getDefaultCameraId();

		// cameraId was already replaced with the device default above. Camera.open() gives null
		// when there is no back-facing camera.
		Camera ret = Camera.open();

		// fall back to opening camera 0
		if (ret == null) {
			try {
				ret = openCamera(0);
			} catch (Exception e) {
				// If this fails too, null is returned.
				Log.e(logTag, "Failed to open default cam.");
			}
		}

		return ret;
	}

	/**
	 * To be used with the non-single device camera API flavors.
	 * @return either {@link #CAMERA_BACK} or {@link #CAMERA_FRONT}, depending
	 * on which device we are running.
	 */
	public static int getDefaultCameraId() {
		// Models without a match get CAMERA_BACK.
		return CameraModel.detectForDevice().getCameraId();
	}
}
