/*
 * Decodes incoming H.264 video chunks with a native decoder and draws each decoded picture onto a
 * VideoSurfaceView. Chunks arrive through videoSinkReceiveChunk, are handed to frameBuffer, and
 * the DecodeThread is woken. That thread drains frameBuffer at a paced rate and passes each frame
 * to playFrameBuffer, which decodes into pixels, copies them into bitmap and pushes the bitmap to
 * the view. Width, height, pixels and bitmap are shared between the decode thread and
 * notifyVideoSettings, and both replace them under the renderer's lock. playFrameBuffer drops
 * everything until start has run, and close does nothing unless open succeeded.
 */
package jibe.sdk.client.videosharing;

import android.graphics.Bitmap;
import android.os.RemoteException;
import android.util.Log;
import android.view.SurfaceHolder;

import com.brasavik.rcs.a.a_2;
import com.brasavik.rcs.core.ims.protocol.rtp.codec.video.h264.decoder.NativeH264Decoder;

/**
 * Video renderer proxy for native decoding of incoming RTP packets
 */
public class VideoRenderer extends IVideoSink.Stub {

  private int width = 0;
  private int height = 0;

  private VideoOrientation orientation = VideoOrientation.UNDEFINED;

  private VideoSurfaceView surfaceView;

  private boolean started = false;

  private boolean decoderOpen = false;

  /**
   * True until the listener has been told a picture is available; start and stop reset it, so the
   * listener hears at most once per run.
   */
  private boolean pictureNotPending = true;

  private Bitmap bitmap;

  private int[] pixels;
  private IVideoSinkListener listener;
  private int frameCount = 0;
  private a_2 frameBuffer = new a_2((byte) 0);
  private DecodeThread decodeThread = new DecodeThread();
  /**
   * While true, playFrameBuffer drops any frame whose length is 9 or 5, the lengths of spsFrame
   * and ppsFrame.
   */
  private boolean configPending = false;

  /**
   * Fixed 9-byte frame fed to the decoder by start, before configPending is set, so it is not
   * itself skipped.
   */
  private static final byte[] spsFrame = {(byte) 0x27, (byte) 0x42, (byte) 0x00, (byte) 0x0b, (byte) 0xe3, (byte) 0x50, (byte) 0x58, (byte) 0x9c, (byte) 0x80};

  private static final byte[] ppsFrame = {(byte) 0x28, (byte) 0xce, (byte) 0x02, (byte) 0xfc, (byte) 0x80};

  /**
   * Get whether the renderer is started
   *
   * @return Boolean
   */
  public boolean isStarted() {
    return started;
  }

  /**
   * Constructor
   *
   * @param surface Video surface
   */
  public VideoRenderer(VideoSurfaceView surface) {
    // Attach to the video surface view
    surfaceView = surface;
    SurfaceHolder sh = surfaceView.getHolder();
    sh.addCallback(surfaceCallback);
    String codecName = "H264";

    Log.i("VideoRenderer", "VideoRenderer constructor: codecName: " + codecName
        + " width=" + width + " height=" + height);

    // Replaced by a width*height buffer once notifyVideoSettings or an SPS result from the decoder
    // supplies a supported size.
    pixels = new int[174];

    Log.d("VideoRenderer", "Video renderer has been created");
  }

  /**
   * Set video sink listener
   */
  public void setVideoSinkListener(IVideoSinkListener listener) throws RemoteException {
    this.listener = listener;
  }

  /**
   * Notify for video parameters
   *
   * @param value MIME value of the video media
   * @param videoWidth Video width
   * @param videoHeight Video height
   * @param bitrate Bit rate
   * @param deviceOrientation Device orientation
   */
  public void notifyVideoSettings(String value, int videoWidth, int videoHeight, int bitrate,
      int deviceOrientation) throws RemoteException {

    // Only a real size change with a positive, allocatable area rebuilds the buffers; repeated
    // settings with the same size keep the existing pixels and bitmap.
    if (((this.width != videoWidth) || (this.height != videoHeight))
        && isSupportedSize(videoWidth, videoHeight)) {

      // Same lock as the synchronized playFrameBuffer, so the decode thread never sees width and
      // height that disagree with the sizes of pixels and bitmap.
      synchronized (this) {
        int oldWidth = this.width;
        this.width = videoWidth;
        this.height = videoHeight;

        pixels = new int[width * height];

        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

        onDimensionsChanged(oldWidth, width, height);
      }
    }

    VideoOrientation newOrientation = VideoOrientation.fromInt(deviceOrientation);

    // The UNDEFINED test means setOrientation is also called when both the old and the new value
    // are UNDEFINED.
    if (this.orientation == VideoOrientation.UNDEFINED || this.orientation != newOrientation) {
      VideoOrientation oldOrientation = this.orientation;
      this.orientation = newOrientation;

      Log.d("VideoRenderer",
          "Orientation changed from: " + oldOrientation + " to " + this.orientation);
      surfaceView.setOrientation(this.orientation);
    }

    // Called on every settings call, even when neither size nor orientation changed.
    if (listener != null) {
      listener.videoParameterChanged(this);
    }
  }

