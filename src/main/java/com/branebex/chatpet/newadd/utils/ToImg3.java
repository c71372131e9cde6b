/*
 * Downloads the image at a URL over HttpURLConnection and decodes it into a Bitmap, returning null
 * when an IOException occurs. The connection is disconnected in every case, including on failure.
 */
package com.branebex.chatpet.newadd.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ToImg3 {
	public final static Bitmap returnBitMap(String url) {
		Bitmap bitmap = null;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url)
					.openConnection();
			conn.setDoInput(true);
			int length = conn.getContentLength();
			conn.connect();
			InputStream input = conn.getInputStream();
			// Without a content length (-1) the buffer takes the default size.
			BufferedInputStream bis = new BufferedInputStream(input, length > 0 ? length : 8192);

			BitmapFactory.Options options = new BitmapFactory.Options();

			// 2 halves both width and height, so the bitmap holds a quarter of the source pixels.
			options.inSampleSize = 2;
			bitmap = BitmapFactory.decodeStream(bis, new Rect(0, 0, 0, 0), options);
			bis.close();

		} catch (IOException e) {
			e.printStackTrace();
			bitmap = null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}

		return bitmap;
	}
}
