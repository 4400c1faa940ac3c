/*
 * Main Cocos2d-x activity that connects the native game to Android services. Its static methods
 * reach the running instance through a static reference and post banner, rating and share requests
 * onto a Handler created in onCreate. onCreate starts the sharing and KTPlay SDKs, runs native
 * setup, installs the banner ad and prepares an app folder on external storage. The share logo is
 * written into that folder on first request. The static methods depend on onCreate having set
 * mainActivity and mainHandler.
 */
package com.tellaro.crazycalc;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.telephony.TelephonyManager;

import cn.sharesdk.ShareSDKUtils;
import cn.sharesdk.framework.ShareSDK;

import com.ktplay.open.KTPlay;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxActivity;

public class CrazyCalc extends Cocos2dxActivity{
	protected native void nativeOnCreate();
	public static CrazyCalc mainActivity;
	static{
        System.loadLibrary("KTPlay");
        System.loadLibrary("KTAccountmanager");
        System.loadLibrary("KTFriendship");
        System.loadLibrary("KTLeaderboard");
		System.loadLibrary("crazycalc");
	}
	public Handler mainHandler;

	public interface IBannerAd{
		public void showBanner(boolean show);
		public void onActivityResume();
		public void onActivityPause();
		public void onActivityDestroy();
	}
	IBannerAd bannerAd;
	/**
	 * Posting moves the call onto the thread that created mainHandler in onCreate, whatever thread
	 * calls this.
	 */
	public static void showBanner(final boolean show){
		mainActivity.mainHandler.post(new Runnable() {

			@Override
			public void run() {
				mainActivity.bannerAd.showBanner(show);
				
			}
		});
	}
	public static void rate(){
		mainActivity.mainHandler.post(new Runnable() {

			@Override
			public void run() {
				try {
		            // Opens the store page for this app's package. Any exception, such as no app
		            // handling the market URI, is ignored.
		            Uri uri = Uri.parse("market://details?id=" + mainActivity.getPackageName());
		            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		            mainActivity.startActivity(goToMarket);
		        } catch (Exception e) {
		        }
			}
		});
		
	}
	
	
	public static void share(final String path){
		mainActivity.mainHandler.post(new Runnable() {
			
			@Override
			public void run() {
				 File imgFile  = new File(path);
				 if(imgFile.exists()){

					 Intent intent = new Intent(Intent.ACTION_SEND);
					 intent.setType("image/*"); // 图片
					
					 intent.putExtra(Intent.EXTRA_SUBJECT, mainActivity.getString(R.string.app_name));
					 intent.putExtra(Intent.EXTRA_TEXT, mainActivity.getString(R.string.share_game_content));
					 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					 intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imgFile));
					 mainActivity.startActivity(intent);   
				 }
			}
		});
		
		
	}
	String appFolder;
	public static String getExternalStoragePath() {

		return Environment.getExternalStorageDirectory().toString();

	}
	String shareLogoPath;
	/**
	 * Runs on the caller's thread. The first call writes the logo file, and null is returned if
	 * writing it failed.
	 */
	public static String getShareLogo(){
		mainActivity.initShareLogo();
		return mainActivity.shareLogoPath;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShareSDK.initSDK(this);
		KTPlay.startWithAppKey(this, "YOUR_KTPLAY_APP_KEY",
		"YOUR_KTPLAY_APP_SECRET"); 
		ShareSDKUtils.prepare();
		nativeOnCreate();
		mainActivity = this;
		mainHandler = new Handler();
		bannerAd = new MogoBannerAd(this);
		// An external root of /storage/emulated/0, for example, gives /storage/emulated/0/
		// followed by the package name. mkdir creates only that last level, and the share logo
		// path is that folder plus /sharelogo.jpg.
		appFolder = getExternalStoragePath();
		appFolder += "/" + this.getPackageName();
		File dir = new File(appFolder);
		if(dir.isDirectory() && dir.exists()){
			
		}
		else{
			dir.mkdir();
		}
		shareLogoPath = appFolder +"/" + "sharelogo.jpg";
	}

	@Override
	protected void onResume() {
		bannerAd.onActivityResume();
        KTPlay.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		bannerAd.onActivityPause();
        KTPlay.onPause(this);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		bannerAd.onActivityDestroy();
		super.onDestroy();
	}
	/**
	 * Returns true when the network country code, or failing that the locale country, is anything
	 * but cn. It returns false when there is no device id, when the id equals the fixed zero
	 * string, or when both codes are empty.
	 */
	private boolean isLocateForeign() {
		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = tm.getDeviceId();
		if (imei != null && !imei.equals("000000000000000")){
			String countryCodeValue = Locale.getDefault().getCountry()
					.toLowerCase();
			String networkCountryIso = tm.getNetworkCountryIso().toLowerCase();

			if (networkCountryIso != null && networkCountryIso.length() > 0)
				return networkCountryIso.compareTo("cn") != 0;
			else if (countryCodeValue != null && countryCodeValue.length() > 0)
				return countryCodeValue.compareTo("cn") != 0;

		}
		return false;
	}
	/**
	 * Decodes the drawable and writes it as a full-quality JPEG only when no file exists yet, so
	 * later calls reuse the file. Any throwable is printed and sets shareLogoPath to null.
	 */
	private void initShareLogo(){
		try {
		 File imgFile  = new File(shareLogoPath);
		 
		 if(!imgFile.exists()){
			 imgFile.createNewFile();
			 
			 Bitmap pic = BitmapFactory.decodeResource(getResources(),
					 R.drawable.sharelogo);
			 FileOutputStream fos = new FileOutputStream(imgFile);
			 pic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			 fos.flush();
			 fos.close();
		 }
		} catch (Throwable e) {
			e.printStackTrace();
			shareLogoPath = null;
		}
	}
}
