/*
 * Tests the CrazyCalc activity's ad overlay, store link, sharing and app folder setup. launch()
 * takes the activity through its start-up lifecycle and drains the main looper. It then keeps the
 * first child of the content view as the overlay, which holds the banner and any interstitial. The
 * static entry points on CrazyCalc and MogoBannerAd are called directly, each followed by idle(),
 * because the tests expect their effects only after posted work has run.
 */
package com.tellaro.crazycalc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralvano.mogo.ads.av.AdsLayout;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CrazyCalcTest {
	/**
	 * Kept so that a test can drive pause and resume later.
	 */
	private ActivityController<CrazyCalc> controller;
	private CrazyCalc activity;
	private ViewGroup overlay;

	@Before
	public void launch() {
		controller = Robolectric.buildActivity(CrazyCalc.class).setup();
		activity = controller.get();
		idle();
		overlay = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void launchShowsBannerAtBottomAndMakesAppFolder() {
		// At launch the overlay holds the banner and nothing else.
		assertEquals(1, overlay.getChildCount());
		View banner = overlay.getChildAt(0);
		assertTrue(banner instanceof AdsLayout);
		assertEquals(View.VISIBLE, banner.getVisibility());
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) banner.getLayoutParams();
		// getRules() is indexed by rule verb, and any nonzero entry means the rule is set.
		assertTrue(params.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM] != 0);
		assertTrue(new File(activity.appFolder).isDirectory());
		assertEquals(new File(activity.appFolder, "sharelogo.jpg").getPath(), activity.shareLogoPath);
	}

	/**
	 * Returns the visibility of the overlay's first child once the call has taken effect.
	 */
	private int showBanner(boolean show) {
		CrazyCalc.showBanner(show);
		idle();
		return overlay.getChildAt(0).getVisibility();
	}

	@Test
	public void showBannerHidesAndShowsWhateverCameBefore() {
		// Each state is requested twice to check that repeating a call changes nothing; the child
		// count then shows that showing the banner adds no second view.
		assertEquals(View.GONE, showBanner(false));
		assertEquals(View.GONE, showBanner(false));
		assertEquals(View.VISIBLE, showBanner(true));
		assertEquals(View.VISIBLE, showBanner(true));
		assertEquals(1, overlay.getChildCount());
	}

	@Test
	public void rateOpensTheStorePage() {
		CrazyCalc.rate();
		idle();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("market://details?id=com.tellaro.crazycalc"), intent.getData());
		// The test expects the new-task flag on this intent.
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void shareSendsAnExistingFileOnly() throws Exception {
		// A path with no file behind it is expected to start nothing.
		File missing = new File(activity.appFolder, "missing.png");
		CrazyCalc.share(missing.getPath());
		idle();
		assertNull(shadowOf(activity).getNextStartedActivity());

		File image = new File(activity.appFolder, "shot.png");
		// A single byte is enough here, since only the file's existence matters to this test.
		Files.write(image.toPath(), new byte[] {1});
		CrazyCalc.share(image.getPath());
		idle();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, intent.getAction());
		assertEquals(activity.getString(R.string.app_name), intent.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(activity.getString(R.string.share_game_content), intent.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(Uri.fromFile(image), intent.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void shareLogoIsWrittenOnceOrNullWhenItCannotBe() throws Exception {
		String path = CrazyCalc.getShareLogo();
		assertEquals(activity.shareLogoPath, path);
		byte[] jpeg = Files.readAllBytes(new File(path).toPath());
		// 0xFF 0xD8 is the JPEG start-of-image marker, so the logo was written as JPEG.
		assertEquals((byte) 0xFF, jpeg[0]);
		assertEquals((byte) 0xD8, jpeg[1]);
		// Overwriting the logo and calling again checks that an existing file is left as it is
		// rather than written again.
		Files.write(new File(path).toPath(), new byte[] {7});
		assertEquals(path, CrazyCalc.getShareLogo());
		assertArrayEquals(new byte[] {7}, Files.readAllBytes(new File(path).toPath()));

		// With the logo and its folder removed, the test expects null because the logo can no
		// longer be written.
		new File(path).delete();
		new File(activity.appFolder).delete();
		assertNull(CrazyCalc.getShareLogo());
	}

	@Test
	public void interstitialGoesIntoTheOverlayAndAway() {
		MogoBannerAd.showInterstitialStatic();
		idle();
		// The interstitial becomes a second child of the overlay, above the banner.
		assertEquals(2, overlay.getChildCount());
		MogoBannerAd.closeInterstitial();
		idle();
		assertEquals(1, overlay.getChildCount());
		assertTrue(overlay.getChildAt(0) instanceof AdsLayout);
	}

	@Test
	public void pauseResumeThenCloseFinishesTheGame() {
		// After a pause and resume, the banner is expected to be visible again.
		controller.pause().resume();
		assertEquals(View.VISIBLE, overlay.getChildAt(0).getVisibility());
		MogoBannerAd.close();
		idle();
		assertTrue(activity.isFinishing());
	}
}
