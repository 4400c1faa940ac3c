// Stand-in for ShareSDK: plain, it sets nothing up.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	public static void initSDK(Context context) {
	}
}
