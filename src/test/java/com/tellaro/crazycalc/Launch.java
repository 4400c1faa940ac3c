/*
 * Starts CrazyCalc under Robolectric and prints the content view tree, with each view's size and
 * visibility, followed by the app folder and share logo paths; it asserts nothing.
 */
package com.tellaro.crazycalc;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launches CrazyCalc as Android does and prints what it shows. Run it with
 * mvn -q test -Dtest=Launch.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void launch() {
		CrazyCalc activity = Robolectric.buildActivity(CrazyCalc.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		print(activity.findViewById(android.R.id.content), "");
		System.out.println("app folder: " + activity.appFolder);
		System.out.println("share logo: " + activity.shareLogoPath);
	}

	/**
	 * View.VISIBLE, INVISIBLE and GONE are 0, 4 and 8, so dividing by 4 gives indexes 0, 1 and 2
	 * into the word array. Each level of children is indented by two more spaces.
	 */
	private static void print(View view, String indent) {
		System.out.println(indent + view.getClass().getName() + " " + view.getWidth() + "x" + view.getHeight()
				+ " " + new String[] {"visible", "invisible", "gone"}[view.getVisibility() / 4]);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
	}
}
