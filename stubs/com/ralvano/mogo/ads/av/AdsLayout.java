// Stand-in for the Mogo ad SDK's banner view: a plain bar with the word "Ad" that fetches no ad.
package com.ralvano.mogo.ads.av;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.ralvano.mogo.ads.controller.listener.AdsListener;

public class AdsLayout extends TextView {
	public AdsLayout(Activity activity, String appKey, boolean manualRefresh) {
		super(activity);
		setText("Ad");
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setBackgroundColor(0xFF1E3A8A);
		setMinHeight((int) (50 * activity.getResources().getDisplayMetrics().density));
	}

	/** The stand-in fetches no ad, so it has no events to report. */
	public void setAdsListener(AdsListener listener) {
	}

	/** The stand-in runs no threads, so there is nothing to clear. */
	public static void clear() {
	}

	public void clearThread() {
	}
}
