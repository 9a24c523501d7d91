// Stand-in for the GCM push registration client: there is no push service, so no registration id
// is ever issued (getRegistrationId stays "") and register only logs the request.
package com.google.android.gcm;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

public final class GCMRegistrar {
	private static final String TAG = "GCMRegistrar";

	/**
	 * Empty here, whereas GCMRegistrar throws when the device cannot use GCM.
	 */
	public static void checkDevice(Context context) {
	}

	public static void checkManifest(Context context) {
	}

	public static String getRegistrationId(Context context) {
		return "";
	}

	public static void register(Context context, String... senderIds) {
		Log.i(TAG, "register requested for " + Arrays.toString(senderIds) + ": no push service");
	}
}
