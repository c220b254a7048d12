/*
 * Draws decoded video bitmaps on a SurfaceView and sizes the view to the video's aspect ratio and
 * rotation. setAspectRatio and setOrientation store new values and post a RENDERFLAG message,
 * whose handler requests a new layout and a redraw. onMeasure then shrinks one side of the
 * laid-out size to match the ratio. setImage locks the surface canvas, rotates it, and scales the
 * bitmap either to fill the canvas or, when centered, to fit inside it with its proportions kept.
 */
package jibe.sdk.client.videosharing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class VideoSurfaceView extends SurfaceView {

  /**
   * Starts at 0, which equals DONT_CARE, so onMeasure uses the default behaviour until a ratio is
   * set.
   */
  private float aspectRatio;
  private SurfaceHolder holder;
  private boolean centered;
  private Canvas canvas;

  private static final String TAG = VideoSurfaceView.class.getCanonicalName();
  /**
   * Degrees taken from VideoOrientation; 90 or 270 invert the ratio in onMeasure and turn the
   * canvas in setImage.
   */
  private int rotation = 0;
  public static float DONT_CARE = 0;

  public VideoSurfaceView(Context context) {
    super(context);
    centered = false;
    initHolder();
  }

  public VideoSurfaceView(Context context, AttributeSet attrs) {
    super(context, attrs);
    centered = false;
    initHolder();
  }

  public VideoSurfaceView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    centered = false;
    initHolder();
  }

  public void setAspectRatio(int width, int height) {
    setAspectRatio((float) width / (float) height);
  }

  public void setAspectRatio(float aspectRatio) {
    // An unchanged ratio posts nothing, so repeated equal calls cause no relayout.
    if (this.aspectRatio != aspectRatio) {
      this.aspectRatio = aspectRatio;
      handler.sendEmptyMessage(RENDERFLAG);
    }
  }

  public void setCentered(boolean value) {
    centered = value;
  }

  /**
   * Layout requests go through this handler on the thread whose looper it was created with, so
   * callers such as the decode thread do not call requestLayout themselves.
   */
  private Handler handler = new Handler() {

    public final void handleMessage(Message msg) {
      switch (msg.what) {

        case RENDERFLAG:

          requestLayout();
          invalidate();

          break;

      }
    }

  };

  private static final int RENDERFLAG = 40001;

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

    if (aspectRatio == DONT_CARE) {
      // Reverts to default behavior
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      return;
    }
    // Here's where the aspect ratio calculation happens

    // Get the current dimensions that have been laid out
    int widthSize = MeasureSpec.getSize(widthMeasureSpec);
    int heightSize = MeasureSpec.getSize(heightMeasureSpec);

    int width = widthSize;
    int height = heightSize;

    // Calculate the desired aspect ratio based on the current rotation
    float desiredAspect = aspectRatio;
    // With the display turned sideways, a 4:3 video (1.333) needs a 0.75 width-to-height ratio.
    if (rotation == 90 || rotation == 270) {
      desiredAspect = 1.0f / aspectRatio;
    }

    // Without a laid out size, revert to default behavior
    if (widthSize <= 0 || heightSize <= 0) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      return;
    }

    // Calculate the aspect ratio of the current view
    float viewAspect = (float) widthSize / (float) heightSize;

    // For a 1080x1920 view (0.5625) and ratio 1.333 at rotation 0, height becomes 1080 / 1.333 =
    // 810; at rotation 90 the desired value is 0.75, so height becomes 1440.
    if (viewAspect < desiredAspect) {
      height = (int) ((float) width / desiredAspect);
    } else if (viewAspect > desiredAspect) {
      width = (int) ((float) height * desiredAspect);
    }

    // Clamping keeps the measured size inside what the parent offered.
    width = Math.min(width, widthSize);
    height = Math.min(height, heightSize);

    setMeasuredDimension(width, height);
  }

  public void setImage(Bitmap bm) {
    canvas = null;

    try {
      // lockCanvas can return null when the surface is not available, and the drawing below is
      // then skipped.
      synchronized (holder) {
        canvas = holder.lockCanvas();
      }
    } finally {

      if (canvas != null) {

        if (rotation != 0) {
          canvas.rotate(rotation);
        }

        if (centered) {
          Rect r = new Rect();
          Rect surfaceRect = canvas.getClipBounds();

          // For a 1080x1920 surface and a 176x144 bitmap, xRatio is about 6.14 and yRatio about
          // 13.33, so xRatio is used and gives 1080x883, placed at (0, 519) to (1080, 1402).
          double xRatio = (double) surfaceRect.width() / (double) bm.getWidth();
          double yRatio = (double) surfaceRect.height() / (double) bm.getHeight();

          int newHeight = 0;
          int newWidth = 0;

          if (xRatio < yRatio) {

            newHeight = (int) ((double) bm.getHeight() * xRatio);
            newWidth = (int) ((double) bm.getWidth() * xRatio);

          } else {

            newHeight = (int) ((double) bm.getHeight() * yRatio);
            newWidth = (int) ((double) bm.getWidth() * yRatio);

          }

          int xbm = newWidth / 2;
          int ybm = newHeight / 2;
          int xc = surfaceRect.centerX();
          int yc = surfaceRect.centerY();

          int x = xc - xbm;
          int y = yc - ybm;

          r.set(x, y, newWidth + x, newHeight + y);

          canvas.drawBitmap(bm, null, r, null);

        } else {
          canvas.drawBitmap(bm, null, canvas.getClipBounds(), null);
        }

        // Posts the frame and releases the lock; this runs only when a canvas was obtained.
        holder.unlockCanvasAndPost(canvas);
      }
    }

  }

  private void initHolder() {
    holder = getHolder();
    holder.addCallback(surfaceCallback);
  }

  private SurfaceHolder.Callback surfaceCallback = new ViewSurfaceCallback();

  public void setOrientation(VideoOrientation orientation) {
    this.rotation = orientation.getRotationDegrees();

    Log.v(TAG, "Setting mRotate to " + rotation + " for newOrientation " + orientation);

    handler.sendEmptyMessage(RENDERFLAG);
  }

}