  public int getOrientation() {
    return orientation.ordinal();
  }

  /**
   * Open the renderer
   */
  public void open() {
    try {
      // A result of 0 counts as failure. UnsatisfiedLinkError is caught, so a missing native
      // library leaves decoderOpen false instead of crashing.
      int result = NativeH264Decoder.InitDecoder();
      if (result == 0) {
        Log.e("VideoRenderer", "Init video decoder has failed: error code " + result);
      } else {
        Log.d("VideoRenderer", "Video decoder initialized");
        decoderOpen = true;
      }
    } catch (UnsatisfiedLinkError e) {
      Log.e("VideoRenderer", "Video encoder initialization has failed");
    }
  }

  /**
   * Close the renderer
   */
  public void close() {
    if (!decoderOpen) {
      return;
    }

    // Zeroing the size makes the next settings call or SPS result rebuild the buffers, even for
    // the same dimensions as before.
    width = 0;
    height = 0;

    try {
      int result = NativeH264Decoder.DeinitDecoder();
      if (result == 0) {
        Log.e("VideoRenderer", "Video decoder could successfully deallocated");
      } else {
        Log.d("VideoRenderer", "Video decoder could not be deallocated");
        // decoderOpen is cleared only on a nonzero result, following the same convention as
        // InitDecoder.
        decoderOpen = false;
      }
    } catch (UnsatisfiedLinkError e) {
      Log.e("VideoRenderer", "Can't deallocate correctly the video decoder");
    }
  }

  /**
   * Start the renderer
   */
  public void start() {
    started = true;
    pictureNotPending = true;

    // started must already be true here, or playFrameBuffer would return before decoding these
    // frames.
    playFrameBuffer(spsFrame, spsFrame.length);
    playFrameBuffer(ppsFrame, ppsFrame.length);
    configPending = true;

    // A fresh thread is needed for each start, because a Thread cannot be started again once its
    // run has ended.
    decodeThread = new DecodeThread();
    decodeThread.start();
  }

  /**
   * Stop the renderer
   */
  public void stop() {
    // Halting first and then notifying wakes a thread sitting in its 1000 ms wait, so it sees
    // running false and exits at once.
    decodeThread.halt();
    synchronized (decodeThread) {
      decodeThread.notify();
    }

    frameBuffer.c();

    started = false;
    pictureNotPending = true;
    configPending = false;
  }

  /**
   * Get the local video port used for RTP
   *
   * @return Port
   */
  public int getLocalPort() throws RemoteException {
    return 0;
  }

  /**
   * Start the local video player (only for video sharing)
   */
  public void startLocal() throws RemoteException {
    // Nothing to do here
  }

  /**
   * Callback handler called when a new frame is available to be played
   *
   * @param chunk Video chunk
   */
  public void videoSinkReceiveChunk(VideoChunk chunk) {
    byte[] data = chunk.getData();
    long timestamp = chunk.getTimestamp();
    chunk.getMarker();
    frameBuffer.a(data, timestamp);
    // notify requires holding the monitor of the same object the decode thread waits on.
    synchronized (decodeThread) {
      decodeThread.notify();
    }
  }

