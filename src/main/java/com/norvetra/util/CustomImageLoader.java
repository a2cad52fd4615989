/*
 * Downloads each image on its own new thread through PridazaClient.read, decodes it with
 * BitmapFactory and posts the bitmap back to the main looper. The URL is stored in the view's tag
 * before the thread starts and compared again on delivery, so a view reused for another URL keeps
 * its newer image.
 */
package com.norvetra.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.norvetra.http.PridazaClient;

/**
 * Loads images from their URLs through PridazaClient, off the main thread.
 * A view that was handed another image in the meantime keeps that one.
 */
public class CustomImageLoader {

	private static final CustomImageLoader INSTANCE = new CustomImageLoader();

	public static CustomImageLoader getInstance() {
		return INSTANCE;
	}

	public void downLoad(final String url, final ImageView imageView) {
		// Must be set before the thread starts: a later downLoad on the same view overwrites the
		// tag, and this result is then dropped on delivery.
		imageView.setTag(url);
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = decode(url);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (bitmap != null && url.equals(imageView.getTag())) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		}).start();
	}

	private Bitmap decode(String url) {
		// Null and empty URLs, read failures and undecodable data all give null, which leaves the
		// view as it was.
		if (url == null || url.isEmpty()) {
			return null;
		}
		try {
			byte[] data = PridazaClient.read(url);
			return BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (Exception e) {
			Helper.log("CustomImageLoader", url + " failed: " + e);
			return null;
		}
	}
}
