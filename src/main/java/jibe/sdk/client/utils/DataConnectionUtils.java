/*
 * Tells whether the active network is a connected data link of a given kind. Each call asks the
 * connectivity service for the active network's info and checks its type and its connected flag.
 * The mobile check also asks the telephony service for the radio technology and accepts only the
 * listed 3G-or-later types. The combined check tries wifi, then 3G-or-better mobile, then WiMAX,
 * and stops at the first match. No state is kept between calls.
 */
package jibe.sdk.client.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class DataConnectionUtils {
	public static boolean isWifiConnectionAvailable(Context context) {
		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connManager.getActiveNetworkInfo();
		// A null info means there is no active network, so the result is false.
		return (info != null) && (info.getType() == ConnectivityManager.TYPE_WIFI) && info.isConnected();
	}

	public static boolean isWimaxConnectionAvailable(Context context) {
		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connManager.getActiveNetworkInfo();
		return (info != null) && (info.getType() == ConnectivityManager.TYPE_WIMAX) && info.isConnected();
	}

	/**
	 * Indicates if any 3G or better data connection is available
	 * @param context
	 */
	public static boolean is3GOrBetterAvailable(Context context) {
		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connManager.getActiveNetworkInfo();
		// Only a connected mobile network goes on to the telephony lookup; any other case returns
		// false without asking for the radio type.
		if ((info == null) || (info.getType() != ConnectivityManager.TYPE_MOBILE) || !info.isConnected())
			return false;
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		switch (manager.getNetworkType()) {
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
		case TelephonyManager.NETWORK_TYPE_EHRPD:
		case TelephonyManager.NETWORK_TYPE_HSPA:
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_HSUPA:
		case TelephonyManager.NETWORK_TYPE_UMTS:
		case TelephonyManager.NETWORK_TYPE_HSPAP:
		case TelephonyManager.NETWORK_TYPE_LTE:
			return true;
		// Any type not listed, such as the 2G types or an unknown type, gives false.
		default:
			return false;
		}
	}

	/**
	 * Indicates if there is any low latency data connection available
	 * (wifi, 3G or better, or WiMAX; this excludes 2G connection types).
	 * @param context
	 */
	public static boolean isLowLatencyDataConnectionAvailable(Context context) {
		// The result is the OR of the three checks, and each check queries the services again on
		// every call.
		if (isWifiConnectionAvailable(context))
			return true;
		if (is3GOrBetterAvailable(context))
			return true;
		if (isWimaxConnectionAvailable(context))
			return true;
		return false;
	}
}
