package com.sydeto.widgets;

import android.content.Context;
import android.widget.EditText;

import com.sydeto.helpers.TypefaceHelper;

/**
 * An EditText in the app's regular Helvetica Neue font.
 */
public class HalveticaNeueEditText extends EditText {

	public HalveticaNeueEditText(Context context) {
		super(context);
		// Only this code constructor exists, so the font is set for views made in code.
		setTypeface(TypefaceHelper.getTypeface(context, TypefaceHelper.Kind.regular));
	}
}
