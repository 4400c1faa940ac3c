// Stand-in for the Mogo ad SDK's banner listener.
package com.ralvano.mogo.ads.controller.listener;

import android.view.ViewGroup;

import com.ralvano.mogo.ads.adp.AdsCustomEventPlatformEnum;

public interface AdsListener {
	void onRequestAd(String platform);

	void onReceiveAd(ViewGroup ads, String platform);

	void onRealClickAd();

	void onFailedReceiveAd();

	void onCloseMogoDialog();

	boolean onCloseAd();

	void onClickAd(String url);

	Class getCustomEvemtPlatformAdapterClass(AdsCustomEventPlatformEnum platform);

	void onInitFinish();
}
