// Stand-in for the Mogo ad SDK's helpers: bitmaps from the app's assets or a stream, quiet closing.
package com.ralvano.mogo.ads.ycm.android.ads.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public class Utils {
	public static Bitmap loadAssetsBitmap(Context context, String name) {
		InputStream is = null;
		try {
			is = context.getAssets().open(name);
			return convertStreamToBitmap(is);
		} catch (IOException e) {
			return null;
		} finally {
			closeStream(is);
		}
	}

	public static Bitmap convertStreamToBitmap(InputStream is) throws IOException {
		if (is == null)
			throw new IOException("no stream");
		return BitmapFactory.decodeStream(is);
	}

	public static void closeStream(Closeable stream) {
		if (stream == null)
			return;
		try {
			stream.close();
		} catch (IOException e) {
		}
	}
}
