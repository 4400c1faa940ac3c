// Stand-in for the Mogo ad SDK's tool class: b() opens the SDK's own image by name from its class
// loader, or gives null where there is none.
package com.ralvano.mogo.ads.util;

import android.content.Context;

import java.io.InputStream;

public class AdsUtilTool {
	public static InputStream b(Context context, String name) {
		return AdsUtilTool.class.getClassLoader().getResourceAsStream(name);
	}
}
