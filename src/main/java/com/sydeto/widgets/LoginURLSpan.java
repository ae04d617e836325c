/*
 * Styles a link span with the helper's regular typeface in opaque white, and keeps the underline
 * that the superclass applies.
 */
package com.sydeto.widgets;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import com.sydeto.helpers.TypefaceHelper;

public class LoginURLSpan extends URLSpan {

	private Context mContext;
	
	public LoginURLSpan(Context context, String url) {
		super(url);
		
		mContext = context;
	}

	/**
	 * This override is empty, so tapping the span does not open its URL.
	 */
	@Override
	public void onClick(View widget) {
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		
		ds.setTypeface(TypefaceHelper.getTypeface(mContext, TypefaceHelper.Kind.regular));
		ds.setColor(0xFFFFFFFF);
	}
}