  /**
   * Play a buffer frame received from the packetizer. Note: in this version the frame must be already encoded.
   *
   * @param frame Video frame encoded
   * @param length Length of the frame
   */
  public synchronized void playFrameBuffer(byte[] frame, int length) {

    if (!started) {
      return;
    }

    try {
      if(configPending && (length == 9 || length == 5)){
        // SPS/PPS have already been sent
        return;
      }
      // Decodes into pixels. A result of -4 is ignored silently, 10 and 11 are SPS and PPS, and
      // other negative values count as failures.
      int result = NativeH264Decoder.DecodeAndConvert(frame, 0, length, pixels);
      switch (result) {
        case -4:
          return;
        case 11: // PPS
          Log.d("JIBE_SDK", "Decoder got PPS");
          return;
        case 10: // SPS
          Log.d("JIBE_SDK", "Decoder got SPS");
          int videoHeight = NativeH264Decoder.getVideoHeight();
          int videoWidth = NativeH264Decoder.getVideoWidth();

          // Buffers are rebuilt only when the decoder reports dimensions that differ from the
          // current ones.
          if ((videoWidth != width) || (videoHeight != height)) {

            if (!isSupportedSize(videoWidth, videoHeight)) {
              Log.d("JIBE_SDK", "Unsupported video size: " + videoWidth + "x" + videoHeight);
              return;
            }

            int oldWidth = width;
            width = videoWidth;
            height = videoHeight;

            Log.d("JIBE_SDK", "new video size: " + width + "x" + height);

            pixels = new int[width * height];

            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

            // Set again, so that later frames of length 9 or 5 are dropped after a size change.
            configPending = true;
            onDimensionsChanged(oldWidth, width, height);
          }
          return;

      }
      if (result < 0) {
        Log.d("JIBE_SDK", "Decode sample failed: " + result);
        return;
      }

      // bitmap stays null until a supported size is known, so frames decoded before that are not
      // drawn.
      if (bitmap == null || surfaceView == null) {
        return;
      }
      bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

      // pictureNotPending limits this callback to the first drawn picture of each run; a listener
      // exception is logged and still clears the flag.
      if (listener != null && pictureNotPending) {
        try {
          listener.videoPictureAvailable(this);
        } catch (Throwable e) {
          Log.e("JIBE_SDK", "Error while calling listener: " + e.getMessage(), e);
        } finally {
          pictureNotPending = false;
        }
      }

      frameCount++;

      if (frameCount % 100 == 0) {
        Log.d("VideoRenderer", "Decoded Frames: " + frameCount);
      }

      // The view draws synchronously on the calling thread, which is normally the decode thread.
      surfaceView.setImage(bitmap);
    } catch (Throwable e) {
      Log.e("VideoRenderer", "Error while decoding: " + e.getMessage(), e);
    }
  }

  /**
   * Surface holder callback
   */
  private SurfaceHolder.Callback surfaceCallback = new RendererSurfaceCallback();

  /**
   * Check that the dimensions are positive and that a pixel buffer of that size can be allocated
   */
  private static boolean isSupportedSize(int videoWidth, int videoHeight) {
    // The long multiply avoids int overflow: 1920x1080 gives 2,073,600 and passes, while
    // 65536x65536 gives 4,294,967,296, which is above Integer.MAX_VALUE and is rejected.
    return videoWidth > 0 && videoHeight > 0
        && (long) videoWidth * (long) videoHeight <= Integer.MAX_VALUE;
  }

  /**
   * Update the surface aspect ratio after the video dimensions changed
   */
  private void onDimensionsChanged(int oldWidth, int newWidth, int newHeight) {
    Log.d("VideoRenderer", "Video dimensions changed from: " + oldWidth + " / " + oldWidth + " to " + newWidth + " / " + newHeight);
    // Non-positive sizes, such as the zeroed ones left by close, switch the view back to default
    // measuring.
    if (newWidth > 0 && newHeight > 0) {
      surfaceView.setAspectRatio(newWidth, newHeight);
    } else {
      surfaceView.setAspectRatio(VideoSurfaceView.DONT_CARE);
    }
  }

  private final class DecodeThread extends Thread {

    private boolean running = true;

    private VideoRenderer renderer = null;

    private long frameStartMillis = 0;
    private long sleepMillis = 0;
    /**
     * A 66 ms target per frame paces playback at about 15 frames per second.
     */
    private long frameIntervalMillis = 66;

    private DecodeThread() {
      renderer = VideoRenderer.this;
    }

    public final void run() {

      while (running) {

        // The wait times out after 1000 ms, so a missed notify delays the next check of
        // frameBuffer by at most a second.
        synchronized (renderer.decodeThread) {
          try {
            renderer.decodeThread.wait(1000);
          } catch (InterruptedException ie) {
          }
        }

        // Keeps decoding while frameBuffer.b() is positive; a null result from frameBuffer.a() is
        // skipped without sleeping.
        while (running && (renderer.frameBuffer.b() > 0)) {
          byte[] nextFrame = null;

          if ((nextFrame = renderer.frameBuffer.a()) != null) {

            frameStartMillis = System.currentTimeMillis();
            renderer.playFrameBuffer(nextFrame, nextFrame.length);
            // If decoding took 20 ms the thread sleeps 66 - 20 = 46 ms; if it took 80 ms the
            // result of -14 is clamped to 0.
            sleepMillis =
                frameIntervalMillis - (System.currentTimeMillis() - frameStartMillis);
            sleepMillis = (sleepMillis < 0) ? 0 : sleepMillis;
            try {
              sleep(sleepMillis);
            } catch (InterruptedException ie) {
            }
          }
        }
      }
    }

    public final void halt() {
      running = false;
    }
  }
}
