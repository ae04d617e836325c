package com.sydeto.widgets;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView whose picture fits the view and can be pinched up to MAX_ZOOM times larger and
 * dragged around while zoomed. canScrollHorizontally tells PicturesViewPager whether a zoomed
 * picture can still pan, so the pager turns the page only at the picture's edge.
 */
public class TouchImageView extends ImageView {

	private static final float MAX_ZOOM = 3f;

	private final Matrix mMatrix = new Matrix();
	private final RectF mImageRect = new RectF();
	private final ScaleGestureDetector mScaleDetector;
	// Zoom relative to the fitted picture: 1 is fitted
	private float mZoom = 1f;
	private float mLastX;
	private float mLastY;

	public TouchImageView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Keeps mZoom within 1..MAX_ZOOM, e.g. at 2.5 a pinch of 1.5 is cut to 1.2, giving
				// 3.
				float factor = Math.max(1f / mZoom, Math.min(detector.getScaleFactor(), MAX_ZOOM / mZoom));
				mZoom *= factor;
				// Scaling about the focus point keeps the spot between the fingers in place.
				mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				keepImageInView();
				return true;
			}
		});
		// Before layout the width is 0, so this only sets the identity matrix.
		fitImage();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// Each new picture starts fitted at zoom 1.
		fitImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A size change refits the picture and drops any zoom.
		fitImage();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mScaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_UP:
			// After a finger lifts, the drag goes on from the remaining finger
			int index = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
			mLastX = event.getX(index);
			mLastY = event.getY(index);
			break;
		case MotionEvent.ACTION_MOVE:
			// While pinching, the scale listener moves the picture; a drag would move it twice.
			if (!mScaleDetector.isInProgress()) {
				mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
				keepImageInView();
			}
			// Tracked during a pinch too, so the drag after it starts without a jump.
			mLastX = event.getX();
			mLastY = event.getY();
			break;
		}
		// Consumes every event, or later moves of the gesture would not arrive.
		return true;
	}

	/**
	 * Negative direction: can the picture move right to show more of its left side; positive: can
	 * it move left to show more of its right side.
	 */
	@Override
	public boolean canScrollHorizontally(int direction) {
		if (!updateImageRect()) {
			return false;
		}
		// The half-pixel margin keeps float rounding at an edge from counting as room to pan.
		return direction < 0 ? mImageRect.left < -0.5f : mImageRect.right > getWidth() + 0.5f;
	}

	private void fitImage() {
		mZoom = 1f;
		mMatrix.reset();
		Drawable drawable = getDrawable();
		if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
				&& getWidth() > 0 && getHeight() > 0) {
			// E.g. 1000x500 in a 500x500 view: scale 0.5 gives 500x250, moved down (500 - 250) / 2
			// = 125.
			float scale = Math.min((float) getWidth() / drawable.getIntrinsicWidth(),
					(float) getHeight() / drawable.getIntrinsicHeight());
			mMatrix.setScale(scale, scale);
			mMatrix.postTranslate((getWidth() - drawable.getIntrinsicWidth() * scale) / 2f,
					(getHeight() - drawable.getIntrinsicHeight() * scale) / 2f);
		}
		setImageMatrix(mMatrix);
	}

	/**
	 * Centres a side of the picture smaller than the view; a larger side may not leave a gap at
	 * either edge.
	 */
	private void keepImageInView() {
		if (updateImageRect()) {
			mMatrix.postTranslate(correction(mImageRect.left, mImageRect.right, getWidth()),
					correction(mImageRect.top, mImageRect.bottom, getHeight()));
		}
		setImageMatrix(mMatrix);
	}

	private static float correction(float start, float end, int size) {
		if (end - start <= size) {
			// E.g. 300 wide at 50 in a 500 view: (500 - 300) / 2 - 50 = 50, so it ends at 100 to
			// 400.
			return (size - (end - start)) / 2f - start;
		}
		// A larger side pulls back whichever edge shows a gap.
		if (start > 0) {
			return -start;
		}
		if (end < size) {
			return size - end;
		}
		return 0;
	}

	private boolean updateImageRect() {
		Drawable drawable = getDrawable();
		if (drawable == null) {
			return false;
		}
		// The intrinsic bounds mapped through the matrix give the picture's place in the view.
		mImageRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		mMatrix.mapRect(mImageRect);
		return true;
	}
}
