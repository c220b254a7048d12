package jibe.sdk.client.video;

import android.view.SurfaceView;

/**
 * Represents a target where video data recieved from peers is  rendered on the GUI.
 */
public class VideoRenderer {
	/**
	 * Listener for events on the sink
	 */
	public interface VideoRendererListener {
		public void videoPictureAvailable();
	}

	/**
	 * Indicates if the sink is started.
	 */
	private boolean started = false;

	/**
	 * Listener
	 */
	private VideoRendererListener listener;
	
	/**
	 * The view used by the sink.
	 */
	private SurfaceView surfaceView;
		
	/**
	 * Creates a new VideoRenderer using a surface view
	 * @param view a SurfaceView
	 */
	public VideoRenderer(SurfaceView view) {
		this.surfaceView = view;
	}

	/**
	 * Gets the view bound to the local video sink.
	 * 
	 * @return the surface view holding the local data.
	 */
	public SurfaceView getSurfaceView() {
		return this.surfaceView;
	}
	
	/**
	 * Overridable by subclasses to indicate their state
	 * @return a boolean
	 */
	public boolean isStarted() {
		return started;
	}

	/**
	 * Sets the
	 *  listener.
	 * 
	 * @param listener
	 */
	public void setVideoSinkListener(VideoRendererListener listener) {
		this.listener = listener;
	}
	
	/**
	 * A second call does nothing. The listener is notified only when moving to started, and only
	 * if it was set beforehand.
	 */
	public void start() {
		if (started) return;			
		started = true;

		if (this.listener != null)
			this.listener.videoPictureAvailable();
	}
	
	/**
	 * No notification is sent here. A later start notifies again.
	 */
	public void stop() {
		started = false;
	}
}
