/*
 * Plays a video from a URL in a full-screen, undimmed dialog. The video sits in a centred 4:3 box,
 * with a buffering overlay and a close button above it. onCreate builds the views, creates the
 * MediaPlayer and registers a surface callback. Once the surface exists, play() resets the player,
 * sets the source and display, and prepares asynchronously; onPrepared then either starts or
 * seeks. mSeek carries a saved position between the buffering, pause and prepare paths. The
 * orientation listener runs from attach to detach, where the player is also released, and dismiss
 * restores the window attributes saved in onCreate.
 */
package com.ralvano.mogo.ads.ycm.android.ads.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvano.mogo.ads.util.AdsUtilTool;
import com.ralvano.mogo.ads.ycm.android.ads.util.LogUtil;
import com.ralvano.mogo.ads.ycm.android.ads.util.Utils;

import java.io.IOException;
import java.io.InputStream;

public class AdVideoDialogPlayer extends Dialog {
	Context mContext;
	private RelativeLayout mainLayout;
	private RelativeLayout mLayout;
	private SurfaceHolder surfaceHolder = null;
	private SurfaceHolder.Callback callBack;
	private SurfaceView surfaceView;
	private DisplayMetrics mDisplay;

	private int layoutWidth;
	private int layoutHeight;
	private int mScreenWidth;
	private int mScreenHeight;
	private OrientationEventListener adOrientationEventListener;
	private WindowManager.LayoutParams oldWinLayoutParam;
	private int mCloseButtonMinWidth = 50;
	private int mCloseButtonMinHeight = 50;
	private String mUrl;
	MediaPlayer mediaPlayer;
	TextView cacheView;
	int lastOrientation = -1;
	/**
	 * Playback position in milliseconds saved by a pause or a buffering stall. A positive value
	 * makes the next onPrepared seek instead of start; zero means start normally.
	 */
	int mSeek = 0;

	public AdVideoDialogPlayer(Context context, String url) {
		super(context);
		mContext = context;
		mUrl = url;
	}

	/**
	 * Fits a 4:3 box to the current screen size. The height starts as three quarters of the width
	 * and is clamped to the screen height, then the width is rederived as four thirds of that
	 * height. A 1080x1800 screen gives 810, then 810*4/3 = 1080, so 1080x810. A 1920x1000 screen
	 * gives 1440, clamped to 1000, so 1333x1000. It must run after mScreenWidth and mScreenHeight
	 * are set.
	 */
	public void initLayout() {
		int height = mScreenWidth * 3 / 4;

		int width = mScreenWidth;
		if (mScreenWidth > mScreenWidth)
			width = mScreenWidth;
		if (height > mScreenHeight)
			height = mScreenHeight;
		layoutWidth = width;
		layoutHeight = height;
		if (mScreenWidth * 3 / 4 < height) {
			layoutHeight = mScreenWidth * 3 / 4;

		} else {
			layoutWidth = height * 4 / 3;
		}
	}

