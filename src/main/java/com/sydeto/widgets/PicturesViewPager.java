/*
 * Lets a zoomed TouchImageView pan before the pager turns the page, by asking the image whether it
 * can still scroll.
 */
package com.sydeto.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class PicturesViewPager extends ViewPager {

	public PicturesViewPager(Context context) {
		super(context);
	}

	public PicturesViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressLint("NewApi")
	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		// dx is the drag delta, so -dx is the scroll direction: dragging left (dx<0) asks whether
		// the image can scroll right.
		if (v instanceof TouchImageView) {
			return ((TouchImageView) v).canScrollHorizontally(-dx);
		} else {
			return super.canScroll(v, checkV, dx, x, y);
		}
	}
}
