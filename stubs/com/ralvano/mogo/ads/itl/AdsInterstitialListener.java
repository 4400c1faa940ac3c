// Stand-in for the Mogo ad SDK's interstitial listener.
package com.ralvano.mogo.ads.itl;

import android.view.View;

import com.ralvano.mogo.ads.adp.AdsCustomEventPlatformEnum;

public interface AdsInterstitialListener {
	void onShowInterstitialScreen(String platform);

	boolean onInterstitialStaleDated(String platform);

	void onInterstitialRealClickAd(String platform);

	View onInterstitialGetView();

	void onInterstitialCloseAd(boolean closedByUser);

	boolean onInterstitialClickCloseButton();

	void onInterstitialClickAd(String platform);

	Class getCustomEvemtPlatformAdapterClass(AdsCustomEventPlatformEnum platform);

	void onInitFinish();
}
