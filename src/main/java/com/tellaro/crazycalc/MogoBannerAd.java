/*
 * Manages a bottom banner and a default interstitial ad over the game view. The constructor layers
 * a full-screen layout on the activity, configures the interstitial manager and builds a Handler
 * that performs every ad action. The static methods only post numbered messages to that handler,
 * so callers on any thread reach its thread in order. The handler and bannerLayout are static, so
 * the most recently constructed instance owns them. The static senders need a constructor to have
 * run first.
 */
package com.tellaro.crazycalc;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralvano.mogo.ads.adp.AdsCustomEventPlatformEnum;
import com.ralvano.mogo.ads.av.AdsLayout;
import com.ralvano.mogo.ads.controller.listener.AdsListener;
import com.ralvano.mogo.ads.itl.AdsInterstitialListener;
import com.ralvano.mogo.ads.itl.AdsInterstitialManager;

public class MogoBannerAd implements CrazyCalc.IBannerAd{

	private CrazyCalc mainActivity;
	/**
	 * Static so the handler's code and the interstitial listener share one container. It fills the
	 * activity and holds the banner at its bottom.
	 */
	private static RelativeLayout bannerLayout;
	private AdsLayout adView;
	private static Handler handler;
	MogoBannerAd(CrazyCalc activity){
		mainActivity = activity;
		bannerLayout = new RelativeLayout(mainActivity);
		RelativeLayout.LayoutParams parentLayoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Added on top of the content already set, so the ads draw over the game view.
		mainActivity.addContentView(bannerLayout, parentLayoutParams);
		AdsInterstitialManager.setDefaultInitManualRefresh(false);
		AdsInterstitialManager.setDefaultInitAppKey("YOUR_MOGO_APP_KEY");
		AdsInterstitialManager.setInitActivity(mainActivity);
		AdsInterstitialManager.shareInstance().initDefaultInterstitial();
	
		AdsInterstitialManager.shareInstance().defaultInterstitial()
		.setAdsInterstitialListener(new AdsInterstitialListener() {

			@Override
			public void onShowInterstitialScreen(String arg0) {
				
			}

			@Override
			public boolean onInterstitialStaleDated(String arg0) {
				return false;
			}

			@Override
			public void onInterstitialRealClickAd(String arg0) {
				
			}

			@Override
			public View onInterstitialGetView() {
				return bannerLayout;
			}

			@Override
			public void onInterstitialCloseAd(boolean arg0) {
				
			}

			@Override
			public boolean onInterstitialClickCloseButton() {
				return false;
			}

			@Override
			public void onInterstitialClickAd(String arg0) {
				
			}

			@Override
			public Class getCustomEvemtPlatformAdapterClass(
					AdsCustomEventPlatformEnum arg0) {
				return null;
			}

			@Override
			public void onInitFinish() {
				
			}
		});
		// Created on the constructor's thread, which must have a Looper. Codes: 0 show banner, 1
		// hide banner, 3 show interstitial, 4 finish activity, 5 cancel interstitial.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				
				case 0:
					// 显示广告
					{
						// The banner is created only once; later show requests only make it visible.
						if (bannerLayout.getChildCount() == 0) {
							adView = new AdsLayout(mainActivity,
									"YOUR_MOGO_APP_KEY", false);
							adView.setAdsListener(new AdsListener() {

								@Override
								public void onRequestAd(String arg0) {
								}

								@Override
								public void onReceiveAd(ViewGroup ads,
										String arg1) {
								}

								@Override
								public void onRealClickAd() {
								}

								@Override
								public void onFailedReceiveAd() {
								}

								@Override
								public void onCloseMogoDialog() {
								}

								@Override
								public boolean onCloseAd() {
									return false;
								}

								@Override
								public void onClickAd(String arg0) {
								}

								@Override
								public Class getCustomEvemtPlatformAdapterClass(
										AdsCustomEventPlatformEnum arg0) {
									return null;
								}

								@Override
								public void onInitFinish() {
								}
							});

							// Full width and wrapped height, pinned to the bottom edge of the
							// full-screen container.
							RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
									ViewGroup.LayoutParams.MATCH_PARENT,
									ViewGroup.LayoutParams.WRAP_CONTENT);
							layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
									RelativeLayout.TRUE);
							bannerLayout.addView(adView, layoutParams);
						}
						adView.setVisibility(View.VISIBLE);
					}
					break;

				case 1:
					// 隐藏广告
					{
						// Toggling only while visible makes this act as a hide. A hide before any
						// banner exists, or a repeated hide, does nothing.
						if (adView != null && adView.getVisibility() == View.VISIBLE)
							MogoBannerAd.this.onClickHideShow();
					}
					break;
				case 3:
					AdsInterstitialManager.shareInstance().defaultInterstitial().interstitialShow(true);
					break;
					
				case 4:
					mainActivity.finish();
					break;
				case 5:
					AdsInterstitialManager.shareInstance().defaultInterstitial().interstitialCancel();
					break;
				default:
					break;
				}
			}

		};
		
		// Sends message 0 through the handler just created, so the banner is built on a later pass
		// of the looper, not inside the constructor.
		showBanner(true);
	}
	@Override
	public void showBanner(boolean show) {
		if(show){
			showBannerStatic();
		}
		else{
			hideBannerStatic();
		}
	}

	@Override
	public void onActivityResume() {
		
	}

	@Override
	public void onActivityPause() {
		
	}

	/**
	 * Clears the ad layout and the banner's threads, then ends the whole process with status 0, so
	 * nothing after this call runs.
	 */
	@Override
	public void onActivityDestroy() {
		AdsLayout.clear();
		if (adView != null)
			adView.clearThread();
		System.exit(0);
	}

	public void onClickHideShow() {
		if(adView != null)
		adView.setVisibility(adView.getVisibility() == View.VISIBLE ?  View.GONE : View.VISIBLE);
	}

	public static void showBannerStatic() {
		// obtainMessage takes a pooled message already targeted at handler. If no constructor has
		// run yet, handler is null and this throws.
		Message message = handler.obtainMessage();
		message.what = 0;
		handler.sendMessage(message);
	}

	public static void hideBannerStatic() {
		Message message = handler.obtainMessage();
		message.what = 1;
		handler.sendMessage(message);
	}

	public static void initInterstitialStatic() {
		Message message = handler.obtainMessage();
		message.what = 2;
		handler.sendMessage(message);
	}

	public static void showInterstitialStatic() {
		Message message = handler.obtainMessage();
		message.what = 3;
		handler.sendMessage(message);
	}

	/**
	 * The activity finishes on the handler's thread, after any messages already queued there.
	 */
	public static void close() {
		Message message = handler.obtainMessage();
		message.what = 4;
		handler.sendMessage(message);
	}
	
	public static void closeInterstitial() {
		Message message = handler.obtainMessage();
		message.what = 5;
		handler.sendMessage(message);
	}
}
