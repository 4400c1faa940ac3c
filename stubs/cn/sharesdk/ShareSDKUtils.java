// Stand-in for ShareSDK's Cocos2d-x bridge: plain, it prepares nothing.
package cn.sharesdk;

public class ShareSDKUtils {
	public static void prepare() {
	}
}
