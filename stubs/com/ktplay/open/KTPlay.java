// Stand-in for the KTPlay community SDK: plain, it starts no service.
package com.ktplay.open;

import android.app.Activity;

public class KTPlay {
	public static void startWithAppKey(Activity activity, String appKey, String appSecret) {
	}

	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}
}
