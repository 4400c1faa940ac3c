/*
 * Forwards orientation changes to AdVideoDialogPlayer. Each sensor callback reads the configured
 * orientation, and only a value that differs from the dialog's lastOrientation is stored and
 * passed to onOrientationChange.
 */
package com.ralvano.mogo.ads.ycm.android.ads.views;

import android.content.Context;
import android.view.OrientationEventListener;

final class AdVideoOrientationListener extends OrientationEventListener {
	private AdVideoDialogPlayer dialog;

	AdVideoOrientationListener(AdVideoDialogPlayer dialog, Context context) {
		super(context);
		this.dialog = dialog;
	}

	@Override
	public final void onOrientationChanged(int degrees) {
		int orientation = dialog.mContext.getResources().getConfiguration().orientation;
		if (orientation != dialog.lastOrientation) {
			synchronized (this) {
				dialog.lastOrientation = orientation;
				dialog.onOrientationChange(orientation);
			}
		}

	}

}
