package standin;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * STAND-IN for the display behind a {@link SurfaceView} (a Robolectric shadow, listed in
 * robolectric.properties). Robolectric's own surface holder has no Surface; this one hands out a
 * valid Surface, as a view on screen has, so that renderers can be attached. Nothing is drawn.
 */
@Implements(SurfaceView.class)
public class ShadowDisplaySurfaceView extends ShadowSurfaceView {

	private final DisplayHolder holder = new DisplayHolder();

	@Override
	@Implementation
	protected SurfaceHolder getHolder() {
		return holder;
	}

	@Override
	public FakeSurfaceHolder getFakeSurfaceHolder() {
		return holder;
	}

	/** A surface holder whose surface is valid. */
	public static class DisplayHolder extends FakeSurfaceHolder {
		private final Surface surface = new Surface(new SurfaceTexture(0));

		@Override
		public Surface getSurface() {
			return surface;
		}
	}
}