	@Override
	public void onDetachedFromWindow() {
		disableOrientationListener();
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying())
				mediaPlayer.stop();
			mediaPlayer.release();
		}
		if (surfaceView != null) {
			if (surfaceView != null && callBack != null)
				surfaceHolder.removeCallback(callBack);

			// With surfaceView null, onOrientationChange returns early from now on, and resetting
			// mSeek drops any saved position.
			callBack = null;
			surfaceView = null;
			mSeek = 0;
		}
		super.onDetachedFromWindow();
	}

	/**
	 * Called from onCreate, and from play when the player is null. The data source set here is set
	 * again in play after a reset.
	 */
	public void initMediaPlayer() {
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// A saved position is restored by seeking only, and the player is not started
				// here. Clearing mSeek makes the next prepare start normally.
				if (mSeek > 0) {
					mp.seekTo(mSeek);
				}
				if (mSeek <= 0)
					mp.start();
				mSeek = 0;
			}
		});

		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer player) {
				mSeek = 0;
				player.seekTo(0);
			}
		});

		mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(MediaPlayer player, int percent) {
				// Under 100 percent a stopped player is paused behind the overlay and its position
				// saved. At 100 a shown overlay is hidden, and a stopped player starts.
				if (percent < 100) {
					if (!player.isPlaying() && cacheView.getVisibility() != View.VISIBLE) {
						cacheView.setVisibility(View.VISIBLE);
						mSeek = player.getCurrentPosition();
						player.pause();
					}
				} else {
					if (cacheView.getVisibility() == View.VISIBLE) {
						cacheView.setVisibility(View.GONE);
						if (!player.isPlaying())
							player.start();
					}
				}
			}
		});

		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			// Logs the error and closes the dialog. Returning true marks the error as handled, so
			// MediaPlayer does not also call the completion listener.
			public boolean onError(MediaPlayer mp, int what, int extra) {
				LogUtil.addErrorLog("media play Error,what=" + what + ",extra=" + extra);
				dismiss();
				return true;
			}
		});
		mediaPlayer.setScreenOnWhilePlaying(true);
		Uri uri = Uri.parse(mUrl);
		try {
			mediaPlayer.setDataSource(mContext, uri);
		} catch (Exception e) {
			LogUtil.addErrorLog("init AdVideoDialogPlayer Error,error=" + e.getMessage());
			dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ColorDrawable cd = new ColorDrawable(Color.BLACK);
		getWindow().setBackgroundDrawable(cd);
		lastOrientation = mContext.getResources().getConfiguration().orientation;
		mDisplay = mContext.getResources().getDisplayMetrics();
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		mScreenWidth = mDisplay.widthPixels;
		mScreenHeight = mDisplay.heightPixels - frame.top;

		// The density is truncated to an int before scaling the close-button size. At density 1.5
		// the factor is 1, so 50 stays 50 pixels; at 3.0 it becomes 150.
		int density = (int) mDisplay.density;
		mCloseButtonMinWidth = mCloseButtonMinWidth * density;
		mCloseButtonMinHeight = mCloseButtonMinHeight * density;
		mainLayout = new RelativeLayout(mContext);
		mainLayout.setLayoutParams(new ViewGroup.LayoutParams(mScreenWidth, mScreenHeight));
		mainLayout.setBackgroundColor(Color.BLACK);
		getWindow().setLayout(mScreenWidth, mScreenHeight);
		setContentView(mainLayout);
		Window window = getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		// The original attributes are copied before dimAmount is changed, so dismiss can write
		// them back. A dim of zero leaves whatever is behind the dialog undarkened.
		oldWinLayoutParam = new WindowManager.LayoutParams();
		oldWinLayoutParam.copyFrom(wlp);
		wlp.dimAmount = 0.0f;
		window.setAttributes(wlp);
		mLayout = new RelativeLayout(mContext);
		mLayout.setLayoutParams(new RelativeLayout.LayoutParams(mScreenWidth, mScreenHeight));

		mainLayout.addView(mLayout);
		if (mContext instanceof Activity) {
			setOwnerActivity((Activity) mContext);
		}
		surfaceView = new SurfaceView(mContext);
		initLayout();

		// The surface and the overlay share this one centred params object. The overlay therefore
		// covers exactly the video box, and resizing the surface's params in onOrientationChange
		// resizes the overlay too.
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(layoutWidth, layoutHeight);
		rl.addRule(RelativeLayout.CENTER_IN_PARENT);
		surfaceView.setLayoutParams(rl);
		cacheView = new TextView(mContext);
		// Added after the surface, the overlay starts visible on top and stays there until
		// buffering reports 100 percent.
		cacheView.setVisibility(View.VISIBLE);
		cacheView.setLayoutParams(rl);
		cacheView.setGravity(Gravity.CENTER);
		cacheView.setText("正在缓冲...");
		cacheView.setTextSize(20);
		cacheView.setBackgroundColor(Color.BLACK);
		cacheView.setTextColor(Color.WHITE);

		mLayout.addView(surfaceView);
		mLayout.addView(cacheView);

		initMediaPlayer();
		surfaceHolder = surfaceView.getHolder();
		// Playback waits for surfaceCreated because setDisplay needs a live surface.
		// surfaceChanged and surfaceDestroyed do nothing.
		callBack = new SurfaceHolder.Callback() {
			public void surfaceCreated(SurfaceHolder holder) {
				if (null != holder) {
					play(holder);
				}
			}

			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			}

			public void surfaceDestroyed(SurfaceHolder holder) {
			}
		};

		surfaceHolder.addCallback(callBack);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceView.setBackgroundColor(Color.TRANSPARENT);

		ImageView closeButton = new ImageView(mContext);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		closeButton.setLayoutParams(lp);

		// The icon is read from the assets folder first. If that gives null, the stream
		// AdsUtilTool.b returns for the same name is decoded instead, and that stream is closed in
		// finally whether or not decoding throws.
		Bitmap bmp = Utils.loadAssetsBitmap(mContext, "ycm_mraid_close.png");
		if (bmp == null) {
			InputStream is = AdsUtilTool.b(mContext, "ycm_mraid_close.png");
			try {
				bmp = Utils.convertStreamToBitmap(is);
			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				Utils.closeStream(is);
			}
		}
		closeButton.setImageBitmap(bmp);
		closeButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
		closeButton.setMinimumHeight(mCloseButtonMinWidth);
		closeButton.setMinimumWidth(mCloseButtonMinHeight);
		closeButton.setBackgroundColor(Color.TRANSPARENT);
		closeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		mLayout.addView(closeButton);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		enableOrientationListener();
	}

	@Override
	public void dismiss() {
		if (oldWinLayoutParam != null)
			getWindow().setAttributes(oldWinLayoutParam);
		mLayout.removeAllViews();
		super.dismiss();
	}

	public void onOrientationChange(int orientation) {

		if (mainLayout == null || mLayout == null || surfaceView == null)
			return;
		Rect frame = new Rect();
		// With a non-Activity context the frame stays empty, so its top is 0 and the full display
		// height is used.
		if (mContext instanceof Activity) {
			((Activity) mContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		}
		mScreenWidth = mDisplay.widthPixels;
		mScreenHeight = mDisplay.heightPixels - frame.top;
		mainLayout.getLayoutParams().width = mScreenWidth;
		mainLayout.getLayoutParams().height = mScreenHeight;
		mLayout.getLayoutParams().width = mScreenWidth;
		mLayout.getLayoutParams().height = mScreenHeight;
		initLayout();
		surfaceView.getLayoutParams().width = layoutWidth;
		surfaceView.getLayoutParams().height = layoutHeight;
		getWindow().setLayout(mScreenWidth, mScreenHeight);

	}

	private void disableOrientationListener() {
		if (adOrientationEventListener != null) {
			adOrientationEventListener.disable();
		}
	}

	private void enableOrientationListener() {
		if (adOrientationEventListener == null) {
			adOrientationEventListener = new AdVideoOrientationListener(this, mContext);
		}

		adOrientationEventListener.enable();
	}

	/**
	 * reset returns the player to idle so setDataSource can be called again. prepareAsync returns
	 * at once, and onPrepared starts or seeks later. Any exception is logged and the dialog is
	 * dismissed.
	 */
	final void play(SurfaceHolder sh) {
		try {
			Uri uri = Uri.parse(mUrl);
			if (mediaPlayer == null)
				initMediaPlayer();
			mediaPlayer.reset();
			mediaPlayer.setDataSource(mContext, uri);
			mediaPlayer.setDisplay(sh);
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			LogUtil.addErrorLog("media play Error,error=" + e.getMessage());
			dismiss();
		}
	}

	/**
	 * Saves the position and pauses, but only while playing. mSeek is read again only by
	 * onPrepared, so resumeVideo continues from the player's own position.
	 */
	public void parseVideo() {
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mSeek = mediaPlayer.getCurrentPosition();
				mediaPlayer.pause();
			}
		}
	}

	public void resumeVideo() {
		if (mediaPlayer != null) {
			if (!mediaPlayer.isPlaying()) {
				mediaPlayer.start();
			}
		}
	}
}
