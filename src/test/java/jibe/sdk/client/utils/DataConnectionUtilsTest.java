/*
 * Checks DataConnectionUtils' connection queries against network states set through Robolectric
 * shadows, and checks the unit DataVolume picks for a byte count. network replaces the active
 * NetworkInfo of the ConnectivityManager with one of the given type, either connected or
 * disconnected. The 3G checks also set the TelephonyManager network type.
 */
package jibe.sdk.client.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import jibe.sdk.util.DataVolume;

@RunWith(RobolectricTestRunner.class)
public class DataConnectionUtilsTest {

	private void network(int type, boolean connected) {
		Application app = RuntimeEnvironment.getApplication();
		// One flag drives both the detailed and the plain state, so a network is either fully
		// connected or fully disconnected; subtype 0 and available true are fixed.
		NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		shadowOf((ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
	}

	@Test
	public void lowLatencyNeedsWifiWimaxOr3G() {
		Application app = RuntimeEnvironment.getApplication();
		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Application.TELEPHONY_SERVICE);

		network(ConnectivityManager.TYPE_WIFI, true);
		assertTrue(DataConnectionUtils.isWifiConnectionAvailable(app));
		assertTrue(DataConnectionUtils.isLowLatencyDataConnectionAvailable(app));

		network(ConnectivityManager.TYPE_WIFI, false);
		assertFalse(DataConnectionUtils.isLowLatencyDataConnectionAvailable(app));

		network(ConnectivityManager.TYPE_WIMAX, true);
		assertTrue(DataConnectionUtils.isWimaxConnectionAvailable(app));
		assertFalse(DataConnectionUtils.isWifiConnectionAvailable(app));

		// On a mobile network LTE counts as 3G or better and EDGE does not; with EDGE the low
		// latency check fails too, as neither Wi-Fi nor WiMAX is active.
		network(ConnectivityManager.TYPE_MOBILE, true);
		shadowOf(telephony).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
		assertTrue(DataConnectionUtils.is3GOrBetterAvailable(app));
		shadowOf(telephony).setNetworkType(TelephonyManager.NETWORK_TYPE_EDGE);
		assertFalse(DataConnectionUtils.is3GOrBetterAvailable(app));
		assertFalse(DataConnectionUtils.isLowLatencyDataConnectionAvailable(app));
	}

	@Test
	public void dataVolumesPickTheirUnit() {
		assertEquals("512 B", new DataVolume(512).toString());
		// 1536 bytes is 1536 / 1024 = 1.5 KB; the expected text is built with String.format, so
		// its decimal separator follows the default locale.
		assertEquals(String.format("%.2f KB", 1.5f), new DataVolume(1536).toString());
		assertEquals(String.format("%.2f MB", 2.0f), new DataVolume(2L * 1024 * 1024).toString());
		// 1023 stays in bytes and 1024 becomes KILOBYTE, which pins the unit boundary between
		// them.
		assertEquals(DataVolume.Unit.KILOBYTE, DataVolume.Unit.getUnitFor(1024));
		assertEquals(DataVolume.Unit.BYTE, DataVolume.Unit.getUnitFor(1023));
	}
}
