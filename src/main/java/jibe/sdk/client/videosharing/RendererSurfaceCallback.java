package jibe.sdk.client.videosharing;

import android.view.SurfaceHolder;

/**
 * Callbacks for renderer surface creation and disposal.
 */
final class RendererSurfaceCallback implements SurfaceHolder.Callback {

  public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    // Nothing to do here
  }

  public final void surfaceCreated(SurfaceHolder holder) {
    // Nothing to do here
  }

  public final void surfaceDestroyed(SurfaceHolder holder) {
    // Nothing to do here
  }

}
