// Stand-in for the Mogo ad SDK's interstitial manager: its one interstitial shows a plain placeholder
// with the word "Ad" in the listener's view and fetches no ad.
package com.ralvano.mogo.ads.itl;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class AdsInterstitialManager {
	private static Activity initActivity;
	private static final AdsInterstitialManager instance = new AdsInterstitialManager();
	private Interstitial interstitial;

	public static void setDefaultInitManualRefresh(boolean manualRefresh) {
	}

	public static void setDefaultInitAppKey(String appKey) {
	}

	public static void setInitActivity(Activity activity) {
		initActivity = activity;
	}

	public static AdsInterstitialManager shareInstance() {
		return instance;
	}

	public void initDefaultInterstitial() {
		interstitial = new Interstitial();
	}

	public Interstitial defaultInterstitial() {
		return interstitial;
	}

	public static class Interstitial {
		private AdsInterstitialListener listener;
		private TextView adView;

		public void setAdsInterstitialListener(AdsInterstitialListener listener) {
			this.listener = listener;
		}

		public void interstitialShow(boolean wait) {
			if (adView != null)
				return;
			adView = new TextView(initActivity);
			adView.setText("Ad");
			adView.setTextSize(40);
			adView.setGravity(Gravity.CENTER);
			adView.setTextColor(Color.BLACK);
			adView.setBackgroundColor(0xFFFFD54F);
			((ViewGroup) listener.onInterstitialGetView()).addView(adView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}

		public void interstitialCancel() {
			if (adView == null)
				return;
			((ViewGroup) adView.getParent()).removeView(adView);
			adView = null;
			listener.onInterstitialCloseAd(false);
		}
	}
}
