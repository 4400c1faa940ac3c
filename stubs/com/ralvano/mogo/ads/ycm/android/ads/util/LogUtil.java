// Stand-in for the Mogo ad SDK's logger: errors go to Android's log.
package com.ralvano.mogo.ads.ycm.android.ads.util;

import android.util.Log;

public class LogUtil {
	public static void addErrorLog(String message) {
		Log.e("AdsMogo", message);
	}
}
