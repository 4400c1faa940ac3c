/*
 * Tests a dialog that plays a video from a file URL, entirely inside Robolectric. open() registers
 * a 60 second fake media source, shows the dialog and finds its video surface. Robolectric creates
 * no real surface and streams nothing, so the tests drive playback themselves: they fire the
 * surface holder callbacks and the buffering listener by hand. Every test relies on open() having
 * run first. After each step, idle() drains the main looper so the dialog's posted work has run
 * before anything is asserted.
 */
package com.ralvano.mogo.ads.ycm.android.ads.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * xxhdpi scales each dp by 3, so the screen is 1080 by 1920 pixels, and every size asserted below
 * follows from that.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AdVideoDialogPlayerTest {
	/**
	 * The same string goes to the dialog and into the registered source, which is the key
	 * ShadowMediaPlayer looks media info up by.
	 */
	private static final String URL = "file:///sdcard/ad.mp4";
	private Activity activity;
	/**
	 * Kept so that a test can later attach an exception to this source.
	 */
	private DataSource source;
	private AdVideoDialogPlayer dialog;
	private SurfaceView surface;

	@Before
	public void open() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		source = DataSource.toDataSource(activity, Uri.parse(URL));
		// The media lasts 60000 ms and has no preparation delay.
		ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(60000, 0));
		dialog = new AdVideoDialogPlayer(activity, URL);
		dialog.show();
		idle();
		// The surface is the first child of the cache view's parent, and the close button is its
		// third child.
		surface = (SurfaceView) ((ViewGroup) dialog.cacheView.getParent()).getChildAt(0);
	}

	/**
	 * Runs every task now due on the main looper; without it, work the dialog posts would still be
	 * pending at the assertions.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Hands the view's holder to each registered callback, standing in for the system creating the
	 * surface; the tests expect playback to have started after this.
	 */
	private void createSurface() {
		SurfaceHolder holder = surface.getHolder();
		for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks())
			callback.surfaceCreated(holder);
		idle();
	}

	/**
	 * Reads the listener the dialog set on MediaPlayer's private field by reflection, then calls
	 * it as streaming progress would.
	 */
	private void buffer(int percent) {
		MediaPlayer.OnBufferingUpdateListener listener =
				ReflectionHelpers.getField(dialog.mediaPlayer, "mOnBufferingUpdateListener");
		listener.onBufferingUpdate(dialog.mediaPlayer, percent);
	}

	@Test
	public void opensAt4To3AndPlaysOnceBuffered() {
		assertTrue(dialog.isShowing());
		// 360 dp × 3 gives 1080 px wide; 4:3 then gives 1080 × 3 / 4 = 810 px high.
		assertEquals(1080, surface.getLayoutParams().width);
		assertEquals(810, surface.getLayoutParams().height);
		assertEquals(View.VISIBLE, dialog.cacheView.getVisibility());
		ImageView close = (ImageView) ((ViewGroup) surface.getParent()).getChildAt(2);
		assertNotNull(close.getDrawable());

		createSurface();
		assertTrue(dialog.mediaPlayer.isPlaying());
		buffer(100);
		assertEquals(View.GONE, dialog.cacheView.getVisibility());
		assertTrue(dialog.mediaPlayer.isPlaying());
	}

	@Test
	public void pausesKeepsPositionAndResumes() {
		createSurface();
		buffer(100);
		// Moving the clock on 2 s while playing advances the shadow player's position, so the
		// saved seek below is above zero.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		dialog.parseVideo();
		assertFalse(dialog.mediaPlayer.isPlaying());
		assertEquals(dialog.mediaPlayer.getCurrentPosition(), dialog.mSeek);
		assertTrue(dialog.mSeek > 0);

		// A drop to 50 percent is expected to show the cache view again, and reaching 100 percent
		// restarts play even after a pause.
		buffer(50);
		assertEquals(View.VISIBLE, dialog.cacheView.getVisibility());
		buffer(100);
		assertEquals(View.GONE, dialog.cacheView.getVisibility());
		assertTrue(dialog.mediaPlayer.isPlaying());

		dialog.parseVideo();
		dialog.resumeVideo();
		assertTrue(dialog.mediaPlayer.isPlaying());
	}

	@Test
	public void turnResizesTo4To3OfTheNewHeight() {
		// Landscape swaps the screen to 640 by 360 dp, which is 1920 by 1080 px.
		RuntimeEnvironment.setQualifiers("+land");
		AdVideoOrientationListener listener = ReflectionHelpers.getField(dialog, "adOrientationEventListener");
		listener.onOrientationChanged(90);
		// The new height is 1080 px, and 1080 × 4 / 3 = 1440.
		assertEquals(1440, surface.getLayoutParams().width);
		assertEquals(1080, surface.getLayoutParams().height);
	}

	@Test
	public void closeButtonOrAFailingSourceDismisses() {
		createSurface();
		// The player is held before dismissal so that its state can be read afterwards.
		MediaPlayer player = dialog.mediaPlayer;
		((ViewGroup) surface.getParent()).getChildAt(2).performClick();
		idle();
		assertFalse(dialog.isShowing());
		// ShadowMediaPlayer reports END once release() has been called.
		assertEquals(State.END, shadowOf(player).getState());

		// Builds a fresh activity and dialog, and also replaces source with a new one.
		open();
		// Makes setting this data source throw; the test expects a dismissal and the exception
		// text in the log under the tag AdsMogo.
		ShadowMediaPlayer.addException(source, new IOException("unreadable"));
		createSurface();
		assertFalse(dialog.isShowing());
		assertTrue(ShadowLog.getLogsForTag("AdsMogo").get(0).msg.contains("unreadable"));
	}
}
