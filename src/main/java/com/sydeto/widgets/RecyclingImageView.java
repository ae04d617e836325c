package com.sydeto.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The ImageView of list rows whose images ImageResizer loads; ImageResizer keeps a recycled row
 * from showing the image of the item it held before.
 */
public class RecyclingImageView extends ImageView {

	/**
	 * Layouts inflate it through this constructor; it adds no behaviour of its own.
	 */
	public RecyclingImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
