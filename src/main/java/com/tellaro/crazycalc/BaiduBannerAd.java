/*
 * Shows a banner ad centred along the bottom of the activity and lets the activity hide or reveal
 * it. The constructor registers the app IDs, builds the AdView with itself as listener and
 * attaches it; showBanner toggles its visibility, while the lifecycle hooks and ad callbacks do
 * nothing.
 */
package com.tellaro.crazycalc;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;

import org.json.JSONObject;

class BaiduBannerAd implements CrazyCalc.IBannerAd, AdViewListener
{
    private CrazyCalc     mainActivity;
    private AdView        adView;

    BaiduBannerAd(CrazyCalc activity)
    {
        mainActivity = activity;

        AdView.setAppSec(mainActivity, "YOUR_BAIDU_APP_ID");
        AdView.setAppSid(mainActivity, "YOUR_BAIDU_APP_ID");

        adView = new AdView(mainActivity);
        adView.setListener(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = android.view.Gravity.CENTER_HORIZONTAL | android.view.Gravity.BOTTOM;
        // addContentView places the banner alongside the activity's existing content instead of
        // replacing it.
        mainActivity.addContentView(adView, params);
    }

    public void showBanner(boolean show)
    {
        if( show )
        {
            // The early return when the view already has the requested state skips a redundant
            // invalidate. Hiding uses GONE, so the banner takes no layout space.
            if( adView.getVisibility() == View.VISIBLE ) return;
            adView.setVisibility(View.VISIBLE);
        }
        else
        {
            if( adView.getVisibility() == View.GONE ) return;
            adView.setVisibility(View.GONE);
        }

        adView.invalidate();
    }

    /**
     * Pausing or destroying the activity leaves the AdView untouched.
     */
    public void onActivityPause()
    {
    }

    public void onActivityResume()
    {
    }

    public void onActivityDestroy()
    {
    }

    public void onAdClick(JSONObject jsonObject)
    {
    }

    public void onAdShow(JSONObject jsonObject)
    {
    }

    @Override
    public void onVideoClickClose()
    {
    }

    @Override
    public void onVideoClickAd()
    {
    }

    @Override
    public void onVideoFinish()
    {
    }

    @Override
    public void onVideoError()
    {
    }

    @Override
    public void onVideoClickReplay()
    {
    }

    @Override
    public void onVideoStart()
    {
    }

    @Override
    public void onAdReady(AdView adView)
    {
    }

    @Override
    public void onAdSwitch()
    {
    }

    @Override
    public void onAdFailed(String s)
    {
    }
}
