package com.sydeto.utils.layout;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Shows a loaded picture cropped to a circle the size of its view, with an optional border.
 * Callers also call display directly, with no LoadedFrom, for their default pictures.
 */
public class CircleBitmapDisplayer implements BitmapDisplayer {

	private final float mBorderWidth;
	private final int mBorderColor;

	public CircleBitmapDisplayer(float borderWidth, int borderColor) {
		mBorderWidth = borderWidth;
		mBorderColor = borderColor;
	}

	@Override
	public Bitmap display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		// loadedFrom is never read, so direct callers may pass null.
		View view = imageAware.getWrappedView();
		// A view already collected has nothing to show the picture in
		if (view == null) {
			return bitmap;
		}
		// The crop is sized from the view, which is why a live view is needed.
		Bitmap circleBitmap = LayoutUtils.circleCropBitmap(view, bitmap, mBorderWidth, mBorderColor);
		imageAware.setImageBitmap(circleBitmap);
		// Returns the cropped bitmap it set, so direct callers get what is shown.
		return circleBitmap;
	}
}
