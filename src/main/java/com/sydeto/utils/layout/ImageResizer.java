package com.sydeto.utils.layout;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * Loads drawable resources into ImageViews off the main thread, decoded down to the requested
 * size and kept in an ImageCache. The data given is the resource id (an Integer, or its text);
 * null or 0, which the callers get for a missing resource, leaves the view empty. A view reused
 * for other data before its load ends shows only the last data asked for.
 */
public class ImageResizer {

	private final Resources mResources;
	private final int mImageWidth;
	private final int mImageHeight;
	private int mLoadingImageResId;
	private ImageCache mImageCache;
	// The load running for each view; touched on the main thread only
	private final Map<ImageView, LoadTask> mLoadTasks = new WeakHashMap<ImageView, LoadTask>();

	public ImageResizer(Context context, int imageWidth, int imageHeight) {
		mResources = context.getResources();
		mImageWidth = imageWidth;
		mImageHeight = imageHeight;
	}

	/**
	 * The drawable resource a view shows while its image loads, e.g. android.R.color.transparent.
	 */
	public void setLoadingImage(int resId) {
		mLoadingImageResId = resId;
	}

	/**
	 * This resizer lives as long as the application, so its cache outlives every activity and the
	 * fragment manager is not needed to retain it.
	 */
	public void addImageCache(FragmentManager fragmentManager, ImageCache.ImageCacheParams cacheParams) {
		mImageCache = new ImageCache(cacheParams);
	}

	public void clearCache() {
		if (mImageCache != null) {
			mImageCache.clearCache();
		}
	}

	public void loadImage(Object data, ImageView imageView) {
		// String.valueOf turns null into "null", so a null request still gets a key, and the cache
		// uses the same key.
		String key = String.valueOf(data);
		LoadTask pending = mLoadTasks.get(imageView);
		if (pending != null) {
			// Asking again for the data already loading keeps that load instead of starting it
			// over.
			if (pending.mKey.equals(key)) {
				return;
			}
			// Cancelling and forgetting the older load means only the data asked for last reaches
			// the view.
			pending.cancel(true);
			mLoadTasks.remove(imageView);
		}

		// Text data must be a decimal integer; any other text throws NumberFormatException.
		int resId = data == null ? 0 : Integer.parseInt(key);
		if (resId == 0) {
			imageView.setImageDrawable(null);
			return;
		}

		// A hit in memory is shown at once and starts no task.
		Bitmap bitmap = mImageCache == null ? null : mImageCache.getBitmapFromMemCache(key);
		if (bitmap != null) {
			imageView.setImageDrawable(new BitmapDrawable(mResources, bitmap));
			return;
		}

		imageView.setImageDrawable(mLoadingImageResId == 0 ? null : mResources.getDrawable(mLoadingImageResId));
		LoadTask task = new LoadTask(imageView, key, resId);
		// The task is stored before it starts, so onPostExecute always finds it in the map unless
		// a later request replaced it.
		mLoadTasks.put(imageView, task);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	private class LoadTask extends AsyncTask<Void, Void, Drawable> {

		private final WeakReference<ImageView> mImageViewReference;
		private final String mKey;
		private final int mResId;

		LoadTask(ImageView imageView, String key, int resId) {
			mImageViewReference = new WeakReference<ImageView>(imageView);
			mKey = key;
			mResId = resId;
		}

		@Override
		protected Drawable doInBackground(Void... params) {
			// A color or an XML drawable is no bitmap file: it is shown as it is, not cached
			TypedValue value = new TypedValue();
			mResources.getValue(mResId, value, true);
			// value.string is null for a value that is no file, such as a color.
			if (value.string == null || value.string.toString().endsWith(".xml")) {
				return mResources.getDrawable(mResId);
			}
			Bitmap bitmap = decodeSampledBitmapFromResource(mResources, mResId, mImageWidth, mImageHeight);
			if (bitmap == null) {
				return null;
			}
			if (mImageCache != null) {
				// Only decoded bitmaps are cached, under the same key that loadImage looks up.
				mImageCache.addBitmapToCache(mKey, bitmap);
			}
			return new BitmapDrawable(mResources, bitmap);
		}

		@Override
		protected void onPostExecute(Drawable drawable) {
			ImageView imageView = mImageViewReference.get();
			// The view is gone, or it was given other data since this load started: the result is
			// dropped.
			if (imageView == null || mLoadTasks.get(imageView) != this) {
				return;
			}
			mLoadTasks.remove(imageView);
			imageView.setImageDrawable(drawable);
		}
	}

	/**
	 * Decodes the resource at the largest power-of-two reduction that still covers the requested
	 * size, e.g. a 400x400 image for 100x100 is decoded at 1/4, 100x100.
	 */
	private static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// This pass only reads outWidth and outHeight; it allocates no pixels.
		BitmapFactory.decodeResource(res, resId, options);

		int inSampleSize = 1;
		// Both sides must stay at least the requested size, e.g. 1000x300 for 200x200 stays at 1,
		// since 300 / 2 = 150 is below 200.
		while (options.outWidth / (inSampleSize * 2) >= reqWidth && options.outHeight / (inSampleSize * 2) >= reqHeight) {
			inSampleSize *= 2;
		}

		options.inJustDecodeBounds = false;
		options.inSampleSize = inSampleSize;
		// Returns null when the resource can't be decoded.
		return BitmapFactory.decodeResource(res, resId, options);
	}
}
