/*
 * Stand-in for the outside common library's image loader (com.leju.common): shows the default
 * drawable, then the bitmap downloaded from the url, kept in a shared LruCache.
 */
package com.leju.common.lrucache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class ImageViewAsyncLoadingTask extends AsyncTask<String, Void, Bitmap> {
	private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	private ImageView mImageView;

	public ImageViewAsyncLoadingTask execute(ImageView imageView, String url, int defaultResId) {
		mImageView = imageView;
		imageView.setImageResource(defaultResId);
		if (!TextUtils.isEmpty(url)) {
			Bitmap bitmap = CACHE.get(url);
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
			} else {
				execute(new String[] { url });
			}
		}
		return this;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		InputStream in = null;
		try {
			in = new URL(params[0]).openStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			if (bitmap != null) CACHE.put(params[0], bitmap);
			return bitmap;
		} catch (Exception e) {
			return null;
		} finally {
			try {
				if (in != null) in.close();
			} catch (Exception e) {
			}
		}
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (bitmap != null) mImageView.setImageBitmap(bitmap);
	}
}
