/*
 * Measures a VideoSurfaceView set to 4:3 under two exact size limits and checks that it shrinks
 * one side to keep the ratio. It then checks that DONT_CARE lets the view take the full width.
 */
package jibe.sdk.client.videosharing;

import static org.junit.Assert.*;

import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoSurfaceViewTest {

	@Test
	public void keepsTheAspectRatioItIsGiven() {
		VideoSurfaceView view = new VideoSurfaceView(RuntimeEnvironment.getApplication());
		view.setAspectRatio(4, 3);

		// 800 by 800 limits: a width of 800 gives 800 * 3 / 4 = 600 high, which fits.
		view.measure(MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
		assertEquals(800, view.getMeasuredWidth());
		assertEquals(600, view.getMeasuredHeight());

		// 400 by 150 limits: the height bounds it, so the width is 150 * 4 / 3 = 200.
		view.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(150, MeasureSpec.EXACTLY));
		assertEquals(200, view.getMeasuredWidth());
		assertEquals(150, view.getMeasuredHeight());

		view.setAspectRatio(VideoSurfaceView.DONT_CARE);
		view.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(150, MeasureSpec.EXACTLY));
		assertEquals(400, view.getMeasuredWidth());
	}
}
