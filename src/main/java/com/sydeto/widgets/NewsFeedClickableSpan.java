package com.sydeto.widgets;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A clickable name in the news feed rows; the subclass gives the click. The name keeps the row's
 * text color and has no underline.
 */
public abstract class NewsFeedClickableSpan extends ClickableSpan {

	@Override
	public void updateDrawState(TextPaint ds) {
		// super is not called; it would set the link color and the underline.
		ds.setUnderlineText(false);
	}
}
